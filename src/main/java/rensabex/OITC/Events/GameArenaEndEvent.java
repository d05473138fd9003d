/*
 * A cancellable Bukkit event that carries the arena that is ending. Listeners may call
 * setCancelled, and whatever fires it reads isCancelled afterwards.
 */
package rensabex.OITC.Events;

import rensabex.OITC.Arena.Arena;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when an arena is about to stop and send its players back.
 */
public class GameArenaEndEvent extends Event implements Cancellable {

    /**
     * Bukkit registers listeners through the static getHandlerList, so it and getHandlers must
     * return this one shared list.
     */
    private static final HandlerList handlers = new HandlerList();
    private Arena arena;
    private boolean cancelled;

    public GameArenaEndEvent(Arena arena) {
        this.arena = arena;
    }

    public Arena getArena() {
        return arena;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
