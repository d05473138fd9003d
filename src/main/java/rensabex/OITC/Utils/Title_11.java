package rensabex.OITC.Utils;

import org.bukkit.entity.Player;

/**
 * A title through the Bukkit API of 1.11 and later. The times are given in seconds.
 */
public class Title_11 {

    private String title;
    private String subtitle;
    private int fadeIn;
    private int stay;
    private int fadeOut;

    public Title_11(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.title = title;
        this.subtitle = subtitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    public void send(Player player) {
        player.sendTitle(title, subtitle, fadeIn * 20, stay * 20, fadeOut * 20);
    }
}
