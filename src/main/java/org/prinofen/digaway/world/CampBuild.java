/*
 * Describes the camp buildings a player can buy, each with a price, a required level and an
 * optional icon sprite. initializeCampBuilds fills World.campBuilds from parallel arrays indexed
 * by building type. Index 0 is an empty placeholder, and entries with a null icon have no sprite.
 */
package org.prinofen.digaway.world;

import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.render.Sprite;

public class CampBuild {
    public int type;
    public String name;
    public String desc;
    public int price;
    public int level;

    public Sprite icon;

    public CampBuild(int type, String name, String desc, int price,int level, Sprite icon) {
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.level = level;
        this.icon = icon;
    }

    static public void initializeCampBuilds() {
        String names[] = {"", "Bonfire", "Left wing", "Right wing", "Miner place", "Storage", "Anvil", "Workbench", "Armory", "Portal", "Upgrade", "Big Portal"};
        String descriptions[] = {"", "Heals nearby player, sometimes attracts other traders","Expand your camp to the left. You can build storage here", "Expand your camp to the right. You can build anvil, workbench and portal here", "Miner can make vertical deep shafts. Also you can build armory here", "Make storage chest. You can keep items here", "Repair your items for a fair price", "Make your items better and more durable", "Provides better bonus crates. Get your bonus from main menu", "Teleports you back in caves", "Upgrade your spawn village walls from wood to stone", "Teleports you to the Bottom without losing any time"};
        int prices[] = {0, 25, 75, 500, 125, 500, 2000, 3000, 1000, 3000, 15000, 10000};
        // These are required player levels by type, read at the same index as the price: Workbench
        // costs 3000 and needs level 20.
        int levels[] = {0, 0, 5, 10, 0, 5, 10, 20, 15, 15, 35, 25};

        // The icons are references to Objecte's existing sprites rather than copies, so any frame
        // state on them is shared.
        Sprite[] icons = new Sprite[12];
        icons[0] = null;
        icons[1] = Objecte.campfire[0];
        icons[2] = null;
        icons[3] = null;
        icons[4] = null;
        icons[5] = Objecte.storage;
        icons[6] = Objecte.anvil;
        icons[7] = Objecte.table;
        icons[8] = Objecte.armory;
        icons[9] = Objecte.portal[1];
        icons[10] = null;
        icons[11] = Objecte.portal[0];

        // The loop length comes from World.campBuilds, so that array may hold at most twelve
        // slots.
        for (int i = 0; i < World.campBuilds.length; i++){
            World.campBuilds[i] = new CampBuild(i, names[i], descriptions[i], prices[i], levels[i], icons[i]);
        }
    }
}
