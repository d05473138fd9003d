// Stand-in for CraftBukkit's v1_8_R2 server: the plug-in reads its version from this package.
package org.bukkit.craftbukkit.v1_8_R2;

public class CraftServer extends org.bukkit.Server {
}
