// Stand-in for NMS v1_10_R1 IChatBaseComponent: a text read from its JSON.
package net.minecraft.server.v1_10_R1;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            String text = standin.Packet.text(json);
            return () -> text;
        }
    }
}
