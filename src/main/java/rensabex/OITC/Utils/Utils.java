package rensabex.OITC.Utils;

import org.bukkit.entity.Player;

public class Utils {

    private static final int CENTER_PX = 154;

    public static String secToMin(int seconds) {
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    public static boolean isContains(Player[] players, Player player) {
        for (Player each : players) {
            if (each != null && each.equals(player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the message padded to the centre of the chat. A letter is 5 pixels wide, a space 3 and
     * a narrow letter 2, each with a pixel between; bold adds one, colour codes take none.
     */
    public static void sendCenteredMessage(Player player, String message) {
        int width = 0;
        boolean code = false;
        boolean bold = false;
        for (char c : message.toCharArray()) {
            if (c == '§') {
                code = true;
            } else if (code) {
                code = false;
                bold = c == 'l' || c == 'L';
            } else {
                width += (c == ' ' ? 3 : "il.,:;!|'".indexOf(c) >= 0 ? 2 : 5) + (bold ? 2 : 1);
            }
        }
        StringBuilder padding = new StringBuilder();
        for (int px = width / 2; px < CENTER_PX; px += 4) {
            padding.append(' ');
        }
        player.sendMessage(padding + message);
    }
}
