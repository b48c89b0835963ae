/*
 * Headless tests of the camp buildings: storage, anvil, workbench, build plates, the shafter and
 * the small portal. Each test moves the player onto a camp entity with goTo, selects a slot with
 * openInventoryAt and presses Hud buttons, then checks the inventory, coins and positions. The 250
 * in the coin checks is the starting coins these tests expect after the profile reset.
 */
package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.World;

public class CampTest extends GameTest {

	/**
	 * Marks the builds as done before doNewGame, so the new game starts with them, then renders a
	 * frame.
	 */
	static void newCamp(int... builds) {
		for (int build : builds) World.player0.campBuildCompleted[build] = true;
		Digaway.doNewGame();
		frames(1);
	}

	@Test
	public void storageKeepsAndTakesItemsAndUnlocksSlots() {
		Player player = World.player0;
		newCamp(1, 2, 5);
		goTo(e -> e.isStorage);
		Item potion = find(2, 10);
		openInventoryAt(slotOf(potion));
		click(Hud.interactButton);
		assertEquals(potion, player.storage[0]);
		assertNull(find(2, 10));

		// With storage slot 0 selected, interact moves the potion back, and the test expects the
		// antidote stack of 5 again.
		Hud.interactionItemActive = 0;
		frames(1);
		click(Hud.interactButton);
		assertNull(player.storage[0]);
		assertStack(2, 10, 5);

		// Selecting the slot at index inventorySlots(true) and pressing use is expected to unlock
		// one storage slot.
		Hud.interactionItemActive = player.inventorySlots(true);
		frames(1);
		click(Hud.useButton);
		assertEquals(1, player.unlockedStorageSlots);
	}

	@Test
	public void anvilRepairsAndWorkbenchUpgrades() {
		Player player = World.player0;
		newCamp(1, 3, 6, 7);
		Wearable armour = new Wearable(20, 3);
		player.inventoryAdd(armour, false);
		armour.durability = 1;
		SpriteBatch batch = Render.hudBatch;
		List<Color> tints = new ArrayList<>();
		// The spied batch stores a copy of its tint at each draw of Hud.badArmour during one
		// frame, then makes the real draw; the real batch is restored right after.
		Render.hudBatch = spy(batch);
		doAnswer(i -> tints.add(Render.hudBatch.getColor().cpy()) ? i.callRealMethod() : null).when(Render.hudBatch)
				.draw(eq(Hud.badArmour), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		frames(1);
		Render.hudBatch = batch;
		// Even with the armour at 1 durability, the test expects the second recorded draw to be
		// white.
		assertEquals(Color.WHITE, tints.get(1));

		Wearable tool = player.currentTool;
		tool.durability = tool.durabilityMax / 2;
		goTo(e -> e.isAnvil);
		openInventoryAt(slotOf(tool));
		// Two interact presses a frame apart are needed before the repair shows: full durability,
		// fewer than 250 coins, and the tool in no inventory slot.
		click(Hud.interactButton);
		frames(1);
		click(Hud.interactButton);
		assertEquals(100, tool.getDurabilityPercent());
		assertTrue(player.coins < 250);
		assertEquals(-1, slotOf(tool));

		Wearable sword = player.currentWeapon;
		float damage = sword.param0;
		Hud.inventoryButton.isActivated = false;
		frames(1);
		goTo(e -> e.isTable);
		openInventoryAt(slotOf(sword));
		click(Hud.interactButton);
		frames(1);
		click(Hud.interactButton);
		assertTrue(sword.isUpgraded);
		assertTrue(sword.param0 > damage);
	}

	@Test
	public void platesBuildTheCampShafterDigsAndPortalsTeleport() {
		Player player = World.player0;
		// Runs without newCamp, so build 1 starts unbuilt; its price comes off the starting 250
		// coins.
		goTo(e -> e.isPlate && ((Objecte) e).par1 == 1);
		openInventoryAt(-1);
		click(Hud.interactButton);
		assertTrue(player.campBuildCompleted[1]);
		assertEquals(250 - World.campBuilds[1].price, player.coins);

		newCamp(4, 9);
		goTo(e -> e.isShafter);
		openInventoryAt(-1);
		int top = World.campShafter.position.yBlock();
		click(Hud.storeButtons[0]);
		// A larger yBlock is deeper, since the arena floor lies at larger y; after 100 frames the
		// shafter must be more than 30 blocks down.
		frames(100);
		assertTrue(World.campShafter.position.yBlock() > top + 30);

		goTo(e -> e.isSmallPortal);
		// The portal puts the player exactly at lastTeleportLocation, so the test sets it to a
		// known far point.
		player.lastTeleportLocation = new Lib.Vec2f(20000, 2000);
		openInventoryAt(-1);
		click(Hud.storeButtons[0]);
		assertEquals(20000, player.position.x, 0);
		assertEquals(2000, player.position.y, 0);
	}
}
