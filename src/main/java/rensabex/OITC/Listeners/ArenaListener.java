/*
 * Turns Bukkit events into game actions. A hit between two players of the same arena either passes
 * as normal damage or becomes a kill. A kill updates the arena's score, streak, death and life
 * maps, then respawns or spectates the victim and may end the game through win. Right-clicked
 * items and open menus are recognised by configured names to run the arena's leave, achievement
 * and spectator actions. Quitting removes the player, and chat feeds the plugin's per-UUID
 * achievement setup. Stats are recorded through addStat.
 */
package rensabex.OITC.Listeners;

import rensabex.OITC.Achievements.AchievementSetup;
import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Arena.ArenaType;
import rensabex.OITC.Arena.GameState;
import rensabex.OITC.Events.GameArenaWinEvent;
import rensabex.OITC.Main;
import rensabex.OITC.Runnables.RestartTimer;
import rensabex.OITC.Utils.BuildItem;
import rensabex.OITC.Utils.Messages;

import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The play of a game: kills, the items of an arena, its menus, and the achievement setup in the chat.
 */
public class ArenaListener implements Listener {

    private Main plugin;
    /**
     * Picks the respawn point in kill.
     */
    private Random random = new Random();

    public ArenaListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        boolean arrow = event.getDamager() instanceof Arrow;
        // For an arrow the attacker is its shooter; a shooter that is no player, such as a
        // dispenser, is left alone by the check below.
        Object damager = arrow ? ((Arrow) event.getDamager()).getShooter() : event.getDamager();
        if (!(damager instanceof Player)) {
            return;
        }
        Player killer = (Player) damager;
        Player victim = (Player) event.getEntity();
        Arena arena = ArenaManager.getPlayer(victim);
        // Both sides must be in the very same arena; a hit involving anyone outside one stays
        // ordinary Bukkit damage.
        if (arena == null || arena != ArenaManager.getPlayer(killer)) {
            return;
        }
        // Here the damage is cancelled rather than ignored, so arena members cannot hurt each
        // other outside live play, during warmup, on a self-hit or when a spectator is involved.
        if (arena.getState() != GameState.INGAME || arena.getWarmup() || killer == victim || arena.getSpectators().contains(killer.getUniqueId()) || arena.getSpectators().contains(victim.getUniqueId())) {
            event.setCancelled(true);
            return;
        }
        // one arrow kills, a blow of the sword when it takes the last health
        if (!arrow && event.getDamage() < victim.getHealth()) {
            return;
        }
        // From here no vanilla damage or death happens. A blow of 7 on a victim with 6 health gets
        // here, while a blow of 4 returned above. kill then respawns the victim by hand.
        event.setCancelled(true);
        if (arrow) {
            plugin.getDatabases().addStat(killer, "arrowhit");
        }
        kill(arena, killer, victim);
    }

    /**
     * Every map read below must already hold both UUIDs: get on a missing key gives null, and the
     * unboxing throws NullPointerException.
     */
    private void kill(Arena arena, Player killer, Player victim) {
        UUID killerId = killer.getUniqueId();
        UUID victimId = victim.getUniqueId();
        arena.getScores().put(killerId, arena.getScores().get(killerId) + 1);
        arena.getStreak().put(killerId, arena.getStreak().get(killerId) + 1);
        plugin.getDatabases().addStat(killer, "kills");
        // Each kill gives the killer one more arrow.
        killer.getInventory().addItem(new ItemStack(Material.ARROW));
        killer.sendMessage(StringUtils.replace(Messages.PREFIX.getMessage() + StringUtils.replace(Messages.PLAYER_KILLED.getMessage(), "%dead%", victim.getName()), "&", "§"));
        String title = StringUtils.replaceEach(Messages.TITLE_ONKILL.getMessage(), new String[] {"&", "%score%"}, new String[] {"§", String.valueOf(arena.getScores().get(killerId))});
        // Times are in seconds for ServerVersion: 0, 1, 0 shows the new score for one second
        // without fades.
        plugin.getServerVersion().sendTitle(killer, title, "", 0, 1, 0);
        int streak = arena.getStreak().get(killerId);
        // Broadcast at every fifth kill in a row, so streaks of 5, 10 and 15 are announced and 7
        // is not.
        if (streak % 5 == 0) {
            for (String line : Messages.PLAYER_STREAK.getStrings()) {
                arena.broadcastMessage(StringUtils.replaceEach(line, new String[] {"%player%", "%streak%"}, new String[] {killer.getName(), String.valueOf(streak)}));
            }
        }

        arena.getDeaths().put(victimId, arena.getDeaths().get(victimId) + 1);
        arena.getStreak().put(victimId, 0);
        plugin.getDatabases().addStat(victim, "deaths");
        victim.sendMessage(StringUtils.replace(Messages.PREFIX.getMessage() + StringUtils.replace(Messages.PLAYER_DEAD.getMessage(), "%killer%", killer.getName()), "&", "§"));
        // In a LIVES arena a victim at 1 life drops to 0 and becomes a spectator; the return skips
        // the respawn below.
        if (arena.getType() == ArenaType.LIVES) {
            arena.getLives().put(victimId, arena.getLives().get(victimId) - 1);
            if (arena.getLives().get(victimId) <= 0) {
                arena.addSpectator(victim);
                return;
            }
        }
        victim.setHealth(20);
        // A random entry of the arena's spawns; an empty list makes nextInt throw
        // IllegalArgumentException.
        victim.teleport(arena.getSpawns().get(random.nextInt(arena.getSpawns().size())));
        victim.getInventory().clear();
        // Material.valueOf throws IllegalArgumentException when the configured name is not a
        // Material constant.
        victim.getInventory().addItem(new BuildItem(Material.valueOf(plugin.getConfig().getString("Items.Sword.Material")), 1, (short) 0).setUnbreakable().parse());
        victim.getInventory().addItem(new BuildItem(Material.BOW, 1, (short) 0).setUnbreakable().parse());
        victim.getInventory().addItem(new ItemStack(Material.ARROW));
        // Checked only for KILLTOWIN and after the respawn: with 10 kills to win, the tenth kill
        // ends the game.
        if (arena.getType() == ArenaType.KILLTOWIN && arena.getScores().get(killerId) >= arena.getKillsToWin()) {
            win(arena, killer);
        }
    }

    /**
     * Ends the game with its winner, as Arena.removePlayer ends it.
     */
    private void win(Arena arena, Player winner) {
        // Set before the event fires, so the game counts as ended even when a listener cancels.
        // Cancelling only skips the titles, the stats and the restart timer.
        arena.setGameEnded(true);
        GameArenaWinEvent win = new GameArenaWinEvent(winner, arena);
        plugin.getServer().getPluginManager().callEvent(win);
        if (win.isCancelled())
            return;
        String title = StringUtils.replaceEach(Messages.ARENA_WIN_TITLE.getMessage(), new String[] {"&", "%winner%"}, new String[] {"§", winner.getName()});
        String subtitle = StringUtils.replaceEach(Messages.ARENA_WIN_SUBTITLE.getMessage(), new String[] {"&", "%winner%"}, new String[] {"§", winner.getName()});
        // Each member gets a played stat. The title stays for the restart time less two, in the
        // seconds sendTitle takes; for example, 10 gives 8.
        arena.getPlayers().forEach(uuid -> {
            Player online = Bukkit.getPlayer(uuid);
            plugin.getDatabases().addStat(online, "played");
            plugin.getServerVersion().sendTitle(online, title, subtitle, 0, arena.getRestartTimer() - 2, 0);
        });
        plugin.getDatabases().addStat(winner, "wins");
        // Delay 0 and a period of 20 ticks: RestartTimer runs at once, then once a second.
        new RestartTimer(arena).runTaskTimer(plugin, 0L, 20L);
    }

    @EventHandler
    public void onShoot(EntityShootBowEvent event) {
        // Only arrows shot by arena members are counted.
        if (event.getEntity() instanceof Player && ArenaManager.getPlayer((Player) event.getEntity()) != null) {
            plugin.getDatabases().addStat((Player) event.getEntity(), "arrowfired");
        }
    }

    @EventHandler
    public void onItem(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        Arena arena = ArenaManager.getPlayer(player);
        // Only right-clicks by an arena member holding an item with meta go on.
        if (arena == null || event.getItem() == null || !event.getItem().hasItemMeta()
                || (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        // Items are told apart by display name alone, compared with the configured names after &
        // becomes §.
        String name = event.getItem().getItemMeta().getDisplayName();
        if (isItem(name, "Leave")) {
            arena.removePlayer(player);
        } else if (isItem(name, "Achievement")) {
            arena.achievementMenu(player);
        } else if (isItem(name, "Spectator")) {
            arena.openSpectator(player);
        }
    }

    /**
     * Items.<item>.Name must be set: StringUtils.replace passes null through, and equals would
     * then throw.
     */
    private boolean isItem(String displayName, String item) {
        return StringUtils.replace(plugin.getConfig().getString("Items." + item + ".Name"), "&", "§").equals(displayName);
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        // Menus are recognised by inventory title only; every click in either is cancelled, so
        // nothing can be taken out.
        String title = event.getView().getTitle();
        if (title.equals(StringUtils.replace(Messages.MENU_SPECTATOR_NAME.getMessage(), "&", "§"))) {
            event.setCancelled(true);
            ItemStack item = event.getCurrentItem();
            if (item != null && item.getType() == Material.SKULL_ITEM) {
                // The skull's owner name leads to the player to watch; a player who has gone
                // offline gives null, and the click then does nothing.
                Player target = Bukkit.getPlayer(((SkullMeta) item.getItemMeta()).getOwner());
                Player player = (Player) event.getWhoClicked();
                if (target != null) {
                    player.closeInventory();
                    player.teleport(target.getLocation());
                }
            }
        } else if (title.equals(StringUtils.replace(Messages.MENU_ACHIEVEMENT_NAME.getMessage(), "&", "§"))) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Leaving the server also leaves the arena, through the same removePlayer the leave item
        // and command use.
        Arena arena = ArenaManager.getPlayer(event.getPlayer());
        if (arena != null) {
            arena.removePlayer(event.getPlayer());
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Chat matters only to a player with an achievement setup stored by UUID in the plugin.
        AchievementSetup setup = plugin.getAchievementSetup().get(player.getUniqueId());
        if (setup == null) {
            return;
        }
        // Step 2 takes the message as the name and moves to step 3. Step 3 adds each following
        // message as a reward until /oitc achsave. In both steps the message is kept out of chat;
        // other steps leave chat alone.
        if (setup.getStep() == 2) {
            event.setCancelled(true);
            setup.setName(event.getMessage());
            setup.addStep();
            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Achievement name has been set successfully.");
            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Now write the rewards in the chat, one by one,");
            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7then use §e/oitc achsave §7to save the achievement.");
        } else if (setup.getStep() == 3) {
            event.setCancelled(true);
            setup.addReward(event.getMessage());
            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Reward §e" + event.getMessage() + " §7has been added.");
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // The notice needs an update found earlier by the plugin and the oitc.admin permission.
        if (plugin.isUpdate() && event.getPlayer().hasPermission("oitc.admin")) {
            event.getPlayer().sendMessage("§8§l▐ §6§lOITC §8§l▐ §7A new version of OITC is available: §e" + plugin.getNewVersion());
        }
    }
}
