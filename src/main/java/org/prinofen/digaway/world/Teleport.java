/*
 * Moves player0 between places: a portal stone sends them to a fixed column on the ground and
 * saves where they were, and useTeleport either returns there or drops them to a depth. Each
 * successful move clears chunk buffers, resets the camera, spawns portal particles and counts
 * achievement 11.
 */
package org.prinofen.digaway.world;

import org.prinofen.digaway.Controls;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.blocks.Chunk;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.render.Render;

public class Teleport {
	public int type;
	public String name;
	public int price;
	public Teleport(int t, String n, int p) {
		type = t;
		name = n;
		price = p;
	}
	public static void initializeTeleports() {
		String[] names = {"Back to caves", "The deeps", ""};
		int[] prices = {50, 300, 0};
		for (int s = 0; s < World.teleports.length; s++) World.teleports[s] = new Teleport(s, names[s], prices[s]);
		portalStoneIcon = new Usable(100, 1);
	}
	public static Item portalStoneIcon;
	public static boolean useTeleport(int tp) {
		if (tp == 0) {
			if (World.player0.lastTeleportLocation != null) {
				World.cleanChunksBuffers();
				// A new Vec2f, so later movement does not alter the saved return point.
				World.player0.position = new Lib.Vec2f(World.player0.lastTeleportLocation);
				Render.resetCamera(false);
				Particle.makeParticles(10, new Lib.Vec2f(World.player0.position.x - 4f, World.player0.position.y + 4f));
				World.player0.addAchieved(11, 1);
				return true;
			} else
			Notification.newNotification(4, 1);
		} else if (tp == 1) {
			World.cleanChunksBuffers();
			boolean ok = false;
			// scan upwards for a solid block with two free blocks above it
			int x = World.player0.position.xBlock(), y = 2368;
			while (!ok){
				if (BlocksObjects.isBlockSolid(x, y) && BlocksObjects.isBlockNonSolid(x, y - 1)  && BlocksObjects.isBlockNonSolid(x, y - 2)) {
					ok = true;
					// The extra step up leaves y on the free block just above the solid one.
					y --;
				} else y --;
			}
			// Block row times 4 gives the pixel position.
			World.player0.position.y = y * 4;
			Render.resetCamera(false);
			Particle.makeParticles(10, new Lib.Vec2f(World.player0.position.x - 4f, World.player0.position.y + 4f));
			World.player0.harm(0, 100f);
			World.player0.addAchieved(11, 1);
			return true;
		}
		// Reached for tp 0 without a saved location and for any tp other than 0 and 1.
		return false;
	}
	public static boolean useTeleportStone() {
		if (!World.player0.isNearSpawn()) {
			World.cleanChunksBuffers();
			if (World.player0.inUsable != null) World.player0.inUsable = null;
			// Saved so that useTeleport(0) can bring the player back here.
			World.player0.lastTeleportLocation = new Lib.Vec2f(World.player0.position);
			World.player0.position.x = 16384f;
			// x 16384 is block column 4096; landOnGround's row is scaled by 4 to pixels.
			World.player0.position.y = Chunk.landOnGround(World.player0.position.xBlock()) * 4;
			Render.resetCamera(true);
			Particle.makeParticles(10, new Lib.Vec2f(World.player0.position.x - 4f, World.player0.position.y + 4f));
			Controls.inventoryHide();
			Tip.showTip(19);
			World.player0.addAchieved(11, 1);
			return true;
		}
		return false;
	}
	public int getTeleportPrice() {
		// Discounted the same way as shaft prices.
		return (int) (price / World.upgrades[4].effect[World.player0.upgradeLevels[4]]);
	}
}
