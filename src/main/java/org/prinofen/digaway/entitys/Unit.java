/*
 * Shared movement, animation, combat, digging and building behaviour for units, with players and
 * NPCs told apart by the isPlayer and isNpc flags inherited from Entity. updateVelocity turns one
 * input sample (a look angle plus an axis value) into velocity changes and Body pose changes.
 * attack, dig and makeBuild act on the global World and BlocksObjects state around the unit's
 * block position. Player-only effects such as item wear, score, harm and achievements are reached
 * by casting this to Player after checking isPlayer. Timing is kept in per-tick counters: update
 * counts weaponCooldown down, updateToolAngle advances a swing, and digBlock stores partial hits
 * in World.blocksUnderDestruction.
 */
package org.prinofen.digaway.entitys;

import java.util.Iterator;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.MyAudio;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.Build;
import org.prinofen.digaway.world.Particle;
import org.prinofen.digaway.world.World;

public class Unit extends Entity {

    /**
     * Multiplier on speedScale for ladder and rope climbing in both directions, so a full axis
     * value changes velocity.y by 1.5 per call.
     */
    public static final float LADDER_SPEED = 1.5f;
    /**
     * Item used by attack, dig, digBlock and updateToolAngle; attack and updateToolAngle
     * dereference it directly, while digBlock checks it for null first.
     */
    public Wearable inHands;
    public Wearable currentArmour, currentBoots;
    public Body body;
    public float toolAngle;
    /**
     * weaponCooldown is counted down in update, and attack fires only when it is exactly 0; in
     * this class weaponToToolCooldown is only ever reset to 0, by dig.
     */
    public float weaponCooldown, weaponToToolCooldown;
    /**
     * inAction marks a running tool swing that updateToolAngle ends; walk marks a running leg
     * cycle in updateVelocity.
     */
    public boolean inAction = false, walk = false, isStationary = false;

    Unit() {
        // Setting isUnit here is what lets attack choose the heavier durability wear of 2 when a
        // player hits another unit.
        isUnit = true;
    }

    @Override
    public void update() {
        super.update();
        // Counts down one per tick, and the clamp below handles fractional cooldowns: 2.5 goes to
        // 1.5, 0.5, then -0.5, which becomes 0, so the next attack can fire.
        if (weaponCooldown > 0)
            weaponCooldown--;
        if (weaponCooldown < 0)
            weaponCooldown = 0;
    }

    /**
     * lookAngle is in degrees with -1 meaning no direction, and 0–180 points up because upward
     * moves subtract from velocity.y; axisYCord must exceed 0.25 to move and gives half speed
     * below 1. The pose is updated first, then facing, then velocity.
     */
    public void updateVelocity(float lookAngle, float axisYCord) {

        if (body != null) {
            // Legs, and ladder leg height, animate at half rate for slow units or partial input.
            float animationSpeed = baseSpeed < 1 || axisYCord < 1 ? 0.5f : 1;
            // The leg cycle starts only with input and existing horizontal motion, always from the
            // -15/15 pose.
            if (axisYCord > 0 && Math.abs(velocity.x) > 0 && !walk) {
                body.leg1Angle = -15;
                body.leg2Angle = 15;
                walk = true;
            }
            if (walk) {
                // At full rate, from -15/15 the legs go 0/-30, 15/-15, -30/0, then -15/15 again,
                // which ends the cycle; the next call restarts it if the unit is still moving.
                body.leg1Angle += 15 * animationSpeed;
                if (body.leg1Angle >= 30)
                    body.leg1Angle = -30;
                body.leg2Angle += 15 * animationSpeed;
                if (body.leg2Angle >= 30)
                    body.leg2Angle = -30;
                if (velocity.x == 0 || (body.leg1Angle == -15 && body.leg2Angle == 15))
                    walk = false;
            } else {
                // When not walking, each leg eases 5 degrees toward 0 and snaps to 0 below 10, so
                // -30 becomes -25, -20, -15, -10, then -5, which snaps to 0.
                if (body.leg1Angle != 0)
                    body.leg1Angle += body.leg1Angle > 0 ? -5 : 5;
                if (Math.abs(body.leg1Angle) < 10)
                    body.leg1Angle = 0;
                if (body.leg2Angle != 0)
                    body.leg2Angle += body.leg2Angle > 0 ? -5 : 5;
                if (Math.abs(body.leg2Angle) < 10)
                    body.leg2Angle = 0;
            }

            boolean isMyHeadTurned = false;

            if (lookAngle != -1) {
                if (lookAngle < 180 && lookAngle >= 0) {
                    if (isFacingLeft) {
                        // Upper half of the circle tilts the head up by half the angle from the
                        // facing side, capped at 45: facing right, 60 gives 30; facing left, 120
                        // gives 30.
                        body.headAngle = lookAngle < 90 ? 45 : (180 - lookAngle) / 2;
                    } else {
                        body.headAngle = lookAngle > 90 ? 45 : lookAngle / 2;
                    }
                    isMyHeadTurned = true;
                } else if (lookAngle >= 180 && lookAngle < 360) {
                    if (isFacingLeft) {
                        // Lower half tilts the head down: facing right, 300 gives -30 and 200
                        // gives -45; facing left, 200 gives -10 and 280 gives -45.
                        body.headAngle = lookAngle > 270 ? -45 : (180 - lookAngle) / 2;
                    } else {
                        body.headAngle = lookAngle < 270 ? -45 : -(360 - lookAngle) / 2;
                    }
                    isMyHeadTurned = true;
                }
                if (body.headAngle > 45)
                    body.headAngle = 45;
                if (body.headAngle < -45)
                    body.headAngle = -45;
            }
            // With no look input, or an angle outside 0–360, the head eases back to 0 the same way
            // the legs do.
            if (!isMyHeadTurned) {
                if (body.headAngle != 0)
                    body.headAngle += body.headAngle > 0 ? -5 : 5;
                if (Math.abs(body.headAngle) < 10)
                    body.headAngle = 0;
            }
            // While climbing faster than 0.25, legHeight steps by 0.25 per call at full rate and
            // wraps from above 0.75 to -0.75.
            if (onLadderRope() && Math.abs(velocity.y) > .25f) {
                body.legHeight += .25f * animationSpeed;
                if (body.legHeight > .75f)
                    body.legHeight = -.75f;
            }
        }

        if (lookAngle != -1) {
            // Angles strictly between 90 and 270 face left, and those below 90 or above 270 face
            // right; exactly 90 or 270 keeps the current facing.
            if (lookAngle < 270 && lookAngle > 90 && !isFacingLeft) {
                isFacingLeft = true;
            } else if ((lookAngle < 90 || lookAngle > 270) && isFacingLeft)
                isFacingLeft = false;
        }

        if (axisYCord > 0.25f) {
            // Input of 1 or more gives full speed; anything from 0.25 to 1 halves both
            // acceleration and cap.
            float speedScale = axisYCord < 1 ? .5f : 1;
            boolean isOnPlatform = onPlatform();
            // Right-hand sector (within 70 degrees of 0); angles 70–110 and 250–290 add no
            // horizontal push.
            if (lookAngle < 70 || lookAngle > 290) {
                // noclip adds 1 per call with no cap.
                if (noclip) {
                    velocity.x += 1;
                } else if (isInUsable()) {
                    // isInUsable movement uses fixed steps: 0.25 up to 2.25 on a platform,
                    // otherwise 0.125 up to 1.125.
                    velocity.x += isOnPlatform ? 0.25f : 0.125f;
                    if (velocity.x > (isOnPlatform ? 2.25f : 1.125f))
                        velocity.x = isOnPlatform ? 2.25f : 1.125f;
                } else {
                    // Normal walking reaches the cap in two calls: baseSpeed 2 at full input adds
                    // 1 per call up to 2, and at half input adds 0.5 up to 1.
                    velocity.x += baseSpeed * speedScale / 2.0f;
                    if (velocity.x > baseSpeed * speedScale)
                        velocity.x = baseSpeed * speedScale;
                }
            }
            if (lookAngle < 250 && lookAngle > 110) {
                if (noclip) {
                    velocity.x -= 1;
                } else if (isInUsable()) {
                    velocity.x -= !isOnPlatform ? 0.125f : 0.25f;
                    if (velocity.x < (isOnPlatform ? -2.25f : -1.125f))
                        velocity.x = isOnPlatform ? -2.25f : -1.125f;

                } else {
                    velocity.x -= baseSpeed * speedScale / 2.0f;
                    if (velocity.x < -baseSpeed * speedScale)
                        velocity.x = -baseSpeed * speedScale;
                }
            }
            // Down sector 210–330, ignored while isInUsable; it is checked before the up sector
            // and excludes it through else.
            if (lookAngle > 210 && lookAngle < 330 && !isInUsable()) {
                if (noclip) {
                    velocity.y += speedScale;
                } else if (isPlayer && onLadderRope()) {
                    velocity.y += speedScale * LADDER_SPEED;
                } else if (onPlatform() && axisYCord > 0.75f) {
                    // On a platform with strong input, 15 is added to velocity.y in one step.
                    velocity.y += 15;
                }
            } else if (lookAngle > 25 && lookAngle < 155 && !isInUsable()) {
                // Only while tip 10 has not been shown, a near-vertical up input adds 2 to the
                // player's jumpsInSecond counter.
                if (isPlayer && Tip.isTipNotShowed(10) && lookAngle > 70 && lookAngle < 110)
                    ((Player) this).jumpsInSecond += 2;
                if (noclip)
                    velocity.y -= 1;
                else if (isFlying) {
                    velocity.y -= jumpForce;
                } else if (isPlayer && (onLadderRope() || onLadderRopeBottom()) && (!onLadderEdge() || Hud.buildActionButton.isActivated)) {
                    velocity.y -= speedScale * LADDER_SPEED;
                } else {
                    // A ground jump needs strong input and either no vertical motion or, for a
                    // player, full input at a ladder edge.
                    if (axisYCord >= 0.75f && (velocity.y == 0 || (isPlayer && onLadderEdge() && axisYCord >= 1))) {
                        // Floor means any column under the unit's width, one row below its feet,
                        // is solid or holds a negative object id.
                        boolean isFloor = false;
                        for (int j = 0; j < width; j++) {
                            if (BlocksObjects.isBlockSolid(position.xBlock() + j, position.yBlock() + 1))
                                isFloor = true;
                            if (BlocksObjects.getObject(position.xBlock() + j, position.yBlock() + 1) < 0)
                                isFloor = true;
                        }
                        if (isFloor || (isPlayer && onLadderEdge() && axisYCord >= 1)) {
                            // The two rows directly above the head must be free of solid blocks
                            // across the whole width.
                            boolean isClearToJump = true;
                            for (int j = 0; j < width; j++) {
                                for (int k = 0; k < 2; k++) {
                                    if (BlocksObjects.isBlockSolid(position.xBlock() + j, position.yBlock() - height - k))
                                        isClearToJump = false;
                                }
                            }
                            if (isClearToJump) {
                                // obstacle is set if any column in the third row above the head
                                // passes isBlockNonSolid.
                                boolean obstacle = false;
                                for (int j = 0; j < width; j++) {
                                    if (BlocksObjects.isBlockNonSolid(position.xBlock() + j, position.yBlock() - height - 2))
                                        obstacle = true;
                                }
                                boolean pathInRear = false;
                                // NPC-only check on the column beside the unit in its facing
                                // direction: solid at foot level and isBlockNonSolid one and two
                                // rows up.
                                if (obstacle && !isPlayer && BlocksObjects.isBlockSolid(position.xBlock() + (isFacingLeft ? -1 : width + 1), position.yBlock())
                                        && BlocksObjects.isBlockNonSolid(position.xBlock() + (isFacingLeft ? -1 : width + 1), position.yBlock() - 1)
                                        && BlocksObjects.isBlockNonSolid(position.xBlock() + (!isFacingLeft ? width + 1 : -1), position.yBlock() - 2)) {
                                    pathInRear = true;
                                }
                                float bootsBoost = 1;
                                // Off a platform, a player's jump is scaled by the boots effect
                                // and wears the boots by 0.1 plus 0.025 times Lib.randomInt(5).
                                if (isPlayer && !((Player) this).onPlatform()) {
                                    bootsBoost = getBootsEffect(5);
                                    useBootsDurability(.1f + .025f * Lib.randomInt(5));
                                }
                                // The scaled jump is kept only when an obstacle exists and
                                // pathInRear is false; otherwise it is replaced by -1 on a
                                // platform block, double jumpForce at a ladder edge, or a fixed
                                // -3.
                                velocity.y = -jumpForce * bootsBoost;
                                if (isPlayer && BlocksObjects.isPlatform(position.xBlock(), position.yBlock())) {
                                    velocity.y = -1;
                                } else if (onLadderEdge() && axisYCord >= 1) {
                                    velocity.y = -jumpForce * 2;
                                } else if (!obstacle || pathInRear)
                                    velocity.y = -3;
                            }
                        }
                    }
                }
            }
        }
    }

    //Слегка износить обувь
    public void useBootsDurability(float val) {
        // This and the three wear helpers below do nothing for non-players or when the matching
        // Player slot is empty.
        if (isPlayer) {
            if (((Player) this).currentBoots != null)
                ((Player) this).currentBoots.useDurability(val, this);
        }
    }

    //Слегка износить одежду
    public void useArmourDurability(float val) {
        if (isPlayer) {
            if (((Player) this).currentArmour != null) {
                ((Player) this).currentArmour.useDurability(val, this);
            }
        }
    }

    //Слегка износить инструмент
    public void useToolDurability(float val) {
        if (isPlayer) {
            if (((Player) this).currentTool != null)
                ((Player) this).currentTool.useDurability(val, this);
        }
    }

    //Слегка износить оружие
    public void useWeaponDurability(float val) {
        if (isPlayer) {
            if (((Player) this).currentWeapon != null)
                ((Player) this).currentWeapon.useDurability(val, this);
        }
    }

    //Атаковать
    public void attack(int dirX, int dirY) {
        // Attacks at most once per inHands.cooldown ticks, because update counts the cooldown down
        // to 0; dirY is not used here.
        if (weaponCooldown == 0) {
            weaponCooldown = inHands.cooldown;
            for (Entity entity : World.entitysOnScreen) {
                if (this != entity && entity.isAlive()) {
                    // Players may hit NPCs and objects, and NPCs may hit players; no other pairing
                    // is checked.
                    if (isPlayer && (entity.isNpc) || (isNpc && entity.isPlayer) || (isPlayer && entity.isObject)) {
                        // The hit box is the unit's own box widened by 1 and heightened by 2,
                        // moved 4 world units (one block) in dirX and 4 down.
                        if (entity.overlaps(position.x + (dirX * 4), position.y + 4, width + 1, height + 2)) {
                            if (!entity.isInvulnerable) {
                                float gemHarmBuff = 0;
                                // Damage to players is param0 divided by armour effect 3, while
                                // other targets take the full param0.
                                entity.damage(entity.isPlayer ? inHands.param0 / entity.getArmourEffect(3) : inHands.param0);
                                if (entity.isPlayer) { //Вывозим повреждение организма
                                    // A random chance adds harm of type 1 worth 33 or more, scaled
                                    // down by the same armour effect.
                                    if (Lib.getChance(8)) {
                                        ((Player) entity).harm(1, ((1 + Lib.randomInt(2)) * 33f) / entity.getArmourEffect(3));
                                    }
                                    // Poison weapons always add type 2 harm, while flying NPCs add
                                    // it only on a further chance and otherwise add 0.
                                    if (isNpc && (inHands.poison || isFlying)) {
                                        gemHarmBuff = inHands.poison ? (1 + Lib.randomInt(2)) * 33f : Lib.getChance() ? (1 + Lib.randomInt(3)) * 11f : 0;
                                        ((Player) entity).harm(2, gemHarmBuff / entity.getArmourEffect(3));
                                    }
                                    ((Player) entity).useArmourDurability(1.5f);
                                }
                                // Non-objects get a 3-tick damage cooldown; destructible objects
                                // pick a sound by par1 instead.
                                if (!entity.isObject) { //Вывозим повреждение цели
                                    entity.takingDamageCooldown = 3;
                                    MyAudio.soundPlay(3);
                                } else if (entity.isDestructible) {
                                    if (((Objecte) entity).par1 == 0) {
                                        MyAudio.soundPlay(4);
                                    } else {
                                        MyAudio.soundPlay(5);
                                    }
                                }
                                if (isPlayer && !entity.isInvulnerable) {
                                    inHands.useDurability(entity.isUnit ? 2 : 0.5f, this);
                                }
                            } else if (entity.isChest && inHands.isCrowbar) {
                                Objecte chest = (Objecte) entity;
                                // The chance falls with a better crowbar and rises with the
                                // chest's par2, clamped to 25–150: par2 1 and type1 2 give 100 -
                                // 50 = 50.
                                if (Lib.getChance(Lib.getBetween((int) (((chest.par2 + 1f) / 4f) * 200 - (((inHands.type1 + 1f) / 6f) * 100)), 25, 150))) {
                                    entity.damage(1);
                                    MyAudio.soundPlay(9);
                                    MyAudio.soundPlay(5);
                                    // The item is dropped by World.player0 and tiered by the
                                    // chest's par2.
                                    World.player0.dropItem(Item.randomItem(chest.par2));
                                } else if (Lib.getChance(3))
                                    MyAudio.soundPlay(9);
                                inHands.useDurability(0.5f, this);
                            }
                            // Knockback pushes the target away from the attacker, scaled by
                            // damageFlingRadius over the target's mass; traders, shafters and
                            // chests under a crowbar are not moved.
                            if (!entity.isTrader && !entity.isShafter && !(entity.isChest && inHands.isCrowbar))
                                entity.velocity.x += (position.x > entity.position.x ? -inHands.damageFlingRadius : inHands.damageFlingRadius) / entity.mass;
                        }
                    }
                }
            }
        }
    }

    //Копать
    public void dig(int directionX, int directionY) {
        weaponToToolCooldown = 0;
        // Digs a block rectangle of (width + radius) by (height + radius), moved radius blocks
        // along the direction; rows count upward from the feet.
        int radius = (int) inHands.damageRadius;
        for (int x = 0; x < width + radius; x++) {
            for (int y = 0; y < height + radius; y++) {
                // With width 1, height 2, radius 1 and directionX 1, this covers columns xBlock+1
                // to xBlock+2 and rows yBlock down to yBlock-2.
                digBlock(position.xBlock() + x + (directionX * radius), position.yBlock() - y + (directionY * radius));
            }
        }
    }

    //Ломать блок
    public void digBlockDestroy(int blockX, int blockY) {
        // Sound and particles play only near World.player0; they must read the block id before
        // destroyBlock below erases it.
        if (World.player0.isNearBlock(blockX, blockY)) {
            // The block id modulo 16 is the hardness level used here and in digBlock.
            MyAudio.soundPlay(BlocksObjects.getBlock(blockX, blockY) % 16 < 4 ? 10 : 0); //Побьем соответственно глубине
            Particle.makeParticles(Render.blocksTextures[BlocksObjects.getBlock(blockX, blockY)], new Lib.Vec2f(blockX * 4f, blockY * 4f), Lib.getChance(3) ? 1 : 2, null);
        }
        if (isPlayer) {
            // Tool wear is hardness / 125 times the upgrade-2 effect, so hardness 10 with effect 1
            // wears 0.08.
            float buffBlocking = World.upgrades[2].effect[((Player) this).upgradeLevels[2]];
            if (!inHands.indestructible)
                inHands.useDurability(BlocksObjects.getBlock(blockX, blockY) % 16 / 125f * buffBlocking, this); //Инструмент стирается сообразно "сложности" блока
            ((Player) this).addAchieved(0, 1);
        }
        byte object = BlocksObjects.getObject(blockX, blockY);
        // Object ids -1 to -112 are mineral overlays, and only players collect them.
        if (isPlayer && object <= -1 && object >= -112) {
            // Each run of five ids maps to one mineral: -1 to -5 give 0, -6 to -10 give 1, and
            // -112 gives 22.
            int mineId = (-object - 1) / 5; //Расчитываем ID породы на основе оверлея
            // The payout is value times 2.0 to 2.45 in steps of 0.05; for example, value 10 with a
            // roll of 4 gives 22.
            int minerObjectCost = (int) ((World.minerals[mineId].value) * (2 + Lib.randomInt(10) * 0.05f));
            ((Player) this).scoreAdd(minerObjectCost);
            ((Player) this).addAchieved(2, 1);
            ((Player) this).minedMinerals[mineId]++;
            // The equality test fires the world quest once, exactly when the count reaches the
            // target.
            if (!World.worldQuestIsComplete && mineId == World.worldQuestMineral && ((Player) this).minedMinerals[mineId] == World.worldQuestAmount)
                World.worldQuestComplete();
            World.updateMinerQuestMineral(mineId);
            Notification.newScoreNotification(0, mineId, minerObjectCost);
            // Toxicity harms the player, reduced by armour effect 25, and a tenth of that amount
            // wears the armour.
            float toxic = World.minerals[mineId].toxicity * 1.75f / ((Player) this).getArmourEffect(25); //отравим игрока и слегка износим одежду
            ((Player) this).harm(0, toxic);
            ((Player) this).useArmourDurability(toxic / 10f);
            // Minerals 10–15 may also drop a Valuable whose second argument is mineId - 10.
            if (mineId >= 10 && mineId <= 15) {
                if (Lib.getChance(60)) {
                    ((Player)this).dropItem(new Valuable(0, mineId - 10, 1), true);
                    ((Player) this).addAchieved(3, 1);
                }
            }
            if (mineId == 15)
                Digaway.googleServices.unlockAchievement(2);
        }
        // Every caller ends here, clearing the overlay object and the block.
        BlocksObjects.setObject(blockX, blockY, (byte) 0);
        BlocksObjects.destroyBlock(blockX, blockY);
    }

    //Копать блок
    public void digBlock(int blockX, int blockY) {
        if (BlocksObjects.isBlockSolid(blockX, blockY)) {
            // Only tools that are not also weapons dig, and only solid blocks.
            if (inHands != null && inHands.isTool && !inHands.isWeapon) {
                // Force is 4 / clamp(hardness - param0, 1, 4): a difference of 1 or less gives 4
                // and breaks at once, 2 gives 2, 3 gives 1 (via 1.33) and 4 or more gives 1.
                int hitForce = (int) (4f / Lib.getBetween(BlocksObjects.getBlock(blockX, blockY) % 16 - inHands.param0, 1f, 4f));
                if (hitForce >= 4) {
                    digBlockDestroy(blockX, blockY);
                } else {
                    boolean isBlockInQueue = false;
                    // Each entry is {x, y, progress, 30}; hits add to progress, capped at 3, and
                    // the block breaks when it reaches 3.
                    Iterator<int[]> it = World.blocksUnderDestruction.iterator();
                    while (!isBlockInQueue && it.hasNext()) {
                        int[] destr = it.next();
                        if (destr[0] == blockX && destr[1] == blockY) {
                            isBlockInQueue = true;
                            destr[2] += hitForce;
                            if (destr[2] > 3)
                                destr[2] = 3;
                            // Every hit on a queued block resets the fourth slot to 30, the value
                            // new entries start with.
                            destr[3] = 30;
                            if (destr[2] == 3) {
                                digBlockDestroy(blockX, blockY);
                                // Removing through the iterator keeps the loop valid after the
                                // block is destroyed.
                                it.remove();
                            }
                        }
                    }
                    if (!isBlockInQueue) {
                        // A first hit only queues the block without checking progress, so even a
                        // force of 3 needs a second hit.
                        World.blocksUnderDestruction.add(new int[]{blockX, blockY, hitForce, 30});
                    }
                }
            }
        }
    }

    //Обновляем угол наклона инструмента
    public void updateToolAngle() {
        if (inAction) {
            if (toolAngle == 0 && isPlayer && inHands.isWeapon)
                MyAudio.soundPlay(1);
            // The swing advances by 100 / cooldown per call and ends once it passes 100: a
            // cooldown of 20 adds 5 per call and resets on the 21st call, at 105.
            toolAngle += 100.0f / inHands.cooldown;
            if (toolAngle > 100) {
                toolAngle = 0;
                inAction = false;
            }
        }
    }

    //Построить/использовать указанное
    public boolean makeBuild(int build) {
        // Build types: 0 a 2x2 object block, 1 a rope, 2 a two-cell floor piece, 3 a campfire; any
        // other value returns false.
        int mapX = position.xBlock(), mapY = position.yBlock();
        boolean isSuccess = false;
        if (build == 0) {
            boolean isClearBuild = true;
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 2; y++) {
                    // The 2x2 area covers the unit's column and the next one, in its foot row and
                    // the row above, and must hold no solid block and no negative object.
                    if (BlocksObjects.isBlockSolid(mapX + x, mapY - y) || BlocksObjects.getObject(mapX + x, mapY - y) < 0)
                        isClearBuild = false;
                }
            }
            // Only players need support: something solid, or a negative object, under either
            // column.
            boolean isClearSupport = !isPlayer;
            if (isPlayer) {
                if (BlocksObjects.isBlockSolid(mapX + 0, mapY + 1)
                        || BlocksObjects.isBlockSolid(mapX + 1, mapY + 1) || BlocksObjects.getObject(mapX + 0, mapY + 1) < 0 || BlocksObjects.getObject(mapX + 1, mapY + 1) < 0)
                    isClearSupport = true;
            }
            if (isClearBuild && isClearSupport) {
                if (isPlayer) ((Player) this).buildCooldown = 1;
                for (int y = 0; y < 2; y++) {
                    // The id pair is chosen per row: each row gets -113/-114, or -115/-116 when
                    // the chance passes.
                    boolean barricadaId = Lib.getChance();
                    for (int x = 0; x < 2; x++) {
                        BlocksObjects.setObject(mapX + x, mapY - y, (byte) (-113 - x - (barricadaId ? 2 : 0)));
                        Render.addBlockToRender(mapX + x, mapY - y);
                    }
                }
                isSuccess = true;
            }
        } else if (build == 1) {
            boolean isClearBuild = true;
            for (int y = 0; y < height; y++) {
                // Every row of the unit's front column, the left column when facing left and the
                // right one otherwise, must be non-solid, a rear block and empty of objects.
                if (BlocksObjects.isBlockSolid(mapX + (isFacingLeft ? 0 : width - 1), mapY - y) || !BlocksObjects.isRearBlock(mapX + (isFacingLeft ? 0 : width - 1), mapY - y) || BlocksObjects.getObject(mapX + (isFacingLeft ? 0 : width - 1), mapY - y) != 0)
                    isClearBuild = false;
            }
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 2; y++) {
                    // The two columns beyond the front must have no negative objects in rows
                    // mapY-1 to mapY+1.
                    if (BlocksObjects.getObject(mapX + (isFacingLeft ? -x : x + width), mapY + y) < 0 || BlocksObjects.getObject(mapX + (isFacingLeft ? -x : x + width), mapY - y) < 0)
                        isClearBuild = false;
                }
            }
            if (isClearBuild) {
                // The rope is placed at the top row of the front column, and updateRope starts one
                // row below it.
                int ropeX = (isFacingLeft ? 0 : width - 1) + mapX, ropeY = mapY - height + 1;
                if (isPlayer) ((Player) this).buildCooldown = 30;
                BlocksObjects.destroyObject(ropeX, ropeY);
                BlocksObjects.setObject(ropeX, ropeY, (byte) -117);
                Build.updateRope(ropeX, ropeY + 1);
                Render.addBlockToRender(ropeX, ropeY);
                isSuccess = true;
            }
        } else if (build == 2) {
            boolean isClearBuild = true;
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 2; y++) {
                    // Two cells on the facing side in the floor row must not be solid, and rows
                    // mapY-1 to mapY+1 there must hold no negative objects.
                    if (BlocksObjects.isBlockSolid(mapX + (isFacingLeft ? -x : width + x), mapY + 1)
                            || BlocksObjects.getObject(mapX + (isFacingLeft ? -x : width + x), mapY + y) < 0
                            || BlocksObjects.getObject(mapX + (isFacingLeft ? -x : width + x), mapY - y) < 0)
                        isClearBuild = false;
                }
            }
            boolean isClearSupport = !isPlayer;
            if (isPlayer) {
                for (int x = 0; x < width; x++) {
                    if (BlocksObjects.isBlockSolid(mapX + x, mapY + 1) || BlocksObjects.getObject(mapX + x, mapY + 1) < 0)
                        isClearSupport = true;
                }
            }
            if (isClearBuild && isClearSupport) {
                for (int x = 0; x < 2; x++) {
                    if (isPlayer) ((Player) this).buildCooldown = 1;
                    BlocksObjects.destroyObject(mapX + (isFacingLeft ? -x : x + width), mapY + 1);
                    // The mirrored formula keeps -121 in the left cell and -122 in the right cell
                    // for either facing: facing left, mapX-1 gets -121 and mapX gets -122.
                    BlocksObjects.setObject(mapX + (isFacingLeft ? -x : x + width), mapY + 1, (byte) (isFacingLeft ? -123 + x + 1 : -121 - x));
                    Render.addBlockToRender(mapX + (isFacingLeft ? -x : x + width), mapY + 1);
                    isSuccess = true;
                }
            }
        } else if (build == 3) {
            boolean isClearBuild = true;
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 2; y++) {
                    if (BlocksObjects.isBlockSolid(mapX + x, mapY - y) || BlocksObjects.getObject(mapX + x, mapY - y) < 0)
                        isClearBuild = false;
                }
            }
            boolean isClearSupport = false;
            // Campfire support is stricter than build 0: something solid under either column, or
            // negative objects under both.
            if (BlocksObjects.isBlockSolid(mapX + 0, mapY + 1)
                    || BlocksObjects.isBlockSolid(mapX + 1, mapY + 1) || (BlocksObjects.getObject(mapX + 0, mapY + 1) < 0 && BlocksObjects.getObject(mapX + 1, mapY + 1) < 0))
                isClearSupport = true;
            // Players are limited to PLAYER_MAX_CAMPFIRES, and each success adds to their count;
            // NPCs have no limit.
            if (isClearBuild && isClearSupport && ((isPlayer && ((Player) this).campfiresBuild < Player.PLAYER_MAX_CAMPFIRES) || (!isPlayer))) {
                if (isPlayer) {
                    ((Player) this).buildCooldown = 30;
                    ((Player) this).campfiresBuild++;
                }
                Objecte.makeCampfireObject(new Lib.Vec2f(position), false);
                isSuccess = true;
            }
        }
        // Each successful build of any type counts toward player achievement 1.
        if (isPlayer && isSuccess)
            ((Player) this).addAchieved(1, 1);
        return isSuccess;
    }

    /**
     * Inner class: set(int[]) assigns the enclosing unit's corpse field, so it acts on the Unit
     * that owns this Body.
     */
    public class Body {
        public Sprite head, body, hair, legs, pants;
        public float headAngle, leg1Angle, leg2Angle, toolAngle, legHeight;

        /**
         * Takes at least four indexes: hair, head, body (also used for corpse) and a shared index
         * for pants and legs.
         */
        public void set(int[] randomSet) {
            hair = Player.playerHairs[randomSet[0]];
            head = Player.playerHeads[randomSet[1]];
            body = Player.playerBodys[randomSet[2]];
            pants = Player.playerPants[randomSet[3]];
            legs = Player.playerLegs[randomSet[3]];
            corpse = Player.playerCorpse[randomSet[2]];
        }
        /**
         * Uses one index for every NPC part, and corpse is not set.
         */
        public void set(int type) {
            hair = Npc.npcHairs[type];
            head = Npc.npcHeads[type];
            body = Npc.npcBodys[type];
            pants = Npc.npcPants[type];
            legs = Npc.npcLegs[type];
        }
    }
}
