/*
 * Three buyable shafts with a name, a length and a base price fill World.shafts; getShaftPrice
 * divides the base price by the current Charisma upgrade multiplier.
 */
package org.prinofen.digaway.world;

import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Wearable;

public class Shaft {
	public int type;
	public String name;
	public int lenght;
	public int price;
	public Item itemIcon;
	public Shaft(int t, String n, int l, int p, Item i) {
		type = t;
		name = n;
		lenght = l;
		price = p;
		itemIcon = i;
	}
	public static void initializeShafts() {
		String[] names = {"Small Shaft", "Long Shaft", "Deep Shaft"};
		int[] length = {4 * 100, 8 * 100, 12 * 100};
		int[] prices = {30, 100, 250};
		for (int s = 0; s < World.shafts.length; s++) World.shafts[s] = new Shaft(s, names[s], length[s], prices[s], new Wearable(12, s));
	}
	public int getShaftPrice() {
		// Example: base 100 at Charisma level 10 gives 100 / 1.2 = 83.33, truncated to 83.
		return (int) (price / World.upgrades[4].effect[World.player0.upgradeLevels[4]]);
	}
}
