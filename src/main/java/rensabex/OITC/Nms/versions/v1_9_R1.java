/*
 * Implements ServerVersion against the v1_9_R1 NMS classes with raw packets written to the
 * player's connection. The action bar is one chat packet. A title is three packets in a fixed
 * order: times, then subtitle, then title. Both methods build their text through component, which
 * wraps the escaped string in a JSON text component.
 */
package rensabex.OITC.Nms.versions;

import rensabex.OITC.Nms.ServerVersion;

import net.minecraft.server.v1_9_R1.IChatBaseComponent;
import net.minecraft.server.v1_9_R1.PacketPlayOutChat;
import net.minecraft.server.v1_9_R1.PacketPlayOutTitle;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_9_R1 implements ServerVersion {

    @Override
    public void sendActionbar(Player player, String message) {
        // Position byte 2 puts the text above the hotbar instead of in the chat.
        PacketPlayOutChat packet = new PacketPlayOutChat(component(message), (byte) 2);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // the times go in ticks; the subtitle goes first, the title shows it
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutTitle(fadeIn * 20, stay * 20, fadeOut * 20));
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, component(subtitle)));
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, component(title)));
    }

    /**
     * Callers must pass non-null text, since replace is called on it; an empty subtitle gives
     * {"text":""}.
     */
    private IChatBaseComponent component(String text) {
        // Escape the text so it stays a valid JSON string value
        String escaped = text.replace("\\", "\\\\").replace("\"", "\\\"");
        return IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escaped + "\"}");
    }
}
