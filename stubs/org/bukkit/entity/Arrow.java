// Stand-in for Bukkit's Arrow (an interface in Bukkit): an arrow and who shot it.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Arrow implements Entity {
    private final ProjectileSource shooter;

    public Arrow(ProjectileSource shooter) { this.shooter = shooter; }

    public ProjectileSource getShooter() { return shooter; }
}
