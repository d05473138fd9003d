/*
 * Version-neutral contract for sending a player action-bar text and a timed title with subtitle.
 */
package rensabex.OITC.Nms;

import org.bukkit.entity.Player;

public interface ServerVersion {

    void sendActionbar(Player player, String message);

    void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);

}
