// Stand-in for Bukkit's Material (1.12.2 names, and the 1.13+ sword names the config may hold).
package org.bukkit;

public enum Material {
    AIR, WOOD_SWORD, WOODEN_SWORD, LEGACY_WOOD_SWORD, BOW, ARROW, SKULL_ITEM, STAINED_CLAY, COMPASS, SLIME_BALL, BOOK, SIGN_POST
}
