/*
 * Reads and writes the block and object byte layers held in World.chunks, classifies cells by
 * value range, and destroys blocks along with the objects attached to them. Positive block values
 * are solid, negative ones non-solid, and values below -111 sky. Writes go through setBlock and
 * setObject, which write only where Chunk.getChunk allows and queue redraws through
 * Render.addBlockToRender.
 */
package org.prinofen.digaway.blocks;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.Build;
import org.prinofen.digaway.world.Particle;
import org.prinofen.digaway.world.World;

public class BlocksObjects {

	public static final int BLOCK_RECOVERY = 30;

	public static final int LAVA = -34;
	static final long MAX_X_BLOCK = 8192L, MAX_Y_BLOCK = 2880L;

	public static byte getBlock(int x, int y) {
		// Blocks live in 8x8 chunks: chunk index is x / CHUNK_SIZE and cell is x % CHUNK_SIZE, so
		// block (19, 5) is chunk [2][0], cell [3][5]. Coordinates without a chunk read as 0.
		return Chunk.getChunk(x, y) ? World.chunks[x / World.CHUNK_SIZE][y / World.CHUNK_SIZE].blocksArray[x % World.CHUNK_SIZE][y % World.CHUNK_SIZE] : 0;
	}

	public static byte getObject(int x, int y) {
		return Chunk.getChunk(x, y) ? World.chunks[x / World.CHUNK_SIZE][y / World.CHUNK_SIZE].objectsArray[x % World.CHUNK_SIZE][y % World.CHUNK_SIZE] : 0;
	}

	/**
	 * Also queues the cell at y + 1 for redraw.
	 */
	public static void setBlock(int x, int y, int index) {
		if (Chunk.getChunk(x, y)) {
			World.chunks[x / World.CHUNK_SIZE][y / World.CHUNK_SIZE].blocksArray[x % World.CHUNK_SIZE][y % World.CHUNK_SIZE] = (byte) index;
			Render.addBlockToRender(x, y);
			Render.addBlockToRender(x, y + 1);
		}
	}

	public static void setObject(int x, int y, int index) {
		if (Chunk.getChunk(x, y)) {
			World.chunks[x / World.CHUNK_SIZE][y / World.CHUNK_SIZE].objectsArray[x % World.CHUNK_SIZE][y % World.CHUNK_SIZE] = (byte) index;
			Render.addBlockToRender(x, y);
		}
	}

	public static Boolean isBlockSolid(int x, int y) {
		return getBlock(x, y) > 0;
	}

	public static Boolean isBlockNonSolid(int x, int y) {
		return !isBlockSolid(x, y);
	}

	/**
	 * Scans row by row from (startX, startY) to endX on each row up to endY and returns true only
	 * if every cell matches the requested solidity. On a mismatch x is moved past endX, so the final
	 * comparison fails.
	 */
	public static Boolean checkBlocks(boolean solid, int startX, int startY, int endX, int endY) {
		// Expects startX <= endX and startY <= endY. Example: checking non-solid cells from (2, 5)
		// to (3, 6) visits (2,5), (3,5), (2,6), (3,6) and ends with x == 3 and startY == 6, so it
		// returns true.
		int x = startX;
		while (true) {
			if (solid ? isBlockSolid(x, startY) : isBlockNonSolid(x, startY)) {
				if (x < endX) {
					x++;
					continue;
				} else {
					if (startY != endY) {
						x = startX;
						startY++;
						continue;
					}
				}
			} else {
				x = endX + 1;
			}
			break;
		}
		return x == endX && startY == endY;
	}

	public static Boolean isBlockObjectSolid(int x, int y) {
		return isBlockSolid(x, y) || isPlatform(x, y);
	}

	public static Boolean isRearBlock(int x, int y) {
		return getBlock(x, y) < 0 && !isSkyBlock(x, y);
	}

	public static Boolean isSkyBlock(int x, int y) {
		return getBlock(x, y) < -111;
	}

	public static Boolean isCrustRearBlock(int x, int y) {
		return Lib.isBetween(getBlock(x, y), -17, 0);
	}

	public static Boolean isFloor(int x, int y) {
		return isBlockSolid(x, y) && isBlockNonSolid(x, y - 1);
	}

	public static Boolean isCeiling(int x, int y) {
		return isBlockSolid(x, y - 1) && isBlockNonSolid(x, y);
	}

	/**
	 * Because isBetween excludes both ends, ladders are object values -116 to -113, ropes -120 to
	 * -117, and platforms -122, -121, the railroad values -124 and -123, and -128 to -125.
	 */
	public static Boolean isLadder(int x, int y) {
		return Lib.isBetween(getObject(x, y), -117, -112);
	}

	public static Boolean isRope(int x, int y) {
		return Lib.isBetween(getObject(x, y), -121, -116);
	}

	public static Boolean isPlatform(int x, int y) {
		return Lib.isBetween(getObject(x, y), -123, -120) || isRailroad(x, y) || Lib.isBetween(getObject(x, y), -129, -124);
	}

	public static Boolean isRailroad(int x, int y) {
		return Lib.isBetween(getObject(x, y), -125, -122);
	}

	public static Boolean isVine(int x, int y) {
		return Lib.isBetween(getObject(x, y), 20, 31);
	}
	
	public static Boolean isRailPole(int x, int y) {
		return Lib.isBetween(getObject(x, y), 44, 45);
	}
	
	/**
	 * Java's remainder keeps the dividend's sign, so solid block 21 becomes rear block -5 and 16
	 * becomes 0; results lie in -15 to 0.
	 */
	public static int getDestroyedBlock(int index) {
		return -index % 16;
	}

	/**
	 * Only positive blocks are destroyed. Clearing the object in the same cell also clears the
	 * objects destroyObject treats as attached, and a vine at y + 1 is removed separately before
	 * Build.updateRope runs.
	 */
	public static void destroyBlock(int x, int y) {
		if (getBlock(x, y) > 0) {
			setBlock(x, y, getDestroyedBlock(getBlock(x, y))); // adds to render
			destroyObject(x, y);
			if (isVine(x, y + 1)) {
				destroyObject(x, y + 1);
			}
			Build.updateRope(x, y);
		}
	}

	public static void destroyObject(int x, int y) {
		setObject(x, y, 0); // adds to render
		// An object at y - 1 with value 1 to 19 or 46 to 49 is removed too. Particles are made
		// before that cell is cleared because the texture is looked up by its current value.
		if ((getObject(x, y - 1) > 0 && getObject(x,y - 1) < 20) || (getObject(x,y - 1) >= 46 && getObject(x,y - 1) < 50)) {
			if (onScreen(x, y - 1)) {
				Particle.makeParticles(Render.objectsTextures[getObject(x, y - 1)], new Lib.Vec2f(x * 4.0f, (y - 1) * 4.0f), 2, null);
			}
			setObject(x, y - 1, 0); // adds to render	
		}

		// Clears the unbroken run of objects valued 20 to 31 starting at y + 1, stopping at the
		// first other value.
		for (int i = 1; getObject(x, y + i) >= 20 && getObject(x, y + i) < 32; i++) {
			if (onScreen(x, y + i)) {
				Particle.makeParticles(Render.objectsTextures[getObject(x, y + i)], new Lib.Vec2f(x * 4.0f, (y + i) * 4.0f), 2, null);
			}
			setObject(x, y + i, 0); // adds to render
		}
	}

	public static boolean onScreen(int x, int y) {
		return (x >= Render.renderStart.x - 1 && x < Render.renderEnd.x + 1 && 
				y >= Render.renderStart.y - 1 && y < Render.renderEnd.y + 1);
	}

	public static boolean isValidBlock(int x, int y) {
		return x > 0 && y > 0 && x < MAX_X_BLOCK && y < MAX_Y_BLOCK;
	}
}
