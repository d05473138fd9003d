// Stand-in for CraftBukkit's v1_9_R1 server: the plug-in reads its version from this package.
package org.bukkit.craftbukkit.v1_9_R1;

public class CraftServer extends org.bukkit.Server {
}
