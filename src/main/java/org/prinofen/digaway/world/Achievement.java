/*
 * Holds one achievement's name, description and tiered targets, and fills the World.achievements
 * table from three parallel arrays. Entry i of names, descs and values together make achievement
 * i, so the three arrays must stay aligned by index.
 */
package org.prinofen.digaway.world;

public class Achievement {
    public String name;
    public String desc;

    /**
     * Ten targets per achievement in the table built below, in ascending order.
     */
    public int[] values;

    public Achievement(String name, String desc, int[] values) {
        this.name = name;
        this.desc = desc;
        this.values = values;
    }

    static public void initializeAchievements() {
        String[] names = {"Destructor", "Builder", "Gem Miner", "Lucky Miner",
                "Warrior", "Wealthy", "Player", "Master",
                "Careful", "Opener", "Looter", "Magician",
                "Worker", "Decorator"};

        String[] descs = {"Destroy more blocks", "Build more", "Mine more gems", "Find more rare gems",
                "Kill more monsters", "Earn more coins", "Get more score", "Upgrade more wearables",
                "Repair more wearables", "Open more crates", "Open more chests", "Use teleport",
                "Complete more quests", "Upgrade totems"};

        // Each row holds ten ascending targets; row 13 (Decorator, 1 up to 24) is the one
        // Banner.upgradeBanner adds to through addAchieved(13, 1).
        int[][]values = {{2000, 25000, 50000, 100000, 200000, 300000, 400000, 500000, 700000, 1000000},
                {1, 50, 200, 400, 700, 1250, 2000, 3000, 4000, 5000},
                {100, 500, 1500, 3000, 6000, 10000, 15000, 25000, 37000, 50000},
                {1, 5, 10, 20, 30, 40, 50, 65, 80, 100},
                {5, 25, 50, 100, 200, 300, 400, 500, 750, 1000},
                {500, 2000, 5000, 10000, 20000, 40000, 70000, 100000, 150000, 250000},
                {5000, 25000, 50000, 100000, 200000, 300000, 400000, 500000, 700000, 1000000},
                {1, 5, 10, 20, 30, 40, 50, 65, 80, 100},
                {1, 5, 10, 20, 40, 70, 100, 150, 200, 250},
                {5, 25, 50, 100, 200, 300, 400, 500, 750, 1000},
                {1, 15, 35, 75, 125, 175, 225, 300, 400, 500},
                {1, 5, 10, 20, 40, 70, 100, 150, 200, 250},
                {1, 2, 5, 10, 15, 20, 25, 30, 40, 50},
                {1, 2, 4, 6, 8, 10, 12, 16, 20, 24}};

        // The loop length comes from World.achievements, so that array may hold at most fourteen
        // slots; a shorter array leaves the trailing entries unused.
        for (int i = 0; i < World.achievements.length; i++){
            World.achievements[i] = new Achievement(names[i], descs[i], values[i]);
        }
    }
}
