/*
 * Drives the start screen through frames and a simulated touch, then checks the new game's
 * position, camp and starting kit.
 */
package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.world.World;

public class StartTest extends GameTest {

	@Test
	public void startScreenScrollsTheSky() {
		Digaway.game = Digaway.state.START_SCREEN;
		float x = game.startScreenSky.x;
		frames(3);
		// Three frames move the sky by 12 in all, so 4 per frame.
		assertEquals(x + 12, game.startScreenSky.x, 0.01f);
		assertEquals("1.39", Digaway.GAME_VERSION);
	}

	@Test
	public void clickStartsAGameAtTheCampWithTheStartingKit() {
		Player player = World.player0;
		Digaway.game = Digaway.state.START_SCREEN;
		Controls.inputProcessor.touchUp(640, 360, 0, 0);
		assertEquals(Digaway.state.GAME, Digaway.game);
		assertEquals(16384f, player.position.x, 0);
		// Block y grows downward, so yBlock() + 1 is the block below the player, which must be
		// solid to stand on.
		assertTrue(BlocksObjects.isBlockObjectSolid(player.position.xBlock(), player.position.yBlock() + 1));
		assertNotNull(World.campTraderSurface);
		assertEquals(0, player.currentWeapon.type0);
		assertEquals(10, player.currentTool.type0);
		assertStack(2, 10, 5);
		assertStack(2, 11, 5);
		assertStack(2, 30, 5);
		assertStack(2, 100, 3);
		assertStack(1, 0, 20);
		// Running a few frames confirms the player does not die right after spawning.
		frames(5);
		assertTrue(player.isAlive());
	}
}
