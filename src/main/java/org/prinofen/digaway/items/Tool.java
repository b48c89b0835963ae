/*
 * Builds tool and weapon items from a category code (par0) and a tier (par1), setting sprite,
 * name, damage, cooldown, radii and durability. A static block cuts every sprite from one shared
 * texture sheet, with one row per category and one column per tier. Two percentage rolls, applied
 * in set(), adjust base damage and maximum durability, and a high combined roll switches to an
 * improved sprite column. useDurability wears the item down and removes it from World.player0's
 * inventory at zero, while updatePrice turns tier, rolls and remaining durability into a price. A
 * separate constructor builds the weapons of monster types 0 to 4.
 */
package org.prinofen.digaway.items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.render.DrawRule;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.World;

public class Tool extends Item {

	/**
	 * Columns per sprite row: six tiers plus six improved variants, since isBetter can add 6 to a
	 * tier index of 0 to 5.
	 */
	static final int TYPES = 12;
	
	public static final float toolMaxDurability = 1125;
	public static final float toolMaxPower = 16.0f;
	
	public static final float weaponMaxDamage = 50.0f;
	public static final float weaponMaxDurability = 750;

	public static Texture toolsTextures = new Texture(Gdx.files.internal("textures/tools.png"));
	public static Sprite[] swords = new Sprite[TYPES];
	public static Sprite[] pickaxes = new Sprite[TYPES];
	public static Sprite[] axes = new Sprite[TYPES];
	public static Sprite[] crowbars = new Sprite[TYPES];
	public static Sprite[] sledgeHammers = new Sprite[TYPES];
	public static Sprite[] bigHammers = new Sprite[TYPES];
	public static Sprite[] npcWeapons = new Sprite[5];
	
		
	static
	{
		for(int i=0;i < TYPES;i++) {
			// Each sprite is a 16x20 region and columns sit 18 pixels apart. The rows start at y 0
			// (pickaxes), 20 (swords), 40 (sledgehammers), 60 (axes), 80 (big hammers), 100
			// (crowbars) and 120 (monster weapons).
			pickaxes[i] = new Sprite(toolsTextures, new Lib.Vec2(i*18, 0), new Lib.Vec2(16,20), new Lib.Vec2(0,0));
			swords[i] = new Sprite(toolsTextures, new Lib.Vec2(i*18, 20), new Lib.Vec2(16,20), new Lib.Vec2(0,0));
			sledgeHammers[i] = new Sprite(toolsTextures, new Lib.Vec2(i*18, 40), new Lib.Vec2(16,20), new Lib.Vec2(0,0));
			axes[i] = new Sprite(toolsTextures, new Lib.Vec2(i*18, 60), new Lib.Vec2(16,20), new Lib.Vec2(0,0));
			bigHammers[i] = new Sprite(toolsTextures, new Lib.Vec2(i*18, 80), new Lib.Vec2(16,20), new Lib.Vec2(0,0));
			crowbars[i] = new Sprite(toolsTextures, new Lib.Vec2(i*18, 100), new Lib.Vec2(16,20), new Lib.Vec2(0,0));
		}
		
		for(int i=0;i < 5;i++) {
			npcWeapons[i] = new Sprite(toolsTextures, new Lib.Vec2(i*18, 120), new Lib.Vec2(16,20), new Lib.Vec2(0,0));
		}
	}
	
	/**
	 * Base maximum durability indexed by tier par1 (0 to 5); some categories scale these by 1.2 or
	 * 1.5 in the constructor.
	 */
	final static int[] durabilitiesTools = {
	70, 120, 200, 310, 425, 750};
	final static int[] durabilitiesWeapons = {
	70, 105, 140, 210, 375, 500};
	
	/**
	 * monster_type indexes npcWeapons, so only 0 to 4 are valid; any other value fails on the
	 * texture lookup before the switch runs. All rolls are passed as 0, so the stats are exactly
	 * the listed numbers, with no name and a maximum durability of 0.
	 */
	public Tool(int monster_type) {
		isTool = true;
		isWeapon = true;
		texture = npcWeapons[monster_type];
		
		switch(monster_type) {
		case 0:
			angle = 15.0f;
			set(null,null,0,4,10,2,3,0,0);
			break;
		case 1:
			angle = 15.0f;
			set(null,null,0,7,7,2,4,0,0);
			poison = true;
			break;
		case 2:
			angle = 40.0f;
			set(null,null,0,20,10,2,5,0,0);
			break;
		case 3:
			angle = 15.0f;
			set(null,null,0,6,5,2,-2,0,0);
			break;
		case 4:
			angle = -75;
			set(null,null,0,0,0,0,0,0,0);
			break;
		}
	}
	
	/**
	 * The roll is 30 minus Lib.randomInt(50), read by set() as a percent bonus that can be
	 * negative; for example, a Lib.randomInt result of 45 gives -15.
	 */
	static int dice()
	{
		return 30-Lib.randomInt(50);
	}
	
	/**
	 * Argument order: name, description, base durability, base damage, cooldown, damage radius,
	 * fling radius, damage roll and durability roll. For an Iron Sword (damage 6, durability 105)
	 * with rolls 20 and -10: damageDice becomes 1.2 and damage 7.2, durabilityDice becomes -10.5
	 * and durabilityMax 94.5. After this call the two dice fields hold absolute amounts, not
	 * percentages, and updatePrice depends on that.
	 */
	void set(String itemName,String itemDesc, float _durability,float _damage,float _cooldown,float radius,float flingRadius,float _damageDice,float _durabilityDice)
	{
		name = itemName;
		desc = itemDesc;
		
		durabilityMax = _durability;
		
		damage = _damage;
		cooldown = _cooldown;
		
		damageRadius = radius;
		damageFlingRadius = flingRadius;
 
		// dice values are percentages added on top of the base stats
		damageDice = (damage/100)*_damageDice;
		damage+=damageDice;

		durabilityDice = (durabilityMax/100)*_durabilityDice;
		durabilityMax+=durabilityDice;
	}
	
	public Tool (int _type,int _alloy) {
		// -1 asks for a fully charged item.
		this(_type,_alloy,-1,dice(),dice());
	}
	
	public Tool (int _type,int _alloy,int _durability) {
		this(_type,_alloy,_durability,dice(),dice());
	}
	
	// sprite offset of the improved variant when the rolls are high enough
	static int isBetter(float dice0,float dice1)
	{
		// For rolls 20 and 16 the sum is 36, so the offset is 6 and a tier 1 sword uses column 7;
		// a sum of exactly 35 keeps the plain column.
		return (dice0+dice1>35)? 6 : 0;
	}
	
	/**
	 * par0 0, 1 and 2 are weapons and 10, 11 and 12 are tools; any other value leaves texture,
	 * name and stats unset. par1 must be 0 to 5 to fit the durability tables and the 12 sprite
	 * columns. For a _durability other than -1 the value is in thousandths: 500 of a 94.5 maximum
	 * gives 47.25.
	 */
	public Tool(int _type, int _alloy,int _durability,float _damageDice,float _durabilityDice)
	{
		isTool = true;
		itemType = 0;
		
		par0 = _type;
		par1 = _alloy;
		int par1dice = isBetter(_damageDice,_durabilityDice);
		stackMax = 1;
		
		drawHud = new DrawRule(15.0f, 28.0f,35,6.0f);
		drawGame = new DrawRule(1,8,35,0.75f);
		
		if (par0==0)
		{
			isWeapon = true;
			angle = 25;
			texture = swords[par1+par1dice];
			switch (par1)
			{
			case 0:
				set("Copper Sword","Low grade tool",durabilitiesWeapons[par1],3,5,2,1,_damageDice,_durabilityDice);
				break;
			case 1:
				set("Iron Sword","Medium grade tool",durabilitiesWeapons[par1],6,5,2,2,_damageDice,_durabilityDice);
				break;
			case 2:
				set("Titan Sword","High grade tool",durabilitiesWeapons[par1],10,4,2,3,_damageDice,_durabilityDice);
				break;
			case 3:
				set("Titan Sword","Very High grade tool with\nemeralds",durabilitiesWeapons[par1],17,4,2,3,_damageDice,_durabilityDice);
				break;
			case 4:
				set("Titan Sword","Ultra grade tool with\ndiamonds",durabilitiesWeapons[par1],30,3,2,4,_damageDice,_durabilityDice);
				break;
			case 5:
				set("Titan Sword","Epic Rare tool with red\ndiamonds",durabilitiesWeapons[par1],45,3,2,4,_damageDice,_durabilityDice);
				break;
			}
		}
		else if (par0 == 1)
		{
			isWeapon = true;
			angle = 20;
			texture = axes[par1+par1dice];
			switch (par1)
			{
			case 0:
				set("Copper Battle Axe","Low grade tool",1.2f*durabilitiesWeapons[par1],4,5,2,2,_damageDice,_durabilityDice);
				break;
			case 1:
				set("Iron Battle Axe","Medium grade tool",1.2f*durabilitiesWeapons[par1],8,4,2,3,_damageDice,_durabilityDice);
				break;
			case 2:
				set("Titan Battle Axe","High grade tool",1.2f*durabilitiesWeapons[par1],12,4,2,4,_damageDice,_durabilityDice);
				break;
			case 3:
				set("Titan Battle Axe","Very High grade tool with\nemeralds",1.2f*durabilitiesWeapons[par1],20,3,2,5,_damageDice,_durabilityDice);
				break;
			case 4:
				set("Titan Battle Axe","Ultra grade tool with\ndiamonds",1.2f*durabilitiesWeapons[par1],34,3,2,5,_damageDice,_durabilityDice);
				break;
			case 5:
				set("Titan Battle Axe","Epic Rare tool with red\ndiamonds",1.2f*durabilitiesWeapons[par1],50,3,2,5,_damageDice,_durabilityDice);
				break;
			}
		}else if (par0==2) {
			isWeapon = true;
			angle = 40;
			texture = crowbars[par1+par1dice];
			// This replaces the default HUD rule assigned above, so it has to come after that
			// assignment.
			drawHud = new DrawRule(15.0f, 36.0f,35,6.0f);
			isCrowbar = true;
			
			switch(par1)
			{
			case 0:
				set("Copper Crowbar","Low grade tool",1.5f*durabilitiesWeapons[par1],3,5,1,2,_damageDice,_durabilityDice);
				break;
			case 1:
				set("Iron Crowbar","Medium grade tool",1.5f*durabilitiesWeapons[par1],5,4,1,3,_damageDice,_durabilityDice);
				break;
			case 2:
				set("Titan Crowbar","High grade tool",1.5f*durabilitiesWeapons[par1],9,4,1,3,_damageDice,_durabilityDice);
				break;
			case 3:
				set("Titan Crowbar","Very High grade tool with\nemeralds",1.5f*durabilitiesWeapons[par1],15,3,1,4,_damageDice,_durabilityDice);
				break;
			case 4:
				set("Titan Crowbar","Ultra grade tool with\ndiamonds",1.5f*durabilitiesWeapons[par1],26,3,1,4,_damageDice,_durabilityDice);
				break;
			case 5:
				set("Titan Crowbar","Epic Rare tool with red\ndiamonds",1.5f*durabilitiesWeapons[par1],35,3,1,4,_damageDice,_durabilityDice);
				break;
			}
		} else if (par0 == 10)
		{
			angle = 25;
			texture = pickaxes[par1+par1dice];
			switch (par1)
			{
			case 0:
				set("Copper Pickaxe","Low grade tool",durabilitiesTools[par1],2,5,1,0,_damageDice,_durabilityDice);
				break;
			case 1:
				set("Iron Pickaxe","Medium grade tool",durabilitiesTools[par1],4,4,1,0,_damageDice,_durabilityDice);
				break;
			case 2:
				set("Titan Pickaxe","High grade tool",durabilitiesTools[par1],6,4,1,0,_damageDice,_durabilityDice);
				break;
			case 3:
				set("Titan Pickaxe","Very High grade tool with\nemeralds",durabilitiesTools[par1],8,4,1,0,_damageDice,_durabilityDice);
				break;
			case 4:
				set("Titan Pickaxe","Ultra grade tool with\ndiamonds",durabilitiesTools[par1],11,4,1,0,_damageDice,_durabilityDice);
				break;
			case 5:
				set("Titan Pickaxe","Epic Rare tool with red\ndiamonds",durabilitiesTools[par1],13,3,1,0,_damageDice,_durabilityDice);
				break;
			}
		} else if (par0 == 11)
		{
			angle = 20;
			texture = sledgeHammers[par1+par1dice];
			switch (par1)
			{
			case 0:
				set("Copper Sledgehammer","Low grade tool",1.2f*durabilitiesTools[par1],3,5,1,0,_damageDice,_durabilityDice);
				break;
			case 1:
				set("Iron Sledgehammer","Medium grade tool",1.2f*durabilitiesTools[par1],5,4,1,0,_damageDice,_durabilityDice);
				break;
			case 2:
				set("Titan Sledgehammer","High grade tool",1.2f*durabilitiesTools[par1],7,4,1,0,_damageDice,_durabilityDice);
				break;
			case 3:
				set("Titan Sledgehammer","Very High grade tool with\nemeralds",1.2f*durabilitiesTools[par1],10,4,1,0,_damageDice,_durabilityDice);
				break;
			case 4:
				set("Titan Sledgehammer","Ultra grade tool with\ndiamonds",1.2f*durabilitiesTools[par1],13,4,1,0,_damageDice,_durabilityDice);
				break;
			case 5:
				set("Titan Sledgehammer","Epic Rare tool with red\ndiamonds",1.2f*durabilitiesTools[par1],15,3,1,0,_damageDice,_durabilityDice);
				break;
			}
		}
		else if (par0 == 12)
		{
			angle = 15;
			texture = bigHammers[par1+par1dice];
			switch (par1)
			{
			case 0:
				set("Big Copper Hammer","Low grade tool",1.5f*durabilitiesTools[par1],3,5,2,0,_damageDice,_durabilityDice);
				break;
			case 1:
				set("Big Iron Hammer","Medium grade tool",1.5f*durabilitiesTools[par1],5,4,2,0,_damageDice,_durabilityDice);
				break;
			case 2:
				set("Big Titan Hammer","High grade tool",1.5f*durabilitiesTools[par1],7,4,2,0,_damageDice,_durabilityDice);
				break;
			case 3:
				set("Big Titan Hammer","Very High grade tool with\nemeralds",1.5f*durabilitiesTools[par1],10,4,2,0,_damageDice,_durabilityDice);
				break;
			case 4:
				set("Big Titan Hammer","Ultra grade tool with\ndiamonds",1.5f*durabilitiesTools[par1],13,4,2,0,_damageDice,_durabilityDice);
				break;
			case 5:
				set("Big Titan Hammer","Epic Rare tool with red\ndiamonds",1.5f*durabilitiesTools[par1],15,3,2,0,_damageDice,_durabilityDice);
				break;
			}
		}
		
		// -1 means full durability, otherwise durability is given in thousandths
		if ( _durability == -1)
		durability = durabilityMax;
		else
		durability =  (durabilityMax/1000)*_durability;
	}
	/**
	 * par0 is the category code and par1 the tier, both read again by updatePrice.
	 */
	public int par0, par1;
	/**
	 * Only monster type 1 sets this.
	 */
	public boolean poison = false;

	public float durabilityDice;
	public float damageDice;
	
	public float cooldown;
	public float damage;
	public float damageRadius;
	public float damageFlingRadius;
	public float angle;

	/**
	 * Durability is not clamped at zero. Reaching zero removes this item from World.player0's
	 * inventory, whichever holder used it, and posts notification 4. A tip appears only for
	 * non-weapons while the player's level is below 5.
	 */
	public void useDurability(float amount)
	{

		durability -= amount;
		if (durability <= 0)
		{
			World.player0.inventoryRemove(this, false);
			Notification.newNotification(4, 0);
			if (!isWeapon && World.player0.level < 5) {
				Tip.showTip(1);
			}
		}
	}
	
	public int getDurabilityBar()
	{
		// Percent remaining, truncated: 47.25 of 94.5 gives 50.
		return (int)(durability/durabilityMax * 100.0f);
	}
	
	public void updatePrice()
	{ 
		float base;
		
		// Category multiplier: 1 for swords and pickaxes, 1.25 for axes and sledgehammers, 1.75
		// for every other par0.
		if (par0 == 0 || par0 == 10) base = 1.0f;
		else if (par0 == 1 || par0 == 11) base = 1.25f;
		else base = 1.75f;
		
		// Tier base value; a tier outside 0 to 5 gives a price of 0.
		float p = base * (par1 == 0 ? 5 :
			    par1 == 1 ? 50 :
		        par1 == 2 ? 250 : 
		        par1 == 3? 750 :
			    par1 == 4 ? 2000 : 
			    par1 == 5? 5000 : 0);
		
		// The price is the base value, raised or lowered by the two roll ratios, then scaled by
		// the remaining durability and floored. For the Iron Sword example: p is 50, the ratios
		// are 1.2/7.2 ≈ 0.167 and -10.5/94.5 ≈ -0.111, and (0.056*50 + 50) * 0.5 = 26.39, which
		// gives 26.
		setPrice((int)Math.floor( 
		(
		( (damageDice / damage) + (durabilityDice / durabilityMax) ) * 
		p+p )
		 * 
		( durability/ durabilityMax))
		);
	}

}
