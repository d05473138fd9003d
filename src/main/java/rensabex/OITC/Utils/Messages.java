/*
 * Holds the plugin's chat, title, scoreboard, menu and sign text as enum constants, each carrying
 * either one line or a list of lines with & color codes and %name% placeholder tokens. A constant
 * built with one argument keeps it in message and leaves strings null. A constant built with two
 * or more keeps them in strings and leaves message null. The setters change a constant in place,
 * and each constant exists once, so every later reader sees the new text.
 */
package rensabex.OITC.Utils;

import java.util.ArrayList;
import java.util.List;

public enum Messages {

    /**
     * Single-argument constants like this one use the one-String constructor, because Java tries a
     * non-varargs match before varargs. So getMessage returns the text and getStrings returns
     * null.
     */
    PREFIX("&8&l\u258c &6&lOITC &8&l\u258c "),

    /**
     * Multi-argument constants go through the varargs constructor; here the first and last entries
     * are the same divider, giving 11 entries at indexes 0 to 10.
     */
    COMMAND_PERMISSIONHELP("&5&m&l                 &r &6&lOITC &5&m&l                 &r",
            "&8/oitc &bjoin <arena>",
            "&8/oitc &bleave",
            "&8/oitc &bcreate <arena> <min> <max> <type>",
            "&8/oitc &bremove <arena>",
            "&8/oitc &bsetmainlobby",
            "&8/oitc &baddspawn",
            "&8/oitc &bsetspectator",
            "&8/oitc &bsetlobby",
            "&8/oitc &bsave",
            "&5&m&l                 &r &6&lOITC &5&m&l                 &r"),

    COMMAND_HELP("&5&m&l                 &r &6&lOITC &5&m&l                 &r",
            "&8/oitc &bjoin <arena>",
            "&8/oitc &bleave",
            "&5&m&l                 &r &6&lOITC &5&m&l                 &r"),

    ARENA_FULL("&cArena is full"),
    ARENA_NOTEXISTS("&cThis arena does not exist"),
    ARENA_STARTED("&cArena started"),
    ARENA_GAMEINFO_KILLSTOWIN("&7",
            "&6&lOne in the Chamber",
            "&6",
            "&eOne Shot - One Kill.",
            "&eEvery kill gives 1 arrow",
            "&5",
            "&ePlayer with most kills wins",
            "&4"),
    ARENA_GAMEINFO_LIVES("&7",
            "&6&lOne in the Chamber",
            "&6",
            "&eOne Shot - One Kill.",
            "&eEvery kill gives 1 arrow",
            "&5",
            "&eLast one standing wins",
            "&4"),

    ARENA_ACTIONBAR_KILLSTOWIN("&3&lTotal Kills  &f&l%score%&7&l/%killstowin%  &6&lStreak &f&l%streak%  &c&lDeaths &f&l%deaths%"),

    ARENA_ACTIONBAR_LIVES("&3&lTotal Kills &f&l%score%&7&l  &4&lLives &f&l%lives%  &6&lStreak &f&l%streak%  &c&lDeaths &f&l%deaths%"),

    ARENA_WIN_TITLE("&9%winner%"),
    ARENA_WIN_SUBTITLE("&9%winner% &7is the winner"),
    /**
     * Warmup text comes in title and subtitle pairs, one pair for each count from 5 down to 1.
     */
    ARENA_WARMUP_TITLE5("&c\u278e"),
    ARENA_WARMUP_SUBTITLE5("&7until start"),
    ARENA_WARMUP_TITLE4("&c\u278d"),
    ARENA_WARMUP_SUBTITLE4("&7until start"),
    ARENA_WARMUP_TITLE3("&6\u278c"),
    ARENA_WARMUP_SUBTITLE3("&7until start"),
    ARENA_WARMUP_TITLE2("&6\u278b"),
    ARENA_WARMUP_SUBTITLE2("&7until start"),
    ARENA_WARMUP_TITLE1("&e\u278a"),
    ARENA_WARMUP_SUBTITLE1("&7until start"),

    ARENA_NOWINNER("None"),
    PLAYER_ALREADYINARENA("&cYou are already in an arena"),
    PLAYER_KILLED("&7You have killed &9%dead%"),
    PLAYER_DEAD("&7You were killed by &9%killer%"),
    PLAYER_STREAK("&f",
            "&9%player% &7is on &6&l%streak% KILLSTREAK",
            "&a"),
    PLAYER_ELIMANTED("&9%player% &7has been eliminated from the game"),
    PLAYER_ACHIEVEMENTMESSAGE("&8&m              &r&a&lACHIEVEMENT GET! &8&                      &r",
            "&b&lName",
            "&7%name%",
            "&b&lType",
            "&7%type%",
            "&b&lAmount",
            "&7%amount%",
            "&8&m                                                                &r"),
    BROADCAST_PLAYERJOIN("&9%player% &7joined the game"),
    SCOREBOARD_LOBBY_TITLE("&6&lOITC"),
    SCOREBOARD_LOBBY_LINES("&a",
            "&a&lTokens",
            "&7%coins%",
            "&2",
            "&e&lYour Stats",
            "&3Games Played: &b%played%",
            "&3Victories: &b%wins%",
            "&3Kills: &b%kills%",
            "&3Deaths: &b%deaths%",
            "&3Arrow Hit: &b%arrowhit%",
            "&3Arrow Fired: &b%arrowfired%",
            "&3",
            "&8-------------",
            "&byourserver.ip"),

    SCOREBOARD_INGAME_TITLE("&6&lOITC"),
    SCOREBOARD_INGAME_LINES("&a",
            "&c&lTime Left",
            "&7%time%",
            "&2",
            "&6&lLeaders",
            "%top1%",
            "%top2%",
            "%top3%",
            "%top4%",
            "%top5%",
            "&3",
            "&8-------------",
            "&byourserver.ip"),

    /**
     * Five empty-rank texts are followed by five filled-rank texts, and the filled forms are
     * identical apart from the constant name, each with %score% and %player% tokens.
     */
    SCOREBOARD_INGAME_NOFIRST("&7No First, yet..."),
    SCOREBOARD_INGAME_NOSECOND("&7No Second, yet..."),
    SCOREBOARD_INGAME_NOTHIRD("&7No Third, yet..."),
    SCOREBOARD_INGAME_NOFOURTH("&7No Fourth, yet..."),
    SCOREBOARD_INGAME_NOFIFTH("&7No Fifth, yet..."),

    SCOREBOARD_INGAME_FIRST("&f%score% &8- &7%player%"),
    SCOREBOARD_INGAME_SECOND("&f%score% &8- &7%player%"),
    SCOREBOARD_INGAME_THIRD("&f%score% &8- &7%player%"),
    SCOREBOARD_INGAME_FOURTH("&f%score% &8- &7%player%"),
    SCOREBOARD_INGAME_FIFTH("&f%score% &8- &7%player%"),

    MENU_SPECTATOR_NAME("&7Select a player to teleport"),
    /**
     * Row counts and item data are stored as text like every other constant, so whoever reads them
     * has to parse them as numbers.
     */
    MENU_SPECTATOR_ROWS("2"),
    MENU_ACHIEVEMENT_NAME("&7Achievements"),
    MENU_ACHIEVEMENT_ROWS("6"),
    MENU_ACHIEVEMENT_UNLOCKED_ITEM("STAINED_CLAY"),
    MENU_ACHIEVEMENT_UNLOCKED_DATA("5"),
    MENU_ACHIEVEMENT_UNLOCKED_NAMECOLOR("&a"),
    MENU_ACHIEVEMENT_LOCKED_ITEM("STAINED_CLAY"),
    MENU_ACHIEVEMENT_LOCKED_DATA("14"),
    MENU_ACHIEVEMENT_LOCKED_NAMECOLOR("&c"),

    SIGNS_LINES("&3OITC",
            "%arena%",
            "&7%players%&8/&7%max%",
            "%state%"),
    SIGNS_WAITING("&aWaiting"),
    SIGNS_STARTING("&6Starting"),
    SIGNS_INGAME("&cInGame"),
    SIGNS_END("&cEnd"),

    TITLE_ONKILL("&3+ &a1 KILL &7[%score% Total]");

    /**
     * Null for constants built through the varargs constructor.
     */
    private String message;
    /**
     * Null for constants built with one String; otherwise it holds a fresh list whose size comes
     * from the constructor call.
     */
    private List<String> strings;

    Messages(String message) {
        this.message = message;
    }

    /**
     * Copies the array into a new list one element at a time; every constant that uses this
     * constructor passes at least three strings.
     */
    Messages(String... message) {
        strings = new ArrayList<>();
        for (int i = 0; i < message.length; i++) {
            strings.add(message[i]);
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes reach every later reader; it
     * is null for single-message constants.
     */
    public List<String> getStrings() {
        return strings;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * The index must lie from 0 to size minus 1, e.g. 0 to 3 for SIGNS_LINES; on a single-message
     * constant this throws NullPointerException because strings is null.
     */
    public void setStrings(int index, String value) {
        this.strings.set(index, value);
    }

    /**
     * Also works on list constants, where it sets message and leaves the list that getStrings
     * returns unchanged.
     */
    public void setMessage(String value) {
        this.message = value;
    }
}
