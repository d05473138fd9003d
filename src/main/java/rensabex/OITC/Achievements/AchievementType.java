package rensabex.OITC.Achievements;

/**
 * All the different types of an achievement.
 */
public enum AchievementType {
    /**
     * Stored and typed names go through valueOf, so renaming a constant breaks saved achievements.
     */
    WINS,
    PLAYED,
    ARROWHIT,
    ARROWFIRED,
    KILLS,
    DEATHS
}
