// Stand-in for NMS EntityPlayer, shared by the versions: holds the player's connection.
package standin;

import org.bukkit.entity.Player;

public class EntityPlayer {
    public final Connection playerConnection;

    EntityPlayer(Player player) { playerConnection = new Connection(player); }
}
