// Stand-in for NMS v1_15_R1 PacketPlayOutChat.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutChat extends standin.Packet {
    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) { super(type.name(), component.getText()); }
}
