/*
 * Fills the tip table in World.tips and shows each tip through shared Hud state. initializeTips
 * must run before showTip or isTipNotShowed, which index World.tips directly. showTip acts only
 * while no tip is displayed and the tip's counter is zero. It raises the matching Hud hint flags,
 * counts the show and records the tip as active.
 */
package org.prinofen.digaway.gui;

import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.world.World;

public class Tip {
	//hint values
	public int num;
	public int shows;
	public String desc;
	
	//Initialize hint
	public Tip(int num, String desc) {
		this.num = num;
		this.desc = desc;
	}
	
	public static void initializeTips() {//initialize hint
		String text[] = {
			"Explore the world, survive, mine\ngems, find loot and secrets",
			"Start a 'New World' if all your\ntools are broke or you just lost",
			"You have unspent upgrade\npoints",
			"",
			"Buy crates or buy keys and open\nchests to get new items",
			"Eat food and drink potions if\nyour health is low", 
			"Eat food and drink potions to\nlower toxicity and poison effect",
			"Use bandages or animal skin to\nstop bleeding",
			"Rotate your device to play in landscape",
			"Buy keys in store to open locked\nchests",
			"Build a ladder to climb higher\nground",
			"Build a rope to climb down\nsafely",
			"Build a campfire to regenerate\nyour health",
			"Start a 'New World' to see your\nupgraded camp",
			"More score you get - more\ncoins you earn",
			"You're getting toxicity exposure\nwhile mining gems",
			"Unlock additional inventory\nslots, click on 'Lock' slot",
			"You dont lose anything after\ndeath or starting a 'New World'",
			"Move and hold 'Build' button\nto build continuously",
			"Build a portal to teleport back\nin caves"
		};
		// World.tips must hold no more than the 20 strings above, or text[i] throws.
		for (int i = 0; i < World.tips.length; i++) {
			World.tips[i] = new Tip(i, text[i]);
		}
	}
	
	public static void showTip(int tipActive) {
		if (Hud.tipActive == -1 && World.tips[tipActive].shows == 0) {//no tip is active and tip is not showed yet
			if (tipActive == 1 || tipActive == 13) {//show new world button
				Hud.hintNewWorld = true;
			}
			if (tipActive == 4) {//show shop button
				Hud.hintStore = true;
			}
			if (tipActive == 10 || tipActive == 11 || tipActive == 12) {//show build button
				Hud.hintBuild = true;
				Player player = World.player0;
				// Maps tip 10 to build 0, tip 11 to build 1 and tip 12 to build 3.
				player.activeBuildNum = tipActive == 10?0:tipActive == 11?1:tipActive == 12?3:0;
				Hud.updateBuildsButtons();
			}
			// Tips 2 and 13 keep a zero count, so they can be shown again later.
			if (tipActive != 2 && tipActive != 13) {
				World.tips[tipActive].shows++;
			}
			// Blocks every other tip until Hud.tipActive returns to -1.
			Hud.tipActive = tipActive;
			Hud.tipTime = 0;
		}
	}
	
	//check if tip not showed
	public static boolean isTipNotShowed (int num) {
		return World.tips[num].shows == 0;
	}
}
