// Stand-in for NMS PlayerConnection, shared by the versions. A game-info chat packet becomes the player's
// action bar, a title packet its title (with the subtitle sent before it), other chat its chat.
package standin;

import org.bukkit.entity.Player;

public class Connection {
    private final Player player;
    private String subtitle = "";

    Connection(Player player) { this.player = player; }

    public void sendPacket(Packet packet) {
        switch (packet.kind) {
            case "GAME_INFO":
                player.showActionBar(packet.text);
                break;
            case "SUBTITLE":
                subtitle = packet.text;
                break;
            case "TITLE":
                player.sendTitle(packet.text, subtitle, 0, 0, 0);
                break;
            case "TIMES":
                break;
            default:
                player.sendMessage(packet.text);
        }
    }
}
