/*
 * Builds a new sidebar scoreboard with one objective that holds at most one line per score value,
 * since add replaces any line already at that score; update shows the board to a player.
 */
package rensabex.OITC.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardCreator {

    private Scoreboard scoreboard;
    private Objective obj;

    public ScoreboardCreator(String displayName, String name, String criteria) {
        scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        obj = scoreboard.registerNewObjective(name, criteria);
        // Turns & codes into section-sign color codes; replaceAll reads & as a regex, which
        // matches it literally.
        obj.setDisplayName(displayName.replaceAll("&","\u00a7"));
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
    }

    public void remove(String entry) {
        scoreboard.resetScores(entry);
    }

    public void add(String entry, int score) {
        // Only the first entry with an equal score is reset, e.g. adding a line at 5 drops the old
        // line at 5.
        for (String str : scoreboard.getEntries()) {
            if (obj.getScore(str).getScore() == score) {
                scoreboard.resetScores(str);
                break;
            }
        }
        obj.getScore(entry).setScore(score);
    }

    public void update(Player player) {
        player.setScoreboard(scoreboard);
    }


}
