// Stand-in: the console of the stand-in server (the README's start command). Options: --version v1_16_R3, --vault.
// Reads the lines that ../shared/STANDIN.md lists from standard input, until "stop" or the end of the input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Console {

    public static void main(String[] args) throws Exception {
        String version = "v1_16_R3";
        boolean vault = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--version")) version = args[++i];
            else if (args[i].equals("--vault")) vault = true;
        }
        StandIn server = new StandIn(version, vault, new File("run/plugins/OITC"), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(server, line.trim());
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    private static void run(StandIn server, String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join": server.join(w[1], w.length > 2 && w[2].equals("op")); break;
            case "quit": server.quit(w[1]); break;
            case "chat": server.chat(w[1], rest(line, 2)); break;
            case "console": server.console(rest(line, 1)); break;
            case "move": server.move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])); break;
            case "sneak": server.sneak(w[1], w[2].equals("on")); break;
            case "sign": server.sign(w[1], num(w[2]), num(w[3]), num(w[4]), rest(line, 5).split("\\|", -1)); break;
            case "click": server.click(w[1], num(w[2]), num(w[3]), num(w[4])); break;
            case "break": server.breakBlock(w[1], num(w[2]), num(w[3]), num(w[4])); break;
            case "use": server.use(w[1], num(w[2])); break;
            case "pick": server.pick(w[1], num(w[2])); break;
            case "shoot": server.shoot(w[1], w[2]); break;
            case "hit": server.hit(w[1], w[2]); break;
            case "money": server.money(w[1], Double.parseDouble(w[2])); break;
            case "tick": server.tick(num(w[1])); break;
            case "show": System.out.println(server.show(w[1])); break;
            case "": break;
            default: System.out.println("Unknown line: " + line);
        }
    }

    private static int num(String text) { return Integer.parseInt(text); }

    /** The text after the first words of the line. */
    private static String rest(String line, int words) {
        String[] parts = line.split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }
}
