/*
 * Runs totem upgrades for the player's four banner types (tool, weapon, gold and gem), each with
 * its own level from 0 to 6. The type comes from the interaction object the player stands near,
 * and the offered item from the hud's active inventory slot. canUpgradeBanner checks the player
 * level, then coins or a matching item. upgradeBanner then pays the cost, raises the level, grants
 * experience, refreshes the banner and records achievement 13, and drops a reward once all four
 * totems reach 6.
 */
package org.prinofen.digaway.world;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;

public class Banner {
    /**
     * Indexed by banner type and used here only for the event log text.
     */
    static String[]names = {"Tool", "Weapon", "Gold", "Gem"};

    /**
     * Rows are banner levels 0 to 5; an offered wearable qualifies if isSameType holds against any
     * of the three entries in the current level's row.
     */
    static Wearable[][]bannerWeaponItems = {
        {new Wearable(0, 0), new Wearable(1, 0), new Wearable(2, 0)}, //LEVEL 0 weapons
        {new Wearable(0, 1), new Wearable(1, 1), new Wearable(2, 1)}, //LEVEL 1 weapons
        {new Wearable(0, 2), new Wearable(1, 2), new Wearable(2, 2)}, //LEVEL 2 weapons
        {new Wearable(0, 3), new Wearable(1, 3), new Wearable(2, 3)}, //LEVEL 3 weapons
        {new Wearable(0, 4), new Wearable(1, 4), new Wearable(2, 4)}, //LEVEL 4 weapons
        {new Wearable(0, 5), new Wearable(1, 5), new Wearable(2, 5)} //LEVEL 5 weapons
    };

    static Wearable[][]bannerToolItems = {
        {new Wearable(10, 0), new Wearable(11, 0), new Wearable(12, 0)}, //LEVEL 0 tools
        {new Wearable(10, 1), new Wearable(11, 1), new Wearable(12, 1)}, //LEVEL 1 tools
        {new Wearable(10, 2), new Wearable(11, 2), new Wearable(12, 2)}, //LEVEL 2 tools
        {new Wearable(10, 3), new Wearable(11, 3), new Wearable(12, 3)}, //LEVEL 3 tools
        {new Wearable(10, 4), new Wearable(11, 4), new Wearable(12, 4)}, //LEVEL 4 tools
        {new Wearable(10, 5), new Wearable(11, 5), new Wearable(12, 5)}  //LEVEL 5 tools
    };

    /**
     * Each level's single entry carries the stack size that must be offered and is later removed.
     */
    static Valuable[][]bannerGemsItems = {
        {new Valuable(0, 0, 1)}, //LEVEL 0 gems
        {new Valuable(0, 1, 1)}, //LEVEL 1 gems
        {new Valuable(0, 2, 2 )}, //LEVEL 2 gems
        {new Valuable(0, 3, 2)}, //LEVEL 3 gems
        {new Valuable(0, 4, 3)}, //LEVEL 4 gems
        {new Valuable(0, 5, 3)} //LEVEL 5 gems
    };

    static int[]bannerReqGold = {
      25, 100, 500, 1000, 4000, 7500
    };

    static int[]bannerReqLevel = {
        0, 5, 10, 15, 20, 30
    };

    /**
     * Experience granted when upgrading from the level at that index.
     */
    static int[]bannerExpGain = {
      750, 2000, 4500, 8000, 12500, 20000
    };

    /**
     * Level 6 is the top, so this lookup and the ones below return null, or -1 for the numeric
     * ones, from level 6 upward.
     */
    static public Item[]getBannerWeaponReq(int level) {
        if (level < 6)
            return bannerWeaponItems[level];
        return null;
    }

    static public Item[]getBannerToolReq(int level){
        if (level < 6)
            return bannerToolItems[level];
        return null;
    }

    static public Item[]getBannerGemReq(int level){
        if (level < 6)
            return bannerGemsItems[level];
        return null;
    }

    static public int getBannerGoldReq(int level) {
        if (level < 6)
            return bannerReqGold[level];
        return -1;
    }
    
    static public int getBannerLevelReq(int level) {
        if (level < 6)
            return bannerReqLevel[level];
        return -1;
    }

    /**
     * Expects a nearby banner below level 6, since its level indexes bannerReqLevel directly; with
     * isCheck true, a failed check shows notification 10 with the required level.
     */
    static public boolean haveUpgradeBannerLevel(boolean isCheck) {
        int prvLevel = getBannerLevel(getBannerType());
        int reqLevel = bannerReqLevel[prvLevel];
        boolean canUpgrade = World.player0.level >= reqLevel;

        if (!canUpgrade && isCheck)
            Notification.newNotification(10, 0, bannerReqLevel[prvLevel]);

        return canUpgrade;
    }

    static public boolean canUpgradeBanner(){
        int type = getBannerType();
        int level = getBannerLevel(type);

        // Level 6 is checked first, before haveUpgradeBannerLevel indexes the requirement table
        // with this level.
        if (level == 6)
            return false;

        if (!haveUpgradeBannerLevel(false))
            return false;

        // The gold totem is paid in coins: at level 2 it needs 500 coins and player level 10.
        // Every other type needs a matching offered item.
        if (type == 2)
            return World.player0.coins >= getBannerGoldReq(level);

        else
            return canUseItemInBanner(getBannerUpgradeItem());
    }

    static public Item getBannerUpgradeItem() {
        // A value of -1 means no slot is chosen; a chosen slot may still hold null, which
        // canUseItemInBanner rejects.
        if (Hud.interactionItemActive > -1) return World.player0.inventory[Hud.interactionItemActive];
        return null;
    }

    static public boolean canUseItemInBanner(Item item) {
        if (item == null)
            return false;

        int type = getBannerType();
        int level = getBannerLevel(type);
        if (level == 6)
            return false;

        if (type == 0 && item.isWearable) {
            for (int i = 0; i < 3; i++) {
                if (((Wearable)item).isSameType(bannerToolItems[level][i]))
                    return true;
            }
        }

        if (type == 1 && item.isWearable) {
            for (int i = 0; i < 3; i++) {
                if (((Wearable)item).isSameType(bannerWeaponItems[level][i]))
                    return true;
            }
        }

        if (type == 3 && item.isValuable) {
            if (((Valuable)item).isSameType(bannerGemsItems[level][0])) {
                // The gem must match the type and come in a large enough stack; level 4 requires
                // at least 3.
                return item.stack >= bannerGemsItems[level][0].stack;
            }
        }

        return false;
    }

    static public int getBannerType() {
        // Gives par1 of the nearby banner object as the type, 0 to 3, or -1 when no banner is
        // nearby.
        return World.player0.nearbyInteraction != null && World.player0.nearbyInteraction.isBanner ?
                ((Objecte)World.player0.nearbyInteraction).par1 : -1;
    }

    static public int getBannerLevel(int type) {
        return type != -1 ? World.player0.bannerLevel[type] : -1;
    }

    //Upgrade banner level if is can
    static public void upgradeBanner() {
        int type = getBannerType();
        int level = getBannerLevel(type);

        // No checks are repeated here, so callers run canUpgradeBanner first. Gold costs coins,
        // gems lose only the required stack followed by inventoryUpdate, and tools or weapons are
        // removed whole.
        if (type == 2) {
            World.player0.coins -= getBannerGoldReq(level);
            Notification.newNotification(11, 0, 0);
        } else {
            Item item = getBannerUpgradeItem();
            if (type == 3) {
                item.remove(bannerGemsItems[level][0].stack);
                World.player0.inventoryUpdate();
            } else {
                World.player0.inventoryRemove(item, false);
            }
            Notification.newNotification(11, 0, 0);
        }

        if (level + 1 < 7)
            World.player0.bannerLevel[type]++;
        // Experience and the log use the level from before the increment, so going from 0 to 1
        // grants 750.
        World.player0.expAdd(bannerExpGain[level]);
        World.player0.banners[type].updateBanner();
        World.player0.addAchieved(13, 1);

        Digaway.logEvent("Upgrade " + names[type] + " totem " + level + " level");

        // Checked after every upgrade; the upgrade that brings the last totem to 6 drops Wearable
        // 110.
        if (World.player0.bannerLevel[0] == 6 && World.player0.bannerLevel[1] == 6 && World.player0.bannerLevel[2] == 6 && World.player0.bannerLevel[3] == 6) {
            World.player0.dropItem(new Wearable(110, 0));
            Digaway.logEvent("Upgrade all totems");
        }
    }
}
