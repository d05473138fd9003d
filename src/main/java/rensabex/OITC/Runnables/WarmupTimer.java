/*
 * Handles the warmup between teleport and fighting. Construction marks the arena INGAME, each run
 * counts down and refreshes the action bar, and the last five counts show configured titles. At
 * zero, the warmup flag is cleared, every player gets the configured sword, an unbreakable bow and
 * one arrow, and GameTimer starts. An ended game cancels the warmup first.
 */
package rensabex.OITC.Runnables;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.GameState;
import rensabex.OITC.Main;
import rensabex.OITC.Utils.BuildItem;
import rensabex.OITC.Utils.Messages;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class WarmupTimer extends BukkitRunnable {

    private Arena arena;
    private int timer;
    private Main plugin;

    public WarmupTimer(Main plugin, Arena arena) {
        this.plugin = plugin;
        this.arena = arena;
        this.timer = arena.getWarmupTimer();
        // INGAME is already set when the warmup starts, before any weapons are handed out.
        this.arena.setState(GameState.INGAME);
    }

    @Override
    public void run() {
        if (arena.getGameEnded()) {
            cancel();
            return;
        }

        // Counts above 5 only tick down silently. With a warmup of 10, runs 1 to 5 show nothing,
        // runs 6 to 10 show titles 5 to 1, and the 11th run hands out the items.
        if (timer > 0) {
            switch (timer) {
                case 5:
                    // Each count's title strings are built once and shared by all players. They
                    // are sent with a stay value of 2, except the final count, which uses 1.
                    String warmupTitle5 = StringUtils.replace(Messages.ARENA_WARMUP_TITLE5.getMessage(), "&", "§");
                    String warmupSubtitle5 = StringUtils.replace(Messages.ARENA_WARMUP_SUBTITLE5.getMessage(), "&", "§");
                    arena.getPlayers().forEach(uuid -> {
                        Player player = Bukkit.getPlayer(uuid);
                        plugin.getServerVersion().sendTitle(player, warmupTitle5, warmupSubtitle5, 0, 2, 0);
                    });
                    break;
                case 4:
                    String warmupTitle4 = StringUtils.replace(Messages.ARENA_WARMUP_TITLE4.getMessage(), "&", "§");
                    String warmupSubtitle4 = StringUtils.replace(Messages.ARENA_WARMUP_SUBTITLE4.getMessage(), "&", "§");
                    arena.getPlayers().forEach(uuid -> {
                        Player player = Bukkit.getPlayer(uuid);
                        plugin.getServerVersion().sendTitle(player, warmupTitle4, warmupSubtitle4, 0, 2, 0);
                    });
                    break;
                case 3:
                    String warmupTitle3 = StringUtils.replace(Messages.ARENA_WARMUP_TITLE3.getMessage(), "&", "§");
                    String warmupSubtitle3 = StringUtils.replace(Messages.ARENA_WARMUP_SUBTITLE3.getMessage(), "&", "§");
                    arena.getPlayers().forEach(uuid -> {
                        Player player = Bukkit.getPlayer(uuid);
                        plugin.getServerVersion().sendTitle(player, warmupTitle3, warmupSubtitle3, 0, 2, 0);
                    });
                    break;
                case 2:
                    String warmupTitle2 = StringUtils.replace(Messages.ARENA_WARMUP_TITLE2.getMessage(), "&", "§");
                    String warmupSubtitle2 = StringUtils.replace(Messages.ARENA_WARMUP_SUBTITLE2.getMessage(), "&", "§");
                    arena.getPlayers().forEach(uuid -> {
                        Player player = Bukkit.getPlayer(uuid);
                        plugin.getServerVersion().sendTitle(player, warmupTitle2, warmupSubtitle2, 0, 2, 0);
                    });
                    break;
                case 1:
                    String warmupTitle1 = StringUtils.replace(Messages.ARENA_WARMUP_TITLE1.getMessage(), "&", "§");
                    String warmupSubtitle1 = StringUtils.replace(Messages.ARENA_WARMUP_SUBTITLE1.getMessage(), "&", "§");
                    arena.getPlayers().forEach(uuid -> {
                        Player player = Bukkit.getPlayer(uuid);
                        plugin.getServerVersion().sendTitle(player, warmupTitle1, warmupSubtitle1, 0, 1, 0);
                    });
                    break;
            }
            timer--;
            arena.getActionBar();
        } else {
            cancel();
            arena.setWarmup(false);
            arena.getPlayers().forEach(uuid -> {
                Player player = Bukkit.getPlayer(uuid);
                // The sword material comes from Items.Sword.Material and must be an exact Material
                // constant name, or valueOf throws.
                player.getInventory().addItem(new BuildItem(Material.valueOf(plugin.getConfig().getString("Items.Sword.Material")), 1, (short) 0).setUnbreakable().parse());
                player.getInventory().addItem(new BuildItem(Material.BOW, 1, (short) 0).setUnbreakable().parse());
                // Only one arrow is given, while the sword and bow are both built unbreakable
                // through BuildItem.
                player.getInventory().addItem(new ItemStack(Material.ARROW));
            });
            // GameTimer reads the arena's time left when it is constructed and runs every 20
            // ticks.
            new GameTimer(plugin, arena).runTaskTimer(plugin, 0L, 20L);
        }
    }
}
