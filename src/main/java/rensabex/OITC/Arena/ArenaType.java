/*
 * The two arena types the create command accepts, parsed from lives or killtowin.
 */
package rensabex.OITC.Arena;

public enum ArenaType
{
	LIVES,
	KILLTOWIN;
}
