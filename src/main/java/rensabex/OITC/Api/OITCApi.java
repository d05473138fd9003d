/*
 * Static entry points for other plugins to query this plugin. The six stat getters differ only in
 * the key string they pass to the database layer's getStat. The other three pass straight through
 * to ArenaManager and the achievement manager.
 */
package rensabex.OITC.Api;

import rensabex.OITC.Achievements.Achievements;
import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Main;

import java.util.List;

import org.bukkit.entity.Player;

public class OITCApi {
    /**
     * The key must match a stat name the database layer knows; what an unknown key or an unseen
     * player yields is decided inside getStat.
     */
    public static int getKills(Player player) {
        return Main.getPlugin().getDatabases().getStat(player, "kills");
    }

    public static int getDeaths(Player player) {
        return Main.getPlugin().getDatabases().getStat(player, "deaths");
    }

    public static int getPlayed(Player player) {
        return Main.getPlugin().getDatabases().getStat(player, "played");
    }

    public static int getWins(Player player) {
        return Main.getPlugin().getDatabases().getStat(player, "wins");
    }

    public static int getArrowHit(Player player) {
        return Main.getPlugin().getDatabases().getStat(player, "arrowhit");
    }

    public static int getArrowFired(Player player) {
        return Main.getPlugin().getDatabases().getStat(player, "arrowfired");
    }

    /**
     * Returns whatever arena ArenaManager maps this player to.
     */
    public static Arena getArena(Player player) {
        return ArenaManager.getPlayer(player);
    }

    public static List<Arena> getArenas() {
        return ArenaManager.getArenas();
    }

    public static List<Achievements> getAchievements() {
        return Main.getPlugin().getAchievementManager().getAchievementsList();
    }
}
