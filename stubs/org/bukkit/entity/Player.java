// Stand-in for Bukkit's Player (an interface in Bukkit): the player's state, kept as plain fields, and a record,
// in order, of every chat message, action bar and title it receives. Each version's CraftPlayer extends it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements HumanEntity, CommandSender, OfflinePlayer, ProjectileSource {
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBars = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<UUID> hidden = new HashSet<>();
    private Location location = Bukkit.getWorld("world").getSpawnLocation();
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20, level, fireTicks;
    private float exp, walkSpeed = 0.2f, flySpeed = 0.1f, fallDistance;
    private boolean op, allowFlight, flying, sneaking, insideVehicle;
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private InventoryView openInventory;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }

    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void showActionBar(String text) {
        actionBars.add(text);
        Bukkit.getServer().print("[" + name + " actionbar] " + ChatColor.stripColor(text));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title + " / " + subtitle);
        Bukkit.getServer().print("[" + name + " title] " + ChatColor.stripColor(title + " / " + subtitle));
    }

    public void setOp(boolean op) { this.op = op; }

    public boolean hasPermission(String permission) {
        // An op holds every permission here, while in Bukkit an op still lacks permissions whose
        // default is false.
        return op || Bukkit.getServer().permissions.getOrDefault(name.toLowerCase(), Collections.emptySet()).contains(permission);
    }

    public Location getLocation() { return location; }

    /**
     * This only moves the stored location and returns true, firing no PlayerTeleportEvent as
     * Bukkit does.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public double getHealth() { return health; }
    /**
     * Any value is stored here, while Bukkit throws IllegalArgumentException for health outside
     * zero to the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
    public float getWalkSpeed() { return walkSpeed; }
    /**
     * Speeds are stored unchecked here, while Bukkit throws IllegalArgumentException for values
     * outside -1 to 1.
     */
    public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }
    public float getFlySpeed() { return flySpeed; }
    public void setFlySpeed(float flySpeed) { this.flySpeed = flySpeed; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public boolean isInsideVehicle() { return insideVehicle; }

    /**
     * This returns true even when not riding, unlike Bukkit, which returns false then.
     */
    public boolean leaveVehicle() {
        insideVehicle = false;
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(potionEffects); }
    public void removePotionEffect(PotionEffectType type) { potionEffects.removeIf(effect -> effect.getType() == type); }
    public boolean addPotionEffects(Collection<PotionEffect> effects) { return potionEffects.addAll(effects); }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * This does nothing here, while in Bukkit it resends the inventory to the client.
     */
    public void updateInventory() {}
    public InventoryView getOpenInventory() { return openInventory; }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        return openInventory;
    }

    public void closeInventory() { openInventory = null; }
    public void hidePlayer(Player player) {
        if (player != this) hidden.add(player.getUniqueId());
    }

    public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }
    public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
}
