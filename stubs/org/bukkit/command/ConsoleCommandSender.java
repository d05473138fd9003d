// Stand-in for Bukkit's ConsoleCommandSender (an interface in Bukkit): prints what it is told; holds every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { Bukkit.getServer().print(ChatColor.stripColor(message)); }
    public boolean hasPermission(String permission) { return true; }
}
