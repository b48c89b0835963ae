/*
 * Builds and drives the non-creature world objects: coin and treasure pickups, breakable pots,
 * stones and backpacks, props, webs, torches, chests, work stations, campfires, portals, plates,
 * banners and dropped items. initializeObjects slices every sprite from the shared atlas,
 * including arrays owned by the item classes, and must run before any constructor, because
 * constructors index those arrays. The numeric constructor picks flags, size, mass and sprite from
 * type, par1 and par2, while the second constructor wraps an Item. When a non-item, non-pickup,
 * non-campfire object dies, update spawns particles and rolls loot for destructible ones through
 * the static drop helpers, which all end in addToWorld.
 */
package org.prinofen.digaway.entitys;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.Lib.Vec2f;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Key;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.DrawRule;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.Build;
import org.prinofen.digaway.world.CampBuild;
import org.prinofen.digaway.world.Particle;
import org.prinofen.digaway.world.Shaft;
import org.prinofen.digaway.world.Teleport;
import org.prinofen.digaway.world.World;

public class Objecte extends Entity {
	/**
	 * Object sprites sit 130 pixels right of the atlas origin, so a frame at (8, 100) is read from
	 * atlas (138, 100).
	 */
	static Sprite loadObjecte(Lib.Vec2 pos, Lib.Vec2 size, Lib.Vec2 offset) {
		return new Sprite(Render.atlas, new Lib.Vec2(pos.x + 130, pos.y), size, offset);
	}
	
	/**
	 * Tool sprites use their own region 332 pixels to the right, so column 36 maps to atlas x 368.
	 */
	static Sprite loadTool(Lib.Vec2 pos, Lib.Vec2 size, Lib.Vec2 offset) {
		return new Sprite(Render.atlas, new Lib.Vec2(pos.x + 332, pos.y), size, offset);
	}
	
	/**
	 * Array lengths set the random index ranges the constructor draws from. The pot array is split
	 * in half, so with 12 frames indices 0 to 5 are clay and 6 to 11 are gold.
	 */
	public static Sprite[] pot           = new Sprite[12];
	public static Sprite[] stone         = new Sprite[20];
	public static Sprite[] chest         = new Sprite[4];
	public static Sprite[] coin          = new Sprite[2];
	public static Sprite[] treasure      = new Sprite[5];
	public static Sprite[] backpack      = new Sprite[8];
	public static Sprite[] campfire      = new Sprite[2];
	public static Sprite[] torch         = new Sprite[4];
	public static Sprite[] props         = new Sprite[8];
	public static Sprite[] web           = new Sprite[4];
	public static Sprite   minecart;
	public static Sprite   anvil;
	public static Sprite   table;
	public static Sprite   storage;
	public static Sprite[] portal        = new Sprite[2];
	public static Sprite[] plate         = new Sprite[2];
	public static Sprite   armory;
	public static Sprite   board;
	
	public static Sprite[] bannerWeapon  = new Sprite[7];
	public static Sprite[] bannerTool    = new Sprite[7];
	public static Sprite[] bannerGold    = new Sprite[7];
	public static Sprite[] bannerGem     = new Sprite[7];
	
	/**
	 * Build.initializeBuilds is called first, and the Shaft, Teleport and CampBuild initializers
	 * run only after every sprite and store slot below is filled.
	 */
	public static void initializeObjects() {
		Build.initializeBuilds();
		
		// Each strip steps a fixed stride per frame, so pot frame 3 starts at x 24 (atlas 154) and
		// is 4 by 8 pixels.
		for(int i = 0; i < pot.length; i++) {
			pot[i] = loadObjecte(new Lib.Vec2(i*8, 100), new Lib.Vec2(4, 8), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < stone.length; i++) {
			stone[i] = loadObjecte(new Lib.Vec2(i*8, 112), new Lib.Vec2(4, 4), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < chest.length; i++) {
			chest[i] = loadObjecte(new Lib.Vec2(i*16, 118), new Lib.Vec2(12, 6), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < coin.length; i++) {
			coin[i] = loadObjecte(new Lib.Vec2(i*8, 128), new Lib.Vec2(4, 4), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < treasure.length; i++) {
			treasure[i] = loadObjecte(new Lib.Vec2(i*12, 132), new Lib.Vec2(8, 8), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < backpack.length; i++) {
			backpack[i] = loadObjecte(new Lib.Vec2(i*8, 141), new Lib.Vec2(5, 7), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < campfire.length; i++) {
			campfire[i] = loadObjecte(new Lib.Vec2(i*12, 152), new Lib.Vec2(8, 4), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < torch.length; i++) {
			torch[i] = loadObjecte(new Lib.Vec2(i*8, 184), new Lib.Vec2(4, 8), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < props.length; i++) {
			props[i] = loadObjecte(new Lib.Vec2(i*4, 196), new Lib.Vec2(4, 4), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < web.length; i++) {
			web[i] = loadObjecte(new Lib.Vec2(i*4, 204), new Lib.Vec2(4, 4), new Lib.Vec2(0, 0));
		}
		minecart = loadObjecte(new Lib.Vec2( 0, 162), new Lib.Vec2(12, 6), new Lib.Vec2(0, 0));
		anvil    = loadObjecte(new Lib.Vec2( 0, 172), new Lib.Vec2(12, 8), new Lib.Vec2(0, 0));
		table    = loadObjecte(new Lib.Vec2(16, 172), new Lib.Vec2(12, 8), new Lib.Vec2(0, 0));
		storage  = loadObjecte(new Lib.Vec2(32, 172), new Lib.Vec2(12, 8), new Lib.Vec2(0, 0));
		for(int i = 0; i < portal.length; i++) {
			portal[i] = loadObjecte(new Lib.Vec2(i*20+128, 152), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < plate.length; i++) {
			plate[i] = loadObjecte(new Lib.Vec2(i*16+128, 132), new Lib.Vec2(12, 12), new Lib.Vec2(0, 0));
		}
		armory   = loadObjecte(new Lib.Vec2(128, 176), new Lib.Vec2(16, 16), new Lib.Vec2(0, 0));
		board    = loadObjecte(new Lib.Vec2(148, 176), new Lib.Vec2(12, 16), new Lib.Vec2(0, 0));
		
		// The four banner rows share one column per level, x = i*16+2. Level 2 reads x 34 in rows
		// 212, 232, 252 and 272, matching the bannerLevel values updateBanner uses as indices.
		for(int i = 0; i < bannerWeapon.length; i++) {
			int bannerX = i*16+2;
			bannerWeapon[i] = loadObjecte(new Lib.Vec2(bannerX, 212), new Lib.Vec2(8, 16), new Lib.Vec2(0, 0));
			bannerTool[i]   = loadObjecte(new Lib.Vec2(bannerX, 232), new Lib.Vec2(8, 16), new Lib.Vec2(0, 0));
			bannerGold[i]   = loadObjecte(new Lib.Vec2(bannerX, 252), new Lib.Vec2(8, 16), new Lib.Vec2(0, 0));
			bannerGem[i]    = loadObjecte(new Lib.Vec2(bannerX, 272), new Lib.Vec2(8, 16), new Lib.Vec2(0, 0));
		}
		
		// These loops fill sprite arrays declared in the item classes, so their lengths come from
		// Key, Usable and Valuable. Keys and crates use a nonzero offset, unlike the other frames.
		for(int i = 0; i < Key.keys.length; i++) {
			Key.keys[i] = loadObjecte(new Lib.Vec2(i*12, 20), new Lib.Vec2(8, 4), new Lib.Vec2(2, 0));
		}
		for(int i = 0; i < Usable.crates.length; i++) {
			Usable.crates[i] = loadObjecte(new Lib.Vec2(i*16, 0), new Lib.Vec2(12, 8), new Lib.Vec2(4, 0));
		}
		for(int i = 0; i < Usable.potions.length; i++) {
			Usable.potions[i] = loadObjecte(new Lib.Vec2(i*8, 9), new Lib.Vec2(4, 7), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < Usable.food.length; i++) {
			Usable.food[i] = loadObjecte(new Lib.Vec2(i*8, 26), new Lib.Vec2(4, 6), new Lib.Vec2(0, 0));
		}
		for(int i = 0; i < Usable.bandages.length; i++) {
			Usable.bandages[i] = loadObjecte(new Lib.Vec2(i*12, 36), new Lib.Vec2(8, 4), new Lib.Vec2(0, 0));
		}
		Usable.portalStone = loadObjecte(new Lib.Vec2(0, 52), new Lib.Vec2(8, 8), new Lib.Vec2(0, 0));
		for(int i = 0; i < Valuable.valuables.length; i++) {
			Valuable.valuables[i] = loadObjecte(new Lib.Vec2(i*12, 42), new Lib.Vec2(7, 6), new Lib.Vec2(0, 0));
		}
		
		// All six tool rows share column i*18, and armour and boots use a 12-pixel stride. For i =
		// 2, tools start at x 36 and armour at x 24, before the 332 shift.
		for(int i = 0; i < Wearable.WEARABLE_TYPES; i++) {
			int toolX = i*18;
			Wearable.pickaxes[i]     = loadTool(new Lib.Vec2(toolX,  0), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
			Wearable.swords[i]       = loadTool(new Lib.Vec2(toolX, 20), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
			Wearable.sledgeHammers[i]= loadTool(new Lib.Vec2(toolX, 40), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
			Wearable.axes[i]         = loadTool(new Lib.Vec2(toolX, 60), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
			Wearable.bigHammers[i]   = loadTool(new Lib.Vec2(toolX, 80), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
			Wearable.crowbars[i]     = loadTool(new Lib.Vec2(toolX,100), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
			int armourX = i*12;
			Wearable.armours[i] = loadTool(new Lib.Vec2(armourX,256), new Lib.Vec2(12, 8), new Lib.Vec2(0, 0));
			Wearable.boots[i]   = loadTool(new Lib.Vec2(armourX,268), new Lib.Vec2(4, 4), new Lib.Vec2(0, 0));
		}
		Wearable.goldenPickaxe = loadTool(new Lib.Vec2(216,0), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
		// The fixed count of 10 expects Wearable.npcWeapons to hold at least 10 entries.
		for(int i = 0; i < 10; i++) {
			Wearable.npcWeapons[i] = loadTool(new Lib.Vec2(i*18,120), new Lib.Vec2(16, 20), new Lib.Vec2(0, 0));
		}
		
		// Slots 0 to 2 get Usable(i, 1), and slots 3 to 5 get level-1 keys whose price and stack
		// come from the matching entries of Player.STORE_KEY_COST and STORE_KEY_AMOUNT. Slots 6 to
		// 8 are left null here.
		Hud.storeItems   = new Item[9];
		for(int i = 0; i < 3; i++) {
			Hud.storeItems[i]   = new Usable(i, 1);
			Hud.storeItems[i+3] = new Key(1);
			Hud.storeItems[i+3].price = Player.STORE_KEY_COST[i];
			Hud.storeItems[i+3].stack = Player.STORE_KEY_AMOUNT[i];
		}
		
		Shaft.initializeShafts();
		Teleport.initializeTeleports();
		CampBuild.initializeCampBuilds();
	}
	
	/**
	 * Set only by the item constructor, and null for objects made with the numeric constructor.
	 */
	public Item itemObject;
	
	/**
	 * The type argument picks the family, par1 the variant and par2 a sub-variant. A combination
	 * with no branch, such as type 2 or statics with par1 1 or 2, keeps only the common settings
	 * above and gets no sprite here.
	 */
	public Objecte(int type, int par1, int par2, Vec2f position0) {
		super();
		isObject = true;
		isSolid = false;
		setHealth(1);
		position = position0;
		this.par1 = par1; /** pickup: 0 coins, 1 object; */
		this.par2 = par2; /** pot: 0 clay, 1 gold */
		
		// For pickups, par1 0 is a coin with a fixed sprite and par1 1 is a random treasure. Both
		// are 1 by 2 and invulnerable.
		if(type==0) { /** pickups */
			isPickup = true;
			isInvulnerable = true;
			mass = 2;
			if(par1==0) {
				width = 1;
				height = 2;
				currentSprite = coin[1];
				drawGame.set(0f, 0.5f, 0f, 0.75f);
			} if(par1==1) {
				width = 1;
				height = 2;
				currentSprite = treasure[Lib.randomInt(treasure.length)];
				drawGame.offset.x = 2f;
			}
			
		} else if(type==1) { /** statics */
			isDestructible = true;
			if(par1==0) {
				if(par2==0) {
					width = 1;
					height = 2;
					// Clay pots draw from the first half of pot (0 to 5 with 12 frames), and the
					// gold branch adds pot.length/2 to reach 6 to 11.
					currentSprite = pot[Lib.randomInt(pot.length/2)];
				} if(par2==1) {
					width = 1;
					height = 2;
					currentSprite = pot[pot.length/2 + Lib.randomInt(pot.length/2)];
				}
			} else if(par1==1 || par1==2) {
				
			} else if(par1==3) { /** stones ground */
				if(par2==0) {
					width = 1;
					height = 1;
					currentSprite = stone[Lib.randomInt(stone.length)];
					randomFacing();
				}
			} else if(par1==4) { /** backpack ground */
				if(par2==0) {
					width = 1;
					height = 2;
					currentSprite = backpack[Lib.randomInt(backpack.length)];
				}
				
			} else if(par1==5) { /** props ground */
				// Ground props are background. Webs are static as well.
				isBackground = true;
				if(par2==0) {
					width = 1;
					height = 1;
					currentSprite = props[Lib.randomInt(props.length)];
				} if(par2==1) { /** web */
					isStatic = true;
					width = 1;
					height = 1;
					currentSprite = web[Lib.randomInt(web.length)];
				}
				
			} else if(par1==6) { /** torch */
				isStatic = true;
				isBackground = true;
				width = 1;
				height = 2;
				// makeTorch encodes par2 as long (+1) plus snap (+2), giving 0 to 3, which indexes
				// the torch frames directly. Only the values without the long bit, 0 and 2, are
				// flagged isTorch.
				currentSprite = torch[par2];
				if(par2==0 || par2==2) {
					isTorch = true;
				}
				
			}
		} else if(type==3) {
			isUsable = true;
			isInvulnerable = true;
			if(par1==0) { /** chest */
				width = 3;
				height = 2;
				// par2 both indexes the chest sprite (0 to 3) and raises mass, giving 6 to 9.
				mass = 6 + par2;
				currentSprite = chest[par2];
				isChest = true;
			} else if(par1==1) { /** minecart */
				width = 3;
				height = 2;
				mass = 4;
				currentSprite = minecart;
				isMinecart = true;
				
			} else if(par1==2) { /** anvil */
				width = 3;
				height = 2;
				mass = 999;
				currentSprite = anvil;
				isAnvil = true;
			} else if(par1==3) { /** table */
				width = 3;
				height = 2;
				mass = 999;
				currentSprite = table;
				isTable = true;
			} else if(par1==4) { /** storage */
				width = 3;
				height = 2;
				mass = 999;
				currentSprite = storage;
				isStorage = true;
			}
		} else if(type==4) { /** campfire */
			isCampfire = true;
			isInvulnerable = true;
			if(par1==0) { /** campfire */
				width = 2;
				height = 2;
				mass = 7.5f;
				// The campfire starts at 18000 health, and makeCampfireObject drops this to 1 for
				// a lit fire. campfire[1] is kept as the corpse sprite.
				setHealth(18000);
				currentSprite = campfire[0];
				corpse = campfire[1];
			}
		} else if(type==5) {
			isBackground = true;
			isInvulnerable = true;
			if(par1==0) { /** portal */
				isPortal = true;
				width = 4;
				height = 5;
				mass = 999;
				currentSprite = portal[0];
			} else if(par1==1) { /** small */
				isSmallPortal = true;
				width = 4;
				height = 2;
				mass = 999;
				currentSprite = portal[1];
			} else if(par1==2) { /** cave */
				isCavePortal = true;
				width = 4;
				height = 2;
				mass = 999;
				currentSprite = portal[1];
			}
			
		} else if(type==6) { /** armory */
			isBackground = true;
			isInvulnerable = true;
			if(par1==0) {
				width = 4;
				height = 4;
				mass = 999;
				currentSprite = armory;
			}
			
		} else if(type==7) { /** parameters board */
			isBoard = true;
			isBackground = true;
			isInvulnerable = true;
			if(par1==0) {
				width = 3;
				height = 4;
				mass = 999;
				currentSprite = board;
			}
			
		} else if(type==99) { /** pressure plate */
			// Only a raised plate (par2 1) sets isPlate and uses frame 0, while a lowered one uses
			// frame 1. par1 is stored but not used in this branch.
			boolean up = par2==1;
			isPlate = up;
			currentSprite = plate[(up) ? 0 : 1];
			isBackground = true;
			isInvulnerable = true;
			width = 3;
			height = 3;
			mass = 999;
			
		} else if(type==100) {
			isBanner = true;
			isStatic = true;
			isBackground = true;
			isInvulnerable = true;
			width = 2;
			height = 4;
			mass = 999;
			// The banner sprite depends on World.player0, which must exist when a banner is built.
			updateBanner();
			
		}
	}
	
	/** Read itemObject and apply properties */
	public Objecte(Item item0, Vec2f position) {
		// Field initializers run after super(), so the fresh DrawRule assigned there is replaced
		// below by the item's own DrawRule reference, and both then share one object.
		super();
		isObject = true;
		isSolid = false;
		setHealth(1);
		mass = 3;
		isItem = true;
		isInvulnerable = true;
		itemObject = item0;
		this.position = position;
		drawGame = itemObject.drawGame;
		// Tools take two cells of width and get a random facing, while other items are one cell
		// wide.
		width = itemObject.isTool ? 2 : 1;
		height = 2;
		currentSprite = itemObject.texture;
		// update lowers this by one per call until it reaches 0.
		itemDropedCooldown = 20;
		if(itemObject.isTool) {
			randomFacing();
		}
		
	}
	
	public DrawRule drawGame = new DrawRule();
	
	public int itemDropedCooldown = 0;
	
	/**
	 * par1 and par2 outlive construction: update reads them to pick loot, and updateBanner reads
	 * par1 and overwrites par2.
	 */
	public int par1, par2;
	
	public void update() {
		super.update();
		
		if(isItem) {
			if(itemDropedCooldown>0) {
				itemDropedCooldown -= 1;
			}
		}
		
		// This block runs on every update in which the object is not alive, unless it is an item,
		// a pickup or a campfire.
		if(!isAlive() && !isItem && !isPickup && !isCampfire) {
			Particle.makeParticles(currentSprite.getTexture(), position, 2, velocity);
			if(isDestructible) {
				// Within each loot table the branches are tried in order, so a later roll happens
				// only when every earlier one fails. For clay pots the third branch drops nothing,
				// and a single coin comes only after that roll also fails.
				if(par1==0 && Lib.getChance(9)) {
					if(par2==0) { /** clay */
						if(Lib.getChance(125)) {
							makePickupObject(new Vec2f(position), 1);
						} else if(Lib.getChance(6)) {
							dropUsable(new Vec2f(position), 1);
						} else if(Lib.getChance(3)) {
							
						} else {
							dropCoins(new Vec2f(position), 1);
						}
						
					} if(par2==1) { /** gold */
						// Gold pots roll treasure first, then a tier-3 usable, and otherwise a run
						// of coins.
						if(Lib.getChance(25)) {
							makePickupObject(position, 1);
						} else if(Lib.getChance(6)) {
							dropUsable(new Vec2f(position), 3);
						} else {
							dropCoins(new Vec2f(position), Lib.randomInt(5)+1);
						}
					}
					
				} else if(par1==3 && Lib.getChance(25)) {
					if(Lib.getChance(15)) {
						dropUsable(new Vec2f(position), 1);
					} else if(Lib.getChance(5)) {
						dropKey(new Vec2f(position), 2);
					} else {
						dropCoins(new Vec2f(position), 1);
					}
				} else if(par1==4 && Lib.getChance(4)) {
					if(Lib.getChance(30)) {
						dropPortalStone(new Vec2f(position));
					} else if(Lib.getChance(4)) {
						dropKey(new Vec2f(position), 8);
					} else {
						dropUsable(new Vec2f(position), 1);
					}
				}
			}
		}
	}
	
	/**
	 * The tier is passed unchanged to Item.randomUsable, and the result is spawned as a dropped
	 * item.
	 */
	public static void dropUsable(Vec2f position, int tier) {
		makeItemObject(position, Item.randomUsable(tier));
	}
	
	public static void dropKey(Vec2f position, int tier) {
		// The key level is Lib.randomInt(tier)+1, so a larger tier widens the range of key levels.
		makeItemObject(position, new Key(Lib.randomInt(tier)+1));
	}
	
	public static void dropPortalStone(Vec2f position) {
		// A portal stone is a Usable built with first argument 100.
		makeItemObject(position, new Usable(100, 1));
	}
	
	public static void dropCoins(Vec2f position, int coins) {
		// Each coin is its own pickup object with its own copy of the position. A count of 0 or
		// less spawns nothing.
		for(int i = 0; i < coins; i++) {
			makePickupObject(new Vec2f(position), 0);
		}
	}
	
	/**
	 * Returns the object added to the world, cast back to Objecte.
	 */
	public static Objecte makeItemObject(Vec2f position, Item item) {
		return (Objecte) addToWorld(new Objecte(item, position));
	}
	
	/**
	 * The coins argument is passed as par1, so 0 makes a coin and 1 a treasure, not a number of
	 * coins.
	 */
	public static void makePickupObject(Vec2f position, int coins) {
		addToWorld(new Objecte(0, coins, 0, position));
	}
	
	public static void makeCampfireObject(Vec2f position, boolean lit) {
		// With lit true, health is set to 1 before the object is added.
		Objecte obj =  new Objecte(4, 0, 0, position);
		if(lit) {
			obj.health = 1;
		}
		addToWorld(obj);
		
		// The loop clears block objects numbered 1 to 4 in the four cells from one left to two
		// right of the fire's block on the same row.
		for(int i = -1; i < 3; i++) {
			int b = BlocksObjects.getObject(position.xBlock()+i, position.yBlock());
			if(b>=1&&b<=4) {
				BlocksObjects.destroyObject(position.xBlock()+i, position.yBlock());
			}
		}
	}
	
	public static void makePortal(Vec2f position, int par1) {
		addToWorld(new Objecte(5, par1, 0, position));
	}
	
	public static void makeArmory(Vec2f position) {
		addToWorld(new Objecte(6, 0, 0, position));
	}
	
	public static void makeBoard(Vec2f position) {
		addToWorld(new Objecte(7, 0, 0, position));
	}
	
	public static void makePlate(Vec2f position, int par1, boolean up) {
		addToWorld(new Objecte(99, par1, (up) ? 1 : 0, position));
	}
	
	public static void makeAnvil(Vec2f position) {
		addToWorld(new Objecte(3, 2, 0, position));
	}
	
	public static void makeTable(Vec2f position) {
		addToWorld(new Objecte(3, 3, 0, position));
	}
	
	public static void makeStorage(Vec2f position) {
		addToWorld(new Objecte(3, 4, 0, position));
	}
	
	public static void makeTorch(Vec2f position, boolean long0, boolean snap) {
		// For example, long and snap together give par2 3.
		addToWorld(new Objecte(1, 6, ((long0) ? 1 : 0) + ((snap) ? 2 : 0), position));
	}
	
	public static void makeSmallProps(Vec2f position, int width) {
		// Slots are spaced 4 units apart along x, and each is skipped when Lib.getChance(3) is
		// true.
		for(int i = 0; i < width; i++) {
			if(!Lib.getChance(3)) {
				addToWorld(new Objecte(1, 5, 0, new Vec2f(position.x+i*4, position.y)));
			}
		}
	}
	
	public static void makeWeb(Vec2f position, int width) {
		// Uses the same spacing and skip roll as makeSmallProps, but builds webs with par2 1.
		for(int i = 0; i < width; i++) {
			if(!Lib.getChance(3)) {
				addToWorld(new Objecte(1, 5, 1, new Vec2f(position.x+i*4, position.y)));
			}
		}
	}
	
	/**
	 * type becomes par1, where 0 is weapon, 1 tool, 2 gold and 3 gem, and it selects the banner
	 * row.
	 */
	public static Objecte makeBanner(Vec2f position, int type) {
		return (Objecte) addToWorld(new Objecte(100, type, 0, position));
	}
	
	void randomFacing() {
		// The facing is decided by a single Lib.getChance() call.
		isFacingLeft = Lib.getChance();
	}
	
	/**
	 * This re-reads the player's current banner level on every call, so calling it again refreshes
	 * the sprite. par1 outside 0 to 3 leaves the sprite null, and the level must be within 0 to 6
	 * to index the 7-frame rows.
	 */
	public void updateBanner() {
		if(isBanner) {
			par2 = World.player0.bannerLevel[par1];
			currentSprite =
				(par1==0) ? bannerWeapon[par2]:
				(par1==1) ? bannerTool[par2]:
				(par1==2) ? bannerGold[par2]:
				(par1==3) ? bannerGem[par2]: null;
		}
	}
}
