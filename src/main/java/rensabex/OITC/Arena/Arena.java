/*
 * Holds the state of one minigame arena on a Bukkit server: its settings, the players and
 * spectators in it, per-player score maps, and the state shown on its join sign. Players enter
 * through addPlayer, which saves their data and seeds the maps. They leave through removePlayer or
 * become spectators through addSpectator, and either path can end the game once only one
 * non-spectator remains, firing a win event, recording stats and starting a RestartTimer. stop
 * restores everyone, runs the configured win commands and clears the player lists, lives, scores
 * and saved data before returning to WAITING. Every state change goes through setState, which
 * fires GameStateChangeEvent and refreshes the sign.
 */
package rensabex.OITC.Arena;

import rensabex.OITC.Achievements.Achievements;
import rensabex.OITC.Events.GameArenaEndEvent;
import rensabex.OITC.Events.GameArenaWinEvent;
import rensabex.OITC.Events.GamePlayerJoinEvent;
import rensabex.OITC.Events.GamePlayerLeaveEvent;
import rensabex.OITC.Events.GamePlayerSpectatorEvent;
import rensabex.OITC.Events.GameStateChangeEvent;
import rensabex.OITC.Main;
import rensabex.OITC.Runnables.LobbyTimer;
import rensabex.OITC.Runnables.RestartTimer;
import rensabex.OITC.Utils.BuildItem;
import rensabex.OITC.Utils.Messages;
import rensabex.OITC.Utils.ScoreboardCreator;
import rensabex.OITC.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;

public class Arena {

	private String name;
	private int min;
	private int max;
	private int timer;
	private int timeLeft;
	private int warmupTimer;
	private Location lobby;
	private Location spectator;
	private GameState state;
	/**
	 * UUIDs of everyone in the arena. Spectators stay in this list too, so spectators is a subset
	 * of it and getNumberOfAlive counts players minus spectators.
	 */
	private List<UUID> players;
	private List<UUID> spectators;
	private List<Location> spawns;
	private ArenaType type;
	private Main plugin;
	/**
	 * Remaining lives per player, filled only in LIVES mode with livescount at join and dropped
	 * when the player becomes a spectator.
	 */
	private Map<UUID, Integer> lives;
	private Map<UUID, Integer> streak;
	private Map<UUID, Integer> deaths;
	/**
	 * Per-player score, seeded to 0 in both arena types; getTops ranks from this map alone, so a
	 * player without an entry is never placed.
	 */
	private Map<UUID, Integer> scores;
	/**
	 * Player state saved by addPlayer and put back by removePlayer and stop; both call
	 * restorePlayerData on the entry directly, so it has to exist for every player in the arena.
	 */
	private Map<UUID, ArenaData> data = new HashMap<>();
	/**
	 * Fixed five-slot ranking buffer, overwritten by every getTops call; index 0 is the leader and
	 * empty ranks stay null.
	 */
	private Player[] tops;
	/**
	 * Reset to true by stop; read and written through getWarmup and setWarmup.
	 */
	private boolean warmup = true;
	/**
	 * Set to true as soon as a win is detected, before the win event fires, and reset to false by
	 * stop.
	 */
	private boolean gameEnded = false;
	private int livescount;
	private int killstowin;
	/**
	 * Also sizes the win title's stay argument, passed as restartTimer minus 2.
	 */
	private int restartTimer;

	/**
	 * A non-positive livescount or killstowin leaves that field at 0. The arena starts in WAITING
	 * through setState, so construction already fires GameStateChangeEvent and reads the arena
	 * file for signs.
	 */
	public Arena(Main plugin, String name, int min, int max, int timeLeft, int warmupTimer, int timer, Location lobby, Location spectator, List<Location> spawns, ArenaType type, int livescount, int killstowin, int restartTimer) {
		this.plugin = plugin;
		this.name = name;
		this.min = min;
		this.max = max;
		this.timeLeft = timeLeft;
		this.warmupTimer = warmupTimer;
		this.timer = timer;
		this.lobby = lobby;
		this.spawns = spawns;
		this.type = type;
		this.spectator = spectator;
		this.players = new ArrayList<>();
		this.spectators = new ArrayList<>();
		this.lives = new HashMap<>();
		this.streak = new HashMap<>();
		this.deaths = new HashMap<>();
		this.scores = new HashMap<>();
		this.tops = new Player[5];
		if (livescount > 0)
			this.livescount = livescount;
		if (killstowin > 0)
			this.killstowin = killstowin;
		this.restartTimer = restartTimer;
		setState(GameState.WAITING);
	}

	/**
	 * Refuses the join with a message when the game is running or ending, when
	 * ArenaManager.getPlayer returns non-null for the player, or when the arena holds max players.
	 * The checks run in that order, so a full running arena reports ARENA_STARTED.
	 */
	public void addPlayer(Player player) {
		if ((getState() == GameState.INGAME) || (getState() == GameState.END)) {
			String message = StringUtils.replace(Messages.PREFIX.getMessage() + Messages.ARENA_STARTED.getMessage(), "&", "§");
			player.sendMessage(message);
			return;
		}
		if (ArenaManager.getPlayer(player) != null) {
			String message = StringUtils.replace(Messages.PREFIX.getMessage() + Messages.PLAYER_ALREADYINARENA.getMessage(), "&", "§");
			player.sendMessage(message);
			return;
		}
		if (getPlayers().size() >= max) {
			String message = StringUtils.replace(Messages.PREFIX.getMessage() + Messages.ARENA_FULL.getMessage(), "&", "§");
			player.sendMessage(message);
			return;
		}
		// Listeners can veto the join here, before any arena state has been changed.
		GamePlayerJoinEvent event = new GamePlayerJoinEvent(player, this);
		plugin.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			return;
		// Score is seeded in both types, lives only in LIVES mode.
		if (getType() == ArenaType.KILLTOWIN) {
			scores.put(player.getUniqueId(), 0);
		} else if (getType() == ArenaType.LIVES) {
				lives.put(player.getUniqueId(), livescount);
				scores.put(player.getUniqueId(), 0);
			}
		streak.put(player.getUniqueId(), 0);
		deaths.put(player.getUniqueId(), 0);
		players.add(player.getUniqueId());
		// The player's state is saved before the game mode change, teleport and item grants below,
		// so restorePlayerData later gives back what the player had before joining.
		data.put(player.getUniqueId(), new ArenaData());
		data.get(player.getUniqueId()).savePlayerData(player);
		player.setGameMode(GameMode.ADVENTURE);
		player.teleport(lobby);
		// Only %player% is replaced here; the & colour codes become § inside broadcastMessage.
		String message = StringUtils.replace(Messages.PREFIX.getMessage() + Messages.BROADCAST_PLAYERJOIN.getMessage(), "%player%", player.getName());
		broadcastMessage(message);
		updateSigns();
		// Slot, amount and data for the leave item come from config; Material.valueOf throws
		// IllegalArgumentException if the configured name is not a Material constant.
		if (plugin.getConfig().getBoolean("Items.Leave.Enable")) {
			String material = plugin.getConfig().getString("Items.Leave.Material");
			String name = plugin.getConfig().getString("Items.Leave.Name");
			Integer slot = plugin.getConfig().getInt("Items.Leave.Slot");
			Integer amount = plugin.getConfig().getInt("Items.Leave.Amount");
			Short data = (short) plugin.getConfig().getInt("Items.Leave.Data");
			player.getInventory().setItem(slot, new BuildItem(Material.valueOf(material), amount, data).setDisplayName(name).parse());
		}
		if (plugin.getConfig().getBoolean("Items.Achievement.Enable")) {
			String material = plugin.getConfig().getString("Items.Achievement.Material");
			String name = plugin.getConfig().getString("Items.Achievement.Name");
			Integer slot = plugin.getConfig().getInt("Items.Achievement.Slot");
			Integer amount = plugin.getConfig().getInt("Items.Achievement.Amount");
			Short data = (short) plugin.getConfig().getInt("Items.Achievement.Data");
			player.getInventory().setItem(slot, new BuildItem(Material.valueOf(material), amount, data).setDisplayName(name).parse());
		}
		player.updateInventory();
		lobbyScorboard(player);
		// Reaching min while the arena is still WAITING starts the lobby countdown, run every 20
		// ticks (one second) with no initial delay. For example, with min 2 the second join makes
		// the size 2 and starts it.
		if (getPlayers().size() >= min && getState() == GameState.WAITING)
			new LobbyTimer(plugin, this).runTaskTimer(plugin, 0L, 20L);
	}
	
	/**
	 * Sends each non-spectator an action bar built from the arena type's message: KILLTOWIN shows
	 * score against killstowin, LIVES shows score and remaining lives, and both show streak and
	 * deaths. Values are read straight from the maps, so a missing entry prints as the text null.
	 */
	public void getActionBar() {
		getPlayers().forEach(uuid -> {
			if (!getSpectators().contains(uuid)) {
				Player player = Bukkit.getPlayer(uuid);
			if (getType() == ArenaType.KILLTOWIN) {
				String killstowin = StringUtils.replaceEach(Messages.ARENA_ACTIONBAR_KILLSTOWIN.getMessage(), new String[] {"&" ,"%score%", "%killstowin%", "%streak%", "%deaths%"}, new String[] {"§", String.valueOf(getScores().get(player.getUniqueId())), String.valueOf(getKillsToWin()), String.valueOf(getStreak().get(player.getUniqueId())), String.valueOf(getDeaths().get(player.getUniqueId()))});
				plugin.getServerVersion().sendActionbar(player, killstowin);
			} else if (getType() == ArenaType.LIVES) {
				String live = StringUtils.replaceEach(Messages.ARENA_ACTIONBAR_LIVES.getMessage(), new String[] {"&" ,"%score%", "%lives%", "%streak%", "%deaths%"}, new String[] {"§", String.valueOf(getScores().get(player.getUniqueId())), String.valueOf(getLives().get(player.getUniqueId())), String.valueOf(getStreak().get(player.getUniqueId())), String.valueOf(getDeaths().get(player.getUniqueId()))});
				plugin.getServerVersion().sendActionbar(player, live);
			}
			}
		});
	}

	/**
	 * The leave event fires first and can cancel the whole removal. Otherwise the player is taken
	 * out of both lists and shown again to every online player, which undoes addSpectator's
	 * hiding. Their map entries are dropped, their saved state is restored, and they are sent to
	 * the plugin's main lobby.
	 */
	public void removePlayer(Player player) {
		GamePlayerLeaveEvent event = new GamePlayerLeaveEvent(player);
		plugin.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			return;
		getPlayers().remove(player.getUniqueId());
		getSpectators().remove(player.getUniqueId());
		Bukkit.getOnlinePlayers().forEach(online -> {
			online.showPlayer(player);
		});
		if (getType() == ArenaType.KILLTOWIN) {
			scores.remove(player.getUniqueId());
		} else if (getType() == ArenaType.LIVES) {
			lives.remove(player.getUniqueId());
			scores.remove(player.getUniqueId());
		}
		streak.remove(player.getUniqueId());
		deaths.remove(player.getUniqueId());
		// Restoring has to come before data.remove, which throws the saved state away.
		data.get(player.getUniqueId()).restorePlayerData(player);
		data.remove(player.getUniqueId());
		player.teleport(plugin.getLobby());
		player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
		updateSigns();
		// The game ends only while INGAME and when this leave leaves exactly one non-spectator.
		// For example, with players A, B and C, C already spectating and B leaving, the count
		// becomes 1.
		if ((getState() == GameState.INGAME) && (getNumberOfAlive() == 1)) {
			setGameEnded(true);
			// The winner is the current leader from getTops. It is null when nobody has a positive
			// score, and the titles then show ARENA_NOWINNER.
			GameArenaWinEvent win = new GameArenaWinEvent(getTops()[0], this);
			plugin.getServer().getPluginManager().callEvent(win);
			if (win.isCancelled())
				return;
			getPlayers().forEach(uuid -> {
				Player online = Bukkit.getPlayer(uuid);
				// Every remaining player, spectators included, gets a played stat and the win
				// title.
				plugin.getDatabases().addStat(online, "played");
				String winner = StringUtils.replace(Messages.ARENA_NOWINNER.getMessage(), "&", "§");
				String title = StringUtils.replaceEach(Messages.ARENA_WIN_TITLE.getMessage(), new String[] {"&", "%winner%"}, new String[] {"§", getTops()[0] == null ? winner : getTops()[0].getName()});
				String subtitle = StringUtils.replaceEach(Messages.ARENA_WIN_SUBTITLE.getMessage(), new String[] {"&", "%winner%"}, new String[] {"§", getTops()[0] == null ? winner : getTops()[0].getName()});
				plugin.getServerVersion().sendTitle(online, title, subtitle, 0, getRestartTimer() - 2, 0);
			});
			if (getTops()[0] != null)
				plugin.getDatabases().addStat(getTops()[0], "wins");
			// The restart countdown ticks every 20 ticks, starting at once.
			new RestartTimer(this).runTaskTimer(plugin, 0L, 20L);
		}
	}

	/**
	 * Converts & colour codes to § once, then sends the message to every UUID in players, which
	 * includes spectators. Bukkit.getPlayer is used directly, so each UUID is expected to be
	 * online.
	 */
	public void broadcastMessage(String message) {
		String colored = StringUtils.replace(message, "&", "§");
		getPlayers().forEach(uuid -> {
			Player player = Bukkit.getPlayer(uuid);
			player.sendMessage(colored);
		});
	}

	/**
	 * Builds a menu of player heads for every non-spectator, 9 slots per configured row. Each head
	 * sits at the player's index in players, so spectators leave empty slots; players [A, S, B]
	 * with S spectating put A in slot 0 and B in slot 2.
	 */
	public void openSpectator(Player player) {
		String title = StringUtils.replace(Messages.MENU_SPECTATOR_NAME.getMessage(), "&", "§");
		// MENU_SPECTATOR_ROWS must parse as an integer, or Integer.valueOf throws
		// NumberFormatException.
		Inventory inv = Bukkit.createInventory(null, (9 * Integer.valueOf(Messages.MENU_SPECTATOR_ROWS.getMessage())), title);
		for (int i = 0; i < getPlayers().size(); i++) {
			UUID s = players.get(i);
			Player online = Bukkit.getPlayer(s);
			if (getSpectators().contains(online.getUniqueId()))
				continue;
			ItemStack it = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
			SkullMeta itMeta = (SkullMeta) it.getItemMeta();
			itMeta.setDisplayName(ChatColor.YELLOW + Bukkit.getPlayer(players.get(i)).getName());
			itMeta.setOwner(Bukkit.getPlayer(players.get(i)).getName());
			it.setItemMeta(itMeta);
			inv.setItem(i, it);
		}
		player.openInventory(inv);
	}

	/**
	 * Turns a player into a spectator while keeping them in players. The spectator event can
	 * cancel this before anything changes.
	 */
	public void addSpectator(Player player) {
		GamePlayerSpectatorEvent event = new GamePlayerSpectatorEvent(player, this);
		plugin.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			return;
		getSpectators().add(player.getUniqueId());
		player.setAllowFlight(true);
		player.setFlying(true);
		// The inventory is cleared before the configured leave and spectator items are placed.
		player.getInventory().clear();
		if (plugin.getConfig().getBoolean("Items.Leave.Enable")) {
			String material = plugin.getConfig().getString("Items.Leave.Material");
			String name = plugin.getConfig().getString("Items.Leave.Name");
			Integer slot = plugin.getConfig().getInt("Items.Leave.Slot");
			Integer amount = plugin.getConfig().getInt("Items.Leave.Amount");
			Short data = (short) plugin.getConfig().getInt("Items.Leave.Data");
			player.getInventory().setItem(slot, new BuildItem(Material.valueOf(material), amount, data).setDisplayName(name).parse());
		}
		if (plugin.getConfig().getBoolean("Items.Spectator.Enable")) {
			String material = plugin.getConfig().getString("Items.Spectator.Material");
			String name = plugin.getConfig().getString("Items.Spectator.Name");
			Integer slot = plugin.getConfig().getInt("Items.Spectator.Slot");
			Integer amount = plugin.getConfig().getInt("Items.Spectator.Amount");
			Short data = (short) plugin.getConfig().getInt("Items.Spectator.Data");
			player.getInventory().setItem(slot, new BuildItem(Material.valueOf(material), amount, data).setDisplayName(name).parse());
		}
		player.updateInventory();
		// The spectator location's chunk is loaded first so the teleport lands in a loaded area.
		spectator.getChunk().load(true);
		player.teleport(spectator);
		// In LIVES mode the player loses all stat entries, so getTops no longer ranks them, and an
		// elimination message is broadcast. In KILLTOWIN mode their score stays and still counts
		// toward the ranking.
		if (getType() == ArenaType.LIVES) {
			getLives().remove(player.getUniqueId());
			getStreak().remove(player.getUniqueId());
			getDeaths().remove(player.getUniqueId());
			getScores().remove(player.getUniqueId());
			String eliminated = StringUtils.replaceEach(Messages.PLAYER_ELIMANTED.getMessage(), new String[] {"%player%"}, new String[] {player.getName()});
			broadcastMessage(Messages.PREFIX.getMessage() + eliminated);
		}
		// Hides the spectator from every online player; removePlayer and stop show them again.
		Bukkit.getOnlinePlayers().forEach(online -> {
			online.hidePlayer(player);
		});
		// This check does not test the state, so making a spectator in any state ends the game
		// once one non-spectator remains. The steps then match removePlayer: gameEnded is set
		// first, the win event may still cancel the rest, and titles, played and wins stats and
		// the RestartTimer follow.
		if (getNumberOfAlive() == 1) {
			setGameEnded(true);
			GameArenaWinEvent win = new GameArenaWinEvent(getTops()[0], this);
			plugin.getServer().getPluginManager().callEvent(win);
			if (win.isCancelled())
				return;
			getPlayers().forEach(uuid -> {
				Player online = Bukkit.getPlayer(uuid);
				plugin.getDatabases().addStat(online, "played");
				String winner = StringUtils.replace(Messages.ARENA_NOWINNER.getMessage(), "&", "§");
				String title = StringUtils.replaceEach(Messages.ARENA_WIN_TITLE.getMessage(), new String[] {"&", "%winner%"}, new String[] {"§", getTops()[0] == null ? winner : getTops()[0].getName()});
				String subtitle = StringUtils.replaceEach(Messages.ARENA_WIN_SUBTITLE.getMessage(), new String[] {"&", "%winner%"}, new String[] {"§", getTops()[0] == null ? winner : getTops()[0].getName()});
				plugin.getServerVersion().sendTitle(online, title, subtitle, 0, getRestartTimer() - 2, 0);
			});
			if (getTops()[0] != null)
				plugin.getDatabases().addStat(getTops()[0], "wins");
			new RestartTimer(this).runTaskTimer(plugin, 0L, 20L);
		}
	}

	/**
	 * Builds the lobby sidebar from SCOREBOARD_LOBBY_LINES, filling placeholders with the player's
	 * stored stats and their economy balance, or "0" when the economy is not in use. Line scores
	 * count down from the list size, so the first configured line carries the highest score; three
	 * lines get 3, 2 and 1.
	 */
	public void lobbyScorboard(Player p) {
		String title = StringUtils.replace(Messages.SCOREBOARD_LOBBY_TITLE.getMessage(), "&", "§");
		ScoreboardCreator creator = new ScoreboardCreator(title, "test", getName());
		List<String> lines = Messages.SCOREBOARD_LOBBY_LINES.getStrings();
		int size = Messages.SCOREBOARD_LOBBY_LINES.getStrings().size();
		for (String linestring : lines) {
			// replaceEach takes every value up front, so each stat is read from the database again
			// for every line.
			String score = StringUtils.replaceEach(linestring, new String[] {"&", "%coins%", "%wins%", "%played%", "%deaths%", "%kills%", "%arrowhit%", "%arrowfired%"}, new String[] {"§", plugin.isUseVault() ? String.valueOf(plugin.getEcon().getBalance(p)) : "0", String.valueOf(plugin.getDatabases().getStat(p, "wins")), String.valueOf(plugin.getDatabases().getStat(p, "played")), String.valueOf(plugin.getDatabases().getStat(p, "deaths")), String.valueOf(plugin.getDatabases().getStat(p, "kills")), String.valueOf(plugin.getDatabases().getStat(p, "arrowhit")), String.valueOf(plugin.getDatabases().getStat(p, "arrowfired"))});
			creator.add(score, size);
			size--;
		}
		creator.update(p);
	}

	/**
	 * Builds the in-game sidebar. %time% is formatted by Utils.secToMin from the given value, and
	 * %top1% to %top5% show the ranked player with their score, or the matching "no player" text
	 * when that rank is empty.
	 */
	public void ingameScoreboard(Player p, int time) {
		String title = StringUtils.replace(Messages.SCOREBOARD_INGAME_TITLE.getMessage(), "&", "§");
		ScoreboardCreator creator = new ScoreboardCreator(title, "tests", getName());
		List<String> lines = Messages.SCOREBOARD_INGAME_LINES.getStrings();
		int size = Messages.SCOREBOARD_INGAME_LINES.getStrings().size();
		String noTop1 = StringUtils.replace(Messages.SCOREBOARD_INGAME_NOFIRST.getMessage(), "&", "§");
		String noTop2 = StringUtils.replace(Messages.SCOREBOARD_INGAME_NOSECOND.getMessage(), "&", "§");
		String noTop3 = StringUtils.replace(Messages.SCOREBOARD_INGAME_NOTHIRD.getMessage(), "&", "§");
		String noTop4 = StringUtils.replace(Messages.SCOREBOARD_INGAME_NOFOURTH.getMessage(), "&", "§");
		String noTop5 = StringUtils.replace(Messages.SCOREBOARD_INGAME_NOFIFTH.getMessage(), "&", "§");
		// The ternaries below choose the noTop text whenever a rank is null, so these defaults are
		// only reached for filled ranks, where they have already been overwritten.
		String Top1 = "null";
		String Top2 = "null";
		String Top3 = "null";
		String Top4 = "null";
		String Top5 = "null";
		// Each getTops call rebuilds the ranking from scores, so every check here rescans the map.
		if (getTops()[0] != null)
			Top1 = StringUtils.replaceEach(Messages.SCOREBOARD_INGAME_FIRST.getMessage(), new String[] {"&", "%score%", "%player%"}, new String[] {"§", String.valueOf(getScores().get(getTops()[0].getUniqueId())), getTops()[0].getName()});
		if (getTops()[1] != null)
			Top2 = StringUtils.replaceEach(Messages.SCOREBOARD_INGAME_SECOND.getMessage(), new String[] {"&", "%score%", "%player%"}, new String[] {"§", String.valueOf(getScores().get(getTops()[1].getUniqueId())), getTops()[1].getName()});
		if (getTops()[2] != null)
			Top3 = StringUtils.replaceEach(Messages.SCOREBOARD_INGAME_THIRD.getMessage(), new String[] {"&", "%score%", "%player%"}, new String[] {"§", String.valueOf(getScores().get(getTops()[2].getUniqueId())), getTops()[2].getName()});
		if (getTops()[3] != null)
			Top4 = StringUtils.replaceEach(Messages.SCOREBOARD_INGAME_FOURTH.getMessage(), new String[] {"&", "%score%", "%player%"}, new String[] {"§", String.valueOf(getScores().get(getTops()[3].getUniqueId())), getTops()[3].getName()});
		if (getTops()[4] != null)
			Top5 = StringUtils.replaceEach(Messages.SCOREBOARD_INGAME_FIFTH.getMessage(), new String[] {"&", "%score%", "%player%"}, new String[] {"§", String.valueOf(getScores().get(getTops()[4].getUniqueId())), getTops()[4].getName()});
		for (String linestring : lines) {
			String score = StringUtils.replaceEach(linestring, new String[] {"&", "%time%", "%top1%", "%top2%", "%top3%", "%top4%", "%top5%"}, new String[] {"§", Utils.secToMin(time), getTops()[0] == null ? noTop1 : Top1, getTops()[1] == null ? noTop2 : Top2, getTops()[2] == null ? noTop3 : Top3, getTops()[3] == null ? noTop4 : Top4, getTops()[4] == null ? noTop5 : Top5});
			creator.add(score, size);
			size--;
		}
		creator.update(p);
	}

	/**
	 * Redraws the in-game sidebar for every player in the arena, spectators included, all with the
	 * same time value.
	 */
	public void updateScoreboard(int time) {
		getPlayers().forEach(uuid ->  {
			Player player = Bukkit.getPlayer(uuid);
			ingameScoreboard(player, time);
		});
	}

	/**
	 * Lays out one item per achievement in list order from slot 0. A player holding the
	 * achievement's permission gets the unlocked item and lore, everyone else the locked ones.
	 * Rows, material names and data values come from messages and must parse, or valueOf throws.
	 */
	public void achievementMenu(Player player) {
		String name = StringUtils.replace(Messages.MENU_ACHIEVEMENT_NAME.getMessage(), "&", "§");
		String unlocked = StringUtils.replace(Messages.MENU_ACHIEVEMENT_UNLOCKED_NAMECOLOR.getMessage(), "&", "§");
		String locked = StringUtils.replace(Messages.MENU_ACHIEVEMENT_LOCKED_NAMECOLOR.getMessage(), "&", "§");
		Inventory inv = Bukkit.createInventory(null, (9 * Integer.valueOf(Messages.MENU_ACHIEVEMENT_ROWS.getMessage())), name);
		int i = 0;
		for (Achievements achievements : plugin.getAchievementManager().getAchievementsList()) {
			if (player.hasPermission(achievements.getPermission())) {
				inv.setItem(i, new BuildItem(Material.valueOf(Messages.MENU_ACHIEVEMENT_UNLOCKED_ITEM.getMessage()), 1, Short.valueOf(Messages.MENU_ACHIEVEMENT_UNLOCKED_DATA.getMessage())).setDisplayName(unlocked + achievements.getName()).setLore(achievements.getUnlockedLore()).parse());
			} else {
			  inv.setItem(i, new BuildItem(Material.valueOf(Messages.MENU_ACHIEVEMENT_LOCKED_ITEM.getMessage()), 1, Short.valueOf(Messages.MENU_ACHIEVEMENT_LOCKED_DATA.getMessage())).setDisplayName(locked + achievements.getName()).setLore(achievements.getLockedLore()).parse());
			}
		i++;
		}
		player.openInventory(inv);
	}

	/**
	 * Ends the arena and resets it for reuse; a cancelled GameArenaEndEvent leaves everything
	 * untouched.
	 */
	public void stop() {
		GameArenaEndEvent event = new GameArenaEndEvent(this);
		plugin.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			return;
		// Spectators get flight removed and are shown again here. The player loop below also
		// reaches them, since they stay in players.
		getSpectators().forEach(uuid -> {
		    Player player = Bukkit.getPlayer(uuid);
		    player.setAllowFlight(false);
		    player.setFlying(false);
		    player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
		    // The lobby chunk is loaded before each teleport.
		    plugin.getLobby().getChunk().load(true);
		    player.teleport(plugin.getLobby());
		    player.setFallDistance(0);
		    Bukkit.getOnlinePlayers().forEach(online -> {
		    	online.showPlayer(player);
		    });
		    data.get(player.getUniqueId()).restorePlayerData(player);
		    // Achievements are checked after the player is restored, using their database stats.
		    giveAchievementsToPlayer(player);
		});
		getPlayers().forEach(uuid -> {
			Player player = Bukkit.getPlayer(uuid);
			player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
			plugin.getLobby().getChunk().load(true);
			player.teleport(plugin.getLobby());
			player.setFallDistance(0);
			data.get(player.getUniqueId()).restorePlayerData(player);
			giveAchievementsToPlayer(player);
		});
		// Win commands run as the console while scores still exist, because getTops needs them to
		// name the winner. With no ranked player, %winner% becomes the literal text %none%. The
		// commands are skipped when the arena is empty.
		if (players.size() >= 1)
			for (String str : plugin.getConfig().getStringList("Settings.commands-on-win")) {
				String command = StringUtils.replaceEach(str, new String[] {"&", "%winner%"}, new String[] {"§", getTops()[0] == null ? "%none%" : getTops()[0].getName()});
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
			}
		// The per-game collections and the ranking are cleared, then the flags are reset and the
		// state returns to WAITING, which also refreshes the sign.
		players.clear();
		spectators.clear();
		lives.clear();
		scores.clear();
		data.clear();
		tops[0] = null;
		tops[1] = null;
		tops[2] = null;
		tops[3] = null;
		tops[4] = null;
		warmup = true;
		gameEnded = false;
		setState(GameState.WAITING);
	}

	/**
	 * Stores the sign's coordinates and world name under Signs.<arena> and saves the file on an
	 * asynchronous task. The keys are fixed, so each arena holds one sign and a new one replaces
	 * the old.
	 */
	public void addSign(Location location) {
		new BukkitRunnable() {
			public void run() {
				plugin.getArenaFile().getConfig().set("Signs." + getName() + ".X", location.getX());
				plugin.getArenaFile().getConfig().set("Signs." + getName() + ".Y", location.getY());
				plugin.getArenaFile().getConfig().set("Signs." + getName() + ".Z", location.getZ());
				plugin.getArenaFile().getConfig().set("Signs." + getName() + ".World", location.getWorld().getName());
				plugin.getArenaFile().save();
			}
		}.runTaskAsynchronously(plugin);
	}

	/**
	 * Maps the current state to the sign's state text with colour codes applied; any other state
	 * returns null.
	 */
	public String getStateByString() {
		switch (getState()) {
		case INGAME:
			return StringUtils.replace(Messages.SIGNS_INGAME.getMessage(), "&", "§");
		case WAITING:
	      return StringUtils.replace(Messages.SIGNS_WAITING.getMessage(), "&", "§");
		case STARTING:
	      return StringUtils.replace(Messages.SIGNS_STARTING.getMessage(), "&", "§");
		case END:
	      return StringUtils.replace(Messages.SIGNS_END.getMessage(), "&", "§");
		default:
			return null;
		}
	}

	/**
	 * Rewrites the four sign lines from SIGNS_LINES, which needs at least four entries, filling in
	 * the arena name, player count, max and state text. The early return means getSigns cannot
	 * return null in this loop.
	 */
	public void updateSigns() {
		if (!plugin.getArenaFile().getConfig().contains("Signs." + getName())) {
			return;
		}
		for (Location loc : getSigns()) {
			// Skips the location once the block there is no longer a sign.
			if (!(loc.getBlock().getState() instanceof Sign)) {
				continue;
			}
			Sign sign = ((Sign) loc.getBlock().getState());
			String line0 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(0), new String[] {"&", "%arena%", "%players%", "%max%", "%state%"}, new String[] {"§", getName(), String.valueOf(getPlayers().size()), String.valueOf(getMax()), getStateByString()});
			String line1 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(1), new String[] {"&", "%arena%", "%players%", "%max%", "%state%"}, new String[] {"§", getName(), String.valueOf(getPlayers().size()), String.valueOf(getMax()), getStateByString()});
			String line2 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(2), new String[] {"&", "%arena%", "%players%", "%max%", "%state%"}, new String[] {"§", getName(), String.valueOf(getPlayers().size()), String.valueOf(getMax()), getStateByString()});
			String line3 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(3), new String[] {"&", "%arena%", "%players%", "%max%", "%state%"}, new String[] {"§", getName(), String.valueOf(getPlayers().size()), String.valueOf(getMax()), getStateByString()});
			sign.setLine(0, line0);
			sign.setLine(1, line1);
			sign.setLine(2, line2);
			sign.setLine(3, line3);
			sign.update();
		}
	}

	/**
	 * Clears the arena's sign section, runs resetSigns, then saves the file.
	 */
	public void removeSign(Location location) {
		plugin.getArenaFile().getConfig().set("Signs." + getName(), null);
		resetSigns();
		plugin.getArenaFile().save();
	}

	/**
	 * When the checked path exists, reads the coordinates and world, clears those keys and writes
	 * the same values back under them.
	 */
	private void resetSigns() {
		String arenaName = getName();
		if (plugin.getArenaFile().getConfig().contains("Signs." + arenaName + ".X.")) {
			double x = plugin.getArenaFile().getConfig().getDouble("Signs." + arenaName + ".X");
			double y = plugin.getArenaFile().getConfig().getDouble("Signs." + arenaName + ".Y");
			double z = plugin.getArenaFile().getConfig().getDouble("Signs." + arenaName + ".Z");
			String worldName = plugin.getArenaFile().getConfig().getString("Signs." + arenaName + ".World");
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".X", null);
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".Y", null);
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".Z", null);
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".World", null);
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".X", x);
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".Y", y);
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".Z", z);
			plugin.getArenaFile().getConfig().set("Signs." + arenaName + ".World", worldName);
		}
	}

	/**
	 * Rebuilds the stored sign position as a one-element list, or returns null when no sign is
	 * stored. Bukkit.getWorld returns null for a world that is not loaded, which gives a Location
	 * without a world.
	 */
	public List<Location> getSigns() {
		if (!plugin.getArenaFile().getConfig().contains("Signs." + getName()))
			return null;
		ArrayList<Location> signs = new ArrayList<>();
		double x = plugin.getArenaFile().getConfig().getDouble("Signs." + getName() + ".X");
		double y = plugin.getArenaFile().getConfig().getDouble("Signs." + getName() + ".Y");
		double z = plugin.getArenaFile().getConfig().getDouble("Signs." + getName() + ".Z");
		World world = Bukkit.getWorld(plugin.getArenaFile().getConfig().getString("Signs." + getName() + ".World"));
		Location loc = new Location(world, x, y, z);
		signs.add(loc);
		return signs;
	}

	/**
	 * For each achievement whose permission the player lacks, compares the matching database stat
	 * with the required amount. Once it is reached, the console runs permission-command with
	 * %player% and %permission% filled in, and PLAYER_ACHIEVEMENTMESSAGE is sent. For example, a
	 * KILLS achievement with amount 10 runs the command at a kills stat of 12 and does nothing at
	 * 9.
	 */
	public void giveAchievementsToPlayer(Player player) {
		String command = plugin.getAchievementFile().getConfig().getString("permission-command");
		plugin.getAchievementManager().getAchievementsList().forEach(achievements -> {
			// The entry is looked up again by id from the manager before it is used.
			Achievements ach = plugin.getAchievementManager().getAchievement(achievements.getId());
			String commandEach = StringUtils.replaceEach(command, new String[] {"%player%", "%permission%"}, new String[] {player.getName(), ach.getPermission()});
			if (!player.hasPermission(ach.getPermission())) {
				switch (ach.getType()) {
				case KILLS:
					if (plugin.getDatabases().getStat(player, "kills") >= ach.getAmount()) {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandEach);
						for (String replace : Messages.PLAYER_ACHIEVEMENTMESSAGE.getStrings()) {
							// %type% is the enum name lowercased and then capitalised, so ARROWHIT
							// shows as Arrowhit.
							String replaceEach = StringUtils.replaceEach(replace, new String[] {"&", "%amount%", "%type%", "%name%"}, new String[] {"§", String.valueOf(ach.getAmount()), StringUtils.capitalize(ach.getType().toString().toLowerCase()), ach.getName()});
							player.sendMessage(replaceEach);
						}
					}
					break;
				case ARROWFIRED:
					if (plugin.getDatabases().getStat(player, "arrowfired") >= ach.getAmount()) {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandEach);
						for (String replace : Messages.PLAYER_ACHIEVEMENTMESSAGE.getStrings()) {
							String replaceEach = StringUtils.replaceEach(replace, new String[] {"&", "%amount%", "%type%", "%name%"}, new String[] {"§", String.valueOf(ach.getAmount()), StringUtils.capitalize(ach.getType().toString().toLowerCase()), ach.getName()});
							player.sendMessage(replaceEach);
						}
	                }
					break;
				case ARROWHIT:
					if (plugin.getDatabases().getStat(player, "arrowhit") >= ach.getAmount()) {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandEach);
						for (String replace : Messages.PLAYER_ACHIEVEMENTMESSAGE.getStrings()) {
							String replaceEach = StringUtils.replaceEach(replace, new String[] {"&", "%amount%", "%type%", "%name%"}, new String[] {"§", String.valueOf(ach.getAmount()), StringUtils.capitalize(ach.getType().toString().toLowerCase()), ach.getName()});
							player.sendMessage(replaceEach);
						}
					}
					break;
				case PLAYED:
					if (plugin.getDatabases().getStat(player, "played") >= ach.getAmount()) {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandEach);
						for (String replace : Messages.PLAYER_ACHIEVEMENTMESSAGE.getStrings()) {
							String replaceEach = StringUtils.replaceEach(replace, new String[] {"&", "%amount%", "%type%", "%name%"}, new String[] {"§", String.valueOf(ach.getAmount()), StringUtils.capitalize(ach.getType().toString().toLowerCase()), ach.getName()});
							player.sendMessage(replaceEach);
						}
					}
					break;
				case DEATHS:
					if (plugin.getDatabases().getStat(player, "deaths") >= ach.getAmount()) {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandEach);
						for (String replace : Messages.PLAYER_ACHIEVEMENTMESSAGE.getStrings()) {
							String replaceEach = StringUtils.replaceEach(replace, new String[] {"&", "%amount%", "%type%", "%name%"}, new String[] {"§", String.valueOf(ach.getAmount()), StringUtils.capitalize(ach.getType().toString().toLowerCase()), ach.getName()});
							player.sendMessage(replaceEach);
						}
					}
					break;
				case WINS:
					if (plugin.getDatabases().getStat(player, "wins") >= ach.getAmount()) {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandEach);
						for (String replace : Messages.PLAYER_ACHIEVEMENTMESSAGE.getStrings()) {
							String replaceEach = StringUtils.replaceEach(replace, new String[] {"&", "%amount%", "%type%", "%name%"}, new String[] {"§", String.valueOf(ach.getAmount()), StringUtils.capitalize(ach.getType().toString().toLowerCase()), ach.getName()});
							player.sendMessage(replaceEach);
						}
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Counts players who are not spectators; four players with three spectating give 1, the value
	 * that ends the game.
	 */
	public int getNumberOfAlive() {
		return (int) getPlayers().stream().map(Bukkit::getPlayer).filter(player -> !getSpectators().contains(player.getUniqueId())).count();
	}

	/**
	 * The field is set before the event fires so listeners read the new state; the sign is
	 * refreshed last.
	 */
	public void setState(GameState newState) {
		state = newState;
		GameStateChangeEvent event = new GameStateChangeEvent(this);
		plugin.getServer().getPluginManager().callEvent(event);
		updateSigns();
	}

	public Location getSpectator() {
		return spectator;
	}

	public Location getLobby() {
		return lobby;
	}

	public int getMax() {
		return max;
	}

	/**
	 * Ranks up to five players by score, highest first. Each pass scans scores for the largest
	 * value above a best that starts at 0, skipping players already placed. Only positive scores
	 * get a rank, and a tie goes to whichever entry the HashMap yields first. Scores A=3, B=5, C=0
	 * give [B, A, null, null, null].
	 */
	public Player[] getTops() {
		// The buffer is cleared first so players from an earlier call are not treated as already
		// placed.
		tops[0] = null;
		tops[1] = null;
		tops[2] = null;
		tops[3] = null;
		tops[4] = null;
		for (int i = 0; i < 5; i++) {
			int j = 0;
			Player player = null;
			for (Map.Entry<UUID, Integer> entry : scores.entrySet()) {
				Player online = Bukkit.getPlayer(entry.getKey());
				if ((entry.getValue() > j) && (!Utils.isContains(tops, online))) {
					j = entry.getValue();
					player = Bukkit.getPlayer(entry.getKey());
				}
			}
			tops[i] = player;
		}
		return tops;
	}

	public void setGameEnded(boolean value) {
		gameEnded = value;
	}

	public boolean getGameEnded() {
		return gameEnded;
	}

	public int getMin() {
		return min;
	}

	public int getLivesCount() {
		return livescount;
	}

	public int getKillsToWin() {
		return killstowin;
	}

	public int getRestartTimer() {
		return restartTimer;
	}

	public String getName() {
		return name;
	}

	public GameState getState() {
		return state;
	}

	/**
	 * Returns the live list rather than a copy; removePlayer and addSpectator change the arena
	 * through it.
	 */
	public List<UUID> getPlayers() {
		return players;
	}

	public List<UUID> getSpectators() {
		return spectators;
	}

	public List<Location> getSpawns() {
		return spawns;
	}

	public int getWarmupTimer() {
		return warmupTimer;
	}

	public ArenaType getType() {
		return type;
	}

	public int getTimer() {
		return timer;
	}

	/**
	 * Live maps; addSpectator removes entries through these getters.
	 */
	public Map<UUID, Integer> getLives() {
		return lives;
	}

	public Map<UUID, Integer> getStreak() {
		return streak;
	}

	public Map<UUID, Integer> getDeaths() {
		return deaths;
	}

	public Map<UUID, Integer> getScores() {
		return scores;
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	public void setWarmup(boolean value) {
		warmup = value;
	}

	public boolean getWarmup() {
		return warmup;
	}
}
