// Stand-in: what every version's NMS packet (PacketPlayOutChat, PacketPlayOutTitle) carries: its kind
// (CHAT, SYSTEM, GAME_INFO, TITLE, SUBTITLE, TIMES) and its text.
package standin;

import com.google.gson.JsonParser;

public class Packet {
    final String kind;
    final String text;

    protected Packet(String kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    /** The text of a chat component's JSON, as each version's IChatBaseComponent.ChatSerializer.a reads it. */
    public static String text(String json) {
        return JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
    }
}
