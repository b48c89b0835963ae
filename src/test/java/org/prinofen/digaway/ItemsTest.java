/*
 * Headless tests of using, trading and storing items from the reset profile's starting inventory.
 * The asserts expect that inventory to hold 5 health potions, antidotes, a bandage, 3 portal
 * stones, 20 tier-0 keys and an equipped sword. Items are looked up by itemType and type1 and used
 * through the inventory buttons. Results are read from player fields, Hud state and notifications.
 */
package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.prinofen.digaway.blocks.Chunk;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.world.World;

public class ItemsTest extends GameTest {

	@Test
	public void potionsFoodAndBandagesHealAndWeakenLaterOnes() {
		Player player = World.player0;
		player.health = 10;
		Item potion = find(2, 11);
		useFromInventory(potion);
		// The potion's power of 5 takes health from 10 to 15, and as a potion it lowers
		// potionEffect from 1 to 0.95.
		assertEquals(15, player.health, 0.1f);
		assertEquals(4, potion.stack);
		assertEquals(0.95f, player.potionEffect, 0.001f);

		player.toxicity = 60;
		useFromInventory(find(2, 10));
		// The antidote's 15 is scaled by 0.95: 60 - 14.25 = 45.75.
		assertEquals(60 - 15 * 0.95f, player.toxicity, 0.1f);

		player.bleed = 60;
		useFromInventory(find(2, 30));
		// The antidote is also a potion and lowered the effect again, so the bandage's 25 is
		// scaled by 0.95 squared: 60 - 22.56 = 37.44.
		assertEquals(60 - 25 * 0.95f * 0.95f, player.bleed, 0.1f);

		player.inventoryAdd(new Usable(21, 1), false);
		Item bread = find(2, 21);
		player.health = 10;
		useFromInventory(bread);
		assertTrue(player.health > 20);
		assertNull(find(2, 21));
	}

	@Test
	public void nothingToCureKeepsTheItem() {
		Item potion = find(2, 11);
		useFromInventory(potion);
		assertEquals(5, potion.stack);
		// At full health the potion is refused: the stack keeps 5 and Usable.use posts
		// notification 7,0.
		assertNotNull(Notification.isNotifExist(7, 0, 0));
	}

	@Test
	public void crateRollsAndHandsOverTheItemWon() {
		World.player0.inventoryAdd(new Usable(1, 1), false);
		useFromInventory(find(2, 1));
		assertTrue(Hud.isDropActive);
		assertNull(find(2, 1));
		// The won item is read before the roll plays, because drop is fixed when the roll is
		// built.
		Item won = Hud.dropItem.items[Hud.dropItem.drop];
		frames(3);
		click(Hud.useButton);
		assertFalse(Hud.isDropActive);
		frames(1);
		assertTrue(World.entitysOnScreen.stream().anyMatch(e -> e.isItem && ((Objecte) e).itemObject == won));
	}

	@Test
	public void chestOpensWithKeysIntoTheRoll() {
		Player player = World.player0;
		Chunk.makeChest(player.position.xBlock(), player.position.yBlock(), 1);
		frames(2);
		assertTrue(player.nearbyInteraction.isChest);
		click(Hud.useKeyButton);
		// A tier-1 chest takes STORE_KEY_AMOUNT[1] of the 20 starting keys, and the chest entity
		// is removed.
		assertEquals(20 - Player.STORE_KEY_AMOUNT[1], find(1, 0).stack);
		assertTrue(Hud.isDropActive);
		assertFalse(player.nearbyInteraction.isAlive());
	}

	@Test
	public void portalStoneBringsThePlayerBackToCamp() {
		Player player = World.player0;
		Item stone = find(2, 100);
		useFromInventory(stone);
		// At the camp the stone fails with notification 7,3 and the stack stays at 3.
		assertEquals(3, stone.stack);
		assertNotNull(Notification.isNotifExist(7, 3, 0));

		player.position.x += 2000;
		useFromInventory(stone);
		assertEquals(2, stone.stack);
		// 2000 units away the stone works: the player returns to camp x 16384, and 18384 is stored
		// as lastTeleportLocation.
		assertEquals(16384f, player.position.x, 0);
		assertEquals(16384f + 2000, player.lastTeleportLocation.x, 0);
	}

	@Test
	public void traderSellsUsablesAndKeysAndBuysItems() {
		Player player = World.player0;
		player.position.set(World.campTraderSurface.position);
		frames(2);
		assertTrue(player.nearbyInteraction.isSurfaceTrader);
		openInventoryAt(-1);
		click(Hud.storeButtons[0]);
		frames(1);
		click(Hud.useButton);
		assertEquals(250 - Player.STORE_KEY_COST[0], player.coins);
		// Store button 0 followed by use buys a small crate, whose price is STORE_KEY_COST[0]
		// because a type-0 crate costs the keys of a tier-0 chest.
		assertNotNull(find(2, 0));

		click(Hud.storeButtons[3]);
		frames(1);
		click(Hud.useButton);
		assertEquals(250 - 2 * Player.STORE_KEY_COST[0], player.coins);
		Hud.inventoryItemActive = slotOf(find(2, 0));
		frames(1);
		click(Hud.interactButton);
		// Selling it back pays half the price, rounded down, so two buys and one sale at cost c
		// leave 250 - 2c + c/2.
		assertEquals(250 - 2 * Player.STORE_KEY_COST[0] + Player.STORE_KEY_COST[0] / 2, player.coins);
		assertNull(find(2, 0));

		Item sword = player.currentWeapon;
		Hud.inventoryItemActive = slotOf(sword);
		frames(1);
		assertTrue(sword.sellPrice > 0);
		int coins = player.coins;
		click(Hud.interactButton);
		assertEquals(coins + sword.sellPrice, player.coins);
		assertNull(player.currentWeapon);
	}

	@Test
	public void gemsRaiseTheGemTotem() {
		Player player = World.player0;
		player.inventoryAdd(new Valuable(0, 0, 1), false);
		player.position.set(player.banners[3].position);
		frames(2);
		assertTrue(player.nearbyInteraction.isBanner);
		openInventoryAt(slotOf(find(3, 0)));
		click(Hud.interactButton);
		frames(1);
		click(Hud.interactButton);
		assertEquals(1, player.bannerLevel[3]);
		assertNull(find(3, 0));
	}

	@Test
	public void inventoryEquipsDropsAndUnlocksSlotsAndQuickButtonsHeal() {
		Player player = World.player0;
		Item sword = player.currentWeapon;
		useFromInventory(sword);
		assertNull(player.currentWeapon);
		useFromInventory(sword);
		assertEquals(sword, player.currentWeapon);

		openInventoryAt(slotOf(sword));
		click(Hud.dropButton);
		assertNull(player.currentWeapon);
		assertEquals(-1, slotOf(sword));

		// The slot at index inventorySlots() is the first locked one; use buys it for
		// PLAYER_SLOT_COST.
		openInventoryAt(player.inventorySlots());
		click(Hud.useButton);
		assertEquals(1, player.unlockedInventorySlots);
		assertEquals(250 - Player.PLAYER_SLOT_COST, player.coins);
		Hud.inventoryButton.isActivated = false;
		frames(1);

		player.health = 10;
		frames(1);
		click(Hud.usableButtons[0]);
		assertEquals(15, player.health, 0.1f);
	}

	@Test
	public void chestStaysLockedWithoutEnoughKeys() {
		Player player = World.player0;
		find(1, 0).stack = Player.STORE_KEY_AMOUNT[1] - 1;
		Chunk.makeChest(player.position.xBlock(), player.position.yBlock(), 1);
		frames(2);
		click(Hud.useKeyButton);
		assertEquals(Player.STORE_KEY_AMOUNT[1] - 1, find(1, 0).stack);
		assertTrue(player.nearbyInteraction.isAlive());
		assertFalse(Hud.isDropActive);
	}

	@Test
	public void stacksFillUpAndAFullInventoryRefuses() {
		Player player = World.player0;
		// 18 antidotes fill the existing stack up to STACK_MAX 20, and the test then expects 8
		// occupied slots.
		assertTrue(player.inventoryAddMultiPass(new Usable(10, 18), false));
		assertStack(2, 10, 20);
		int slots = 0;
		for (Item item : player.inventory) if (item != null) slots++;
		assertEquals(8, slots);
		// Armour fills every slot that is left, so the next add is refused with notification 2,-1.
		for (; slots < player.inventorySlots(); slots++) assertTrue(player.inventoryAdd(new Wearable(20, 0), false));
		assertFalse(player.inventoryAdd(new Wearable(20, 0), false));
		assertNotNull(Notification.isNotifExist(2, -1, 0));
	}
}
