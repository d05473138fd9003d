// Stand-in for Bukkit's EntityShootBowEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Not cancellable here, unlike Bukkit's.
 */
public class EntityShootBowEvent extends Event {
    private final LivingEntity entity;

    public EntityShootBowEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }
    public HandlerList getHandlers() { return new HandlerList(); }
}
