/*
 * Defines the base game entity: type flags, health, a block-sized box, and position and velocity
 * that are stepped once per frame. update first runs updatePosition and then applies lava damage,
 * counts down the health display and spawns particles for each kind of entity. updatePosition
 * clamps the height, applies gravity and ladder or platform handling, and runs the player's pushes
 * and pickups. It then sweeps Y before X in shrinking sub-steps against solid blocks, snapping to
 * the 4-unit grid on contact. damage clamps health and, for units and campfires, swaps in the
 * corpse once and rolls NPC loot. The casts to Player, Npc and Objecte rely on the flags matching
 * the runtime subclass.
 */
package org.prinofen.digaway.entitys;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.MyAudio;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.blocks.Chunk;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.Particle;
import org.prinofen.digaway.world.World;

public class Entity {
	/**
	 * Minimum vertical speed at the start of a frame that causes fall damage when that frame ends
	 * in a landing.
	 */
	static final float FALL_DAMAGE_SPEED = 11f;
	/**
	 * Serves both as the per-frame slowdown while riding a usable and as the horizontal damping
	 * factor on a ladder or rope.
	 */
	static final float USABLE_ACC = 0.25f;
	/**
	 * Horizontal speed at or above which riding a usable plays its sound and may emit particles.
	 */
	static final float USABLE_SPEED = 2.25f;

	public boolean isBanner;
	public boolean isItem, isPickup, isUsable;
	public boolean isObject, isBoard, isStorage, isTorch, isTable, isAnvil, isChest;
	public boolean isPlate, isMinecart, isPortal, isCampfire, isCavePortal, isSmallPortal;
	public boolean isPlayer, isNpc, isTrader, isSurfaceTrader, isUnit, isShafter;
	public Sprite corpse, currentSprite;
	public float health, baseSpeed, healthMaxCurrent;
	public boolean isDestructible, isBackground;
	public boolean isStatic = false;
	public boolean isSolid = false;	
	public boolean isFlying = false;
	public boolean noclip = false; 
	public boolean isInvulnerable = false;
	public boolean isFacingLeft = false;
	public float mass = 1;
	public float jumpForce;
	
	/**
	 * Width and height are counted in blocks and multiplied by 4 to get world units; position is
	 * the left edge and the bottom (feet) edge, since overlaps measures the top as y minus
	 * height*4.
	 */
	public int width, height;	
	public int takingDamageCooldown = 0;
	/**
	 * Number of frames the health bar stays visible; damage sets it to 60 for non-player units and
	 * update counts it down.
	 */
	public int showHealth = 0;
	
	public Lib.Vec2f position = new Lib.Vec2f();
	public Lib.Vec2f velocity = new Lib.Vec2f();	

	Entity() {
		
	}

	public void update() {
		this.updatePosition();		
		//hurts if inside the hole
		if (this.isAlive() && !isInvulnerable && BlocksObjects.getBlock(this.position.xBlock(), this.position.yBlock()) == BlocksObjects.LAVA) { 
			this.damage(2);
		}						
		// Counts down once per frame while alive and resets straight to zero on death.
		if (showHealth > 0) showHealth = (this.isAlive()) ? --showHealth:0;
		//partiles	
		if (this.isCampfire && this.isAlive()) {
			// A campfire burns itself out: it loses 1 health per frame while resting and 100 as
			// soon as it has any velocity.
			this.damage((velocity.y == 0 && velocity.x == 0) ? 1: 100);
			Particle.makeParticles(2, new Lib.Vec2f(this.position.x+4, this.position.y-1));			
		}
		else if (this.isPortal) {
			Particle.makeParticles(6, this.position);
		}
		else if (this.isSmallPortal || this.isCavePortal) {
			// Picks particle 12 when neither portal-specific condition applies, and 11 otherwise.
			Particle.makeParticles((!isSmallPortal || World.player0.lastTeleportLocation == null) && 
			(!isCavePortal || !this.isAlive())?12:11, this.position);
		}
		else if (this.isTorch) {
			Particle.makeParticles(5, new Lib.Vec2f(this.position.x+4, this.position.y-1));			
		}
		else if (this.isNpc) {
			Npc npc0 = (Npc)this;
			if (npc0.type == 13 && this.isAlive() && Lib.getChance(10)) {
				Particle.makeParticles(2, new Lib.Vec2f(this.position.x+4, this.position.y-10));
			}
			if (npc0.type == 11 && this.isAlive() && Lib.getChance(25)) {
				Particle.makeParticles(3, new Lib.Vec2f(this.position.x+4, this.position.y-10));
			}
		}
		
	}
	
	public boolean isAlive() {
		return this.health > 0;
	}
	
	public void updatePosition() {
		//prevent turning outside world
		if (this.position.y < 192f || this.position.y > 11264f) {
			// Clamps y into the range 192 to 11264; for example y = 100 becomes 192 and vertical
			// speed is zeroed.
			this.position.y = this.position.y < 192f ? 192f : 11264f;
			this.velocity.y = 0;
		}		
		//disable physics
		if (noclip) {
			this.position.x += this.velocity.x;
			this.position.y += this.velocity.y;
			// In noclip mode both axes decay by 0.9 per frame and drop to zero below 0.05, with no
			// collision checks.
			this.velocity.x *= Math.abs(this.velocity.x) < 0.05f?0:0.9f;
			this.velocity.y *= !(Math.abs(this.velocity.y) < 0.05f)?0.9f:0f;			
			return;
		}		
				
		if (!this.isStatic) {
			//on ground: round down a little on y at end of falling
			boolean onGround = false;
			//not on grid auto round down y
			
			for (int i = 0; i < width; i++) {
				if (BlocksObjects.isBlockSolid(this.position.xBlock() + i,this.position.yBlock()+1) && (this.position.y % 4) == 0) onGround = true;
			}
			if (onGround && velocity.y == 0 && this.position.y % 4 >= 0.5f) {
				this.position.y--;	
			}			
						
			//rope
			float maxYspeed, gravity;
			// A platform, or a ladder or rope for the player, counts as ground unless flying,
			// which turns off gravity below.
			if ((this.onPlatform() || (this.isPlayer && this.onLadderRope())) && !isFlying) {
				onGround = true;
				//player can move up pn rope
				if (this.isPlayer && this.onLadderRope()) {
					// Damps climbing speed on a rope or ladder, and cuts sideways drift to a
					// quarter while moving vertically faster than 0.25.
					this.velocity.y *= 0.55f;
					if (Math.abs(this.velocity.y) > USABLE_ACC) { //fall little slow
						this.velocity.x *= USABLE_ACC;
					}							
				}
				else if (this.onPlatform()) {
					if (this.velocity.y > 0) this.velocity.y *= 0.1f;					
					// Nudges an off-grid entity up half a unit per frame so it settles on the
					// platform's grid line.
					if (this.position.y % 4 >= 0.5f) {
						this.position.y -= 0.5f;					
					}
				}
			}
			
			//fall max speed
			maxYspeed = isFlying ? 1:(isShafter ? 2:(isPlayer?20:8));
			gravity = isFlying ? 0.1f:0.75f;
			
			//update y velocity. Fall or jump
			if (!onGround && velocity.y <= maxYspeed) {				
				//slowing down if jumping
				velocity.y = Lib.getBetween(velocity.y + (gravity*(this.velocity.y > 0 ? (maxYspeed-this.velocity.y)/maxYspeed:1)), -50, maxYspeed);
			}
			//collisions with the player
			if (this.isPlayer) {
				for (Entity entity: World.entitysOnScreen) { //all active entity on screen.
					if (this != entity && this.overlaps(entity)) { //if overlaps
						if (entity.isSolid) {
							// Pushes the player and a solid entity apart by one unit each,
							// according to which side the player is on.
							this.velocity.x += this.position.x > entity.position.x ? 1:-1;
							entity.velocity.x += this.position.x > entity.position.x ? -1:1;
						}
						//loot	
						if (entity.isItem || entity.isPickup || entity.isUsable) {
							if (entity.isAlive()) {
								Objecte obj = (Objecte)entity;
								if (obj.itemDropedCooldown == 0) {
									if (entity.isItem) { //player get item and entity txporaty sleep if no inventory space free
										// An item is removed only if it fit in the inventory;
										// otherwise it stays in the world to be picked up later.
										if (((Player)this).inventoryAdd(obj.itemObject, false)) entity.destroy();
									}
									if (entity.isPickup) {	
										entity.destroy(); //delete instantiy, no matter how much itm added
										//take coins/gems
										if (obj.par1 == 0) {
											int coins = Lib.getChance() ? 10:5;
											World.player0.giveCoinsSound(coins); //coins
											Notification.newScoreNotification(1, 0, coins);
										}
										if (obj.par1 == 1) {
											// Gems are always a multiple of 50.
											int gems = (1 + Lib.randomInt(2)) * 50;
											World.player0.giveCoinsSound(gems); //gems
											Notification.newScoreNotification(1, 1, gems);
										}
									}
								}
							}
						}
					}
				}
			} 
						
			//*update Y
			//while fall slide
			if (velocity.y != 0) {
				// ny is the remaining step, quartered after each move; startSpeed keeps the starting
				// speed so fall damage can be judged after velocity.y is zeroed on landing.
				float ny = velocity.y;
				float startSpeed = velocity.y;
				// Each pass moves at most 4 units and then quarters the remaining step: for
				// velocity.y = 10 it moves 4, 2.5, 0.625 and 0.156, stopping at 0.039, so the
				// frame covers about 7.28 units.
				while (Math.abs(ny) >= 0.05f) {					
					boolean free = true;
					for (int i = 0; i < width; i++) {
						// When rising it tests the row just above the head (yBlock minus height);
						// when falling it tests the row just below the feet (yBlock + 1).
						if (BlocksObjects.isBlockSolid(this.position.xBlock() + i, this.position.yBlock() - (ny < 0 ? height:-1)))  free = false;
					}	
					//slow down the fall near platforms
					if (this.isPlayer && startSpeed < FALL_DAMAGE_SPEED) {
						// Slow player falls are capped at 2 near a platform so the player can land
						// on it; falls already fast enough for damage are left as they are.
						if ((this.velocity.y > 2 || ny > 2) && this.isNearPlatform()) {
							if (this.velocity.y > 2) this.velocity.y = 2;
							if (ny > 2) ny = 2;
						}
					}
					if (free) {
						this.position.y += Math.abs(ny) > 4?Math.signum(ny)*4:ny;
					}
					else {
						//on x round down/up depend y sign
						if (ny > 0) {
							// Snaps down to the grid line on landing: y = 103.5 becomes 100; when
							// rising, y = 101 becomes 104.
							this.position.y -= this.position.y % 4;
						}						
						else if (ny < 0) {
							this.position.y += 4 - (this.position.y % 4);							
						}
						this.velocity.y = 0;
						ny = 0; //stop while
					}
					ny /= 4;
				}

				//stop fall apply fall damage
				if (!isInvulnerable && this.velocity.y == 0 && startSpeed >= FALL_DAMAGE_SPEED) {
					// Boots divide the damage: with no boots, a speed of 12 deals 18; boots with
					// param0 = 4 give an effect of 3, so 6.
					this.damage(startSpeed * 1.5f/getBootsEffect(2));//fall damage
					MyAudio.soundPlay(3);
					if (this.isPlayer && (Lib.getChance((int)getBootsEffect(2)+1) || Lib.getChance(3))) {
						((Player)this).harm(1, (1+Lib.randomInt(2))*33f);//harm items
					}
					if (isPlayer) ((Player)this).useBootsDurability(1);
					//tip
					if (this.isPlayer && Tip.isTipNotShowed(11) && ((Player)this).level > 2 && ((Player)this).scoreCurrent > World.builds[1].price
					&& BlocksObjects.isCrustRearBlock(this.position.xBlock(), this.position.yBlock())) {
						Tip.showTip(11);
					}					
				}
			}			
					
			//*update X
			//slide on x	
			if (velocity.x != 0) {
				float nx =  velocity.x;
				while (Math.abs(nx) >= 0.05f) {	
					boolean free = true;
					for (int i = 0; i < height; i++) {
						// When moving left it tests the column at xBlock; when moving right, the
						// column just past the right edge (xBlock + width), over every row of the
						// body.
						if (BlocksObjects.isBlockSolid(this.position.xBlock() + (nx < 0 ? 0:width), this.position.yBlock() - i))  free = false;
					}	
					if (free) {
						this.position.x += Math.abs(nx) > 4?Math.signum(nx)*4:nx;
					}
					else {
						//on x round down/up
						if (nx > 0) {
							this.position.x -= this.position.x % 4;
						}
						else if (nx < 0) {
							this.position.x += 4 - (this.position.x % 4);
						}
						this.velocity.x = 0;
						nx = 0; //stop loop		
					}					
					nx /= 4;
				}
			}			
			//move particle up when walk if has block under feets
			if (Math.abs(velocity.x) > 0) {
				// Uses the leading foot, which is the right column when facing left, as the source
				// of dust particles.
				Lib.Vec2f feets = new Lib.Vec2f(this.position.x + (isFacingLeft?width-1:0)*4, this.position.y); 
				if ((this.isPlayer && Lib.getChance(4) || Lib.getChance(40)) && onGround() && 
					BlocksObjects.isBlockSolid(feets.xBlock(), feets.yBlock() + 1)) {
					Particle.makeParticles(Render.blocksTextures[BlocksObjects.getBlock(feets.xBlock(), feets.yBlock() + 1)], new Lib.Vec2f(feets.x,
					feets.y + 4), 0, new Lib.Vec2f(0, Lib.randomInt(10) > 0?-1.16f:0));
				}
				//minecart
				if (this.isPlayer && Lib.getChance(20) && this.isInUsable() && this.onPlatform() && Math.abs(velocity.x) >= USABLE_SPEED) {
					Particle.makeParticles(4, new Lib.Vec2f(feets.x, feets.y));
				}
				if (this.isPlayer && (onGround() || onPlatform()) && !isInUsable() && Math.abs(velocity.x) >= baseSpeed / 2) {
					MyAudio.soundPlay(11);
				}
				if (this.isPlayer && this.isInUsable() && Math.abs(velocity.x) >= USABLE_SPEED) {
					MyAudio.soundPlay(8);
				}
			}			
			//slide when use usable
			if (this.isPlayer && ((Player)this).isInUsable()) {
				Player player = (Player)this;	
				// Off a platform, a usable slows by 0.25 per frame until it is below 1.125, then
				// coasts; the carried object is then moved to the player's position and velocity.
				if (!this.onPlatform() && Math.abs(velocity.x) > 1.125f){
					velocity.x += velocity.x > 0 ? -USABLE_ACC:USABLE_ACC;
				}
				player.inUsable.position.set(this.position.x - 2, this.position.y);	
				player.inUsable.velocity.set(this.velocity);
			}
			else {
				if (!isFlying) {
					if (Math.abs(this.velocity.x) < 0.1f) {
						this.velocity.x = 0; 
					}
					else {
						// Ground friction: 3 becomes 2, then about 1.33, and snaps to zero below
						// 0.1.
						this.velocity.x *= 0.66666f; //slow down when not moving
					}					
				}
			}
			
			// Zeroes tiny vertical velocity so the Y sweep is skipped on the next frame.
			if (Math.abs(this.velocity.y) < 0.005f) {
				this.velocity.y = 0; 
			}									
		}	
	}
	
	/**
	 * Returns 1 + param0/value of the worn boots, or 1 when there are no boots or the entity is
	 * not a player, so it can safely be used as a divisor.
	 */
	public float getBootsEffect(float value) {
		float effect = 0.0f;
		if (this.isPlayer && ((Player)this).currentBoots != null)	{
			effect = ((Player)this).currentBoots.param0/value;
		}
		return 1 + effect;
	}
	
	/**
	 * Same form as getBootsEffect but reads the worn armour: 1 + param0/value, or 1 without
	 * armour.
	 */
	public float getArmourEffect(float value) {
		float effect = 0.0f;
		if (this.isPlayer && ((Player)this).currentArmour != null)	{
			effect = ((Player)this).currentArmour.param0/value;
		}
		return 1 + effect;
	}
		
	public boolean onGround() {
		boolean onGround = false;
		for (int i = 0; i < width; i++) {
			// Ground means any solid block in the row just below the feet across the full width,
			// regardless of grid alignment.
			if (BlocksObjects.isBlockSolid(this.position.xBlock()+i, this.position.yBlock()+1))  onGround = true;
		}		
		return onGround;
	}
	
	public boolean onLadderRope() {
		// Only checks the first two columns below the feet, whatever the entity's width.
		return (BlocksObjects.isLadder(this.position.xBlock(), this.position.yBlock() + 1) ||
		BlocksObjects.isLadder(this.position.xBlock()+1, this.position.yBlock() + 1)) ||
		BlocksObjects.isRope(this.position.xBlock(), this.position.yBlock() + 1) || 
		BlocksObjects.isRope(this.position.xBlock()+1, this.position.yBlock() + 1);
	}
	
	public boolean onLadderRopeBottom() {
		return BlocksObjects.isLadder(this.position.xBlock(), this.position.yBlock()) ||
		BlocksObjects.isLadder(this.position.xBlock()+1, this.position.yBlock()) ||
		BlocksObjects.isRope(this.position.xBlock(), this.position.yBlock()) || 
		BlocksObjects.isRope(this.position.xBlock()+1, this.position.yBlock());
	}
	
	/**
	 * True at the top of a ladder: ladder below, but no ladder or platform at feet level in the
	 * first two columns.
	 */
	public boolean onLadderEdge() {			
		return (
		(BlocksObjects.isLadder(this.position.xBlock(), this.position.yBlock() + 1) ||
		BlocksObjects.isLadder(this.position.xBlock()+1, this.position.yBlock() + 1))
		) 
		&& !BlocksObjects.isLadder(this.position.xBlock(), this.position.yBlock()) 
		&& !BlocksObjects.isLadder(this.position.xBlock() + 1, this.position.yBlock()) 
		&& !BlocksObjects.isPlatform(this.position.xBlock(), this.position.yBlock())
		&& !BlocksObjects.isPlatform(this.position.xBlock() + 1, this.position.yBlock());
	}	
	
	public boolean onPlatform() {
		return BlocksObjects.isPlatform(this.position.xBlock(),this.position.yBlock() + 1) || 
		BlocksObjects.isPlatform(this.position.xBlock() + 1,this.position.yBlock() + 1);
	}
	
	/**
	 * Looks one and two rows below the feet so a falling player can be slowed before touching the
	 * platform.
	 */
	public boolean isNearPlatform() {
		return BlocksObjects.isPlatform(this.position.xBlock(),this.position.yBlock() + 1) || 
		BlocksObjects.isPlatform(this.position.xBlock() + 1,this.position.yBlock() + 1) || 
		BlocksObjects.isPlatform(this.position.xBlock(),this.position.yBlock() + 2) ||
		BlocksObjects.isPlatform(this.position.xBlock() + 1,this.position.yBlock() + 2);
	}
	
	//is entitys colisions
	public boolean overlaps(Entity o) {
        // Axis-aligned box test with strict inequalities, so boxes that only touch at an edge do
        // not overlap.
        return (this.position.x < (o.position.x) + o.width*4) &&
                ((this.position.x + this.width*4) > (o.position.x)) &&
                (this.position.y > (o.position.y - o.height*4)) &&
                ((this.position.y - this.height*4) < (o.position.y));
    }
	
	public boolean overlaps(float x, float y, int width, int height) {
        return (this.position.x < x + width*4) &&
                ((this.position.x + this.width*4) > x) &&
                (this.position.y > (y - height*4)) &&
                ((this.position.y - this.height*4) < y);
    }
	
	/**
	 * Health is clamped at zero; only units and campfires react further.
	 */
	public void damage(float value) {
		this.health -= value;
		if (this.health < 0f) this.health = 0;		
		if (this.isUnit || (this.isObject && this.isCampfire)) {
			if (!this.isAlive()) {			
				// The corpse check ensures the death effects, experience and drops happen only
				// once, even if damage keeps being applied to the corpse.
				if (this.currentSprite != this.corpse) {//use for corpse death
					this.currentSprite = this.corpse;
					if (this.isFlying) this.isFlying = false;
					this.isSolid = false;
					// A corpse shrinks to one block tall and stops being solid, so the player
					// passes over it.
					this.height = 1;
					if (this.isNpc) {
						World.player0.addAchieved(4, 1);
						//dropi rewards
						World.player0.expAdd(this.healthMaxCurrent*2);
						Npc npc0 = (Npc)this;
						//drop items
						if (npc0.type >= 0 && npc0.type < 10 && Lib.getChance()) {
							Objecte.makeItemObject(new Lib.Vec2f(this.position), new Usable(Lib.getChance()?24:31, 1));
						}
						//portal stone
						if (npc0.type == 40 && Lib.getChance(30)) {
							Objecte.dropPortalStone(new Lib.Vec2f(this.position));
						}
						if (npc0.type == 13) {
							Objecte.makeItemObject(new Lib.Vec2f(this.position), new Valuable(0, Lib.randomInt(6), 1));
							Objecte.dropKey(new Lib.Vec2f(this.position), 1 + Lib.randomInt(5));
						}
						else if (npc0.type >= 10 && npc0.type < 20) {
							if (Lib.getChance()) {
								if (Lib.getChance(10)) {
									Objecte.dropPortalStone(new Lib.Vec2f(this.position));
								}
								else if (Lib.getChance(4 - (npc0.type >= 12 ? 2:0))) {
									Objecte.dropKey(new Lib.Vec2f(this.position), (npc0.type < 12?1:5) + Lib.randomInt(3));	
								}
								else if (Lib.getChance()) {
									Objecte.dropUsable(new Lib.Vec2f(this.position), 1 +Lib.randomInt(2));	
								}
								else Objecte.dropCoins(new Lib.Vec2f(this.position), 1 + Lib.randomInt(3));
							}							
						}						
					}
				}
			}			
			else {
				//bug when health drops to 0 this will not show
				if (this.isPlayer && World.player0.health < 10 && Tip.isTipNotShowed(5) && World.player0.level > 3 && World.player0.level < 15) {
					Tip.showTip(5);
				}
			}	
			// Any damage to a non-player unit, including the killing blow, shows its health bar
			// for 60 frames.
			if (this.isUnit && !this.isPlayer) this.showHealth = 60;	
		}
	}
	
	//method to make entity dead instantly without drop no sound or effect
	public void destroy() {
		// Sets health straight to zero, bypassing damage, so the corpse swap and NPC drops there
		// are skipped.
		this.health = 0;
	}
	
	public static Entity addToWorld(Entity entity) {
		//add entity to its chunk
		if (Chunk.getChunk(entity.position.xBlock(), entity.position.yBlock())) {
			int xObj = entity.position.xBlock()/8;
			int yObj = entity.position.yBlock()/8;
			//add entity
			World.chunks[xObj][yObj].entitysArray.add(entity);
		}
		return entity;
	}
	
	//chek diferent objetc is near by
	public boolean isNear(Entity o) {
		// Defaults to 16 units horizontally and 6 vertically.
		return isNear(o, 16);
	}
	public boolean isNear(Entity o, float dist) {
		return isNear(o, dist, 6);
	}
	public boolean isNear(Entity o, float distX, float distY) {
		return this.howNearX(o) < distX && Math.abs(this.position.y -o.position.y) < distY;
	}
	public float howNearX(Entity o) {
		// Compares horizontal centres, so the result does not depend on which entity is wider.
		return Math.abs((this.position.x + (this.width * 4)/2) - (o.position.x + (o.width * 4)/2));
	}
	
	public boolean isNear(Particle o) {
		return Math.abs(this.position.x -o.position.x) < 512f && 
		Math.abs(this.position.y -o.position.y) < 512f;
	}
	public boolean isNearBlock(int xb, int yb) {
		// Converts block coordinates to world units by multiplying by 4 and tests a 256-unit box
		// around the entity.
		return Math.abs(this.position.x -xb*4) < 256f && 
		Math.abs(this.position.y -yb*4) < 256f;
	}
	
	public void setHealth(float value) {
		// Also resets the recorded maximum, so this is the way to set starting health.
		health = value;
		healthMaxCurrent = health;
	}
	public boolean isInUsable() {
		// Returns false for a plain entity; the player branches cast to Player before checking
		// riding state.
		return false;
	}
}
