/*
 * Construction marks the arena END and game-ended, which makes GameTimer and WarmupTimer cancel on
 * their next run. After the restart count runs down, arena.stop() is called.
 */
package rensabex.OITC.Runnables;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.GameState;

import org.bukkit.scheduler.BukkitRunnable;

public class RestartTimer extends BukkitRunnable {

    private Arena arena;
    private int timer;

    public RestartTimer(Arena arena) {
        this.arena = arena;
        this.timer = arena.getRestartTimer();
        this.arena.setState(GameState.END);
        this.arena.setGameEnded(true);
    }

    @Override
    public void run() {
        if (timer > 0) {
            timer--;
        } else {
            cancel();
            arena.stop();
        }
    }

}
