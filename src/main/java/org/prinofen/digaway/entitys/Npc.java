/*
 * Sets up every NPC kind, from the small and flying creatures to workers, traders and the shaft
 * digger, and drives each one's per-tick behaviour. loadNpc slices the shared atlas into per-type
 * sprite arrays and must run before any Npc is built, because the constructor reads those arrays.
 * The constructor sets stats through set() by type code, and update() then picks a branch by role.
 * The ground branch runs a small state machine: nextAction is read each tick, and the private
 * action methods write actionAngle and the action for the next tick, which update() passes to
 * updateVelocity.
 */
package org.prinofen.digaway.entitys;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.World;

public class Npc extends Unit {

	/**
	 * Sizes the per-type sprite and tool arrays; the type column i sits at atlas x = i * 16.
	 */
	public static final int NPC_TYPES = 10;
	public static final int NPC_TYPES_NOBODY = 3;

	/**
	 * The constructor indexes npcTools by sprite column, not by NPC type code; specialNpcTools[0]
	 * is the bat's tool.
	 */
	static Wearable[] npcTools = new Wearable[Npc.NPC_TYPES];
	static Wearable[] specialNpcTools = new Wearable[1];

	// чуваки в порядке
	public static Sprite[] npcHeads = new Sprite[Npc.NPC_TYPES];
	public static Sprite[] npcHairs = new Sprite[Npc.NPC_TYPES];
	public static Sprite[] npcBodys = new Sprite[Npc.NPC_TYPES];
	public static Sprite[] npcPants = new Sprite[Npc.NPC_TYPES];
	public static Sprite[] npcLegs = new Sprite[Npc.NPC_TYPES];
	public static Sprite[] npcCorpse = new Sprite[Npc.NPC_TYPES];
	// маленькие
	public static Sprite[] npcNobody = new Sprite[Npc.NPC_TYPES_NOBODY];
	public static Sprite[] npcNobodyCorpse = new Sprite[Npc.NPC_TYPES_NOBODY];
	// летучие
	public static Sprite[] npcBat = new Sprite[2];
	public static Sprite[] npcBatCorpse = new Sprite[2];

	/**
	 * Every sprite row uses the same column step, so type i reads one vertical strip of the atlas.
	 * For example, i = 3 gives hair at (48, 340), head at (48, 348) and corpse at (48, 376).
	 */
	public static void loadNpc (){

		for (int i = 0; i < Npc.NPC_TYPES; i++){
			npcHairs[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 340), new Lib.Vec2(12, 8), new Lib.Vec2());
			npcHeads[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 348), new Lib.Vec2(12, 8), new Lib.Vec2());
			npcBodys[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 356), new Lib.Vec2(12, 8), new Lib.Vec2());
			npcPants[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 364), new Lib.Vec2(12, 4), new Lib.Vec2());
			npcLegs[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 368), new Lib.Vec2(4, 4), new Lib.Vec2());
			npcCorpse[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 376), new Lib.Vec2(12, 4), new Lib.Vec2(4, 0));
			npcTools[i] = new Wearable(i);
		}

		for (int i = 0; i < Npc.NPC_TYPES_NOBODY; i++){
			npcNobody[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 384), new Lib.Vec2(12, 8), new Lib.Vec2());
			npcNobodyCorpse[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 16), 396), new Lib.Vec2(12, 4), new Lib.Vec2());
		}
		// The small creatures have individual horizontal offsets: 2, 4 and 2 for variants 0, 1 and
		// 2.
		npcNobody[0].setOffset(2, 0);
		npcNobodyCorpse[0].setOffset(2, 0);
		npcNobody[1].setOffset(4, 0);
		npcNobodyCorpse[1].setOffset(4, 0);
		npcNobody[2].setOffset(2, 0);
		npcNobodyCorpse[2].setOffset(2, 0);

		for (int i = 0; i < 2; i++){
			// The two bat variants sit 36 apart on row 408, and each corpse sits 24 to the right
			// of its live sprite.
			npcBat[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 36), 408), new Lib.Vec2(8, 4), new Lib.Vec2(), 2, 4);
			npcBatCorpse[i] = new Sprite(Render.atlas, new Lib.Vec2((i * 36) + 24, 408), new Lib.Vec2(8, 4), new Lib.Vec2());
		}

		specialNpcTools[0] = new Wearable (100);
	}

	public Unit target;
	public float aggressiveRange;
	public Boolean isAggressive = false;

	public int type;
	public Item[] items;
	/**
	 * -1 means no action this tick; other values are angles in degrees, with 0 facing right, 180
	 * facing left and 45 or 135 for jumps.
	 */
	public int actionAngle;

	/**
	 * Starts at 0, which matches no constant, so the first ground update falls into doNothing and
	 * sets it to -1; the tick after that turns it into MOVE.
	 */
	private int nextAction;
	private final int MOVE = 1, ROTATE = 2, JUMP = 3, STAY = 4, ATTACK = 5;

	// инициализация
	public Npc (int type, Lib.Vec2f position) {
		// Type codes are grouped: 0 to 2 are small creatures, 10 to 13 are workers, 20 to 24 are
		// traders, 30 is the shaft digger and 40 is the bat. Any other code skips set(), so the
		// fields keep their defaults.
		isNpc = true;
		isUnit = true;

		this.position = position;
		this.type = type;
		switch (type){
			case 0:
				set(false, 2, 1, 10, 1f, 4f, npcNobody[0], npcNobodyCorpse[0], null, false, 0);
				break;
			case 1:
				set(false, 1, 1, 5, 1.5f, 3f, npcNobody[1], npcNobodyCorpse[1], null, false, 0);
				break;
			case 2:
				set(false, 2, 1, 20, 0.75f, 4f, npcNobody[2], npcNobodyCorpse[2], null, false, 0);
				break;
			case 10: // worker0
				set(true, 2, 3, 25, 0.5f, 5f, null, npcCorpse[0], Lib.getChance(7) ? new Wearable(Lib.getChance(5) ? 1 : 0, 0) : npcTools[0], true, 7f);
				body = new Unit.Body(); body.set(0);
				currentBoots = Lib.getChance(7) ? new Wearable(21, 0) : null;
				break;
			case 11: // worker1
				set(true, 2, 3, 50, 0.75f, 5f, null, npcCorpse[1], npcTools[1], true, 7f);
				body = new Unit.Body(); body.set(1);
				break;
			case 12: // worker2
				set(true, 2, 3, 85, 1f, 5f, null, npcCorpse[2], npcTools[2], true, 7f);
				body = new Unit.Body(); body.set(2);
				currentBoots = Lib.getChance(3) ? new Wearable(21, 0) : null;
				break;
			case 13: // worker3
				set(true, 2, 3, 175, 1f, 5f, null, npcCorpse[3], npcTools[3], true, 7f);
				body = new Unit.Body(); body.set(3);
				break;
			case 20 : // shop
				set(false, 2, 3, 25, 0.75f, 3f, null, npcCorpse[4], Lib.getChance(3) ? npcTools[4] : null, false, 0);
				body = new Unit.Body(); body.set(4);
				isInvulnerable = true;
				isTrader = true;
				items = new Item[9];
				// предмет перебрасывается, пока не выпадет подходящий
				for (int i = 0; i < items.length; ){
					// The index only advances when the rolled item is a non-weapon tool or the
					// chance check passes, so a rejected item is overwritten in the same slot on
					// the next pass.
					items[i] = Item.randomItem(World.campTraderFirst ? 0 : Lib.randomInt(3));
					if ((items[i].isTool && !items[i].isWeapon) || Lib.getChance(World.campTraderFirst ? 4 : 2)) i++;
				}
				break;
			case 21: // shop
				set(false, 2, 3, 25, 0.75f, 3f, null, npcCorpse[5], npcTools[4], false, 0);
				body = new Unit.Body(); body.set(5);
				isInvulnerable = true;
				isTrader = true;
				isSurfaceTrader = true;
				break;
			case 22 : // martial
				set(false, 2, 3, 25, 0.75f, 3f, null, npcCorpse[7], Lib.getChance(3) ? npcTools[4] : null, false, 0);
				body = new Unit.Body(); body.set(7);
				isInvulnerable = true;
				isTrader = true;
				items = new Item[9];
				for (int i = 0; i < items.length; i++){
					items[i] = Item.randomItem(3);
				}
				break;
			case 23 : // innkeeper
				set(false, 2, 3, 25, 0.75f, 3f, null, npcCorpse[8], Lib.getChance(3) ? npcTools[4] : null, false, 0);
				body = new Unit.Body(); body.set(8);
				isInvulnerable = true;
				isTrader = true;
				items = new Item[9];
				for (int i = 0; i < items.length; i++){
					items[i] = Item.randomUsable(1);
				}
				break;
			case 24 : // jeweler
				set(false, 2, 3, 25, 0.75f, 3f, null, npcCorpse[9], Lib.getChance(3) ? npcTools[4] : null, false, 0);
				body = new Unit.Body(); body.set(9);
				isInvulnerable = true;
				isTrader = true;
				items = new Item[9];
				for (int i = 0; i < items.length; i++){
					// The jeweler only stocks valuables once tickGame passes 1800; before that
					// every slot is a Usable with id 100.
					items[i] = Digaway.tickGame > 30 * 60 && Lib.getChance(9) ? new Valuable(0, Lib.randomInt(6) , 1) : new Usable (100, 1);
				}
				break;
			case 30 : // shafter
				set(false, 2, 3, 25, 0.75f, 3f, null, npcCorpse[6], new Wearable (12, 1), false, 0);
				body = new Unit.Body(); body.set(6);
				isInvulnerable = true;
				isShafter = true;
				break;
			case 40 : // bat
				// The bat gets a new Sprite built from the shared one, so the
				// currentSprite.update() call in update() runs on this bat's own instance.
				boolean faceType = !Lib.getChance();
				set(false, 2, 1, 7, 0.75f, 0.75f, new Sprite (npcBat[faceType ? 1 : 0]), npcBatCorpse[faceType ? 1 : 0], specialNpcTools[0], Lib.getChance(6), 8f);
				isFlying = true;
				break;
		}
		// Every NPC starts with angle -1 and speed 0, so it starts at rest.
		updateVelocity(-1, 0);
	}

	/**
	 * Shared stat setter for every constructor case; health goes through setHealth rather than a
	 * direct field write.
	 */
	void set (boolean isSolid, int width, int height, int health, float baseSpeed, float jumpForce,
							Sprite currentSprite, Sprite corpse,
							Wearable inHands, boolean aggressive, float aggressiveRange) {
		this.isSolid = isSolid;
		this.width = width;
		this.height = height;
		setHealth(health);
		this.baseSpeed = baseSpeed;
		this.jumpForce = jumpForce;
		this.currentSprite = currentSprite;
		this.corpse = corpse;
		this.inHands = inHands;
		this.isAggressive = aggressive;
		this.aggressiveRange = aggressiveRange;
	}

	@Override
	public void update () {
		// Never changes from 0, so velocity only comes from actionAngle below.
		float speedX = 0;
		if (isAlive()) { // жив
			boolean attack = false;
			if (isShafter) { // шафтер для строительства шахт
				// Digs straight down with dig(0, 1) until it is campShafterMake rows past
				// campShafterStartY, and only while it holds a tool.
				if (inHands != null && position.yBlock() < World.campShafterStartY + World.campShafterMake){
					isFacingLeft = false;
					actionAngle = 270;
					inAction = true;
					dig(0, 1);
					// With startY = 20, row 21 gives (21 - 20 + 1) % 2 == 0 and triggers build 0,
					// so this build runs on every second row. Rows 20 and 31 give 0 and 11, both
					// multiples of 11, and trigger build 2.
					if ((position.yBlock() - World.campShafterStartY + 1) % 2 == 0) makeBuild(0);
					if ((position.yBlock() - World.campShafterStartY) % 11 == 0) makeBuild(2);
				} else {
					if (Lib.getChance(250)) rotate();
					else doNothing();
				}
			} else if (isFlying){ // летучие
				currentSprite.update();
				// The range is scaled by 4; the bat's range of 8 becomes a box of 32 in each
				// direction.
				boolean playerNear = isAggressive && isNear(World.player0, aggressiveRange * 4f, aggressiveRange * 4f);
				boolean needFly = (playerNear && World.player0.position.y > position.y + (World.player0.height / 2f) * 4f) || Lib.getChance(30);
				// True only when both columns the bat covers have a non-solid block at yBlock() -
				// 1.
				boolean needDecline = BlocksObjects.isBlockNonSolid (position.xBlock(), position.yBlock() - 1) && BlocksObjects.isBlockNonSolid (position.xBlock() + 1, position.yBlock() - 1);
				// Cancels only a negative vertical velocity; the else branch may then set
				// velocity.y to -jumpForce, which is also a random roll on its own.
				if (needFly && velocity.y < 0) {
					velocity.y = 0;
				} else if ((needDecline && !needFly && (
						(playerNear && World.player0.position.y < position.y) || (velocity.y < 0 && velocity.y >= -1) ||
								BlocksObjects.isBlockSolid (position.xBlock(), position.yBlock() + 1) ||
								BlocksObjects.isBlockSolid (position.xBlock(), position.yBlock() + 2) ||
								BlocksObjects.isBlockSolid (position.xBlock(), position.yBlock() + 3))
				) || Lib.getChance(30)){
					velocity.y = -jumpForce;
				}
				// Horizontal speed is always ±baseSpeed. Without a player nearby, it picks a new
				// random direction when stopped or on a random roll.
				if (playerNear) {
					velocity.x = World.player0.position.x < position.x ? -baseSpeed : baseSpeed;
				} else {
					if (velocity.x == 0 || Lib.getChance(150)) velocity.x = Lib.getChance() ? baseSpeed : -baseSpeed;
				}
				if (isAggressive && isNear(World.player0, 12, 12)){
					attack(isFacingLeft ? -1 : 1, 0);
				}
				actionAngle = -1;
			} else { // активное поведение
				// Turns the idle marker left by doNothing or attackMove back into walking.
				if (nextAction == -1) nextAction = MOVE;
				if (isAggressive) {
					Unit target = World.player0;
					// Range check in blocks: with x = 10, width 2 and range 7, the target needs
					// xBlock > 3 and xBlock + width < 19, and fewer than 7 rows of vertical
					// distance.
					if ((position.xBlock() - aggressiveRange < target.position.xBlock() &&
							target.position.xBlock() + target.width < position.xBlock() + width + aggressiveRange) &&
							Math.abs(target.position.yBlock() - position.yBlock()) < 7){ // цель прямо на горизонтали
						if ((isFacingLeft && position.xBlock() < target.position.xBlock()) || (!isFacingLeft && position.xBlock() > target.position.xBlock())){
							nextAction = ROTATE;
						} else { // смотрит на цель
							// Narrower box for the actual strike, widened by the tool's
							// damageRadius instead of aggressiveRange. This dereferences inHands,
							// so it relies on aggressive ground types holding a tool.
							if ((position.xBlock() - 1 - inHands.damageRadius < target.position.xBlock() &&
								target.position.xBlock() + target.width < position.xBlock() + width + 1 + inHands.damageRadius)){
								nextAction = ATTACK;
								attack = true;
							}
						}
					}
				}
				// A stationary NPC ignores nextAction, including the ROTATE or ATTACK just chosen,
				// and only turns on a random roll; the attack flag can still set inAction below.
				if (isStationary) { // стоячие поворачиваются
					if (Lib.getChance(250)) rotate();
					else doNothing();
				} else {
					switch (nextAction) {
						case ROTATE:
							rotate();
							break;
						case JUMP:
							jump();
							break;
						case STAY:
							stay();
							break;
						case MOVE:
							moveStraight();
							break;
						case ATTACK:
							attackMove();
							break;
						default:
							doNothing();
					}
				}
			}
			// inAction is only ever set to true here, never cleared.
			if (inHands != null) {
				if (attack) inAction = attack;
				updateToolAngle();
			}
		} else { // не жив
			actionAngle = -1;
		}

		// The second argument is 1 whenever an angle is set, and 0 otherwise.
		updateVelocity(actionAngle, actionAngle != -1 ? 1 : speedX);
		super.update();
	}

	/**
	 * Resets both fields, so the next ground tick turns nextAction into MOVE.
	 */
	private void doNothing () {
		actionAngle = -1;
		nextAction = -1;
	}
	private void moveStraight () {
		// Standing inside a platform block forces a jump on the next tick instead of walking.
		if (BlocksObjects.isPlatform (position.xBlock(), position.yBlock())){
			nextAction = JUMP;
			return;
		}
		// The cell checked is just ahead: xBlock - 1 when facing left, xBlock + width when facing
		// right, so x = 10 with width 2 checks column 9 or 12.
		if (BlocksObjects.isBlockNonSolid (position.xBlock() + (isFacingLeft ? -1 : width), position.yBlock())) { // идёт вперёд если перед ним нет блока
			if (isShafter){ // шафтер стоит или изредка разворачивается
				nextAction = Lib.getChance(25) ? ROTATE : STAY;
			} else if (isTrader) { // торговец имеет поведение, отличное от обычных
				if (BlocksObjects.isPlatform (position.xBlock() + (isFacingLeft ? -1 : width + 1), position.yBlock() + 1)){
					nextAction = Lib.getChance(50) ? STAY : MOVE;
				} else {
					nextAction = !Lib.getChance() ? ROTATE : STAY; // рандом
				}
			} else { // активное поведение
				int drop = 1; // глубина падения
				// Counts down from the row below the front cell; a solid object at depth 3 stops
				// the loop with drop = 3. If nothing is solid through depth 8, the loop ends at
				// drop = 9.
				while (drop <= 8 && !BlocksObjects.isBlockObjectSolid(position.xBlock() + (isFacingLeft ? -1 : width), position.yBlock() + drop)){
					drop++;
				}
				// Walks forward only when the drop is 8 blocks or less; otherwise it mostly turns
				// around or waits.
				if (drop > 8){ // выше 8-ми блоков не спускается
					nextAction = Lib.getChance(10) ? MOVE : Lib.getChance() ? ROTATE : STAY;
				} else { // иначе
					actionAngle = isFacingLeft ? 180 : 0;
					nextAction = Lib.randomInt(75) > 0 ? MOVE : STAY;
				}
			}
		} else { // иначе
			if (isTrader){
				nextAction = !Lib.getChance() ? ROTATE : STAY;
			} else {
				actionAngle = -1; // на месте
				// Checks for solid blocks at rows yBlock - 3 and yBlock - 2 in the front column.
				// Both conditions pick the same column, because !isFacingLeft ? width : -1 matches
				// isFacingLeft ? -1 : width.
				if (BlocksObjects.isBlockSolid (position.xBlock() + (isFacingLeft ? -1 : width), position.yBlock() - 3)  &&
						BlocksObjects.isBlockSolid (position.xBlock() + (!isFacingLeft ? width : -1), position.yBlock() - 2)){ // если впереди над головой сплошные блоки
					nextAction = ROTATE; // разворот
				} else {
					nextAction = Lib.getChance(4) ? ROTATE : JUMP; // топчется на месте
				}
			}
		}
	}
	/**
	 * The angle points opposite the current facing, so moving that way turns the unit around.
	 */
	private void rotate () {
		actionAngle = isFacingLeft ? 0 : 180;
		nextAction = MOVE;
	}
	/**
	 * Diagonal jump toward the current facing: 135 when facing left, 45 when facing right.
	 */
	private void jump () {
		actionAngle = isFacingLeft ? 135 : 45;
		nextAction = MOVE;
	}
	private void stay () {
		actionAngle = -1;
		// A unit still on its damage cooldown never stays put; otherwise it mostly keeps standing,
		// and on a random roll it walks or turns.
		if (takingDamageCooldown > 0){ // если повреждён, то идёт
			nextAction = MOVE;
		} else {
			if (Lib.randomInt(50) > 0){
				nextAction = STAY;
			} else {
				nextAction = Lib.getChance() ? MOVE : ROTATE;
			}
		}
	}
	/**
	 * Strikes in the facing direction for a single tick, then resets to -1 so the next tick
	 * re-evaluates the target or walks.
	 */
	private void attackMove () {
		attack (isFacingLeft ? -1 : 1, 0);
		nextAction = -1;
	}
}
