/*
 * A stackable gem of itemType 3 named and priced after the world mineral ten places past its
 * type1; isSameType also compares type0.
 */
package org.prinofen.digaway.items;

import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.Mineral;
import org.prinofen.digaway.world.World;

/**
 * Gems; type1 0 to 5 are the minerals 10 to 15.
 */
public class Valuable extends Item {

    public static Sprite[] valuables = new Sprite[6];

    public Valuable(int type0, int type1, int stack) {
        super(3, type1, stack);
        isValuable = true;
        this.type0 = type0;
        texture = valuables[type1];
        Mineral mineral = World.minerals[10 + type1];
        name = mineral.name;
        desc = "Rare gem";
        // The value is cast to int before the multiply, so a value of 7.9 prices at 35 and sells
        // at 17.
        setPrice((int) mineral.value * 5);
    }

    public boolean isSameType(Valuable other) {
        return type0 == other.type0 && type1 == other.type1;
    }
}
