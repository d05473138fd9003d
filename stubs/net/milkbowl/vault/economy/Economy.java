// Stand-in for Vault's Economy: the one member the plug-in calls; standin.StandIn provides it with --vault.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);
}
