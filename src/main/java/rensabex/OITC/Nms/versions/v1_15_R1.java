/*
 * Implements ServerVersion against the v1_15_R1 NMS classes. The action bar is a raw chat packet
 * of type GAME_INFO, built from a JSON text component and written to the player's connection.
 * Titles go through Title_11 and the Bukkit API, which takes the times in seconds and turns them
 * into ticks.
 */
package rensabex.OITC.Nms.versions;

import rensabex.OITC.Nms.ServerVersion;
import rensabex.OITC.Utils.Title_11;

import net.minecraft.server.v1_15_R1.ChatMessageType;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_15_R1 implements ServerVersion {

    @Override
    public void sendActionbar(Player player, String message) {
        ChatMessageType messageType = ChatMessageType.GAME_INFO;
        // Escape the text so it stays a valid JSON string value
        String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
        // For the text he said "go", the JSON becomes {"text":"he said \"go\""}; § colour codes
        // pass through unchanged.
        PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escaped + "\"}"), messageType);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        Title_11 titleSender = new Title_11(title, subtitle, fadeIn, stay, fadeOut);
        titleSender.send(player);
    }

}
