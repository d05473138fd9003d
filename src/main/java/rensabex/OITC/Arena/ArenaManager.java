/*
 * Keeps one static list of arenas shared across the plugin, and finds an arena either by exact,
 * case-sensitive name or by a player's UUID among its members. Each lookup scans the list in order
 * and returns the first match, or null when there is none.
 */
package rensabex.OITC.Arena;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ArenaManager {

    private static List<Arena> arenas = new ArrayList<>();

    public static List<Arena> getArenas() {
        return arenas;
    }

    public static Arena getArenaByString(String name) {
        for (Arena arena : arenas) {
            if (arena.getName().equals(name)) {
                return arena;
            }
        }
        return null;
    }

    public static Arena getPlayer(Player player) {
        for (Arena arena : arenas) {
            if (arena.getPlayers().contains(player.getUniqueId())) {
                return arena;
            }
        }
        return null;
    }
}
