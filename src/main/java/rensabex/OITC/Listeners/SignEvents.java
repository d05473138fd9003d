/*
 * Ties in-world signs to arenas using the configured sign template lines, with & turned into the §
 * colour prefix. An admin writing "oitc" and an arena name creates a filled-in sign that is
 * registered with that arena. Right-clicking a sign whose first line matches joins the arena that
 * isArenaSign picks. Breaking such a sign is blocked unless an admin sneaks, which also
 * unregisters it.
 */
package rensabex.OITC.Listeners;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Utils.Messages;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignEvents implements Listener {

    @EventHandler
    public void onSignBreak(BlockBreakEvent e) {
        if (e.getBlock().getState() instanceof Sign) {
            Sign sign = (Sign) e.getBlock().getState();
            if (e.getPlayer().hasPermission("oitc.admin")) {
                // The first template line is compared with only its colour codes translated, so
                // any placeholders in it are matched as literal text.
                if (sign.getLine(0).equalsIgnoreCase(StringUtils.replace(Messages.SIGNS_LINES.getStrings().get(0), "&", "§"))) {
                    // Sneaking confirms the break; the location is then removed from the first
                    // arena whose name line matches.
                    if (e.getPlayer().isSneaking()) {
                        for (Arena arena : ArenaManager.getArenas()) {
                            if (isArenaSign(sign, arena)) {
                                arena.removeSign(e.getBlock().getLocation());
                                break;
                            }
                        }
                    } else {
                        // Cancelling keeps the block, and update(true) writes the captured sign
                        // state back even if the block type has changed.
                        e.setCancelled(true);
                        sign.update(true);
                    }
                }
            } else {
                // Players without oitc.admin can never break a matching sign, whether sneaking or
                // not.
                if (sign.getLine(0).equalsIgnoreCase(StringUtils.replace(Messages.SIGNS_LINES.getStrings().get(0), "&", "§"))) {
                    e.setCancelled(true);
                    sign.update();
                }
            }
        }
    }

    @EventHandler
    public void onSignCreate(SignChangeEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("oitc.admin")) {
            if (e.getLine(0).equalsIgnoreCase("oitc")) {
                for (Arena arena : ArenaManager.getArenas()) {
                    // The second line is colour-stripped and compared case-insensitively with each
                    // arena name.
                    if (ChatColor.stripColor(e.getLine(1)).equalsIgnoreCase(arena.getName())) {
                        // Colour codes and the %arena%, %players%, %max% and %state% placeholders
                        // are filled, so "&a%players%/%max%" for an arena with 3 of 8 players
                        // becomes "§a3/8". The template needs at least four lines, since index 3
                        // is read.
                        String line1 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(0), new String[]{"&", "%arena%", "%players%", "%max%", "%state%"}, new String[]{"§", arena.getName(), String.valueOf(arena.getPlayers().size()), String.valueOf(arena.getMax()), arena.getStateByString()});
                        String line2 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(1), new String[]{"&", "%arena%", "%players%", "%max%", "%state%"}, new String[]{"§", arena.getName(), String.valueOf(arena.getPlayers().size()), String.valueOf(arena.getMax()), arena.getStateByString()});
                        String line3 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(2), new String[]{"&", "%arena%", "%players%", "%max%", "%state%"}, new String[]{"§", arena.getName(), String.valueOf(arena.getPlayers().size()), String.valueOf(arena.getMax()), arena.getStateByString()});
                        String line4 = StringUtils.replaceEach(Messages.SIGNS_LINES.getStrings().get(3), new String[]{"&", "%arena%", "%players%", "%max%", "%state%"}, new String[]{"§", arena.getName(), String.valueOf(arena.getPlayers().size()), String.valueOf(arena.getMax()), arena.getStateByString()});

                        e.setLine(0, line1);
                        e.setLine(1, line2);
                        e.setLine(2, line3);
                        e.setLine(3, line4);

                        // The loop does not break, so every arena whose name matches registers
                        // this location.
                        arena.addSign(e.getBlock().getLocation());
                    }
                }
            }
        }

    }

    @EventHandler
    public void onSignInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (e.hasBlock() && e.getClickedBlock().getState() instanceof Sign) {
                Sign sign = (Sign) e.getClickedBlock().getState();
                if (sign.getLine(0).equalsIgnoreCase(StringUtils.replace(Messages.SIGNS_LINES.getStrings().get(0), "&", "§"))) {
                    // Only the first matching arena gets the player.
                    for (Arena arena : ArenaManager.getArenas()) {
                        if (isArenaSign(sign, arena)) {
                            arena.addPlayer(player);
                            break;
                        }
                    }
                }
            }
        }
    }

    private static boolean isArenaSign(Sign sign, Arena arena) {
        for (int i = 0; i < Messages.SIGNS_LINES.getStrings().size(); i++) {
            String line = Messages.SIGNS_LINES.getStrings().get(i);
            if (line.contains("%arena%")) {
                String arenaLine = StringUtils.replaceEach(line, new String[]{"&", "%arena%"}, new String[]{"§", arena.getName()});
                return ChatColor.stripColor(sign.getLine(i)).equalsIgnoreCase(ChatColor.stripColor(arenaLine));
            }
        }
        return false;
    }
}
