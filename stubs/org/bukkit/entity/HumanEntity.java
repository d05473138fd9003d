// Stand-in for Bukkit's HumanEntity.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
}
