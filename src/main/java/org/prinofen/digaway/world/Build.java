/*
 * Defines the buyable constructions (ladder, rope, platform, campfire) with their prices and atlas
 * icons, and rebuilds rope columns in the block object grid. updateRope scans upward from a cell
 * to count the rope above. It then extends rope down through non-solid empty cells, caps it with
 * an end piece, and queues each changed cell for redraw.
 */
package org.prinofen.digaway.world;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.render.Render;

public class Build {
    public int type;

    public String name;
    public String desc;
    public int price;

    public TextureRegion icon;

    public Build(int type, String name, String desc, int price, TextureRegion icon) {
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.icon = icon;
    }

    static public void initializeBuilds() {
        String names[] = {"Ladder", "Rope", "Platform", "Campfire"};
        String descriptions[] = {"Climb higher\nground", "Climb down\nsafely","Move\nhorizontally", "Regenerate\nyour health"};
        int prices[] = {10, 50, 10, 2500};
        for (int i = 0; i < World.builds.length; i++){
            // Icons are 8x8 cells in one atlas row starting at x 258, 10 pixels apart, so build 3
            // sits at x 288.
            World.builds[i] = new Build(i, names[i], descriptions[i], prices[i], new TextureRegion(Render.atlas, 128 + 130 + 10 * i, 0, 8, 8));
        }
    }

    // Rope object ids: -117 top, -118 middle, -119 bottom end, -120 cut-off end
    static public void updateRope(int xB, int yB) {
        // Ends as one more than the number of rope cells above; a value of 1 means no rope above,
        // and nothing changes.
        int upLoop = 1;
        while (true) {
            if (BlocksObjects.getObject(xB, yB-upLoop) != -117 && BlocksObjects.getObject(xB, yB-upLoop) != -118 && BlocksObjects.getObject(xB, yB-upLoop) != -119)
                break;
            upLoop++;
        }

        if (upLoop > 1) {
            // With two or more rope cells above, the cell just above becomes a middle piece
            // instead of an end.
            if (upLoop > 2) BlocksObjects.setObject(xB, yB-1, -118);
            Render.addBlockToRender(xB, yB-1);

            int downLoop = 0;
            // The rope length is capped at 25 cells: with upLoop 5, at most 20 cells are laid
            // below. Laying stops early at a solid block or at any cell holding a negative object
            // id.
            for (; downLoop < 25 - upLoop; downLoop++){
                if (!BlocksObjects.isBlockNonSolid(xB, yB+downLoop) || BlocksObjects.getObject(xB, yB+downLoop) < 0) {
                    break;
                }
                BlocksObjects.setObject(xB, yB + downLoop, -118);
                Render.addBlockToRender(xB, yB + downLoop);
            }

            // Stopping early gives a bottom end, and running the full length gives a cut-off end;
            // if downLoop is 0, the end piece replaces the rope cell just above.
            if (downLoop < 25 - upLoop) {
                BlocksObjects.setObject(xB,  yB + downLoop - 1, -119);
            } else
                BlocksObjects.setObject(xB,  yB + downLoop - 1, -120);

            Render.addBlockToRender(xB, yB+downLoop-1);
        }
    }
}
