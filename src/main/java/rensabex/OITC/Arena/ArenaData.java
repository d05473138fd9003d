/*
 * Snapshots a player's state before an arena game, wipes it to a fixed baseline, and writes the
 * snapshot back afterwards. savePlayerData must run before restorePlayerData on the same instance,
 * because restore writes every stored field back and those fields stay null or zero until a save
 * fills them. Each instance holds the snapshot of whichever player was last saved into it.
 */
package rensabex.OITC.Arena;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class ArenaData {

    private float xp;
    private int food;
    private int level;
    private double health;
    private GameMode mode;
    private int fireticks;
    private boolean canFly;
    private float walkspeed;
    private float flyspeed;
    private boolean isFlying;
    private float fallDistance;
    private ItemStack[] armour;
    private ItemStack[] inventory;
    private Collection<PotionEffect> effects;

    /**
     * Captures the current state and then calls resetPlayerData, so a single call both saves and
     * wipes the player.
     */
    public void savePlayerData(Player player) {
        xp = player.getExp();
        level = player.getLevel();
        health = player.getHealth();
        mode = player.getGameMode();
        food = player.getFoodLevel();
        fireticks = player.getFireTicks();
        walkspeed = player.getWalkSpeed();
        flyspeed = player.getFlySpeed();
        effects = player.getActivePotionEffects();
        canFly = player.getAllowFlight();
        isFlying = player.isFlying();
        fallDistance = player.getFallDistance();
        inventory = player.getInventory().getContents();
        armour = player.getInventory().getArmorContents();
        this.resetPlayerData(player);
    }

    /**
     * Sets the baseline: health and food at 20, no XP or level, walk and fly speed 0.2, flight
     * off, no fire or fall distance, empty inventory and armour, adventure mode, out of any
     * vehicle, and no potion effects.
     */
    public void resetPlayerData(Player player) {
        player.setExp(0);
        player.setLevel(0);
        player.setHealth(20);
        player.setFireTicks(0);
        player.setFoodLevel(20);
        player.setAllowFlight(false);
        player.setFlying(false);
        player.setFlySpeed(0.2f);
        player.setWalkSpeed(0.2f);
        player.setFallDistance(0);
        player.setAllowFlight(false);
        player.getInventory().clear();
        player.setGameMode(GameMode.ADVENTURE);
        player.getInventory().setArmorContents(null);
        if (player.isInsideVehicle()) {
            player.leaveVehicle();
        }

        // Removes effects by type, reading the player's live effect list rather than the saved
        // collection.
        for (PotionEffect potionEffect : player.getActivePotionEffects()) {
            player.removePotionEffect(potionEffect.getType());
        }
        player.closeInventory();
    }

    /**
     * Clears inventory and armour first so no arena items survive, then writes each saved field
     * back. setAllowFlight comes before setFlying, since Bukkit rejects flying while flight is not
     * allowed.
     */
    public void restorePlayerData(Player player) {
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        player.setExp(xp);
        player.setLevel(level);
        player.setGameMode(mode);
        player.setHealth(health);
        player.setFoodLevel(food);
        player.setAllowFlight(canFly);
        player.setFlying(isFlying);
        player.setFireTicks(fireticks);
        player.setWalkSpeed(walkspeed);
        player.setFlySpeed(flyspeed);
        // Adds the saved effects on top of those the player has now; nothing here removes effects
        // gained during the game.
        player.addPotionEffects(effects);
        player.setFallDistance(fallDistance);
        player.getInventory().setArmorContents(armour);
        // Contents go in after armour, and updateInventory then sends the changed inventory to the
        // client.
        player.getInventory().setContents(inventory);
        player.updateInventory();
    }
}
