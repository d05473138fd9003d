// Stand-in for NMS v1_13_R2 PacketPlayOutChat.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutChat extends standin.Packet {
    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) { super(type.name(), component.getText()); }
}
