/*
 * Builds the in-memory list of achievements from the "Achievements" section of the plugin's
 * achievement file, once, when the manager is constructed. Each child key of that section is
 * parsed as the numeric ID. Its Name, Permission, Amount, Type, Rewards and lore lists become one
 * Achievements object. Callers then look entries up by ID or take the list itself, which the save
 * command appends to.
 */
package rensabex.OITC.Achievements;

import rensabex.OITC.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Load all the existing achievements.
 */
public class AchievementManager {

    private Main plugin;
    /**
     * Live list returned by getAchievementsList, so entries added through it are found by
     * getAchievement.
     */
    private List<Achievements> achievementsList = new ArrayList<>();

    public AchievementManager(Main plugin) {
        this.plugin = plugin;
        loadAchievements();
    }

    /**
     * Load achievements from the achievement file.
     */
    private void loadAchievements() {
        // If the "Achievements" section is missing, getConfigurationSection yields null and the
        // loop throws NullPointerException, so loading stops with an empty list.
        try {
            for (String s : plugin.getAchievementFile().getConfig().getConfigurationSection("Achievements").getKeys(false)) {
                try {
                    String name = plugin.getAchievementFile().getConfig().getString("Achievements." + s + ".Name");
                    String permission = plugin.getAchievementFile().getConfig().getString("Achievements." + s + ".Permission");
                    // A missing Amount reads as 0 rather than failing.
                    Integer amount = plugin.getAchievementFile().getConfig().getInt("Achievements." + s + ".Amount");
                    // A missing Type passes null to valueOf and throws NullPointerException, while
                    // an unknown name throws IllegalArgumentException; both are caught below.
                    AchievementType type = AchievementType.valueOf(plugin.getAchievementFile().getConfig().getString("Achievements." + s + ".Type"));
                    List<String> rewards = plugin.getAchievementFile().getConfig().getStringList("Achievements." + s + ".Rewards");
                    List<String> unlockedLore = plugin.getAchievementFile().getConfig().getStringList("Achievements." + s + ".Unlocked_lore");
                    List<String> lockedLore = plugin.getAchievementFile().getConfig().getStringList("Achievements." + s + ".Locked_lore");
                    // A non-numeric key such as "abc" makes parseInt throw NumberFormatException,
                    // which is an IllegalArgumentException, so that entry alone is skipped with a
                    // warning.
                    Achievements ach = new Achievements(Integer.parseInt(s), name, amount, permission, rewards, unlockedLore, lockedLore, type);
                    achievementsList.add(ach);
                } catch (NullPointerException | IllegalArgumentException n) {
                    plugin.getLogger().log(Level.WARNING, "Can't load the achievement " + s);
                }
            }
        } catch (NullPointerException n) {
            return;
        }
    }

    /**
     * Get the achievement instance by ID
     * @param id the id of the achievement to get
     * @return the Achievements instance from the achievementList
     */
    public Achievements getAchievement(Integer id) {
        // Linear scan in which the first entry with a matching ID wins; null is returned when none
        // match, and the create command relies on this to reject IDs that are taken.
        for (Achievements achievements : achievementsList) {
            if (achievements.getId() == id) {
                return achievements;
            }
        }
        return null;
    }

    public List<Achievements> getAchievementsList() {
        return achievementsList;
    }
}
