// Stand-in for NMS v1_13_R2 IChatBaseComponent: a text read from its JSON.
package net.minecraft.server.v1_13_R2;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            String text = standin.Packet.text(json);
            return () -> text;
        }
    }
}
