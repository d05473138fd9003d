/*
 * Holds an arena while an admin is still building it. The name, player limits and type are fixed
 * at construction, and spawns, lobby and spectator points are added by later commands. The steps
 * counter tracks setup progress, and commands such as addspawn check it before accepting input.
 */
package rensabex.OITC.Arena;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class ArenaSetup {

    private String name;
    private int min;
    private int max;
    private List<Location> spawns;
    private Location spectator;
    private int steps;
    private ArenaType type;
    private Location lobby;

    public ArenaSetup(String name, int min, int max, ArenaType type) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.type = type;
        spawns = new ArrayList<Location>();
        steps = 0;
    }

    public String getName() {
        return name;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public List<Location> getSpawns() {
        return spawns;
    }

    public void addSpawn(Location location) {
        spawns.add(location);
    }

    public Location getSpectator() {
        return spectator;
    }

    public void setSpectator(Location location) {
        this.spectator = location;
    }

    public Location getLobby() {
        return lobby;
    }

    public void setLobby(Location location) {
        this.lobby = location;
    }

    public int getStep() {
        return steps;
    }

    /**
     * Post-increment: returns the value from before the increment, so a setup at step 2 returns 2
     * and is left at 3.
     */
    public int addStep() {
        return steps++;
    }

    public ArenaType getType() {
        return type;
    }
}
