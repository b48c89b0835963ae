/*
 * Headless tests of the menu pages, the profile, the death screens and the tips. They click Hud
 * buttons and check Hud flags, player fields and the calls made on a mocked IGoogleServices.
 */
package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.Test;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.world.World;

public class MenuTest extends GameTest {

	/**
	 * A frame before and after the click lets the menu update around the press.
	 */
	static void menu(int button) {
		frames(1);
		click(Hud.menuButtons[button]);
		frames(1);
	}

	@Test
	public void menuOpensItsPagesAndTogglesSound() {
		Player player = World.player0;
		IGoogleServices services = mock(IGoogleServices.class);
		Digaway.googleServices = services;
		player.campBuildCompleted[1] = true;
		// Rating is not yet done, so the first press of menu button 7 shows the rate page and the
		// second opens the store link.
		World.isRatedComplete = false;
		click(Hud.menu);
		assertTrue(Hud.isMenuActive && World.isPause);
		boolean sound = MyAudio.isSoundEnabled;
		menu(5);
		assertNotEquals(sound, MyAudio.isSoundEnabled);
		menu(2);
		assertTrue(Hud.isAchievementsActive);
		click(Hud.backButton);
		menu(3);
		assertTrue(Hud.isQuestsActive);
		click(Hud.backButton);
		menu(4);
		click(Hud.bonusButtons[0]);
		assertNotNull(Notification.isNotifExist(9, 1, 0));
		click(Hud.closeButton);
		menu(6);
		assertTrue(Hud.isInfoActive);
		click(Hud.closeButton);
		menu(7);
		click(Hud.useButton);
		verify(services).openRateDialog();
		assertTrue(World.isRatedComplete);
		menu(7);
		verify(services).openStoreLink();
		menu(8);
		verify(services).openDiscord();
		menu(0);
		assertFalse(Hud.isMenuActive || World.isPause);

		player.scoreTotal = 0;
		click(Hud.menu);
		menu(1);
		assertFalse(Hud.isMenuActive);
		// With scoreTotal at 0, menu button 1 closes the menu and puts the player back at camp x
		// 16384.
		assertEquals(16384f, player.position.x, 0);
	}

	@Test
	public void profileSpendsPointsCustomizesAndStartsNewGamePlus() {
		Player player = World.player0;
		click(Hud.menu);
		frames(1);
		click(Hud.profile);
		frames(1);
		click(Hud.upgradeButtons[2]);
		frames(1);
		// One press of use buys level 1 of upgrade 2 and leaves no upgrade points.
		click(Hud.useButton);
		assertEquals(1, player.upgradeLevels[2]);
		assertEquals(0, player.upgradePoints);
		frames(1);
		int look = player.customize[0];
		click(Hud.customizeButtons[4]);
		assertNotEquals(look, player.customize[0]);

		// With every upgrade at 10, two presses of the new game plus button give gamePlus 1 and at
		// least 2500 coins.
		java.util.Arrays.fill(player.upgradeLevels, 10);
		frames(1);
		click(Hud.newgameplusButton);
		click(Hud.newgameplusButton);
		assertEquals(1, player.gamePlus);
		assertTrue(player.coins >= 2500);
		assertFalse(Hud.isProfileActive);
	}

	@Test
	public void deathShowsScoresOffersReviveAndRestarts() {
		Player player = World.player0;
		IGoogleServices services = mock(IGoogleServices.class);
		Digaway.googleServices = services;
		player.level = 10;
		World.isRatedComplete = true;
		player.scoreCurrent = player.scoreTotal = 2000;
		player.coins = 1000;
		// At zero health the death menu opens on score screen 0, and button 0 revives the player
		// for getReviveCost out of the 1000 coins.
		player.health = 0;
		frames(2);
		assertTrue(Hud.isMenuActive);
		assertEquals(0, Hud.scoreScreen);
		click(Hud.menuButtons[0]);
		assertTrue(player.isAlive());
		assertEquals(1000 - player.getReviveCost(), player.coins);
		assertFalse(Hud.isMenuActive);

		player.health = 0;
		frames(2);
		// The second death goes to score screen 1 and submits the score; button 1 restarts with
		// scoreCurrent 0.
		assertEquals(1, Hud.scoreScreen);
		verify(services).submitScore(anyLong());
		click(Hud.menuButtons[1]);
		frames(1);
		assertTrue(player.isAlive());
		assertFalse(Hud.isMenuActive);
		assertEquals(0, player.scoreCurrent);
	}

	@Test
	public void tipsShowOnceAndClose() {
		Player player = World.player0;
		// Clearing the shows count lets tip 15 appear at level 2 with toxicity 30, and once closed
		// it must not return.
		World.tips[15].shows = 0;
		player.level = 2;
		player.toxicity = 30;
		frames(2);
		assertEquals(15, Hud.tipActive);
		click(Hud.closeButton);
		assertEquals(-1, Hud.tipActive);
		frames(2);
		assertEquals(-1, Hud.tipActive);
	}
}
