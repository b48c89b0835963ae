/*
 * Checks that the player profile survives a save and load through Gamedata. Each test changes
 * World.player0, writes the save file, clears or alters state, then loads and asserts on what came
 * back. writeSave builds a raw save directly: a checksum and version header, a newline and the
 * body, all Base64-encoded.
 */
package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Base64Coder;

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

		// Clearing the inventory and all four equipped slots ensures everything asserted below can
		// only have come from the file.
		Arrays.fill(player.inventory, null);
		player.currentArmour = player.currentBoots = player.currentTool = player.currentWeapon = null;
		Gamedata.loadProfile();

		assertStack(1, 0, 20);
		assertStack(2, 100, 3);
		assertStack(3, 2, 3);
		Wearable loaded = player.currentArmour;
		assertEquals(3, loaded.type1);
		assertTrue(loaded.isUpgraded);
		assertEquals(armour.param0, loaded.param0, 0.1f);
		// Equipped items must be the same instances as their inventory entries, not separate
		// copies.
		assertSame(player.currentTool, player.inventory[1]);

		// A second item with the same types as the weapon makes two matching entries, so the final
		// check proves the load restores the equipped item to its own slot, not just to the first
		// match.
		Wearable second = new Wearable(player.currentWeapon.type0, player.currentWeapon.type1);
		player.inventoryAdd(second, false);
		int slot = slotOf(second);
		player.currentArmour = player.currentBoots = player.currentTool = null;
		player.currentWeapon = second;
		Gamedata.saveProfile();
		Arrays.fill(player.inventory, null);
		player.currentWeapon = null;
		Gamedata.loadProfile();
		assertEquals(slot, slotOf(player.currentWeapon));
	}

	static void writeSave(int version, String body, int checksum) {
		Gamedata.saveFile.writeString(Base64Coder.encodeString(checksum + "," + version + "\n" + body), false);
	}

	@Test
	public void versionOneSaveLoadsAndRefundsUpgrades() {
		Player player = World.player0;
		Arrays.fill(player.inventory, null);
		String body = "7,100,5000,0,2,900,2,0,0,0,0,1,2,3,4\n1,0,2,0,3,0,0\n1,1\n0,0,0";
		writeSave(1, body, (body + Gamedata.key).hashCode());
		Gamedata.loadProfile();
		assertEquals(7, player.level);
		assertEquals(900, player.coins);
		assertEquals(2 + 3, player.upgradePoints);
		assertStack(1, 0, 9);
	}

	@Test
	public void saveWithAWrongChecksumStartsANewProfile() {
		Player player = World.player0;
		String body = "7,100,5000,0,2,900,2,0,0,0,0,1,2,3,4\n \n1,1\n0,0,0";
		// Adding one makes the header disagree with the hash of body plus key; at
		// Integer.MAX_VALUE it wraps to MIN_VALUE and still disagrees.
		writeSave(1, body, (body + Gamedata.key).hashCode() + 1);
		player.level = 30;
		player.coins = 5;
		Gamedata.loadProfile();
		assertEquals(1, player.level);
		assertEquals(250, player.coins);
		assertTrue(Digaway.showTutorial);
	}
}
