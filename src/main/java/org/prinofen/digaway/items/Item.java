package org.prinofen.digaway.items;

import com.badlogic.gdx.graphics.Color;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.render.DrawRule;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.World;

/**
 * Anything that fits an inventory slot. itemType is 0 wearable, 1 key, 2 usable, 3 valuable.
 */
public class Item {

    static final int STACK_MAX = 20;

    // kinds of wearables found as loot: weapons, tools, armour and boots
    static final int[] LOOT_WEARABLES = {0, 1, 2, 10, 11, 12, 20, 21};
    // usables found as loot, from the commonest; a higher tier reaches further along
    static final int[] LOOT_USABLES = {11, 30, 24, 10, 22, 23, 31, 20, 21};

    public String name, desc;
    public Sprite texture;
    public DrawRule drawHud = new DrawRule(48, 46, 0, 8), drawGame = new DrawRule();
    /**
     * stack and stackMax default to 1, so a non-stackable item counts as one.
     */
    public int itemType, type0, type1, stack = 1, stackMax = 1;
    public float durability, durabilityMax;
    // price is what a trader asks, sellPrice what a trader pays
    public int price, sellPrice;
    public boolean isWearable, isUsable, isKey, isValuable, isStackable, isUpgraded,
            isArmour, isBoots, isWeapon, isTool, isCrowbar;

    Item() {
    }

    /**
     * A stackable item of the kind
     */
    Item(int itemType, int type1, int stack) {
        // Every item built here stacks up to STACK_MAX, whatever its kind.
        isStackable = true;
        stackMax = STACK_MAX;
        this.itemType = itemType;
        this.type1 = type1;
        this.stack = stack;
    }

    public void setPrice(int price) {
        this.price = price;
        sellPrice = getBaseSellPrice();
    }

    /**
     * Half of the price for one item; the Charisma upgrade raises it near a trader.
     */
    public int getBaseSellPrice() {
        // Integer division rounds down, so a price of 5 sells for 2.
        return price / 2;
    }

    public int getDurabilityPercent() {
        return Lib.getBetween((int) (durability / durabilityMax * 100), 0, 100);
    }

    /**
     * Glow of the inventory slot: upgraded items, epic rare and golden wearables; null for none.
     */
    public Color getColor() {
        if (isUpgraded) return Hud.COLOR_UPGRADED;
        return isWearable && (type1 == 5 || type0 == 110) ? Hud.COLOR_GOLD : null;
    }

    public void remove(int n) {
        stack -= n;
    }

    /**
     * A random wearable of the tier's alloy or the next; luck sometimes adds one more.
     */
    public static Item randomItem(int tier) {
        // Luck is upgrade 3's effect at the player's level of that upgrade.
        float luck = World.upgrades[3].effect[World.player0.upgradeLevels[3]];
        // nextFloat is below 1, so the extra alloy can only come when luck is above 0.9.
        int alloy = tier + Lib.randomInt(2) + (Lib.random.nextFloat() * luck > 0.9f ? 1 : 0);
        return new Wearable(Lib.getRandomInt(LOOT_WEARABLES), Lib.getBetween(alloy, 0, 5));
    }

    /**
     * A random usable, 1 to tier of them.
     */
    public static Item randomUsable(int tier) {
        // 3 + 2 * tier kinds from the front of LOOT_USABLES. Tier 1 draws from the first five, and
        // tier 3 and up from all nine.
        int kinds = Lib.getBetween(3 + tier * 2, 1, LOOT_USABLES.length);
        // Math.max keeps the bound at least 1, so tier 0 still gives a stack of 1.
        return new Usable(LOOT_USABLES[Lib.randomInt(kinds)], 1 + Lib.randomInt(Math.max(tier, 1)));
    }

    /**
     * The roll shown when a crate or chest opens: Hud scrolls items until items[drop] is in the
     * middle and gives that one.
     */
    public static class CrateChestDrop {
        public Item[] items = new Item[20];
        public int drop;
        public float offset;

        public CrateChestDrop(int chestType) {
            // Usables roll one tier above the chest.
            for (int i = 0; i < items.length; i++)
                items[i] = Lib.getChance(4) ? randomUsable(chestType + 1) : randomItem(chestType);
            // stops on one of the last five, so the roll runs a while
            drop = items.length - 1 - Lib.randomInt(5);
        }
    }
}
