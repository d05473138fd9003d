/*
 * Four named phases for an arena's game, declared as waiting, starting, in game and end.
 */
package rensabex.OITC.Arena;

public enum GameState {
    WAITING,
    STARTING,
    INGAME,
    END;
}
