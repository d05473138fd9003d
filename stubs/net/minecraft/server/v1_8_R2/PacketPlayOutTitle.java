// Stand-in for NMS v1_8_R2 PacketPlayOutTitle.
package net.minecraft.server.v1_8_R2;

public class PacketPlayOutTitle extends standin.Packet {
    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) { super(action.name(), component.getText()); }

    /**
     * The three times are dropped; the real packet stores them.
     */
    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) { super("TIMES", null); }

    public enum EnumTitleAction { TITLE, SUBTITLE, TIMES }
}
