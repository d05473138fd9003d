// Stand-in for NMS v1_9_R2 PacketPlayOutChat: type 2 is the action bar.
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutChat extends standin.Packet {
    /**
     * Type 1, system in the real packet, becomes CHAT here.
     */
    public PacketPlayOutChat(IChatBaseComponent component, byte type) { super(type == 2 ? "GAME_INFO" : "CHAT", component.getText()); }
}
