package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.world.World;

public class SaveTest extends GameTest {

	@Test
	public void itemsSaveAndLoadWithTheProfile() {
		Player player = World.player0;
		player.inventoryAdd(new Valuable(0, 2, 3), false);
		Wearable armour = new Wearable(20, 3);
		armour.upgrade(true);
		player.inventoryAdd(armour, false);
		Gamedata.saveProfile();

		Arrays.fill(player.inventory, null);
		player.currentArmour = player.currentBoots = player.currentTool = player.currentWeapon = null;
		Gamedata.loadProfile();

		StartTest.assertStack(player, 1, 0, 20);
		StartTest.assertStack(player, 2, 100, 3);
		StartTest.assertStack(player, 3, 2, 3);
		Wearable loaded = player.currentArmour;
		assertEquals(3, loaded.type1);
		assertTrue(loaded.isUpgraded);
		assertEquals(armour.param0, loaded.param0, 0.01f);
		assertSame(player.currentTool, player.inventory[1]);
	}
}
