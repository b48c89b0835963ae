/*
 * Holds each mineral's name, description, value and toxicity, and fills World.minerals with
 * sixteen entries in ascending value, from Coal at 1 to Red Diamond at 275. Toxicity does not rise
 * strictly: Titanium's 0.34 is above Gold's 0.22.
 */
package org.prinofen.digaway.world;

public class Mineral {
    public float value;
    public float toxicity;

    public String name;
    public String desc;

    /**
     * The parameter order (name, desc, value, toxic) differs from the field order, and toxic is
     * stored in toxicity.
     */
    public Mineral(String name, String desc, float value, float toxic) {
        this.value = value;
        this.toxicity = toxic;
        this.desc = desc;
        this.name = name;
    }

    static public void initializeMinerals() {
        // Every description is empty, and World.minerals needs at least sixteen slots.
        World.minerals[0] = new Mineral("Coal", "", 1, 0.1f);
        World.minerals[1] = new Mineral("Aluminum", "", 4, 0.15f);
        World.minerals[2] = new Mineral("Copper", "", 5, 0.15f);
        World.minerals[3] = new Mineral("Iron", "", 6, 0.2f);
        World.minerals[4] = new Mineral("Titanium", "", 9, 0.34f);
        World.minerals[5] = new Mineral("Gold", "", 13, 0.22f);
        World.minerals[6] = new Mineral("Lapis", "", 15, 0.25f);
        World.minerals[7] = new Mineral("Opal", "", 17, 0.3f);
        World.minerals[8] = new Mineral("Amber", "", 19, 0.32f);
        World.minerals[9] = new Mineral("Onyx", "", 22, 0.35f);
        World.minerals[10] = new Mineral("Topaz", "", 24, 0.4f);
        World.minerals[11] = new Mineral("Amethyst", "", 28, 0.42f);
        World.minerals[12] = new Mineral("Emerald", "", 33, 0.45f);
        World.minerals[13] = new Mineral("Ruby", "", 40, 0.47f);
        World.minerals[14] = new Mineral("Diamond", "", 75, 0.55f);
        World.minerals[15] = new Mineral("Red Diamond", "", 275, 0.75f);
    }
}
