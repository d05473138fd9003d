/*
 * Counts down the arena's remaining game time once per run, refreshing the action bar and
 * scoreboard, and stops at once when the arena is flagged as ended. When time runs out, it shows
 * every player the win title naming the top player, or the no-winner text, and hands over to
 * RestartTimer.
 */
package rensabex.OITC.Runnables;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Main;
import rensabex.OITC.Utils.Messages;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GameTimer extends BukkitRunnable {

    private Arena arena;
    private int timer;
    private Main plugin;

    public GameTimer(Main plugin, Arena arena) {
        this.arena = arena;
        this.plugin = plugin;
        // The time is copied once. With 60, the scoreboard shows 59 down to 0, and the 61st run
        // ends the game.
        this.timer = arena.getTimeLeft();
    }

    @Override
    public void run() {
        if (arena.getGameEnded()) {
            cancel();
            return;
        }

        if (timer > 0) {
            timer--;
            arena.getActionBar();
            arena.updateScoreboard(timer);
        } else {
            cancel();
            arena.getPlayers().forEach(uuid -> {
                Player player = Bukkit.getPlayer(uuid);
                String winner = StringUtils.replace(Messages.ARENA_NOWINNER.getMessage(), "&", "§");
                // A null first entry in getTops means nobody leads, so the configured no-winner
                // text fills %winner% instead.
                String title = StringUtils.replaceEach(Messages.ARENA_WIN_TITLE.getMessage(), new String[]{"&", "%winner%"}, new String[]{"§", (arena.getTops()[0] == null ? winner : arena.getTops()[0].getName())});
                String subtitle = StringUtils.replaceEach(Messages.ARENA_WIN_SUBTITLE.getMessage(), new String[]{"&", "%winner%"}, new String[]{"§", (arena.getTops()[0] == null ? winner : arena.getTops()[0].getName())});
                // The title's stay value is the restart time minus 2, so a restart time of 10
                // gives 8.
                plugin.getServerVersion().sendTitle(player, title, subtitle, 0, arena.getRestartTimer() - 2, 0);
            });
            new RestartTimer(arena).runTaskTimer(plugin, 0L, 20L);
        }
    }

}
