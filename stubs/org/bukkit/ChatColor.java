// Stand-in for Bukkit's ChatColor: the one colour used and colour stripping.
package org.bukkit;

public enum ChatColor {
    /**
     * Only YELLOW here; Bukkit's ChatColor has every colour.
     */
    YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
