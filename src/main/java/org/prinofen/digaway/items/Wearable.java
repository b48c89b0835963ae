/*
 * Defines equipment items (swords, battle axes, crowbars, pickaxes, sledgehammers, big hammers,
 * armour, boots, a golden pickaxe, plus fixed NPC weapons), each built from a type0 category and a
 * type1 tier. The main constructor picks a sprite, calls set with tier stats, and applies two
 * percentage rolls to the main stat (param0) and to maximum durability. The rolls are kept apart
 * in param0Dice and durabilityDice so that pricing, upgrade and repair can remove and reapply
 * them. Wear goes through useDurability, and the shop operations charge World.player0's coins
 * using prices scaled by that player's upgrade effect.
 */
package org.prinofen.digaway.items;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.MyAudio;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.entitys.Unit;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.render.DrawRule;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.World;

public class Wearable extends Item {

    /**
     * WEAPON_K is read by set, which divides a weapon's main stat by it and multiplies its
     * cooldown by it.
     */
    public final static float toolMaxPower = 16, toolMaxDurability = 1200, weaponMaxDamage = 33.333332f, weaponMaxDurability = 600, armourMaxProtection = 10,
            armourMaxDurability = 250, bootsMaxJump = 5, WEAPON_K = 1.5f;
    public final static int WEARABLE_TYPES = 12;
    /**
     * Each array has 12 slots: 0 to 5 hold the plain sprite for tiers 0 to 5, and 6 to 11 hold the
     * variant picked by isBetter. The constructor reads these slots directly, so a slot left null
     * gives the item a null texture.
     */
    public static Sprite[] swords = new Sprite[WEARABLE_TYPES], pickaxes = new Sprite[WEARABLE_TYPES], axes = new Sprite[WEARABLE_TYPES],
            crowbars = new Sprite[WEARABLE_TYPES], sledgeHammers = new Sprite[WEARABLE_TYPES], bigHammers = new Sprite[WEARABLE_TYPES],
            armours = new Sprite[WEARABLE_TYPES], boots = new Sprite[WEARABLE_TYPES];
    /**
     * Indexed by kind in the NPC constructor for kinds below 100.
     */
    public static Sprite[] npcWeapons = new Sprite[10];
    public static Sprite goldenPickaxe;
    /**
     * Base maximum durability per tier, indexed by type1 from 0 to 5. Some categories multiply
     * these values by 1.2 or 1.5 before passing them to set.
     */
    static final float[] durabilitiesTools = {70, 120, 230, 375, 580, 800}, durabilitiesWeapons = {70, 120, 180, 245,
            315, 400}, durabilitiesArmours = {40, 65, 100, 140, 180, armourMaxDurability};
    /**
     * param0 is the rolled main stat and param0Dice is the part of it added by the roll.
     * durabilityDice plays the same role for durabilityMax, and upgrade and repair depend on
     * keeping the two apart.
     */
    public float param0, param0Dice, durabilityDice, angle, cooldown, damageRadius, damageFlingRadius;
    /**
     * poison is set only by NPC kind 1, and indestructible only by the golden pickaxe.
     */
    public boolean poison = false, indestructible = false;

    /**
     * Builds a fixed NPC weapon with no name and no durability. Both flags are set before set is
     * called so that set applies the WEAPON_K scaling. For example, kind 0 gives param0 5 / 1.5 ≈
     * 3.33 and cooldown 12.5 × 1.5 = 18.75, with zero rolls.
     */
    public Wearable(int kind) {
        isTool = true;
        isWeapon = true;
        // Kinds 100 and above have no NPC sprite, so kind 100 gets a null texture.
        this.texture = (kind < 100 ? npcWeapons[kind] : null);
        switch (kind) {
            case 0:
                this.angle = 15;
                this.set(null, null, 0, 5, 12.5f, 2, 3, 0, 0);
                break;
            case 1:
                this.angle = 15;
                this.set(null, null, 0, 8, 8.75f, 2, 4, 0, 0);
                this.poison = true;
                break;
            case 2:
                this.angle = 40;
                this.set(null, null, 0, 20, 12.5f, 2, 5, 0, 0);
                break;
            case 3:
                this.angle = 15;
                this.set(null, null, 0, 6, 6.25f, 2, -2, 0, 0);
                break;
            case 4:
            case 5:
                this.angle = -75;
                this.set(null, null, 0, 0, 0, 0, 0, 0, 0);
                break;
            case 100:
                this.angle = 0;
                this.set(null, null, 0, 1, 12, 2, 1, 0, 0);
        }
    }

    /**
     * Returns 30 minus Lib.randomInt(50). set uses the result as a percentage, so a negative roll
     * weakens the stat and a positive one strengthens it.
     */
    static int dice() {
        return 30 - Lib.randomInt(50);
    }

    /**
     * Order matters here: the WEAPON_K scaling comes first, and the roll is then taken as a
     * percentage of the scaled value and stored separately. For an iron sword with dice0 10 and
     * diceDur -10, param0 is 6 / 1.5 = 4, param0Dice is 0.4, param0 becomes 4.4, durabilityDice is
     * 120 × -10% = -12, and durabilityMax becomes 108.
     */
    void set(String name, String desc, float dura, float param0, float cd, float dr, float dfr, float dice0, float diceDur) {
        this.name = name;
        this.desc = desc;
        this.durabilityMax = dura;
        // Reads isWeapon as it stands when called, so each caller must set its flags before
        // calling set.
        this.param0 = (isWeapon ? param0 / WEAPON_K : param0);
        this.cooldown = (isWeapon ? cd * WEAPON_K : cd);
        this.damageRadius = dr;
        this.damageFlingRadius = dfr;
        this.param0Dice = this.param0 / 100.0f * dice0;
        this.param0 += this.param0Dice;
        this.durabilityDice = this.durabilityMax / 100.0f * diceDur;
        this.durabilityMax += this.durabilityDice;
    }

    /**
     * Creates a fully durable item with fresh random rolls.
     */
    public Wearable(int mainType, int level) {
        this(mainType, level, -1, dice(), dice(), false);
    }

    /**
     * durability is in thousandths of the maximum, or -1 for full. The rolls are random.
     */
    public Wearable(int type0, int type1, int durability) {
        this(type0, type1, durability, dice(), dice(), false);
    }

    /**
     * dice0 and diceDur are percentage rolls. Passing stored rolls recreates the same stats, and
     * isBaseUpgraded restores the upgraded mark.
     */
    public Wearable(int type0, int type1, int durability, float dice0, float diceDur, boolean isBaseUpgraded) {
        isWearable = true;
        itemType = 0;
        this.type0 = type0;
        this.type1 = type1;
        this.isUpgraded = isBaseUpgraded;

        // Computed before the branches because each branch uses it as the sprite offset.
        int b = isBetter(dice0, diceDur);

        // A stackMax of 1 keeps every piece separate, since each one carries its own rolls and
        // durability.
        stackMax = 1;
        // For sword, axe and crowbar branches, isWeapon is set before set is called, so their stat
        // is divided by 1.5 and their cooldown multiplied by 1.5.
        if (this.type0 == 0) {
            isTool = true;
            isWeapon = true;
            angle = 25;
            // type1 must lie in 0 to 5 so that type1 + b stays inside the 12-slot array.
            texture = swords[this.type1 + b];
            switch (this.type1) {
                case 0:
                    set("Copper Sword", "Low grade weapon", durabilitiesWeapons[this.type1], 3, 5, 2, 1, dice0, diceDur);
                    break;
                case 1:
                    set("Iron Sword", "Medium grade weapon", durabilitiesWeapons[this.type1], 6, 5, 2, 2, dice0, diceDur);
                    break;
                case 2:
                    set("Titan Sword", "High grade weapon", durabilitiesWeapons[this.type1], 10, 4, 2, 3, dice0, diceDur);
                    break;
                case 3:
                    set("Titan Sword", "Very High grade weapon with\nemeralds", durabilitiesWeapons[this.type1], 17, 4, 2, 3, dice0, diceDur);
                    break;
                case 4:
                    set("Titan Sword", "Ultra grade weapon with\ndiamonds", durabilitiesWeapons[this.type1], 30, 4, 2, 4, dice0, diceDur);
                    break;
                case 5:
                    set("Titan Sword", "Epic Rare weapon with red\ndiamonds", durabilitiesWeapons[this.type1], 45, 3, 2, 4, dice0, diceDur);
            }
        } else if (this.type0 == 1) {
            isTool = true;
            isWeapon = true;
            angle = 20;
            texture = axes[this.type1 + b];
            switch (this.type1) {
                case 0:
                    set("Copper Battle Axe", "Low grade weapon", durabilitiesWeapons[this.type1] * 1.2f, 4, 5, 2, 2, dice0, diceDur);
                    break;
                case 1:
                    set("Iron Battle Axe", "Medium grade weapon", durabilitiesWeapons[this.type1] * 1.2f, 8, 4, 2, 3, dice0, diceDur);
                    break;
                case 2:
                    set("Titan Battle Axe", "High grade weapon", durabilitiesWeapons[this.type1] * 1.2f, 12, 4, 2, 4, dice0, diceDur);
                    break;
                case 3:
                    set("Titan Battle Axe", "Very High grade weapon with\nemeralds", durabilitiesWeapons[this.type1] * 1.2f, 20, 4, 2, 5, dice0,
                            diceDur);
                    break;
                case 4:
                    set("Titan Battle Axe", "Ultra grade weapon with\ndiamonds", durabilitiesWeapons[this.type1] * 1.2f, 34, 4, 2, 5, dice0, diceDur);
                    break;
                case 5:
                    set("Titan Battle Axe", "Epic Rare weapon with red\ndiamonds", durabilitiesWeapons[this.type1] * 1.2f, 50, 3, 2, 5, dice0, diceDur);
            }
        } else if (this.type0 == 2) {
            isTool = true;
            isWeapon = true;
            angle = 40;
            texture = crowbars[this.type1 + b];
            drawHud = new DrawRule(15, 36, 35, 6);
            this.isCrowbar = true;
            switch (this.type1) {
                case 0:
                    set("Copper Crowbar", "Low grade weapon. Breaks\nchests", durabilitiesWeapons[this.type1] * 1.5f, 3, 4, 1, 2, dice0, diceDur);
                    break;
                case 1:
                    set("Iron Crowbar", "Medium grade weapon.\nBreaks chests", durabilitiesWeapons[this.type1] * 1.5f, 5, 4, 1, 3, dice0, diceDur);
                    break;
                case 2:
                    set("Titan Crowbar", "High grade weapon. Breaks\nchests", durabilitiesWeapons[this.type1] * 1.5f, 9, 4, 1, 3, dice0, diceDur);
                    break;
                case 3:
                    set("Titan Crowbar", "Very High grade weapon.\nBreaks chests", durabilitiesWeapons[this.type1] * 1.5f, 15, 4, 1, 4, dice0,
                            diceDur);
                    break;
                case 4:
                    set("Titan Crowbar", "Ultra grade weapon. Breaks\nchests", durabilitiesWeapons[this.type1] * 1.5f, 26, 4, 1, 4, dice0, diceDur);
                    break;
                case 5:
                    set("Titan Crowbar", "Epic Rare weapon. Breaks\nchests", durabilitiesWeapons[this.type1] * 1.5f, 35, 4, 1, 4, dice0, diceDur);
            }
        } else if (this.type0 == 10) {
            // Pickaxe, sledgehammer and big hammer branches do not set isWeapon themselves, and
            // they pass 0 as the last radius argument.
            isTool = true;
            angle = 25;
            texture = pickaxes[this.type1 + b];
            switch (this.type1) {
                case 0:
                    set("Copper Pickaxe", "Low grade tool", durabilitiesTools[this.type1], 2, 5, 1, 0, dice0, diceDur);
                    break;
                case 1:
                    set("Iron Pickaxe", "Medium grade tool", durabilitiesTools[this.type1], 4, 4, 1, 0, dice0, diceDur);
                    break;
                case 2:
                    set("Titan Pickaxe", "High grade tool", durabilitiesTools[this.type1], 6, 4, 1, 0, dice0, diceDur);
                    break;
                case 3:
                    set("Titan Pickaxe", "Very High grade tool with\nemeralds", durabilitiesTools[this.type1], 8, 4, 1, 0, dice0, diceDur);
                    break;
                case 4:
                    set("Titan Pickaxe", "Ultra grade tool with\ndiamonds", durabilitiesTools[this.type1], 11, 4, 1, 0, dice0, diceDur);
                    break;
                case 5:
                    set("Titan Pickaxe", "Epic Rare tool with red\ndiamonds", durabilitiesTools[this.type1], 13, 3, 1, 0, dice0, diceDur);
            }
        } else if (this.type0 == 11) {
            isTool = true;
            angle = 20;
            texture = sledgeHammers[this.type1 + b];
            switch (this.type1) {
                case 0:
                    set("Copper Sledgehammer", "Low grade tool", durabilitiesTools[this.type1] * 1.2f, 3, 5, 1, 0, dice0, diceDur);
                    break;
                case 1:
                    set("Iron Sledgehammer", "Medium grade tool", durabilitiesTools[this.type1] * 1.2f, 5, 4, 1, 0, dice0, diceDur);
                    break;
                case 2:
                    set("Titan Sledgehammer", "High grade tool", durabilitiesTools[this.type1] * 1.2f, 7, 4, 1, 0, dice0, diceDur);
                    break;
                case 3:
                    set("Titan Sledgehammer", "Very High grade tool with\nemeralds", durabilitiesTools[this.type1] * 1.2f, 10, 4, 1, 0, dice0, diceDur);
                    break;
                case 4:
                    set("Titan Sledgehammer", "Ultra grade tool with\ndiamonds", durabilitiesTools[this.type1] * 1.2f, 13, 4, 1, 0, dice0, diceDur);
                    break;
                case 5:
                    set("Titan Sledgehammer", "Epic Rare tool with red\ndiamonds", durabilitiesTools[this.type1] * 1.2f, 15, 3, 1, 0, dice0, diceDur);
            }
        } else if (this.type0 == 12) {
            isTool = true;
            angle = 15;
            texture = bigHammers[this.type1 + b];
            switch (this.type1) {
                case 0:
                    set("Big Copper Hammer", "Low grade tool", durabilitiesTools[this.type1] * 1.5f, 3, 5, 2, 0, dice0, diceDur);
                    break;
                case 1:
                    set("Big Iron Hammer", "Medium grade tool", durabilitiesTools[this.type1] * 1.5f, 5, 4, 2, 0, dice0, diceDur);
                    break;
                case 2:
                    set("Big Titan Hammer", "High grade tool", durabilitiesTools[this.type1] * 1.5f, 7, 4, 2, 0, dice0, diceDur);
                    break;
                case 3:
                    set("Big Titan Hammer", "Very High grade tool with\nemeralds", durabilitiesTools[this.type1] * 1.5f, 10, 4, 2, 0, dice0, diceDur);
                    break;
                case 4:
                    set("Big Titan Hammer", "Ultra grade tool with\ndiamonds", durabilitiesTools[this.type1] * 1.5f, 13, 4, 2, 0, dice0, diceDur);
                    break;
                case 5:
                    set("Big Titan Hammer", "Epic Rare tool with red\ndiamonds", durabilitiesTools[this.type1] * 1.5f, 15, 3, 2, 0, dice0, diceDur);
            }
        } else if (this.type0 == 20) {
            // Armour and boots pass zero cooldown and radii, so only the main stat and durability
            // matter for them.
            isArmour = true;
            texture = armours[this.type1 + b];
            switch (this.type1) {
                case 0:
                    set("Copper Armour", "Low grade. Protects from\ndamage and toxins", durabilitiesArmours[this.type1], 1, 0, 0, 0, dice0, diceDur);
                    break;
                case 1:
                    set("Iron Armour", "Medium grade. Protects from\ndamage and toxins", durabilitiesArmours[this.type1], 2, 0, 0, 0, dice0, diceDur);
                    break;
                case 2:
                    set("Titan Armour", "High grade. Protects from\ndamage and toxins", durabilitiesArmours[this.type1], 3.5f, 0, 0, 0, dice0, diceDur);
                    break;
                case 3:
                    set("Titan Armour", "Very High grade. Protects\nfrom damage and toxins", durabilitiesArmours[this.type1], 5, 0, 0, 0, dice0, diceDur);
                    break;
                case 4:
                    set("Titan Armour", "Ultra grade. Protects from\ndamage and toxins", durabilitiesArmours[this.type1], 7, 0, 0, 0, dice0, diceDur);
                    break;
                case 5:
                    set("Titan Armour", "Epic Rare grade. Protects\nfrom damage and toxins", durabilitiesArmours[this.type1], 10, 0, 0, 0, dice0, diceDur);
            }
            drawHud = new DrawRule(48, 36, 0, 8);
            drawGame = new DrawRule(3, 3, 0, 1);
        } else if (this.type0 == 21) {
            isBoots = true;
            texture = boots[this.type1 + b];
            switch (this.type1) {
                case 0:
                    set("Copper Boots", "Low grade. Increases jump,\nreduces fall damage", durabilitiesArmours[this.type1], 0.5f, 0, 0, 0, dice0,
                            diceDur);
                    break;
                case 1:
                    set("Iron Boots", "Medium grade. Increases\njump, reduces fall damage", durabilitiesArmours[this.type1], 1.25f, 0, 0, 0, dice0,
                            diceDur);
                    break;
                case 2:
                    set("Titan Boots", "High grade. Increases jump,\nreduces fall damage", durabilitiesArmours[this.type1], 2, 0, 0, 0, dice0,
                            diceDur);
                    break;
                case 3:
                    set("Titan Boots", "Very High grade. Increases\njump, reduces fall damage", durabilitiesArmours[this.type1], 3, 0, 0, 0, dice0,
                            diceDur);
                    break;
                case 4:
                    set("Titan Boots", "Ultra grade. Increases jump,\nreduces fall damage", durabilitiesArmours[this.type1], 4, 0, 0, 0, dice0,
                            diceDur);
                    break;
                case 5:
                    set("Titan Boots", "Epic Rare grade. Increases\njump, reduces fall damage", durabilitiesArmours[this.type1], 5, 0, 0, 0, dice0,
                            diceDur);
            }
            drawHud = new DrawRule(32, 45, 0, 8);
        } else if (this.type0 == 110) {
            // The golden pickaxe passes zero rolls, so it is never affected by dice0 or diceDur.
            // Its sprite comes from goldenPickaxe rather than a tier array.
            isTool = true;
            angle = 25;
            switch (this.type1) {
                case 0:
                    set("Golden Pickaxe", "Special golden tool", 100, 3, 4, 1, 0, 0, 0);
                    this.texture = goldenPickaxe;
                    this.indestructible = true;
                    break;
            }
        }

        // Applies to every branch that set isTool or isWeapon, and replaces any HUD rule those
        // branches assigned. Weapons are drawn at 32 and other tools at 28.
        if (this.isTool || this.isWeapon) {
            drawHud = new DrawRule(15, (this.isWeapon ? 32 : 28), 35, 6);
            drawGame = new DrawRule(1, 8, 35, 0.75f);
        }

        // -1 means full durability, otherwise the value is in thousandths of the maximum
        if (durability == -1) {
            this.durability = durabilityMax;
        } else {
            // Division before multiplication keeps float precision. For example, a maximum of 108
            // with 500 gives 54.
            this.durability = durabilityMax / 1000 * durability;
        }

        // Must run last, because the price depends on the final durability and rolls.
        updatePrice();
    }

    /**
     * Subtracts wear. When durability reaches zero or below, a player loses the item from
     * inventory, gets a notification and hears a sound, while any other unit simply drops it from
     * its hands.
     */
    public void useDurability(float durabilityUsed, Unit ownedBy) {
        durability -= durabilityUsed;
        if (durability <= 0) {
            if (ownedBy.isPlayer) {
                ((Player) ownedBy).inventoryRemove(this, false);
                Notification.newNotification(4, 0);
                MyAudio.soundPlay(5);
                // The hint applies only to the main player breaking a pure tool early in the game
                // (no game plus, level below 15). Tip 1 is shown once, and a flag then points the
                // player either to a new world or to the inventory, depending on whether another
                // tool remains.
                if (ownedBy == World.player0 && this.isTool && !this.isWeapon) {
                    if (World.player0.gamePlus == 0 && World.player0.level < 15) {
                        if (Tip.isTipNotShowed(1))
                            Tip.showTip(1);
                        if (!World.player0.doHaveTool())
                            Hud.hintNewWorld = true;
                        else
                            Hud.hintInventory = true;
                    }
                }
            } else {
                ownedBy.inHands = null;
            }
        }
    }

    public void updatePrice() {
        setPrice(getRealPrice());
    }

    /**
     * Scales the base price by the durability left, then floors it. For example, a base of 50 at
     * 60 of 120 durability gives 25.
     */
    public int getRealPrice() {
        return (int) Math.floor(getBasePrice() * (durability / durabilityMax));
    }

    /**
     * The category factor is 1 for swords and pickaxes, 1.25 for axes and sledgehammers, and 1.75
     * for everything else. The tier base runs 5, 50, 250, 750, 1500, 3000, with 0 for any other
     * tier. Each roll then moves the price by its share of its stat: 50 with rolls of +0.4 / 4.4
     * and -12 / 108 gives about 48.99. A negative result is clamped to 0.
     */
    public float getBasePrice() {
        float k0 = ((type0 == 0 || type0 == 10) ? 1 : (type0 == 1 || type0 == 11 ? 1.25f : 1.75f)),
                base = ((type1 == 0 ? 5 : type1 == 1 ? 50 : type1 == 2 ? 250 : type1 == 3 ? 750 : type1 == 4 ? 1500 : type1 == 5 ? 3000 : 0))
                        * k0;
        base += (param0Dice / param0 + durabilityDice / durabilityMax) * base;
        return (base < 0 ? 0 : base);
    }

    /**
     * One sixth of the base price, divided by the effect of the player's level in upgrade 4, then
     * rounded up.
     */
    public int getUpgradePrice() {
        return (int) Math.ceil(getBasePrice() / 6 / World.upgrades[4].effect[World.player0.upgradeLevels[4]]);
    }

    /**
     * Charges a third of the value lost to wear, divided by the same upgrade-4 effect and rounded
     * up. For example, a base of 49 and a real price of 24 with an effect of 1 gives 9.
     */
    public int getRepairPrice() {
        return (int) Math.ceil((getBasePrice() - getRealPrice()) / 3 / World.upgrades[4].effect[World.player0.upgradeLevels[4]]);
    }

    public boolean upgrade() {
        return upgrade(false);
    }

    /**
     * The free path still runs the coin check, which a price of 0 passes whenever coins are not
     * negative.
     */
    public boolean upgrade(boolean isForFree) {
        int price;
        if (isForFree) {
            price = 0;
        } else
            price = getUpgradePrice();
        if (price <= World.player0.coins) {
            isUpgraded = true;
            World.player0.coins -= price;
            // Saved so that the durability fraction is kept once the maximum changes.
            float ratio = durability / durabilityMax;
            // Removes the current rolls, so the new bonus is a percentage of the unrolled stats
            // and then accumulates on top of the old roll. For example, an unrolled value of 4
            // with a roll of 0.4 plus 20% gives 1.2, making param0 5.2.
            param0 -= param0Dice;
            durabilityMax -= durabilityDice;
            param0Dice += param0 / 100.0f * (15 + Lib.randomInt(15));
            // A negative roll that stays negative after the bonus is raised to 0, so an upgrade
            // never leaves a penalty. For example, -0.8 + 0.6 becomes 0.
            if (param0Dice < 0) {
                param0Dice = 0;
            }
            durabilityDice += durabilityMax / 100.0f * (20 + Lib.randomInt(20));
            if (durabilityDice < 0) {
                durabilityDice = 0;
            }
            param0 += param0Dice;
            durabilityMax += durabilityDice;
            // Restores the same fraction against the new maximum, so an upgrade neither repairs
            // nor damages the item.
            durability = durabilityMax * ratio;
            Digaway.logEvent("Upgrade wearable");
            World.player0.addAchieved(7, 1);
            Notification.newNotification(5, 3, price);
            return true;
        }
        Notification.newNotification(5, 0);
        return false;
    }

    public boolean repair() {
        return repair(false);
    }

    /**
     * Refills durability but permanently lowers the maximum by 10% of the unrolled value each
     * time. For example, with an unrolled 120 and a roll of -12, the roll becomes -24 and the
     * maximum becomes 96.
     */
    public boolean repair(boolean isForFree) {
        int price;
        if (isForFree) {
            price = 0;
        } else
            price = getRepairPrice();
        if (price <= World.player0.coins) {
            World.player0.coins -= price;
            durabilityMax -= durabilityDice;
            durabilityDice -= durabilityMax / 100.0f * 10;
            // If the accumulated penalty would wipe out the whole maximum, it is capped so the
            // maximum becomes exactly 1. For example, a roll of -127 against 120 becomes -119.
            if (-durabilityDice >= durabilityMax) {
                durabilityDice = -durabilityMax + 1;
            }
            durabilityMax += durabilityDice;
            // A second floor, so the maximum never falls below 1 and later ratios never divide by
            // zero.
            if (durabilityMax < 1) {
                durabilityMax = 1;
            }
            durability = durabilityMax;
            Digaway.logEvent("Repair wearable");
            World.player0.addAchieved(8, 1);
            Notification.newNotification(5, 2, price);
            return true;
        }
        Notification.newNotification(5, 0);
        return false;
    }

    /**
     * Compares only category and tier. Rolls, durability and the upgraded mark are ignored.
     */
    public boolean isSameType(Wearable other) {
        return type0 == other.type0 && type1 == other.type1;
    }

    // High rolls select the improved sprite variant, stored 6 slots further
    static int isBetter(float dice0, float diceDur) {
        // For example, rolls of 20 and 20 sum to 40, which is above 35, so a sword of tier 1 uses
        // swords[7]. A sum of exactly 35 uses the plain sprite.
        return (dice0 + diceDur > 35 ? 6 : 0);
    }

}
