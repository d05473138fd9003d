/*
 * A cancellable Bukkit event that carries the winner and the arena. ArenaListener.win fires it
 * after marking the game ended. If a listener cancels it, win returns before sending titles,
 * recording stats or starting the restart timer.
 */
package rensabex.OITC.Events;

import rensabex.OITC.Arena.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when an arena has its winner; the player is null when nobody scored.
 */
public class GameArenaWinEvent extends Event implements Cancellable {

    /**
     * Shared by all instances and returned by both getters, as Bukkit's event registration needs.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private Arena arena;
    private boolean cancelled;

    public GameArenaWinEvent(Player player, Arena arena) {
        this.player = player;
        this.arena = arena;
    }

    public Player getPlayer() {
        return player;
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
