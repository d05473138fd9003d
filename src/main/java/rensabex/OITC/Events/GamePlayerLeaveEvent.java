/*
 * A cancellable Bukkit event that holds only the player, with no arena, and a cancel flag.
 * Listeners are found through one static handler list shared by every instance.
 */
package rensabex.OITC.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player is about to leave an arena.
 */
public class GamePlayerLeaveEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private Player player;
    /**
     * This is false until a listener calls setCancelled(true); the class never reads it itself.
     */
    private boolean cancelled;

    public GamePlayerLeaveEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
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
