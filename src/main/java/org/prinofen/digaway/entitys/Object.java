/*
 * Defines the world objects that are not creatures: dropped items, pickups such as coins and
 * treasure, breakable pots, stones and backpacks, chests, minecarts and campfires. Both
 * constructors set the behaviour flags, size, mass and sprite from their arguments, and the
 * sprites come from one shared items texture cut up when the class loads. Each update counts down
 * a dropped item's cooldown and, once a breakable object is no longer alive, spawns particles and
 * may drop loot. The static helpers build these objects and add them to the world.
 */
package org.prinofen.digaway.entitys;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Key;
import org.prinofen.digaway.render.DrawRule;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.Particle;

public class Object extends Entity
{
	/**
	 * Loaded once when the class loads, so every sprite below shares this texture.
	 */
	static final public Texture itemsTextures = new Texture(Gdx.files.internal("textures/items.png"));

	static public Sprite pot[] = new Sprite[12];
	static public Sprite stone[] = new Sprite[20];
	static public Sprite chest[] = new Sprite[4];
	static public Sprite coin[] = new Sprite[2];
	static public Sprite treasure[] = new Sprite[5];
	static public Sprite backpack[] = new Sprite[8];
	static public Sprite campfire[] = new Sprite[2];
	static public Sprite minecart;

	static {
		for (int i=0 ; i < pot.length ; i++)
			pot[i] = new Sprite(itemsTextures, new Lib.Vec2(i*8, 100),
				new Lib.Vec2(4, 8), new Lib.Vec2());

		for (int i=0 ; i < stone.length ; i++)
			stone[i] = new Sprite(itemsTextures, new Lib.Vec2(i*8, 112),
				new Lib.Vec2(4, 4), new Lib.Vec2());

		for (int i=0 ; i < chest.length ; i++)
			chest[i] = new Sprite(itemsTextures, new Lib.Vec2(i*16, 118),
				new Lib.Vec2(12, 6), new Lib.Vec2());

		for (int i=0 ; i < coin.length ; i++)
			coin[i] = new Sprite(itemsTextures, new Lib.Vec2(i*8, 128),
				new Lib.Vec2(4, 4), new Lib.Vec2());

		for (int i=0 ; i < treasure.length ; i++)
			treasure[i] = new Sprite(itemsTextures, new Lib.Vec2(i*12, 132),
				new Lib.Vec2(8, 8), new Lib.Vec2());

		for (int i=0 ; i < backpack.length ; i++)
			backpack[i] = new Sprite(itemsTextures, new Lib.Vec2(i*8, 141),
				new Lib.Vec2(5, 7), new Lib.Vec2());

		for (int i=0 ; i < campfire.length ; i++)
			campfire[i] = new Sprite(itemsTextures, new Lib.Vec2(i*12, 152),
				new Lib.Vec2(8, 4), new Lib.Vec2());

		minecart = new Sprite(itemsTextures, new Lib.Vec2(0, 162), new Lib.Vec2(12, 6), new Lib.Vec2());
	}

	/**
	 * par1 and par2 keep the constructor's sub-kind and variant so that update can choose the loot
	 * table later.
	 */
	public int par1, par2, itemDropedCooldown = 0;
	public Item itemObject;
	public DrawRule drawGame = new DrawRule();

	/**
	 * Wraps a dropped Item and takes its draw rule and texture. Tools take up 2 by 2 cells and
	 * face a random way, while other items take up 1 by 1.
	 */
	public Object(Item _item, Lib.Vec2f _position)
	{
		isObject = true;
		isSolid = false;
		setHealth(1);
		mass = 3.0f;
		isItem = true;
		isInvulnerable = true;
		itemObject = _item;
		position = _position;
		drawGame = _item.drawGame;
		width = (_item.isTool ? 2 : 1);
		height = (_item.isTool ? 2 : 1);
		currentSprite = _item.texture;
		// Counted down by update, one step per call, from 20 to 0.
		itemDropedCooldown = 20;

		if (_item.isTool)
			randomFacing();
	}

	/**
	 * type selects a category and par1 selects the kind within it. A combination that no branch
	 * matches, such as type 2 or type 1 with par1 5, gets only the flags, health and position set
	 * here.
	 */
	public Object(int type, int _par1, int _par2, Lib.Vec2f _position)
	{
		isObject = true;
		isSolid = false;
		setHealth(1);
		position = _position;
		par1 = _par1;
		par2 = _par2;

		if (type == 0) // Pickup Objects
		{
			isPickup = true;
			isInvulnerable = true;
			mass = 2.0f;

			if (par1 == 0) // coins
			{
				width = 1;
				height = 1;
				currentSprite = coin[1];
				drawGame.set(0.0f, 0.5f, 0.0f, 0.75f);
			}

			if (par1 == 1) // treasures
			{
				width = 1;
				height = 2;
				currentSprite = treasure[Lib.randomInt(treasure.length)];
				drawGame.offset.x = 2;
			}

			return;
		}

		if (type == 1) // Destructible Objects
		{
			isDestructible = true;

			if (par1 == 0) // Pots
			{
				if (par2 == 0)
				{
					width = 1;
					height = 2;
					// Plain pots pick from the first six frames, and par2 1 adds 6, so the two
					// variants never share a sprite.
					currentSprite = pot[Lib.randomInt(pot.length/2)];
				}

				if (par2 == 1)
				{
					width = 1;
					height = 2;
					currentSprite = pot[pot.length/2 + Lib.randomInt(pot.length/2)];
				}

				return;
			}

			if (par1 == 1 || par1 == 2) // Nothing set up for these kinds
				return;

			if (par1 == 3) // Weak Stone
			{
				if (par2 == 0)
				{
					width = 1;
					height = 1;
					currentSprite = stone[Lib.randomInt(stone.length)];
					randomFacing();
				}

				return;
			}

			if (par1 == 4) // Backpack
			{
				if (par2 == 0)
				{
					width = 1;
					height = 2;
					currentSprite = backpack[Lib.randomInt(backpack.length)];
				}

				return;
			}
		}

		if (type == 3) // Usable Objects
		{
			isUsable = true;
			isInvulnerable = true;

			if (par1 == 0) // chest
			{
				width = 3;
				height = 2;
				mass = 4.0f;
				// par2 is used directly as the index, so it must be between 0 and 3.
				currentSprite = chest[par2];
				isChest = true;
			}

			if (par1 == 1) // minecart
			{
				width = 3;
				height = 2;
				mass = 4.0f;
				currentSprite = minecart;
				isMinecart = true;
			}

			return;
		}

		if (type == 4) // Campfire
		{
			isCampfire = true;
			isInvulnerable = true;

			if (par1 == 0)
			{
				width = 2;
				height = 2;
				mass = 7.5f;
				// The health is 18000, unlike the 1 that every other object gets.
				// makeCampfireObject lowers it to 1 for a destroyed campfire.
				setHealth(180*100);
				currentSprite = campfire[0];
				// The second campfire frame is kept as the corpse sprite.
				corpse = campfire[1];
				return;
			}
		}
	}

	public void update()
	{
		super.update();

		if (isItem && itemDropedCooldown > 0)
			itemDropedCooldown--;

		// Items, pickups and campfires never break up here. Only other objects that are no longer
		// alive reach the particle and loot steps.
		if (isAlive() || isItem || isPickup || isCampfire)
			return;

		Particle.makeParticles(currentSprite.getTexture(), position, 2, velocity);

		if (!isDestructible) return;

		// The loot step runs only when the first chance roll succeeds. If it fails, the pot breaks
		// into particles with nothing dropped, and the method still returns without trying the
		// other kinds.
		if (par1 == 0 && Lib.getChance(9)) // Pots
		{
			if (par2 == 0)
			{
				if (Lib.getChance(125))
					makePickupObject(new Lib.Vec2f(position), 1);
				else if (Lib.getChance(6))
					dropUsable(new Lib.Vec2f(position), 1);
				else dropCoins(new Lib.Vec2f(position), 1);
			}

			if (par2 == 1)
			{
				if (Lib.getChance(25))
					makePickupObject(position, 1);
				else if (Lib.getChance(6))
					dropUsable(new Lib.Vec2f(position), 3);
				else dropCoins(new Lib.Vec2f(position), Lib.randomInt(5)+1);
			}

			return;
		}

		if (par1 == 3 && Lib.getChance(25)) // Stones
		{
			if (Lib.getChance(15))
				dropUsable(new Lib.Vec2f(position), 1);
			else dropCoins(new Lib.Vec2f(position), 1);

			return;
		}

		if (par1 == 4 && Lib.getChance(4)) // Backpacks
		{
			if (Lib.getChance(4))
				makeItemObject(new Lib.Vec2f(position), new Key((Lib.getChance(25) ? 2 : (Lib.getChance(5) ? 1 : 0)), 1));
			else dropUsable(new Lib.Vec2f(position), 1);
		}
	}

	static public void dropUsable(Lib.Vec2f position, int num)
	{
		makeItemObject(position, Item.randomUsable(num));
	}

	/**
	 * Each coin is a separate pickup object.
	 */
	static public void dropCoins(Lib.Vec2f position, int num)
	{
		// num of 0 or less spawns no coins; each coin gets its own copy of the position.
		for (int i=0 ; i < num ; i++)
			makePickupObject(new Lib.Vec2f(position), 0);
	}

	static public void makeItemObject(Lib.Vec2f p, Item _item)
	{
		addToWorld(new Object(_item, p));
	}

	static public void makePickupObject(Lib.Vec2f p, int type)
	{
		addToWorld(new Object(0, type, 0, p));
	}

	/**
	 * Always builds a campfire of type 4, kind 0. Setting destroyed starts it at health 1 instead
	 * of 18000.
	 */
	static public void makeCampfireObject(Lib.Vec2f p, boolean destroyed)
	{
		Object o = new Object(4, 0, 0, p);
		if (destroyed) o.health = 1;
		addToWorld(o);
	}

	void randomFacing()
	{
		isFacingLeft = Lib.getChance();
	}
}
