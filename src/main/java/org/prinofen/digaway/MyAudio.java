/*
 * Loads the game's sound effects from the internal sounds folder and plays one chosen by an
 * integer code, with cooldown counters that stop rapid repeats. loadSound must run before
 * soundPlay, and updateSound must be called regularly, since it alone counts the cooldowns back
 * down to zero. Nothing plays while isSoundEnabled is false.
 */
package org.prinofen.digaway;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import org.prinofen.digaway.world.World;

public class MyAudio {

	public static boolean isSoundEnabled = false, isMusicEnable = true;
	public static Sound dig0, digDirt0, dig1, digDirt1, buttonSound, swing, damage, breakGlass0, breakGlass1, breakOther, buildComplete, 
			coinSound, railsSound, crowbarSound, walk0, walk1, walk2, walk3;
	public static float volume = 1.0f;
	/**
	 * Each cooldown counts updateSound calls; a sound guarded by one is skipped while its counter
	 * is above zero.
	 */
	public static int soundDigCooldown = 0, soundCoinCooldown = 0, soundRailsCooldown = 0, soundWalkCooldown = 0;
	/**
	 * Flips between 0 and 1 so footsteps alternate between the walk0/walk2 pair and the
	 * walk1/walk3 pair.
	 */
	public static int soundWalkNum = 0;

	private static Sound audioFile(String filename) {
		return Gdx.audio.newSound(Gdx.files.internal("sounds/" + filename));
	}

	public static void loadSound() {
		dig0 = audioFile("dig0.mp3");
		digDirt0 = audioFile("digDirt0.mp3");
		dig1 = audioFile("dig1.mp3");
		digDirt1 = audioFile("digDirt1.mp3");
		buttonSound = audioFile("button.mp3");
		swing = audioFile("swing.mp3");
		damage = audioFile("damage.mp3");
		breakGlass0 = audioFile("breakGlass0.mp3");
		breakGlass1 = audioFile("breakGlass1.mp3");
		breakOther = audioFile("breakOther.mp3");
		buildComplete = audioFile("buildComplete.mp3");
		coinSound = audioFile("coin.mp3");
		railsSound = audioFile("rails.mp3");
		crowbarSound = audioFile("crowbar.mp3");
		walk0 = audioFile("walk0.mp3");
		walk1 = audioFile("walk1.mp3");
		walk2 = audioFile("walk2.mp3");
		walk3 = audioFile("walk3.mp3");
	}

	public static void updateSound() {
		if (soundDigCooldown > 0) {
			soundDigCooldown--;
		}
		if (soundCoinCooldown > 0) {
			soundCoinCooldown--;
		}
		if (soundRailsCooldown > 0) {
			soundRailsCooldown--;
		}
		if (soundWalkCooldown > 0) {
			soundWalkCooldown--;
		}
	}

	/**
	 * Codes 0 to 11 each pick a sound; other codes, or a code whose cooldown is running, play
	 * nothing. Codes 0 and 10 share soundDigCooldown, so playing one also blocks the other for 3
	 * updates.
	 */
	public static void soundPlay(int i) {
		if (isSoundEnabled) {
			if (i == 0 && soundDigCooldown == 0) {
				// Two chances in three for dig0, one for dig1.
				if (Lib.randomInt(3) > 0) {
					dig0.play(volume);
				} else {
					dig1.play(volume);
				}
				// The dig cooldown is set only while the player holds a tool, so without a tool
				// the dig sound can replay on every call.
				if (World.player0.currentTool != null) {
					soundDigCooldown = 3;
				}
			} else if (i == 1) {
				swing.play(volume);
			} else if (i == 2) {
				buttonSound.play(volume);
			} else if (i == 3) {
				damage.play(volume);
			} else if (i == 4) {
				if (Lib.getChance()) {
					breakGlass0.play(volume);
				} else {
					breakGlass1.play(volume);
				}
			} else if (i == 5) {
				breakOther.play(volume);
			} else if (i == 6) {
				buildComplete.play(volume);
			} else if (i == 7 && soundCoinCooldown == 0) {
				soundCoinCooldown = 5;
				coinSound.play(volume);
			} else if (i == 8 && soundRailsCooldown == 0) {
				soundRailsCooldown = 21;
				railsSound.play(volume);
			} else if (i == 9) {
				crowbarSound.play(volume);
			} else if (i == 10 && soundDigCooldown == 0) {
				if (Lib.randomInt(3) > 0) {
					digDirt0.play(volume);
				} else {
					digDirt1.play(volume);
				}
				if (World.player0.currentTool != null) {
					soundDigCooldown = 3;
				}
			} else if (i == 11 && soundWalkCooldown == 0) {
				if (soundWalkNum == 0) {
					soundWalkNum = 1;
					if (Lib.getChance()) { walk0.play(volume); } else { walk2.play(volume); }
				} else {
					soundWalkNum = 0;
					if (Lib.getChance()) { walk1.play(volume); } else { walk3.play(volume); }
				}
				soundWalkCooldown = 5;
			}
		}
	}
}
