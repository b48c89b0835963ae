/*
 * Five upgrades each hold eleven multipliers, one per level 0 to 10, plus matching display
 * strings. Other code reads effect at the player's level, as the shaft and teleport prices do with
 * Charisma at index 4.
 */
package org.prinofen.digaway.world;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Upgrade {
	public String name;
	public String desc;
	public TextureRegion icon;
	public float[] effect;
	public String[] effectName;
	public Upgrade(String n, String d, TextureRegion i, float[] e, String[] eN) {
		name = n;
		desc = d;
		icon = i;
		effect = e;
		effectName = eN;
	}
	public static void initializeUpgrades() {
		float[][] effects = new float[5][];
		effects[0] = new float[] {1f, 1.04f, 1.08f, 1.12f, 1.16f, 1.2f, 1.24f, 1.28f, 1.32f, 1.36f, 1.4f};
		effects[1] = new float[] {1f, 0.98f, 0.96f, 0.94f, 0.92f, 0.9f, 0.88f, 0.86f, 0.84f, 0.82f, 0.8f};
		effects[2] = new float[] {1f, 0.98f, 0.96f, 0.94f, 0.92f, 0.9f, 0.88f, 0.86f, 0.84f, 0.82f, 0.8f};
		effects[3] = new float[] {1f, 1.02f, 1.04f, 1.061f, 1.08f, 1.1f, 1.12f, 1.14f, 1.16f, 1.181f, 1.2f};
		effects[4] = new float[] {1f, 1.02f, 1.04f, 1.061f, 1.08f, 1.1f, 1.12f, 1.14f, 1.16f, 1.181f, 1.2f};
		String[] names = {"Stamina", "Resistance", "Mastery", "Luck", "Charisma"};
		String[] descs = {"Get more time to heal injuries", "Resist bad enviroment effects", "Tools will last longer", "Get better luck", "Sell better, use services cheaper"};
		// The arrays above hold five entries, so World.upgrades must not be longer.
		String[][] effectNames = new String[World.upgrades.length][];
		for (int p = 0; p < World.upgrades.length; p++) {
			effectNames[p] = new String[11];
			for (int e = 0; e <= 10; e++)
				effectNames[p][e] = "" + ((int) (effects[p][e] * 100)) + (p == 0 ? "% time" : p == 1 ? "% damage" : p == 2 ? "% wear" : p == 3 ? "%" : "% coins");
		}
		// Icons are left null here.
		for (int p = 0; p < World.upgrades.length; p++) World.upgrades[p] = new Upgrade(names[p], descs[p], null, effects[p], effectNames[p]);
	}
}
