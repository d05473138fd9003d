// Stand-in for Bukkit's Scoreboard (an interface in Bukkit): objectives, their slots and scores by entry.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    public Objective registerNewObjective(String name, String criteria) {
        // Name and criteria are ignored, so a duplicate name is accepted, where Bukkit throws
        // IllegalArgumentException.
        Objective objective = new Objective();
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives) if (objective.getDisplaySlot() == slot) return objective;
        return null;
    }

    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (Objective objective : objectives) entries.addAll(objective.scores.keySet());
        return entries;
    }

    public void resetScores(String entry) {
        for (Objective objective : objectives) objective.scores.remove(entry);
    }

    public void clearSlot(DisplaySlot slot) {
        for (Objective objective : objectives) if (objective.getDisplaySlot() == slot) objective.setDisplaySlot(null);
    }
}
