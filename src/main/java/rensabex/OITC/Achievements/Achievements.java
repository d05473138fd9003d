/*
 * Read-only record of one loaded or newly saved achievement: its numeric ID, name, target amount,
 * permission node, reward strings, the lore for its unlocked and locked states, and the statistic
 * type it counts. Values are set once in the constructor and only read through getters.
 */
package rensabex.OITC.Achievements;

import java.util.List;

/**
 * The class made for an achievement.
 */
public class Achievements {

    private int id;
    private int amount;
    private String name;
    private String permission;
    private List<String> rewards, unlockedLore, lockedLore;
    private AchievementType type;

    public Achievements(int id, String name, int amount, String permission, List<String> rewards,
                        List<String> unlockedLore, List<String> lockedLore,
                        AchievementType type) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.permission = permission;
        // The lists are stored as passed in, not copied, so a saved achievement shares its rewards
        // list with the setup that built it.
        this.rewards = rewards;
        this.unlockedLore = unlockedLore;
        this.lockedLore = lockedLore;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public List<String> getRewards() {
        return rewards;
    }

    public AchievementType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public List<String> getUnlockedLore() {
        return unlockedLore;
    }

    public List<String> getLockedLore() {
        return lockedLore;
    }

    public String getPermission() {
        return permission;
    }
}
