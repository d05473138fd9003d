// Stand-in for Bukkit's PlayerInventory: 36 slots, four armour slots and the held slot.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private ItemStack[] armor = new ItemStack[4];
    private int heldItemSlot;

    public PlayerInventory() { super(36, "Player"); }

    public ItemStack[] getArmorContents() { return armor.clone(); }
    public void setArmorContents(ItemStack[] items) { armor = items == null ? new ItemStack[4] : items.clone(); }
    public void setHeldItemSlot(int slot) { heldItemSlot = slot; }
    public ItemStack getItemInHand() { return getItem(heldItemSlot); }
}
