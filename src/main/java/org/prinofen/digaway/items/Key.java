/*
 * A stackable key of itemType 1, drawn with the static keys sprite of its tier; every tier is
 * priced at the tier-0 store key cost.
 */
package org.prinofen.digaway.items;

import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.render.Sprite;

/**
 * Opens chests; a chest takes Player.STORE_KEY_AMOUNT keys of its tier.
 */
public class Key extends Item {

    public static Sprite[] keys = new Sprite[3];

    public Key(int stack) {
        this(0, stack);
    }

    public Key(int type1, int stack) {
        super(1, type1, stack);
        isKey = true;
        texture = keys[type1];
        name = "Key";
        desc = "Opens locked chests";
        setPrice(Player.STORE_KEY_COST[0]);
    }
}
