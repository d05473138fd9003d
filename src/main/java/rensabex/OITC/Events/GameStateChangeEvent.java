/*
 * A non-cancellable Bukkit event that names only the arena, so listeners read the new state from
 * the arena itself. A static handler list is shared by every instance, as Bukkit requires.
 */
package rensabex.OITC.Events;

import rensabex.OITC.Arena.Arena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when the state of an arena has changed.
 */
public class GameStateChangeEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private Arena arena;

    public GameStateChangeEvent(Arena arena) {
        this.arena = arena;
    }

    public Arena getArena() {
        return arena;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
