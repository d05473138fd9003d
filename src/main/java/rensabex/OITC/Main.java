/*
 * Bukkit plugin entry point that loads config, message, arena and achievement files, binds
 * version-specific helpers, registers the command and listeners, and opens a MySQL or SQLite
 * database. onEnable runs loadFiles first, then stops early if that step disabled the plugin for
 * an unrecognised server version, and only then wires commands, listeners, storage, the update
 * check and economy, and finally builds Arena objects from the arenas file. The other objects get
 * the shared services through the getters or the static getPlugin. onDisable stops every loaded
 * arena before closing the database.
 */
package rensabex.OITC;

import rensabex.OITC.Achievements.AchievementManager;
import rensabex.OITC.Achievements.AchievementSetup;
import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Arena.ArenaSetup;
import rensabex.OITC.Arena.ArenaType;
import rensabex.OITC.Commands.Commands;
import rensabex.OITC.Database.Database;
import rensabex.OITC.Database.MySQLDatabase;
import rensabex.OITC.Database.SQLiteDatabase;
import rensabex.OITC.Files.achievements;
import rensabex.OITC.Files.arenas;
import rensabex.OITC.Files.messages;
import rensabex.OITC.Listeners.ArenaListener;
import rensabex.OITC.Listeners.SignEvents;
import rensabex.OITC.Nms.ServerVersion;
import rensabex.OITC.Nms.versions.v1_10_R1;
import rensabex.OITC.Nms.versions.v1_11_R1;
import rensabex.OITC.Nms.versions.v1_12_R1;
import rensabex.OITC.Nms.versions.v1_13_R1;
import rensabex.OITC.Nms.versions.v1_13_R2;
import rensabex.OITC.Nms.versions.v1_14_R1;
import rensabex.OITC.Nms.versions.v1_15_R1;
import rensabex.OITC.Nms.versions.v1_16_R1;
import rensabex.OITC.Nms.versions.v1_16_R2;
import rensabex.OITC.Nms.versions.v1_16_R3;
import rensabex.OITC.Nms.versions.v1_8_R2;
import rensabex.OITC.Nms.versions.v1_8_R3;
import rensabex.OITC.Nms.versions.v1_9_R1;
import rensabex.OITC.Nms.versions.v1_9_R2;
import rensabex.OITC.Utils.Messages;
import rensabex.OITC.Utils.UpdateChecker;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

    private arenas arenas;
    /**
     * In-progress arena setups, keyed by UUID. The map is created in onEnable after loadFiles, so
     * it is null if the plugin was disabled during file loading.
     */
    private Map<UUID, ArenaSetup> setup;
    private Map<UUID, AchievementSetup> achievementSetup;
    /**
     * Chosen by setupActionbar from the server package version. It stays null when that version
     * has no matching case.
     */
    private ServerVersion serverVersion;
    private Database database;
    private achievements achievements;
    private messages messages;
    private AchievementManager achievementManager;
    /**
     * Static handle set as the first step of onEnable. getPlugin returns null before that.
     */
    private static Main plugin;
    /**
     * Set only by setupEconomy. It is true whenever a Vault Economy registration exists, even if
     * its provider is null.
     */
    private boolean useVault;
    /**
     * Written by the asynchronous update task. It stays false until that task finds a newer
     * version, and also if the check throws.
     */
    private boolean update;
    private String newVersion;

    private Economy econ = null;

    public void onEnable(){
        // Assigned before anything else so that objects built below, and the update task, can
        // reach the plugin through getPlugin.
        plugin = this;
        loadFiles();
        // loadFiles disables the plugin on an unknown server version. Returning here skips
        // command, listener and database setup in that case.
        if (!isEnabled()) return;
        setupActionbar();//load actionbar
        getCommand("oitc").setExecutor(new Commands(this));//register commands
        this.setup = new HashMap<>();
        this.achievementSetup = new HashMap<>();
        Bukkit.getPluginManager().registerEvents(new ArenaListener(this), this);
        Bukkit.getPluginManager().registerEvents(new SignEvents(), this);
        // A true "MySQL.Enable" selects MySQL. A false or missing key falls back to SQLite,
        // because getBoolean returns false for absent paths.
        if(getConfig().getBoolean("MySQL.Enable")){
            this.database = new MySQLDatabase(this);
        }else{
            this.database = new SQLiteDatabase(this);
        }

        // Runs off the main server thread so the version lookup cannot stall the server. Any
        // exception is only logged, leaving update false and newVersion null.
        new BukkitRunnable() {
            @Override
            public void run() {
                UpdateChecker updater = new UpdateChecker(plugin, 13871);
                try {
                    if (updater.checkForUpdates()) {
                        newVersion = updater.getLatestVersion();
                        update = true;
                    }
                } catch (Exception e) {
                    getLogger().log(Level.WARNING, "Can't check for updates: " + e.getMessage());
                }
            }
        }.runTaskAsynchronously(plugin);

        setupEconomy();

        // Arenas are loaded last, after the database and economy fields have been set.
        loadArena();
    }


    public void onDisable(){
        // Each arena is stopped before the database is closed.
        for(Arena arena : ArenaManager.getArenas())
            arena.stop();
        try {
            database.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Returns true only when Vault is installed, an Economy service is registered, and its
     * provider is non-null. onEnable ignores the returned value; callers read isUseVault and
     * getEcon instead.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null)
        {
            useVault = false;
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
        {
            useVault = false;
            return false;
        }
        useVault = true;
        econ = rsp.getProvider();
        return econ != null;
    }

    private void loadFiles(){
        // With copyDefaults enabled, saveConfig writes any keys bundled in the default config that
        // are missing from the user's file.
        getConfig().options().copyDefaults(true);
        String packageName = getServer().getClass().getPackage().getName();
        // Takes the text after the last dot of the server implementation package. For example,
        // "org.bukkit.craftbukkit.v1_16_R3" yields "v1_16_R3".
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        // The item materials are written on every enable, so they overwrite any user edits to
        // these four keys. Only the sword name differs by version: WOOD_SWORD up to v1_12_R1,
        // WOODEN_SWORD for v1_13 and v1_14, and LEGACY_WOOD_SWORD from v1_15_R1 on.
        switch (version){
            case "v1_8_R2":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "WOOD_SWORD");
                break;
            case "v1_8_R3":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "WOOD_SWORD");
                break;
            case "v1_9_R1":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "WOOD_SWORD");
                break;
            case "v1_9_R2":
            case "v1_10_R1":
            case "v1_11_R1":
            case "v1_12_R1":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "WOOD_SWORD");
                break;
            case "v1_13_R1":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "WOODEN_SWORD");
                break;
            case "v1_13_R2":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "WOODEN_SWORD");
                break;
            case "v1_14_R1":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "WOODEN_SWORD");
                break;
            case "v1_15_R1":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "LEGACY_WOOD_SWORD");
                break;
            case "v1_16_R1":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "LEGACY_WOOD_SWORD");
                break;
            case "v1_16_R2":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "LEGACY_WOOD_SWORD");
                break;
            case "v1_16_R3":
                getConfig().set("Items.Spectator.Material", "COMPASS");
                getConfig().set("Items.Leave.Material", "SLIME_BALL");
                getConfig().set("Items.Achievement.Material", "BOOK");
                getConfig().set("Items.Sword.Material", "LEGACY_WOOD_SWORD");
                break;
            default:
                // After the plugin is disabled, the rest of this method still runs and creates the
                // files. onEnable then returns at its isEnabled check.
                Bukkit.getPluginManager().disablePlugin(this);
        }
        saveConfig();
        arenas = new arenas(new File(getDataFolder() + "/arenas.yml"));
        arenas.getConfig().options().copyDefaults(true);
        arenas.save();
        messages = new messages(new File(getDataFolder() + "/messages.yml"));
        messages.getConfig().options().copyDefaults(true);
        // Each enum constant maps to a YAML path by turning underscores into dots, so a constant
        // named A_B is stored at "A.B". The built-in text is added as a default before it is read
        // back. A key present in the file therefore replaces the enum value, and an absent key
        // keeps the built-in text.
        for(final Messages msg : Messages.values()){
            final String path = StringUtils.replace(msg.name(), "_", ".");
            if (msg.getStrings() == null) {
                messages.getConfig().addDefault(path, msg.getMessage());
                msg.setMessage(messages.getConfig().getString(path));
            } else {
                // The built-in lines are copied into a new list before the enum's own list is
                // cleared and refilled from the file. Registering the enum's list itself would
                // empty the default along with it.
                final ArrayList<String> stringArrayList = new ArrayList<>();
                for (final String line : msg.getStrings()) {
                    stringArrayList.add(line);
                }
                messages.getConfig().addDefault(path, stringArrayList);
                msg.getStrings().clear();
                msg.getStrings().addAll(messages.getConfig().getStringList(path));
            }
        }
        messages.save();
        achievements = new achievements(new File(getDataFolder() + "/achievements.yml"));
        achievements.getConfig().options().copyDefaults(true);
        // Provides a default command template containing the %player% and %permission%
        // placeholders.
        achievements.getConfig().addDefault("permission-command", "lp user %player% permission set %permission%");
        achievements.save();
        // Created last, after the achievements file exists, because the manager receives the
        // plugin and can reach that file through getAchievementFile.
        this.achievementManager = new AchievementManager(this);
    }

    private void loadArena(){

        try {
            // If the file has no "Arena" section, getConfigurationSection returns null. The
            // resulting NullPointerException is swallowed by the outer catch, and no arenas are
            // loaded.
            for (String s : getArenaFile().getConfig().getConfigurationSection("Arena").getKeys(false)) {
                try {
                    // getInt returns 0 for any missing numeric key, so an incomplete arena still
                    // loads with zero values rather than failing.
                    Integer min = getArenaFile().getConfig().getInt("Arena." + s + ".Min");
                    Integer max = getArenaFile().getConfig().getInt("Arena." + s + ".Max");
                    Integer timer = getArenaFile().getConfig().getInt("Arena." + s + ".LobbyTimer");
                    Integer warmupTimer = getArenaFile().getConfig().getInt("Arena." + s + ".WarmupTimer");
                    Integer restartTimer = getArenaFile().getConfig().getInt("Arena." + s + ".RestartTimer");
                    Integer gameTimer = getArenaFile().getConfig().getInt("Arena." + s + ".GameTimer");
                    Location lobby = (Location) getArenaFile().getConfig().get("Arena." + s + ".Lobby");
                    Location spectator = (Location) getArenaFile().getConfig().get("Arena." + s + ".Spectator");
                    List<Location> spawns = new ArrayList<>();
                    // A missing Spawn section throws NullPointerException here, and the inner
                    // catch logs and skips only this arena. Spawns keep the key order of the
                    // section.
                    for (String str : getArenaFile().getConfig().getConfigurationSection("Arena." + s + ".Spawn").getKeys(false)) {
                        Location spawn = (Location) getArenaFile().getConfig().get("Arena." + s + ".Spawn." + str);
                        spawns.add(spawn);
                    }
                    // An unknown Type name throws IllegalArgumentException and a missing one
                    // throws NullPointerException. Both are caught below, so that arena is skipped
                    // with a warning.
                    ArenaType type = ArenaType.valueOf(getArenaFile().getConfig().getString("Arena." + s + ".Type"));
                    // The lives and kills-to-win constructor arguments are mutually exclusive: the
                    // one the mode does not use is passed as 0. Any type other than KILLTOWIN or
                    // LIVES falls through both branches and is dropped without a warning.
                    if (type == ArenaType.KILLTOWIN) {
                        Integer killstowin = getArenaFile().getConfig().getInt("Arena." + s + ".KillsToWin");
                        ArenaManager.getArenas().add(new Arena(this, s, min, max, gameTimer, warmupTimer, timer, lobby,
                                spectator, spawns, type, 0, killstowin, restartTimer));
                    } else if(type == ArenaType.LIVES){
                        Integer lives = getArenaFile().getConfig().getInt("Arena." + s + ".Lives");
                        ArenaManager.getArenas().add(new Arena(this, s, min, max, gameTimer, warmupTimer, timer, lobby,
                                spectator, spawns, type, lives, 0, restartTimer));
                    }
                } catch (NullPointerException | IllegalArgumentException e) {
                    getLogger().log(Level.WARNING, "Can't load the arena " + s);
                }
            }
        } catch (NullPointerException ignored) {

        }
    }

    public Location getLobby(){
        // Reads the top-level "Lobby" key of the arenas file, not a per-arena lobby. It returns
        // null if the key is absent.
        return (Location) getArenaFile().getConfig().get("Lobby");
    }

    private boolean setupActionbar() {
        final String version;
        try {
            // Takes the fourth dot-separated segment of the server package, so
            // "org.bukkit.craftbukkit.v1_8_R3" gives "v1_8_R3". A package with fewer segments
            // returns false before any helper is created.
            version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        }
        catch (final ArrayIndexOutOfBoundsException ex) {
            return false;
        }
        switch (version) {
            case "v1_8_R2": {
                this.serverVersion = new v1_8_R2();
                break;
            }
            case "v1_8_R3": {
                this.serverVersion = new v1_8_R3();
                break;
            }
            case "v1_9_R1": {
                this.serverVersion = new v1_9_R1();
                break;
            }
            case "v1_9_R2": {
                this.serverVersion = new v1_9_R2();
                break;
            }
            case "v1_10_R1": {
                this.serverVersion = new v1_10_R1();
                break;
            }
            case "v1_11_R1": {
                this.serverVersion = new v1_11_R1();
                break;
            }
            case "v1_12_R1": {
                this.serverVersion = new v1_12_R1();
                break;
            }
            case "v1_13_R1": {
                this.serverVersion = new v1_13_R1();
                break;
            }
            case "v1_13_R2": {
                this.serverVersion = new v1_13_R2();
                break;
            }
            case "v1_14_R1": {
                this.serverVersion = new v1_14_R1();
                break;
            }
            case "v1_15_R1": {
                this.serverVersion = new v1_15_R1();
                break;
            }
            case "v1_16_R1": {
                this.serverVersion = new v1_16_R1();
                break;
            }
            case "v1_16_R2": {
                this.serverVersion = new v1_16_R2();
                break;
            }
            case "v1_16_R3": {
                this.serverVersion = new v1_16_R3();
                break;
            }
        }
        // The version names match those handled in loadFiles. Any other version hits no case and
        // leaves serverVersion null.
        return this.serverVersion != null;
    }

    public arenas getArenaFile() {
        return arenas;
    }

    public achievements getAchievementFile() {
        return achievements;
    }

    public Map<UUID, ArenaSetup> getSetup() {
        return setup;
    }

    public ServerVersion getServerVersion() {
        return serverVersion;
    }

    public AchievementManager getAchievementManager() {
        return achievementManager;
    }

    /**
     * Returns the MySQL or SQLite instance chosen in onEnable.
     */
    public Database getDatabases() {
        return database;
    }

    public Map<UUID, AchievementSetup> getAchievementSetup() {
        return achievementSetup;
    }

    public static Main getPlugin(){
        return plugin;
    }

    public Economy getEcon() {
        return econ;
    }

    public boolean isUseVault() {
        return useVault;
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * Holds the version reported by the update checker. It is null until the asynchronous check
     * finds an update.
     */
    public String getNewVersion() {
        return newVersion;
    }
}
