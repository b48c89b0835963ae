/*
 * Tests world generation: noise determinism and range, surface and underground features, mineral
 * clustering, clear space in the arena, and that a seed fixes the whole world. world(seed) reseeds
 * Lib.random before World.makeWorld, which is what makes generation repeatable.
 */
package org.prinofen.digaway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.blocks.NoiseGenerator;
import org.prinofen.digaway.world.World;

public class WorldGenerationTest extends GameTest {

	@Test
	public void noiseIsSeededSmoothAndWithinOne() {
		// a and b share all arguments and c differs only in the last, so a must equal b everywhere
		// and c must differ somewhere.
		NoiseGenerator a = new NoiseGenerator(65, 0.4f, 5), b = new NoiseGenerator(65, 0.4f, 5), c = new NoiseGenerator(65, 0.4f, 6);
		boolean differs = false;
		for (int x = 0; x < 8192; x += 37)
			for (int y = 0; y < 2880; y += 53) {
				float n = a.getNoise(x, y);
				assertEquals(n, b.getNoise(x, y), 0);
				assertTrue(n >= -1 && n <= 1);
				// Neighbouring x values may differ by at most 0.1, which is the smoothness check.
				assertEquals(n, a.getNoise(x + 1, y), 0.1f);
				differs |= n != c.getNoise(x, y);
			}
		assertTrue(differs);
	}

	@Test
	public void newWorldHasHillsCavesPatchesAndVeins() {
		int top = 999, bottom = 0, caves = 0, mushrooms = 0, mud = 0;
		for (int x = 8; x < 8192; x += 32) {
			// Scanning down from y = 0 to the first solid block finds this column's surface
			// height.
			int y = 0;
			while (!BlocksObjects.isBlockSolid(x, y)) y++;
			top = Math.min(top, y);
			bottom = Math.max(bottom, y);
			// Sampling starts 16 below the surface and steps 12 blocks at a time down to 2400.
			for (y += 16; y < 2400; y += 12) {
				byte block = BlocksObjects.getBlock(x, y);
				if (BlocksObjects.isRearBlock(x, y)) caves++;
				if (block >= 17 && block <= 20) mushrooms++;
				if (block >= 33 && block <= 36) mud++;
			}
		}
		assertTrue(bottom - top > 10);
		assertTrue(caves > 500 && mushrooms > 50 && mud > 50);

		int minerals = 0, inVeins = 0;
		for (int x = 1900; x < 2100; x++)
			for (int y = 300; y < 600; y++) {
				// The chunk holding x, y, at 8 blocks per chunk side, is completed first so its
				// objects exist before they are read.
				World.completeChunk(x / 8, y / 8);
				byte object = BlocksObjects.getObject(x, y);
				if (object < 0 && object >= -80) {
					minerals++;
					// A mineral counts as in a vein when one of its four neighbours is also a
					// negative object.
					if (BlocksObjects.getObject(x - 1, y) < 0 || BlocksObjects.getObject(x + 1, y) < 0 || BlocksObjects.getObject(x, y - 1) < 0 || BlocksObjects.getObject(x, y + 1) < 0) inVeins++;
				}
			}
		assertTrue(minerals > 20 && inVeins > minerals / 2);

		arena();
		int x = World.player0.position.xBlock(), y = World.player0.position.yBlock();
		assertTrue(BlocksObjects.checkBlocks(false, x, y - 3, x + 1, y - 1));
		BlocksObjects.setBlock(x + 1, y - 1, 3);
		assertFalse(BlocksObjects.checkBlocks(false, x, y - 3, x + 1, y - 1));
	}

	@Test
	public void sameSeedGivesTheSameWorld() {
		byte[] first = world(1), again = world(1), other = world(2);
		assertArrayEquals(first, again);
		assertFalse(Arrays.equals(first, other));
	}

	static byte[] world(long seed) {
		Lib.random = new Random(seed);
		World.makeWorld();
		byte[] blocks = new byte[1000];
		// Samples run on a diagonal: x from 4000 in steps of 3, y from 200 in steps of 1.
		for (int i = 0; i < blocks.length; i++) blocks[i] = BlocksObjects.getBlock(4000 + i * 3, 200 + i);
		return blocks;
	}
}
