/*
 * Tests the messages file, action bars and titles on each supported server version, the update
 * check, and shutdown. The static block installs an https handler that never reaches the network.
 * Its connection reads the static field latest: it throws UnknownHostException while latest is
 * null and otherwise answers with latest's text. Tests therefore choose the update check's outcome
 * by setting latest before start().
 */
package rensabex.OITC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.sql.Connection;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.Test;

public class ServerTest extends PluginTest {

    /** The version SpigotMC answers with; null while it is out of reach, as it is here. */
    private static volatile String latest;

    static {
        // The factory can be set only once per JVM, because a second call throws Error, which is
        // why this runs in a static block; returning null leaves every other protocol to the
        // default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    public void connect() {}

                    public InputStream getInputStream() throws IOException {
                        if (latest == null) throw new UnknownHostException(url.getHost());
                        return new ByteArrayInputStream(latest.getBytes("UTF-8"));
                    }
                };
            }
        });
    }

    @Test
    public void messagesAreWrittenAndAnEditedOneIsUsed() throws Exception {
        start();
        String written = file("messages.yml");
        assertTrue(written.contains("PREFIX:") && written.contains("ONKILL: '&3+ &a1 KILL &7[%score% Total]'"));
        File messages = new File(folder.getRoot(), "messages.yml");
        // Removes the leave entry from the help list and renames the unknown-arena text, so the
        // bare /oitc help must show join but not leave.
        written = written.replace("  - '&8/oitc &bleave'\n  - '&5", "  - '&5");
        Files.write(messages.toPath(), written.replace("This arena does not exist", "No such arena").getBytes("UTF-8"));
        start();
        join("Bob");
        command("Bob", "join a9");
        assertTrue(said("Bob").contains("No such arena"));
        server.chat("Bob", "/oitc");
        assertTrue(said("Bob").contains("/oitc join") && !said("Bob").contains("/oitc leave"));
    }

    @Test
    public void eachServerVersionSendsActionBarsAndTitles() throws Exception {
        for (String version : new String[] {"v1_8_R2", "v1_8_R3", "v1_9_R1", "v1_9_R2", "v1_10_R1", "v1_11_R1", "v1_12_R1",
                "v1_13_R1", "v1_13_R2", "v1_14_R1", "v1_15_R1", "v1_16_R1", "v1_16_R2", "v1_16_R3"}) {
            // Each version starts on an empty data folder, so it does not reuse files written
            // under the previous version.
            folder.delete();
            folder.create();
            start(version, false);
            arena("a1", 2, 2, "lives");
            play("a1", "Bob", "Carol");
            Player bob = server.player("Bob");
            assertTrue(version, bob.titles.contains("§e➊ / §7until start"));
            assertTrue(version, last(bob.actionBars).startsWith("Total Kills 0  Lives 5"));
            // Accepts WOOD_SWORD as well as WOODEN_SWORD and LEGACY_WOOD_SWORD.
            assertTrue(version, bob.getInventory().getItem(0).getType().name().contains("WOOD"));
            assertFalse(version, server.server.output.contains("[Server] Disabling OITC"));
        }
    }

    @Test
    public void theUpdateCheckTellsAdminsOfANewVersion() throws Exception {
        start();
        assertTrue(server.server.output.contains("[OITC] WARNING: Can't check for updates: api.spigotmc.org"));
        join("Bob");
        server.join("Alice", true);
        assertFalse(said("Alice").contains("new version"));
        // latest is static, so it is reset in finally to give later tests the failing check again;
        // the check runs during start(), and its result outlasts the reset.
        latest = "9.9";
        try {
            start();
        } finally {
            latest = null;
        }
        join("Bob");
        server.join("Alice", true);
        // Only the operator Alice is told of version 9.9; Bob is not.
        assertTrue(said("Alice").contains("A new version of OITC is available: 9.9"));
        assertFalse(said("Bob").contains("new version"));
    }

    @Test
    public void stoppingGivesPlayersBackAndClosesTheDatabase() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        play("a1", "Bob", "Carol");
        // The database object is fetched first, because stop() sets server to null.
        Object database = server.plugin.getClass().getMethod("getDatabases").invoke(server.plugin);
        Player bob = server.player("Bob");
        stop();
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        // X 0 is the main lobby that arena() set, which is where stopping returns players.
        assertEquals(0, bob.getLocation().getX(), 0);
        // Reads the private connection field by reflection to check that stopping closed it.
        java.lang.reflect.Field connection = database.getClass().getDeclaredField("connection");
        connection.setAccessible(true);
        assertTrue(((Connection) connection.get(database)).isClosed());
    }
}
