/*
 * Holds one admin's in-progress achievement while it is built command by command. The ID is fixed
 * at creation, the rewards list starts empty, and the step counter records how far the setup has
 * advanced.
 */
package rensabex.OITC.Achievements;

import java.util.ArrayList;
import java.util.List;

/**
 * Used every time an admin creates a new achievement.
 */
public class AchievementSetup {

    private String name;
    private int id;
    private int amount;
    private AchievementType type;
    private List<String> rewards;
    /**
     * Number of completed stages: the type command acts only at 0, the amount command only at 1,
     * and saving requires 3.
     */
    private int steps;

    public AchievementSetup(int id) {
        this.id = id;
        this.rewards = new ArrayList<>();
    }

    public AchievementType getType() {
        return type;
    }

    /**
     * Returns the type it was given.
     */
    public AchievementType setType(AchievementType type) {
        this.type = type;
        return type;
    }

    public void addReward(String reward) {
        rewards.add(reward);
    }

    public List<String> getRewards() {
        return rewards;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void addStep() {
        this.steps++;
    }

    public int getStep() {
        return steps;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }
}
