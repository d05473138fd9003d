// Stand-in: the body of each version's CraftPlayer, a Player with its NMS handle.
package standin;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name) { super(name); }

    public EntityPlayer getHandle() { return handle; }
}
