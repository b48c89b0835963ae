package org.prinofen.digaway.items;

import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.Teleport;
import org.prinofen.digaway.world.World;

/**
 * Crates (type1 0 to 3), potions (10, 11), food (20 to 24), bandages and skins (30, 31) and the
 * portal stone (100).
 */
public class Usable extends Item {

    /**
     * Each array has one slot per column of its NAMES row, indexed by type1 % 10.
     */
    public static Sprite[] crates = new Sprite[4], potions = new Sprite[2], food = new Sprite[5], bandages = new Sprite[2];
    public static Sprite portalStone;

    // rows are crates, potions, food and bandages (type1 / 10), columns type1 % 10
    static final String[][] NAMES = {
        {"Small Crate", "Crate", "Big Crate", "Reward Crate"},
        {"Antidote", "Health Potion"},
        {"Herbs", "Bread", "Mushroom", "Apple", "Meat"},
        {"Bandage", "Animal Skin"}};
    // health healed, or toxins and bleeding reduced; rising along Player's PLAYER_USABLE_ lists
    static final float[][] POWERS = {{}, {15, 5}, {50, 20, 25, 15, 10}, {25, 50}};
    /**
     * The empty crate rows keep type1 / 10 as the row index for potions, food and bandages.
     */
    static final int[][] PRICES = {{}, {5, 4}, {25, 25, 5, 8, 6}, {5, 10}};

    public Usable(int type1, int stack) {
        super(2, type1, stack);
        isUsable = true;
        // Handled before the else branch, since 100 / 10 would index past NAMES and PRICES.
        if (type1 == 100) {
            texture = portalStone;
            name = "Portal Stone";
            desc = "Teleports you to the camp";
            setPrice(50);
        } else if (type1 < 10) {
            texture = crates[type1];
            name = NAMES[0][type1];
            desc = "Open to get a new item";
            // a crate costs the keys of a chest of its tier
            setPrice(Player.STORE_KEY_COST[Math.min(type1, 2)]);
        } else {
            texture = (type1 < 20 ? potions : (type1 < 30 ? food : bandages))[type1 % 10];
            name = NAMES[type1 / 10][type1 % 10];
            // Checks the toxic list first, then the bleed list, in the same order use() applies
            // them.
            desc = isIn(Player.PLAYER_USABLE_TOXIC) ? "Reduces toxins and poison" : (isIn(Player.PLAYER_USABLE_BLEED) ? "Stops bleeding" : "Restores health");
            setPrice(PRICES[type1 / 10][type1 % 10]);
        }
    }

    boolean isIn(int[] types) {
        for (int type : types)
            if (type == type1) return true;
        return false;
    }

    /**
     * Opens, drinks, eats or applies one of the stack.
     * @return true when it was used
     */
    public boolean use() {
        Player player = World.player0;
        boolean used;
        // Opening a crate always counts as used.
        if (type1 < 10) {
            player.openCrateChest(type1);
            player.addAchieved(9, 1);
            used = true;
        } else if (type1 == 100) {
            used = Teleport.useTeleportStone();
            if (!used) Notification.newNotification(7, 3);
        } else {
            float power = POWERS[type1 / 10][type1 % 10];
            if (isIn(Player.PLAYER_USABLE_TOXIC)) used = player.healToxicPoison(power);
            else if (isIn(Player.PLAYER_USABLE_BLEED)) used = player.healBleed(power);
            else used = player.heal(power);
            // potions weaken later ones more than food and bandages
            if (used) player.lowerPotionEffect(type1 < 20 ? 1 : 0);
            else Notification.newNotification(7, 0);
        }
        // Removes one only after success, so a refused potion, food or stone keeps the stack
        // whole.
        if (used) player.inventoryRemove(this, false, false);
        return used;
    }
}
