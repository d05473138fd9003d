/*
 * Runs the pre-game countdown. Construction marks the arena STARTING, and each run shows the
 * remaining count as every player's XP level. Dropping to one player or fewer resets the levels,
 * returns the arena to WAITING and stops the countdown. At zero, each player is placed on a spawn,
 * cleared, and given the in-game scoreboard and the game-type info lines, then WarmupTimer takes
 * over.
 */
package rensabex.OITC.Runnables;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.GameState;
import rensabex.OITC.Main;
import rensabex.OITC.Utils.Messages;
import rensabex.OITC.Utils.Utils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class LobbyTimer extends BukkitRunnable {

    private Main plugin;
    private Arena arena;
    private int timer;

    public LobbyTimer(Main plugin, Arena arena) {
        this.plugin = plugin;
        this.arena = arena;
        this.arena.setState(GameState.STARTING);
        this.timer = arena.getTimer();
    }

    @Override
    public void run() {
        if (arena.getPlayers().size() <= 1) {
            arena.getPlayers().forEach(uuid -> {
                Player player = Bukkit.getPlayer(uuid);
                player.setLevel(0);
            });
            arena.setState(GameState.WAITING);
            cancel();
            return;
        }

        if (timer > 0) {
            timer--;
            arena.getPlayers().forEach(uuid -> {
                Player player = Bukkit.getPlayer(uuid);
                player.setLevel(timer);
            });
        } else {
            cancel();
            arena.getPlayers().forEach(uuid -> {
                Player player = Bukkit.getPlayer(uuid);
                // Spawns are handed out round-robin by position in the player list, so with 3
                // spawns the player at index 4 gets spawn 1. The spawn list must not be empty,
                // because the modulo would divide by zero.
                Location location = arena.getSpawns().get(arena.getPlayers().indexOf(uuid) % arena.getSpawns().size());
                // The target chunk is loaded, and generated if needed, before the teleport.
                location.getChunk().load(true);
                player.teleport(location);
                player.getInventory().clear();
                arena.ingameScoreboard(player, arena.getTimeLeft());
                switch (arena.getType()) {
                    case KILLTOWIN:
                        for (String message : Messages.ARENA_GAMEINFO_KILLSTOWIN.getStrings()) {
                            String color = StringUtils.replace(message, "&", "§");
                            Utils.sendCenteredMessage(player, color);
                        }
                        break;
                    case LIVES:
                        for (String message : Messages.ARENA_GAMEINFO_LIVES.getStrings()) {
                            String color = StringUtils.replace(message, "&", "§");
                            Utils.sendCenteredMessage(player, color);
                        }
                        break;
                }
            });
            // The warmup runs every 20 ticks, which is one second at the normal tick rate.
            new WarmupTimer(plugin, arena).runTaskTimer(plugin, 0L, 20L);
        }
    }
}
