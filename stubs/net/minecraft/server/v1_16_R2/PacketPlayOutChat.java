// Stand-in for NMS v1_16_R2 PacketPlayOutChat.
package net.minecraft.server.v1_16_R2;

public class PacketPlayOutChat extends standin.Packet {
    /**
     * The sender UUID is dropped here, while the real packet keeps it.
     */
    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type, java.util.UUID sender) { super(type.name(), component.getText()); }
}
