// Stand-in for Bukkit's Server (an interface in Bukkit): players, the world, commands, scheduler and plug-ins
// of the stand-in server. Each version's org.bukkit.craftbukkit.<v>.CraftServer extends it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    /** Every line the server printed, in order; echoed to standard output when {@link #echo} is set. */
    public final List<String> output = new ArrayList<>();
    public boolean echo;
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public void print(String line) {
        output.add(line);
        if (echo) System.out.println(line);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayer(UUID id) { return players.get(id); }

    /**
     * Only an exact, case-insensitive name matches here; CraftServer also falls back to the
     * closest name starting with the text given.
     */
    public Player getPlayer(String name) {
        for (Player player : players.values())
            if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    /**
     * Only the single world named "world" exists in this stub, whereas a real server finds any
     * loaded world by name.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public void addPlayer(Player player) { players.put(player.getUniqueId(), player); }
    public void removePlayer(Player player) { players.remove(player.getUniqueId()); }

    /** Runs a command line: a plug-in's command, or the built-in {@code say} and LuckPerms' {@code lp}. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null) return command.execute(sender, words[0], args);
        if (words[0].equals("say")) {
            String message = "[Server] " + String.join(" ", args);
            for (Player player : getOnlinePlayers()) player.sendMessage(message);
            print(message);
            return true;
        }
        if (words[0].equals("lp") && args.length == 5 && args[0].equals("user") && args[2].equals("permission") && args[3].equals("set")) {
            permissions.computeIfAbsent(args[1].toLowerCase(), name -> new HashSet<>()).add(args[4]);
            sender.sendMessage("[LP] Set " + args[4] + " to true for " + args[1]);
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
