/*
 * Headless gameplay tests in the arena cave: walking, climbing, riding a minecart, digging,
 * fighting, building and picking things up. Input comes from steer and hold, which set the first
 * touch directly, and inputsClean releases it. The asserts read positions, player stats and
 * notifications. World y grows downward, since the arena floor lies at larger y, so a jump or a
 * climb lowers position.y.
 */
package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.blocks.Chunk;
import org.prinofen.digaway.entitys.Entity;
import org.prinofen.digaway.entitys.Npc;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.World;

public class PlayTest extends GameTest {

	@Test
	public void playerWalksJumpsClimbsAndRidesAMinecart() {
		Player player = World.player0;
		arena();
		float x = player.position.x, y = player.position.y;
		steer(0);
		frames(10);
		assertTrue(player.position.x > x + 10);
		steer(90);
		frames(2);
		// steer(90) pushes the stick up, which should make the player jump.
		assertTrue(player.position.y < y);
		Inputs.inputsClean();
		frames(20);

		// Builds a nine-block column of objects -113 and -114 on the player's block column and the
		// next; 20 frames of steering up must lift the player more than 24 units above the start.
		for (int i = 0; i < 9; i++) {
			BlocksObjects.setObject(player.position.xBlock(), player.position.yBlock() - i, -113);
			BlocksObjects.setObject(player.position.xBlock() + 1, player.position.yBlock() - i, -114);
		}
		steer(90);
		frames(20);
		assertTrue(player.position.y < y - 24);
		Inputs.inputsClean();

		arena();
		Chunk.makeMinecart(player.position.xBlock(), player.position.yBlock());
		frames(2);
		// The key button enters the cart next to the player, and steering left must then move the
		// cart itself.
		click(Hud.useKeyButton);
		assertTrue(player.isInUsable());
		float cart = player.inUsable.position.x;
		steer(180);
		frames(10);
		assertTrue(player.inUsable.position.x < cart - 5);
	}

	@Test
	public void diggingAMineralScoresAndPoisonsAndWearsTheTool() {
		Player player = World.player0;
		arena();
		int x = player.position.xBlock(), y = player.position.yBlock() + 1;
		// The test expects this object to count as mineral 14 once dug; exp one short of the next
		// level makes the dig raise the player to level 2.
		BlocksObjects.setObject(x, y, -1 - 14 * 5);
		player.exp = player.expToNextLevel() - 1;
		float durability = player.currentTool.durability;
		// Steering down at 270 degrees digs the block below the player.
		steer(270);
		frames(3);
		assertTrue(BlocksObjects.isBlockNonSolid(x, y));
		assertTrue(player.scoreCurrent >= 150);
		assertTrue(player.coins > 250);
		assertEquals(2, player.level);
		assertEquals(1, player.minedMinerals[14]);
		assertTrue(player.toxicity > 0);
		assertTrue(player.currentTool.durability < durability);
		for (int i = 1; i < Render.particlesDestructionTextures.length; i++)
			assertTrue(Render.particlesDestructionTextures[i].getRegionX() >= 0);

		Wearable tool = player.currentTool;
		// Near-zero durability breaks the tool within five frames, which removes it from the
		// inventory and posts notification 4,0.
		tool.durability = 0.001f;
		frames(5);
		assertEquals(-1, slotOf(tool));
		assertNotNull(Notification.isNotifExist(4, 0, 0));
	}

	@Test
	public void enemiesHurtAndPoisonAndDropLootWhenKilled() {
		Player player = World.player0;
		arena();
		Npc worker = new Npc(11, new Lib.Vec2f(player.position.x + 8, player.position.y));
		Entity.addToWorld(worker);
		// Npc 11 starts 8 units to the right and within 60 frames should hurt and poison the
		// player.
		frames(60);
		assertTrue(player.health < player.getMaxHealth());
		assertTrue(player.poison > 0);

		worker.health = 1;
		int kills = player.achieved[4];
		// For up to 30 frames, the worker is kept 4 units in front of the right-facing player
		// while the tool button is held, until its 1 health is gone.
		for (int i = 0; i < 30 && worker.isAlive(); i++) {
			worker.position.set(player.position.x + 4, player.position.y);
			player.isFacingLeft = false;
			hold(Hud.toolActionButton);
			frames(1);
		}
		assertFalse(worker.isAlive());
		assertEquals(kills + 1, player.achieved[4]);
		assertTrue(player.exp > 0);

		Npc miner = new Npc(13, new Lib.Vec2f(player.position.x + 8, player.position.y));
		Entity.addToWorld(miner);
		// Npc 13 killed outright should drop a gem and a key as item entities.
		miner.damage(miner.health);
		frames(1);
		assertTrue(World.entitysOnScreen.stream().anyMatch(e -> e.isItem && ((Objecte) e).itemObject.isValuable));
		assertTrue(World.entitysOnScreen.stream().anyMatch(e -> e.isItem && ((Objecte) e).itemObject.isKey));
	}

	@Test
	public void buildingPaysWithScore() {
		Player player = World.player0;
		arena();
		player.scoreCurrent = 15;
		hold(Hud.buildActionButton);
		frames(1);
		assertTrue(BlocksObjects.isLadder(player.position.xBlock(), player.position.yBlock()));
		// With 15 score, the ladder costs 10 and leaves 5.
		assertEquals(5, player.scoreCurrent);
		Inputs.inputsClean();
		frames(2);

		click(Hud.buildSelectButton);
		frames(1);
		click(Hud.buildButtons[3]);
		assertEquals(3, player.activeBuildNum);
		hold(Hud.buildActionButton);
		frames(1);
		// With 5 score left, the test expects build 3 to give notification 0,2.
		assertNotNull(Notification.isNotifExist(0, 2, 0));
	}

	@Test
	public void coinsTreasuresAndItemsArePickedUp() {
		Player player = World.player0;
		arena();
		Objecte.makePickupObject(new Lib.Vec2f(player.position), 0);
		Objecte.makePickupObject(new Lib.Vec2f(player.position), 1);
		Objecte.makeItemObject(new Lib.Vec2f(player.position), new Usable(23, 2));
		frames(25);
		// After 25 frames with pickup objects 0 and 1 and two apples, coins must be up by at least
		// 55 and the apples must be one stack of 2.
		assertTrue(player.coins >= 250 + 5 + 50);
		assertStack(2, 23, 2);
	}
}
