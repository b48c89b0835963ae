package org.prinofen.digaway.entitys;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Gamedata;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.MyAudio;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.blocks.Chunk;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Key;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.render.Sprite;
import org.prinofen.digaway.world.Banner;
import org.prinofen.digaway.world.Particle;
import org.prinofen.digaway.world.World;

public class Player extends Unit {
    /**
     * The five upgradeLevels entries are the skills that upgrade indexes and isFullyUpgraded
     * checks; customize holds four appearance part indexes bounded by customizeNum;
     * campBuildCompleted has one flag per World.campBuilds entry.
     */
    public Player() {
        this.isPlayer = true;
        this.baseSpeed = 1.5F;
        this.jumpForce = 4f;
        this.upgradeLevels = new int[5];
        this.campBuildCompleted = new boolean[World.campBuilds.length];
        this.customize = new int[4];
        this.body = new Body();
    }
    
    /**
     * Gap in health points that update keeps between current health and the fading maximum: the
     * maximum only shrinks while health plus one step is more than 4 below it.
     */
    public static final float HEALTH_TO_FADE = 4f;    
    /**
     * Extra maximum health granted per New Game+ cycle in getMaxHealth.
     */
    public static final float HEALTH_CELL = 8f;    
    
    public static final int UPGRADE_MAX_LEVEL = 10; 
    public static final int PLAYER_MAX_CAMPFIRES = 3; 
    /**
     * Number of body, pants, leg and corpse sprites cut by loadPlayer; playerBodysAvailable
     * returns at most this many (12 plus at most 2).
     */
    public static final int PLAYER_BODYS = 14; 
    public static final int PLAYER_HEADS = 28; 
            
    //exps
    public static final float EXP_FOR_PARTICLE = 8;
    /**
     * Cap on the exp particles spawned in a single update call.
     */
    public static final float EXP_PARTICLES_MAX = 16;
    /**
     * Score points per coin in bonusCoins.
     */
    public static final float EARN_COINS_K = 20.0f;
    
    /**
     * One counter per World.minerals entry; a new run started by spawn(false) zeroes every
     * counter.
     */
    public int[] minedMinerals = new int[World.minerals.length];
    
    /**
     * Bodies offered for customization grow with New Game+: 12 at gamePlus 0, 13 at 1, and 14 from
     * 2 on, because the bonus is capped at 2.
     */
    public int playerBodysAvailable() {
        int res = 12 + (gamePlus > 2 ? 2 : gamePlus);

        return res;
    } 
    
    //gfx 
    public static Sprite[] playerHeads = new Sprite[PLAYER_HEADS];
    public static Sprite[] playerHairs = new Sprite[PLAYER_HEADS];
    public static Sprite[] playerBodys = new Sprite[PLAYER_HEADS];
    public static Sprite[] playerPants = new Sprite[PLAYER_HEADS];
    public static Sprite[] playerLegs = new Sprite[PLAYER_HEADS];
    public static Sprite[] playerCorpse = new Sprite[PLAYER_HEADS];
    
    /**
     * Parts 0 and 1 choose among all 28 head and hair sprites, parts 2 and 3 among
     * playerBodysAvailable(), so resetProfile draws each part from its own range.
     */
    public int customizeNum(int part) {
        return part <= 1 ? PLAYER_HEADS : playerBodysAvailable();
    }
        
    /**
     * Must run after Render.atlas exists and before any of these sprites is drawn. Sprite i is cut
     * from atlas column x = i * 12, with rows stacked from y 302 for hair, 310 for heads, 318 for
     * bodies, 326 for pants, 330 for legs and 334 for corpses. Example: head 3 comes from (36,
     * 310) with size 12 by 8.
     */
    public static void loadPlayer() {
        //gen player body and face 
        for (int i = 0; i < PLAYER_HEADS; i++) {
            playerHairs[i] = new Sprite(Render.atlas, new Lib.Vec2(i * 12, 302), new Lib.Vec2(12, 8), new Lib.Vec2());
            playerHeads[i] = new Sprite(Render.atlas, new Lib.Vec2(i * 12, 310), new Lib.Vec2(12, 8), new Lib.Vec2());
        }
        // Only the first PLAYER_BODYS (14) entries of the body-related arrays receive sprites, the
        // highest count playerBodysAvailable can return.
        for (int i = 0; i < PLAYER_BODYS; i++) {
            playerBodys[i] = new Sprite(Render.atlas, new Lib.Vec2(i * 12, 318), new Lib.Vec2(12, 8), new Lib.Vec2());
            playerPants[i] = new Sprite(Render.atlas, new Lib.Vec2(i * 12, 326), new Lib.Vec2(12, 4), new Lib.Vec2());
            playerLegs[i] = new Sprite(Render.atlas, new Lib.Vec2(i * 12, 330), new Lib.Vec2(4, 4), new Lib.Vec2());
            playerCorpse[i] = new Sprite(Render.atlas, new Lib.Vec2(i * 12, 334), new Lib.Vec2(12, 4), new Lib.Vec2());
        }     
    }    
    
    public float inputAngle;    //input angle in degrees, -1 when inactive
    public float inputForce;    //input force, -1 when inactive
    
    //play time SCORES
    public int gamePlus;   //New Game+ count
    public int level;      //each level is upgrade point
    public float exp;
    /**
     * resetProfile grants 1 point and expAdd adds one per level up to 50, so a level-50 profile
     * has 50 points, exactly enough for five skills at UPGRADE_MAX_LEVEL 10.
     */
    public int upgradePoints;
    public int coins;
    public int scoreBest;
    public int scoreBestold; //best score before the current run
    public int scoreCurrent;
    /**
     * Coins already paid out for scoreTotal; scoreAdd pays only the gap between
     * bonusCoins(scoreTotal) and this value, so no score is paid twice.
     */
    public int earnedCoins;
    public int scoreTotal;
    /**
     * Set to -1 by a fresh spawn and raised by one on death in update, so the first death of a run
     * makes it 0, the value canRevive requires.
     */
    public int deaths;
    /**
     * Experience still waiting to be shown as particles; update spends it in steps of
     * EXP_FOR_PARTICLE.
     */
    public int tmpExpEarned;
    
    //inventory
    public static final int INVENTORY_LENGTH = 5 * 4;
    /**
     * inventorySlots subtracts PLAYER_SLOT_MAX_UNLOCK from these lengths, so 12 inventory and 8
     * storage slots are open before any unlock.
     */
    public static final int STORAGE_LENGTH = 4 * 4;
    
    public Item[] inventory = new Item[INVENTORY_LENGTH];
    public Item[] storage = new Item[STORAGE_LENGTH];
    
    /**
     * Both refer to items held in the inventory; inventoryRemove clears them by reference when
     * their item leaves, and grabToolOrWeapon refills them.
     */
    public Wearable currentTool;
    public Wearable currentWeapon;
    /**
     * True while the action button is held and during the 45-call delay after release, until
     * update hands the tool back.
     */
    public boolean weaponInHands = false;
    
    public boolean getReward = false;
    /**
     * Marks that the run has used its revive; only spawn(false) clears it, so a revive via
     * spawn(true) keeps it set.
     */
    public boolean revived = false;
    
    //build 
    public int activeBuildNum = 0;
    /**
     * Calls left before the build button may place another build; update counts it down to 0.
     */
    public int buildCooldown = 0;
     
    /**
     * Counted down by update only while tip 10 is unshown; reaching 50 on a crust rear block with
     * more than 50 score shows that tip.
     */
    public int jumpsInSecond = 0;
    
    //HEALTH TOXIC BLEED 
    public float toxicity = 0;
    /**
     * During play the three meters change through harm, which passes each new value through
     * Lib.getBetween with 0 and 100; from 25 up each one costs health in update.
     */
    public float bleed = 0;
    public float poison = 0;
    /**
     * Slots bought with unlockSlot; inventorySlots adds them to the base count of each container.
     */
    public int unlockedInventorySlots;
    public int unlockedStorageSlots;
    
    /**
     * Multiplier on every heal and meter cure; resetPlayer restores it to 1.0 and
     * lowerPotionEffect shrinks it toward 0.5.
     */
    public float potionEffect;
    
    /**
     * While set, update takes this object as the interaction target without scanning, and digging
     * is skipped.
     */
    public Objecte inUsable = null;
    /**
     * Rebuilt on each update; getStoreItem, buyStoreItem, campBuild and isStoreSlotLocked read its
     * flags or cast it, so they need it non-null.
     */
    public Entity nearbyInteraction = null;
    
    //bonus timers & ad reward
    public static final int[] PLAYER_BONUS_TIME = new int[]{   
        1000 * 60 * 15,     //bonus1 15 minutes
        1000 * 60 * 60,     //bonus2 1 hour
        1000 * 60 * 60 * 3, //bonus3 3 hours
        1000 * 60 * 5};     //ad rewards 5 minutes
    
    /**
     * Wall-clock milliseconds of each bonus's last claim, parallel to PLAYER_BONUS_TIME; a value
     * of 0 makes the bonus ready at once, which campBuild uses for build 8.
     */
    public long[] lastBonusTime = new long[4]; 
   
    //general
    public static final int REWARD_MAX_SLOTS = 4;
    public static final int[] STORE_KEY_COST = new int[]{15, 40, 90};
    /**
     * needKeys and useKeys read entry buy as the number of keys that purchase consumes.
     */
    public static final int[] STORE_KEY_AMOUNT = new int[]{1, 3, 8, 8};
    
    /**
     * Running totals per achievement number; addAchieved raises them and achievementLevel compares
     * them with World.achievements thresholds.
     */
    public int achieved[] = new int[ACHIEVEMENTS_TOTAL];
    
    //banners
    public static final int STORE_UNLOCK1 = 5;
    /**
     * Levels at which isStoreSlotLocked opens surface-trader slots 1 and 4 (level 5) and 2 and 5
     * (level 10); expAdd announces both levels.
     */
    public static final int STORE_UNLOCK2 = 10;

    public Objecte[] banners = new Objecte[5];
    /**
     * Four banner levels reset to 0 by resetProfile; when all four are 6, a fresh spawn checks
     * whether the type 110 item must be handed out again.
     */
    public int bannerLevel[] = new int[4];
    
    //upgrades
    public int[] upgradeLevels; //upgrade for level 
    
    //build
    public boolean[] campBuildCompleted;
    
    //customization indexes
    public int[] customize;
    
    /**
     * 40 plus 8 per New Game+ cycle, e.g. 56 at gamePlus 2; resetPlayer starts each life here,
     * after which update may lower healthMaxCurrent below it.
     */
    public float getMaxHealth() {
        return 40 + (gamePlus * HEALTH_CELL);
    }

    //resets player state for a new life
    public void resetPlayer() {

        // Width and height are multiplied by 4 wherever they meet positions, as in dropItem and
        // the interaction reach in update.
        isSolid = true;
        width = 2;
        height = 3;
        currentSprite = null;
        body.set(customize); 

        // Restores the maximum that update's fade may have lowered during the last life, then
        // fills health to it.
        healthMaxCurrent = getMaxHealth();
        health = healthMaxCurrent;

        toxicity = 0;
        bleed = 0;
        poison = 0;
        potionEffect = 1.0f;
        
        inUsable = null;
        isFacingLeft = Lib.getChance();
        // The campfire counter restarts at 0 on every life, including revives.
        campfiresBuild = 0;
        
        // Tip 14 is offered only once the player is past level 2.
        if (level > 2)
        Tip.showTip(14);
    }
    
    /**
     * True if any of the four bonuses can be claimed now; isBonusAvailable ignores its id, so all
     * four hinge on camp build 1 being completed.
     */
    public boolean isBonusAvailableAndReady() {
        for(int i = 0 ; i < PLAYER_BONUS_TIME.length ; i++ )
            if (isBonusAvailable(i) && isBonusReady(i))
                return true;
        
        return false;
    }
    
    public boolean isBonusAvailable(int id) {
        return campBuildCompleted[1];
    } 
    
    /**
     * Bonuses 0 to 2 are ready once more than their period has passed since the last claim; bonus
     * 3 also needs an available rewarded ad. Example: bonus 0 claimed 16 minutes ago has 960000 ms
     * elapsed, above 900000, so it is ready. An id above 3 gives false without reading the arrays.
     */
    public boolean isBonusReady(int id) {
       return ((id < 3 &&
              (System.currentTimeMillis() - lastBonusTime[id] > PLAYER_BONUS_TIME[id]))
        || (id == 3 &&
              (System.currentTimeMillis() - lastBonusTime[id] > PLAYER_BONUS_TIME[id]) &&
                Digaway.googleServices.isRewardedAdAvailable()));
    }
    
    public void giveBonus(int id) { 
        // Storing the claim time first restarts the wait that getBonusWaitTime reports.
        lastBonusTime[id] = System.currentTimeMillis();
        
        // With camp build 8 done every potion type shifts up by one, so bonus 0 drops Usable 1
        // instead of Usable 0.
        int potionOffset = campBuildCompleted[8] ? 1 : 0;
    
        if (id==0) {
            dropItem(new Usable(potionOffset, 1));
        } else 
        if (id == 1) {
            dropItem(new Usable(potionOffset + 1, 1));
        } else 
        if (id == 2) { 
            dropItem(new Usable(potionOffset + 2, 1));
        } else
        if (id == 3) {
            // The ad reward rolls twice: the first Lib.getChance(5) gives the offset + 2 potion,
            // otherwise a second roll gives the offset potion, otherwise the offset + 1 potion.
            if (Lib.getChance(5))
                dropItem(new Usable(potionOffset + 2, 1));
            else
            if (Lib.getChance(5))
                dropItem(new Usable(potionOffset, 1));
            else 
                dropItem(new Usable(potionOffset + 1, 1));
        }
        
        Notification.newNotification(9, 1);
        
        Hud.hintContinue = true;
    }
    
    public String getBonusWaitTime(int id) {
        return Lib.getTimeString(getBonusWaitTimeLong(id), true);
    }
    
    /**
     * Milliseconds still to wait, the period minus the time elapsed. Example: the 15-minute bonus
     * claimed 10 minutes ago gives 900000 - 600000 = 300000; once ready the value is negative.
     */
    public long getBonusWaitTimeLong(int id) {
        return (PLAYER_BONUS_TIME[id] - (System.currentTimeMillis() - lastBonusTime[id]));
    }
    
    /**
     * The coin value of the run's whole score divided by upgrade 4's effect. Example: scoreTotal
     * 5000 gives bonusCoins 250; with an effect of 1.25 the cost is 200 after the int cast. Update
     * multiplies sell prices by the same effect.
     */
    public int getReviveCost() {
        return (int)((bonusCoins(scoreTotal)) / World.upgrades[4].effect[upgradeLevels[4]]);
    }
    
    /**
     * deaths == 0 holds only on the first death of a run, since spawn(false) sets -1 and update
     * adds one before the death screen calls this.
     */
    public boolean canRevive() {
        return level >= 10 && scoreCurrent >= 1000 && 
                (coins >= getReviveCost() || Digaway.googleServices.isRewardedAdAvailable()) && 
                deaths == 0 && !revived;//max 1 per life
    }
    
    /**
     * A rewarded revive costs nothing. spawn(true) keeps score, deaths and revived, so revived
     * stays true and a second death in the same run cannot be revived.
     */
    public void revive(boolean isRewarded) {
        int cost = isRewarded ? 0 : getReviveCost();
        coins = coins - cost;
        revived = true;
        spawn(true);
        Notification.newNotification(8, 0, cost);
        // Unpauses the world that the death branch of update paused.
        World.isPause = false;
        Digaway.logEvent("Player Revived");
    }  
    
    public void giveCoinsSound(int money) {
        addCoins(money);
        MyAudio.soundPlay(7);
    }
    
    /**
     * Every coin gain routed here, including item sales and the sell-off in resetProfile, also
     * counts toward achievement 5; spending subtracts from coins directly and never reaches this
     * counter.
     */
    public void addCoins(int money) {
        coins += money;
        addAchieved(5, money);
    }
    
    /**
     * keepPlayer true is a revive: health, meters and position reset, but score, deaths and
     * revived persist. keepPlayer false starts a new run: scores zeroed, spawn point recorded,
     * particles cleared, tool and weapon ensured and the camp rebuilt. Both paths clear harm
     * notifications.
     */
    public void spawn(boolean keepPlayer) {
        // -1 closes the score screen that the death branch of update opened.
        Hud.scoreScreen = -1;
        
        // Restores health, meters, size and appearance before the player is placed.
        resetPlayer();
        
        World.cleanChunksBuffers();
         
        velocity.set(0, 0); 

        // Every life starts at x = 128 * 128 = 16384; y is the ground height at that block column,
        // scaled by 4 like the other block-to-position conversions here.
        position.x = 128 * 128;
        position.y = (Chunk.landOnGround(position.xBlock()) * 4);
 
        // Snapshots the previous best before the new run, so scoreBestold keeps it while scoreAdd
        // raises scoreBest.
        if (!keepPlayer) scoreBestold = scoreBest;

        if (!keepPlayer) {
            //resets score
            scoreCurrent = 0;
            scoreTotal = 0;
            earnedCoins = 0;
            // -1 so the first death, counted in update, brings deaths to 0 as canRevive requires.
            deaths = -1;
            revived = false;
            Render.resetCamera(false);

            lastTeleportLocation = null; 
            // isNearSpawn measures distance from this copy of the starting point.
            spawnLocation = new Lib.Vec2f(position);

            World.particles.clear();

            // Weapon first, then tool; each call equips an existing item or adds a basic one, and
            // the tool goes into the hands.
            grabToolOrWeapon(true);
            grabToolOrWeapon(false);            
            inHands = currentTool;
            Chunk.makePlayerCamp();
            Hud.scoreNotifications.clear();
            
            for(int i = 0 ; i < minedMinerals.length ; i++)
                minedMinerals[i] = 0;
            // When all four of player0's banner levels are 6 and no unlocked inventory or storage
            // slot holds an item with type0 110, a Wearable of type 110 is dropped, so it is given
            // again on every new run where it is missing.
            if (World.player0.bannerLevel[0] == 6 &&
                World.player0.bannerLevel[1] == 6 &&
                World.player0.bannerLevel[2] == 6 &&
                World.player0.bannerLevel[3] == 6) {
                    boolean player0HasNoGateKey = true;
                    // Only unlocked slots are searched, as counted by inventorySlots.
                    for(int i = 0 ; i < inventorySlots() ; i++) 
                        if (inventory[i] != null && inventory[i].type0 == 110)
                            player0HasNoGateKey = false;
                    for(int i = 0 ; i < inventorySlots(true) ; i++)
                        if (storage[i] != null && storage[i].type0 == 110)
                            player0HasNoGateKey = false;
                    
                    if (player0HasNoGateKey)
                        World.player0.dropItem(new Wearable(110, 0));
            }     
        } else
            Render.resetCamera(true);
         
         Hud.harmNotifications.clear();
    }
    
    //interaction
    public boolean isInteractionAvailable() {
        return nearbyInteraction != null;
    }
    
    /**
     * A chest or minecart can be the nearby interaction without being one of the kinds that open a
     * window.
     */
    public boolean isInteractionWithWindow() {
        return nearbyInteraction != null && (nearbyInteraction.isTrader || nearbyInteraction.isAnvil ||
                nearbyInteraction.isTable ||  nearbyInteraction.isStorage || nearbyInteraction.isShafter ||
                nearbyInteraction.isPortal || nearbyInteraction.isSmallPortal || nearbyInteraction.isPlate ||
                nearbyInteraction.isBanner || nearbyInteraction.isBoard);
    }
        
    //trader
    public boolean isStoreSlotLocked(int i) {
        // Locks apply only to the surface trader before any New Game+. Slots 0 and 3 are always
        // open, 1 and 4 open at level 5, 2 and 5 at level 10, and any other slot stays locked.
        // Example: slot 2 at level 6 is locked and opens at level 10.
        return nearbyInteraction.isSurfaceTrader && gamePlus <= 0 && i != 0 && i != 3 && 
                ((level < STORE_UNLOCK1 || (i != 1 && i != 4)) &&
                (level < STORE_UNLOCK2 || (i != 2 && i != 5))) ;
    }
    
    /**
     * Rounds up, so any positive score earns a coin: 45 gives ceil(2.25) = 3, and 0 gives 0.
     */
    public static int bonusCoins(int money) {
        return (int)(Math.ceil(money / EARN_COINS_K));
    }
    
    /**
     * Grows slower than linearly: level 1 needs 66 + 666 = 732, while level 0 needs only 66.
     */
    public float expToNextLevel() {
        return (float)(66.0 + (666.0 * Math.pow(this.level, 0.84f)));
    }
    
    /**
     * The while loop lets one large gain pass several levels, each pass subtracting the
     * requirement of the level being left. The strict > means landing exactly on the requirement
     * does not level up yet.
     */
    public void expAdd(float ammout) {
        exp += ammout;
        
        while (exp > expToNextLevel()) {
            exp -= expToNextLevel();

            // Levels keep rising past 50, but points stop there.
            if (++level <= 50)
                upgradePoints++;
            
            //skills tip
            if (upgradePoints >= 2)
                Tip.showTip(2);
            
            Notification.newNotification(1, level);
            
            // The profile is saved after every level gained, inside the loop.
            Gamedata.saveProfile();
            
            //rate action
            if (level == 10 && gamePlus == 0 && !World.isRatePrompted && !World.isRatedComplete && !Hud.doRateGame)
                Hud.doRateGame = true;

            if (level >= 25)
                    Digaway.googleServices.unlockAchievement(0);
            
            if (level % 5 == 0)
                Digaway.logEvent("Reach GP " + gamePlus + " LVL " + level);
 
            //show lvl campbuild availability
            for(int i = 0; i < World.campBuilds.length ; i++) {
                if (World.campBuilds[i].level == level)
                    Notification.newNotification(14, i);
            }
            
            //show lvL banner availability
            for(int i = 0; i < banners.length; i++) {
                // One notification per banner index whose required level equals the new level.
                if (Banner.getBannerLevelReq(i) == level)
                    Notification.newNotification(11, 1);
            }

            if (level == STORE_UNLOCK1||level == STORE_UNLOCK2) {
                Notification.newNotification(5, 100);
            }
            
            // Even levels 2 to 14 are those at which getUnlockSlotLevel allows the 2nd to 8th slot
            // unlock of a container.
            if (level <= 14 && level % 2 == 0) {
                Notification.newNotification(7, 100);
            }
        }
        
        // tmpExpEarned is an int, so the compound assignment truncates: 5 plus 2.9 leaves 7.
        tmpExpEarned += ammout;        
    }
    
    /**
     * One score gain feeds current and total score, achievement 6, the daily quest, and then coins
     * and experience derived from it.
     */
    public void scoreAdd(int ammout) {
        scoreCurrent += ammout;
        scoreTotal += ammout;
        
        addAchieved(6, ammout); 
        World.addDailyQuestScore(ammout);
        
        if (scoreCurrent > scoreBest) {
            scoreBest = scoreCurrent;
            
            // tmpScoreAchievementUnlocked is not cleared by spawn, so the 5000-score achievement
            // is sent at most once while this object lives.
            if (scoreCurrent >= 5000 && !tmpScoreAchievementUnlocked)  {
                Digaway.googleServices.unlockAchievement(1);
                tmpScoreAchievementUnlocked = true;
            }
        }
        
        // Coins follow the run's total score: moving scoreTotal from 30 to 50 raises bonusCoins
        // from 2 to 3, so one coin is paid and earnedCoins becomes 3.
        int totalCoins = bonusCoins(scoreTotal);
        
        if (totalCoins - earnedCoins > 0) {
            int newCoins = totalCoins - earnedCoins;
        
            addCoins(newCoins);
            
            Notification.newScoreNotification(1, 2, newCoins);
            earnedCoins = totalCoins;
        }
        
        // Each score point also gives a third of an experience point.
        expAdd(ammout / 3.0f);


    }
    //build
    public boolean canBuild(Entity build) {
        // par1 of the camp-build object indexes World.campBuilds; the same price and level tests
        // as campBuild, without notifications or spending.
        return World.campBuilds[((Objecte)build).par1].price <= coins && level >= World.campBuilds[((Objecte)build).par1].level;
    }
    
    /**
     * Needs nearbyInteraction to be a camp-build object. Price is tested before level, so a player
     * lacking both sees only the coin notification.
     */
    public boolean campBuild() {

        int buildId = ((Objecte)nearbyInteraction).par1;
        
        int price = World.campBuilds[buildId].price;
        int lvlReq = World.campBuilds[buildId].level;
        
        if (price <= coins) {
            if (level >= lvlReq) {
                coins = coins - price;
                campBuildCompleted[buildId] = true;
                
                    // The build marker is destroyed once paid for, so it stops offering
                    // interaction.
                    nearbyInteraction.destroy();

                    Tip.showTip(13);
                
                // Completing build 8 zeroes every bonus timer, making all bonuses ready at once in
                // isBonusReady.
                if (buildId == 8) {
                    //reset bonus timers
                    for(int i = 0 ; i < lastBonusTime.length ; i++) 
                        lastBonusTime[i] = 0;
                }
                
                Digaway.logEvent("Build " + World.campBuilds[buildId].name);
                Notification.newNotification(5, 6, price);
                
                return true;
            } else {
                Notification.newNotification(10, 0, lvlReq);
        
                return false;
            }
        } else {
            Notification.newNotification(5, 0);
            return false;
        }
    }
    
    /**
     * Npc traders sell from their own items array, the surface trader from the shared
     * Hud.storeItems.
     */
    public Item getStoreItem(int i) {
        return !nearbyInteraction.isSurfaceTrader ? ((Npc)nearbyInteraction).items[i] : Hud.storeItems[i];
    }
    
    /**
     * Coins are taken only when the add reports success; otherwise coins and stock stay as they
     * were.
     */
    public boolean buyStoreItem(int i) {
        Item storeItem = getStoreItem(i);
        Item item;
        boolean result = false;
        
        Npc trader = ((Npc)nearbyInteraction);
        
        if (storeItem.price <= coins) {
            if (trader.isSurfaceTrader ) {
                // The surface trader hands out a new item rather than the listed one: slots 0 to 2
                // give one potion whose type equals the slot, other slots a Key with the listed
                // stack size.
                item = i < 3 ? new Usable(i, 1) : new Key(storeItem.stack);
            } else 
            //stackable store items are bought one at a time
            if (storeItem.isStackable) {
                item = storeItem.isValuable ? new Valuable(storeItem.type0, storeItem.type1, 1) : (storeItem.isUsable ? new Usable(storeItem.type1, 1) : (storeItem.isKey ? new Key(1) : null));
            } else {
                // A non-stackable item moves itself from the trader into the inventory, which is
                // why its trader slot is emptied below.
                item = storeItem;
            }
                
            // Keys use the multi-pass add so a large key stack can spread over several slots, with
            // any rest dropped on the ground.
            result = item.isKey ? inventoryAddMultiPass(item, false) : inventoryAdd(item, false);
            
            if (result) {
                coins -= storeItem.price;
                Gamedata.saveProfile();
                // Surface stock is never reduced; other traders lose one unit, and the slot is
                // cleared once its stack runs out.
                if (!trader.isSurfaceTrader)
                    if (trader.items[i].isStackable) {
                        trader.items[i].remove(1);
                        
                        if (trader.items[i].stack <= 0)
                            trader.items[i] = null;    
                    } else {
                        trader.items[i] = null;
                    }
            }
        } else {
            Notification.newNotification(5, 0);
        }
        
        return result;
    }
    
    /**
     * Clears stackable inventory entries whose stack has reached 0, e.g. after useKeys emptied a
     * stack.
     */
    public void inventoryUpdate() {
        for (int i = 0 ; i < inventorySlots() ; i++)
               if (inventory[i] != null && inventory[i].isStackable && inventory[i].stack <= 0)
                   inventoryRemove(inventory[i], false);     
    }
    
    /**
     * Each further slot of a container needs 2 more levels (getUnlockSlotLevel) and 75 more coins
     * (getUnlockSlotCost); inventorySlots treats 8 slots per container as lockable.
     */
    public static final int PLAYER_SLOT_UNLOCK_EACH_LEVEL = 2;
    public static final int PLAYER_SLOT_MAX_UNLOCK = 8;
    public static final int PLAYER_SLOT_COST = 75;
    
    /**
     * Spends one point to raise a skill by one, up to 10; failing either limit shows notification
     * 6 and returns false.
     */
    public boolean upgrade(int skillType) {
        if (upgradeLevels[skillType] < UPGRADE_MAX_LEVEL && 1 <= upgradePoints) {

                upgradePoints = upgradePoints - 1;
                upgradeLevels[skillType]++;
                Gamedata.saveProfile();
                
                //all points spent at max level
                if (level >= 50 && upgradePoints == 0)
                    Digaway.googleServices.unlockAchievement(3);

        } else {
            Notification.newNotification(6, 0);
            return false;
        }
        
        return true;
    }

    /**
     * Returns false at full health with no notification. The amount is scaled by potionEffect and
     * capped at healthMaxCurrent, which may already have faded below getMaxHealth. Heals under 5,
     * like the campfire's 0.05, use a different notification variant.
     */
    public boolean heal(float ammout) {
        if (health < healthMaxCurrent) {
            health += ammout * potionEffect;
            if (health > healthMaxCurrent)
                health = healthMaxCurrent;
        
            Notification.newHarmNotification(10, ammout < 5.0f ? 10 : 0);
            
        } else
            return false;
        
        return true;
    }
    
    //lowers potion effectiveness
    public void lowerPotionEffect(int potion) {
        // Potion 0 keeps 97% of the effect, any other 95%; with the 95% kind the 0.5 floor applies
        // from the 14th use, since 0.95^13 ≈ 0.513 and 0.95^14 ≈ 0.488.
        potionEffect *= (potion == 0 ? 0.97f : 0.95f);
    
        if (potionEffect < 0.5f) {
            potionEffect = 0.5f;
        }
    }
    
    /**
     * Both meters are tried before combining, so one being too low does not skip the other; true
     * if either dropped.
     */
    public boolean healToxicPoison(float n) {
        boolean toxicHealed = harm(0, -n * potionEffect);
        boolean poisonHealed = harm(2, -n * potionEffect);
        return toxicHealed || poisonHealed;
    }
    
    public boolean healBleed(float n) {
        return harm(1, -n * potionEffect);
    }
    
    //type 0 toxicity, 1 bleed, 2 poison
    public boolean harm(int type, float ammount) {
        // Positive amounts raise a meter, negative ones cure it. A cure only applies while the
        // meter is above 10, otherwise false is returned. Only the highest threshold crossed
        // upward is announced: toxicity 20 plus 40 gives 60, crossing 25 and 50, and only
        // notification 1 shows. A type outside 0 to 2 changes nothing and still returns true.
        int notification = -1;
        float change = 0;
        float result = 0;
        
        if (type == 0) {
            if (ammount < 0 && toxicity <= 10)
                return false;
            
            change = toxicity;
            result = Lib.getBetween(toxicity + ammount, 0, 100);
            toxicity = result;
        } else if (type == 1) {
            if (ammount < 0 && bleed <= 10)
                return false;
            
            change = bleed;
            result = Lib.getBetween(bleed + ammount, 0, 100);
            bleed = result;
        } else if (type == 2) {
            if (ammount < 0 && poison <= 10)
                return false;
            
            change = poison;
            result = Lib.getBetween(poison + ammount, 0, 100);
            poison = result;
        }
        
        // change holds the meter before the step and result after it.
        if (change < 75 && result >= 75 )
            notification = 2;
        else if (change < 50 && result >= 50 )
            notification = 1;
        else if (change < 25 && result >= 25)
            notification = 0;
            
        if (notification != -1) {
            Notification.newHarmNotification(type, notification);
        }
        
        // Cures larger than 1 also show a heal notification, variant 1 for toxicity and poison and
        // 2 for bleed; the campfire's 0.2 steps stay silent.
        if (ammount < -1)
            Notification.newHarmNotification(10, type == 0 || type == 2 ? 1 : 2);
            
        return true;
    }
    
    //update
    public Lib.Vec2f lastTeleportLocation;
    public Lib.Vec2f spawnLocation;
    
    public int campfiresBuild;
    //general achievemwnt number
    public static final int ACHIEVEMENTS_TOTAL = 14;
    
    public boolean tmpScoreAchievementUnlocked = false;
    
    public static final int PLAYER_LEVEL_TO_RATE = 5;
    /**
     * startGamePlus and isGamePlusAvailable stop at 4 cycles.
     */
    public static final int PLAYER_GAMEPLUSMAX = 4;
    
    /**
     * Order matters: the interaction target is found before sell prices and the hand swap, input
     * becomes velocity before super.update() moves the unit, and input is reset to -1 only after
     * digging or attacking has read inputAngle.
     */
    @Override
    public void update() {
        if (isAlive()) {
            // Once tip 10 has been shown nothing reads this counter, so it stops decaying.
            if (Tip.isTipNotShowed(10)) {
                if (jumpsInSecond > 0) {
                    jumpsInSecond--;
                }
            }
            if (buildCooldown > 0) buildCooldown--;
            
            //exp particles
            for (int i = 0 ; tmpExpEarned > EXP_FOR_PARTICLE && i < EXP_PARTICLES_MAX ; i++) {
                // At most 16 particles per call, one per 8 stored exp, with the rest kept for
                // later calls. Example: 200 stored gives 16 particles and leaves 72. The strict
                // test keeps a remainder of exactly 8.
                tmpExpEarned -= EXP_FOR_PARTICLE;
                Particle.makeParticles(8, new Lib.Vec2f(position.x, position.y - 6.0f));
            }
            //near entity
            float nearestX = 999f;
            
            // While an object is in use no scan runs, so a nearby campfire does not cure meters
            // during that time.
            if (inUsable != null)
                nearbyInteraction = inUsable;
            else {
                nearbyInteraction = null;

                for (Entity ntt : World.entitysOnScreen) {
                    // Chests, minecarts, anvils, tables, plates, banners, boards, both portal
                    // kinds and a live cave portal use their own width * 4. Of the rest, traders,
                    // campfires, storages and shafters (only while World.campShafterMake is -1)
                    // use 16, and every other entity gets 0 and is ignored.
                    float reach = !ntt.isChest && !ntt.isMinecart && !ntt.isAnvil && !ntt.isTable &&
                            !ntt.isPlate && !ntt.isBanner && !ntt.isBoard &&
                            !ntt.isPortal && !ntt.isSmallPortal && (!ntt.isCavePortal || !ntt.isAlive()) ?
                                 (ntt.isTrader || ntt.isSurfaceTrader || ntt.isCampfire ||
                                 (ntt.isShafter && World.campShafterMake == -1) || ntt.isStorage) ? 16 : 0 : ntt.width * 4;
                    
                    if (reach != 0 && ntt.isNear(this, reach )) {
                        // A live campfire in reach cures each meter by 0.2 and heals 0.05 per call
                        // instead of becoming the target; harm refuses cures at or below 10, so
                        // meters settle around 10 by the fire.
                        if (ntt.isCampfire && ntt.isAlive()) {
                            harm(0, -0.2f);
                            harm(1, -0.2f);
                            harm(2, -0.2f);
                            heal(0.05f);
                        } else {
                            // Among the other entities in reach the smallest howNearX wins; 999 is
                            // the starting bound.
                            float f = ntt.howNearX(this);
                            if (f < nearestX) {
                                nearbyInteraction = ntt;
                                nearestX = f;
                            }
                        }
                    }
                }             
            }
           
            //update item sell prices near trader
            if (isInteractionAvailable() && nearbyInteraction.isTrader) {
                // Near a trader each sell price is recomputed as the base price times upgrade 4's
                // effect, so prices follow the skill level.
                for (int i = 0 ; i < inventorySlots() ; i++) {
                    if (inventory[i] != null) {
                        if (inventory[i].isWearable)
                             ((Wearable)inventory[i]).updatePrice();

                        inventory[i].sellPrice = (int)(inventory[i].getBaseSellPrice() * World.upgrades[4].effect[upgradeLevels[4]]);
                    }
                }
            }
            
            // Damage per call is meter * 0.0002 * upgrade 1's effect: bleed 50 with effect 1 costs
            // 0.01 health. Bleed and poison also decay by 0.01 divided by the effect per call;
            // toxicity does not decay here.
            if (toxicity >= 25)
                damage(toxicity * 0.0002f * World.upgrades[1].effect[upgradeLevels[1]]);
            
            if (bleed >= 25) {
                damage(bleed * 0.0002f * World.upgrades[1].effect[upgradeLevels[1]]);
                
                harm(1, -0.01f / World.upgrades[1].effect[upgradeLevels[1]]);
            }
            
            if (poison >= 25) {
                damage(poison * 0.0002f * World.upgrades[1].effect[upgradeLevels[1]]);
            
                harm(2, -0.01f / World.upgrades[1].effect[upgradeLevels[1]]);
            }
            
            //max health fades while wounded
            float healthRegen = 0.0066f / World.upgrades[0].effect[upgradeLevels[0]];

            // Example: max 40 with health 30 shrinks by healthRegen each call until the max is
            // about 34, within 4 of health; heal cannot pass the faded max until resetPlayer
            // restores it.
            if (health + healthRegen < healthMaxCurrent - HEALTH_TO_FADE)
                healthMaxCurrent -= healthRegen;

            //show tips
            if ((Tip.isTipNotShowed(6) &&
                level > 1 && level < 10 && 
                (toxicity > 50 || poison > 50)))
                Tip.showTip(6);
            if (Tip.isTipNotShowed(7) &&
                level > 2 && level < 10 && 
                bleed > 50)
                Tip.showTip(7);
            if (Tip.isTipNotShowed(12) &&
                level > 5 && level < 15 && 
                scoreCurrent > 2500)
                Tip.showTip(12);
            if (Tip.isTipNotShowed(10) && scoreCurrent > 50 && 
                jumpsInSecond >= 50 && 
                BlocksObjects.isCrustRearBlock(position.xBlock(), position.yBlock())) 
                Tip.showTip(10);
            
            if (Tip.isTipNotShowed(15) &&
                level > 1 &&
                toxicity > 25) 
                Tip.showTip(15);
                
            // Holding the action button puts the weapon in hands and restarts a 45-call delay;
            // after release the weapon stays until the delay runs out, then the tool returns.
            if (Hud.toolActionButton.isActivated) {       
                    inHands = currentWeapon;//attack
                    weaponToToolCooldown = 45.0f;   
                    weaponInHands = true;
            } else {
                if (weaponToToolCooldown > 0) {
                    weaponToToolCooldown--;
                } else {
                    inHands = currentTool;//dig
                    weaponInHands = false;
                }
            }
            
            // Stick force is scaled by the HUD circle size plus 14, capped at 0.38, then passed as
            // a 0 to 1 fraction. Example: circle 60 and force 37 give 0.5, capped to 0.38, so 1.0.
            // An inactive force of -1 gives a negative fraction.
            float controllsForce = (inputForce / (Hud.hudCircleSize + 14.0f));
            float controllsForceMax = 0.38f;
            
            if (controllsForce > controllsForceMax) controllsForce = controllsForceMax;

            updateVelocity(inputAngle, controllsForce / controllsForceMax);
                
            super.update();    //move
            
            //attack or dig
                
            if (inHands != null) {
                // Digging starts when the player is standing still while pushing at full force,
                // e.g. against a wall; attacking starts whenever the action button is held.
                if ((velocity.x == 0 && velocity.y == 0 && controllsForce >= controllsForceMax) || 
                     Hud.toolActionButton.isActivated) {
                    float angle = inputAngle;
                
                    // Angles between 25 and 155 degrees give -1, between 210 and 330 give 1,
                    // others 0: 90 gives -1, 270 gives 1, 0 gives 0.
                    int angleDir// -1, 0 or 1 vertical direction
                            = (angle < 155 && angle > 25) ? -1 : 0;
                    angleDir += ((angle > 210 && angle < 330) ? 1 : 0);
                
                    // -1 when facing left, 0 otherwise.
                    int xDir = isFacingLeft ? -1 : 0;
                    
                    // Attacking works while an object is in use; digging does not.
                    if (Hud.toolActionButton.isActivated) {
                        if (currentWeapon != null)
                            attack(xDir, angleDir);
                     } else { 
                        //dig
                        if (!isInUsable() && currentTool != null)
                            dig(xDir, angleDir);
                     } 
                    
                    inAction = true;
                }
                
                updateToolAngle();  
            }
            
            // Both values are cleared on each call, so input must be set again before the next one
            // to keep acting.
            inputAngle = -1;//reset to inactive
            inputForce = -1;//reset to inactive
            
            //on build
            if (Hud.buildActionButton.isActivated && buildCooldown == 0) {  
                // Builds are paid from scoreCurrent, not coins, and only after makeBuild succeeds.
                if (scoreCurrent >= World.builds[activeBuildNum].price) {
                    if (makeBuild(activeBuildNum)) {
                        Notification.newNotification(0, 1);
                        Notification.newScoreNotification(0, -1, World.builds[activeBuildNum].price);
                        MyAudio.soundPlay(6);
                        scoreCurrent -= World.builds[activeBuildNum].price;
                        if ((activeBuildNum == 0 || activeBuildNum == 2))
                            Tip.showTip(18);
                    } else {
                        Notification.newNotification(0, 0);                   
                    }
                } else {
                    Notification.newNotification(0, 2);
                }
            }
        } else {//Player Death 
            // On the first death of a run deaths goes from -1 to 0, which canRevive checks. Score
            // screen 0 offers the revive; screen 1 follows World.doEndGame.
            deaths++;
            Hud.isMenuActive = true;
            World.isPause = true;
            Tip.showTip(17);
            if (!canRevive()) {
                World.doEndGame();
                Hud.scoreScreen = 1;
            } else
                Hud.scoreScreen = 0;
            
            Notification.newNotification(3, 1);
        }
    }
    
    /**
     * True only when all five skills are at 10, which uses all 50 points a level-50 profile holds.
     */
    public boolean isFullyUpgraded() {
        return upgradeLevels[0] == UPGRADE_MAX_LEVEL && 
                upgradeLevels[1] == UPGRADE_MAX_LEVEL &&
                upgradeLevels[2] == UPGRADE_MAX_LEVEL &&
                upgradeLevels[3] == UPGRADE_MAX_LEVEL &&
                upgradeLevels[4] == UPGRADE_MAX_LEVEL;
    }
    
    /**
     * At level 50 exactly 50 points exist, so 0 left means every point went into a skill.
     */
    public boolean isGamePlusAvailable() {
        return gamePlus < PLAYER_GAMEPLUSMAX && level >= 50 && upgradePoints == 0;
    }
    
    /**
     * Resets the profile as New Game+, then starts a new game; past 4 cycles it does nothing.
     */
    public void startGamePlus() {
        if (gamePlus < PLAYER_GAMEPLUSMAX) {
            resetProfile(true);
            Digaway.googleServices.unlockAchievement(4);
            Digaway.doNewGame();
        }
    }

    /**
     * Everything carried is sold: each inventory and storage item's sellPrice, including locked
     * slots, goes through addCoins before the slot is cleared. A fresh profile then overwrites
     * coins with 250, while New Game+ keeps them and adds gamePlus * 2500, e.g. 2500 for the first
     * cycle.
     */
    public void resetProfile(boolean isGamePlus) {
        // A full reset returns the cycle count to 0.
        gamePlus = isGamePlus ? gamePlus + 1 : 0;
        
        //value reset
        level = 1;
        upgradePoints = 1;
        exp = 0;
        
        //inventory
        for (int i = 0; i < inventory.length ; i++) {
            Item item = inventory[i];
            if (item != null)
                addCoins(item.sellPrice);
            inventory[i] = null;
        }
        
        for (int i = 0; i < storage.length ; i++) {
            Item item = storage[i];
            if (item != null)
                addCoins(item.sellPrice);
            storage[i] = null;
        }
        
        // Cleared because every item they referred to has just been removed.
        currentTool = null;
        currentWeapon = null;
        currentArmour = null;
        currentBoots = null;
        inHands = null;
        
        for (int i = 0 ; i < upgradeLevels.length ; i++)
            upgradeLevels[i] = 0;
        for (int i = 0 ; i < campBuildCompleted.length ; i++)
            campBuildCompleted[i] = false;
        for (int i = 0 ; i < bannerLevel.length ; i++)
            bannerLevel[i] = 0;

        unlockedInventorySlots = 0;
        unlockedStorageSlots = 0;

        // A fresh profile drops the old best score and coins and rolls random appearance parts.
        if (!isGamePlus) {
            scoreBest = 0;
            coins = 250;

            for (int i = 0 ; i < 4; i++) 
                customize[i] = Lib.randomInt(customizeNum(i));            
        } else {
            coins = coins + (gamePlus * 2500);
            
            // Cycles 1 and 2 set body parts 2 and 3 to index 12 and 13, the indexes
            // playerBodysAvailable first offers at those cycles.
            if (gamePlus == 1) {
                customize[2] = 12;
                customize[3] = 12;
            } else if (gamePlus == 2) {
                customize[2] = 13;
                customize[3] = 13;
            }
            
            //log
            Digaway.logEvent("Reach GP " + gamePlus);
        }
        
        //starting equipment, potions and keys
        inventoryAdd(new Wearable(0, 2), false, false);
        // Added without notifications or saving; inventoryAdd's first-item rule equips the first
        // weapon and tool among them.
        inventoryAdd(new Wearable(10, 2), false, false);
        inventoryAdd(new Usable(10, 5), false, false);
        inventoryAdd(new Usable(11, 5), false, false);
        inventoryAdd(new Usable(30, 5), false, false);
        inventoryAdd(new Usable(100, 3), false, false);
        inventoryAdd(new Key(20), false, false);
    }

    //inventory functions
    public int itemCount(Item item) {
        // Matches kind and both type codes in unlocked slots; stackable entries count their stack,
        // others count 1.
        int count = 0;
        
        for (int i = 0; i < inventorySlots(); i++) {
            if (inventory[i] != null && 
                inventory[i].itemType == item.itemType &&
                inventory[i].type0    == item.type0 &&
                inventory[i].type1    == item.type1) {
                count += inventory[i].stackMax > 1 ? inventory[i].stack : 1;
            }
        }
        
        return count;
    }
    
    public int needKeys(int buy) {
        // Keys still missing for purchase buy, counting the key kind listed in store slot 3.
        // Example: 3 needed with 1 held gives 2; 3 held gives 0.
        return STORE_KEY_AMOUNT[buy] < itemCount(Hud.storeItems[3]) ? 0 : Math.abs(STORE_KEY_AMOUNT[buy] - itemCount(Hud.storeItems[3]));
    }
    
    /**
     * Takes keys from the first key stacks found until the amount is covered. With too few keys
     * the ones found are still removed and false is returned; emptied stacks stay until
     * inventoryUpdate clears them.
     */
    public boolean useKeys(int buy) {
        int keys = STORE_KEY_AMOUNT[buy];
        
        for (int i = 0; i < inventorySlots() && keys > 0 ; i++)  {
            if (inventory[i] != null && inventory[i].isKey && inventory[i].stack > 0) {
                int using = keys;
                
                if (inventory[i].stack < using)
                    using = inventory[i].stack;

                inventory[i].remove(using);
                keys -= using;
            }
        }
        
        return keys == 0;
    }
    
    public int inventorySlots() {
        return inventorySlots(false);
    }
    
    public int inventorySlots(boolean isStorage) {
        // Base count is the length minus 8: 20 - 8 = 12 for inventory and 16 - 8 = 8 for storage,
        // plus the slots unlocked.
        return isStorage ? (storage.length - PLAYER_SLOT_MAX_UNLOCK) + unlockedStorageSlots : (inventory.length - PLAYER_SLOT_MAX_UNLOCK) + unlockedInventorySlots;
    }
    
    public int getUnlockSlotCost(boolean storage) {
        // The next slot costs 75 times its number: 75 for the first unlock, 225 for the third.
        int slot = storage ? unlockedStorageSlots+1 : unlockedInventorySlots+1;
       
        return slot*PLAYER_SLOT_COST;
    }
    
    public int getUnlockSlotLevel(boolean storage) {
        // Required level is 2 per slot already unlocked: the first unlock needs level 0, the
        // fourth level 6.
        return storage ? unlockedStorageSlots*PLAYER_SLOT_UNLOCK_EACH_LEVEL : unlockedInventorySlots*PLAYER_SLOT_UNLOCK_EACH_LEVEL;
    }
    
    public boolean unlockSlot(boolean storage) {
        return unlockSlot(storage, false);
    }
    
    public boolean canUnlockSlot(boolean storage) {
        return getUnlockSlotLevel(storage) <= level;
    }
    
    /**
     * An ad unlock skips the price but not the level requirement, which is tested first. Progress
     * is logged at every second unlock.
     */
    public boolean unlockSlot(boolean storage, boolean ad) {
        int price = ad ? 0 : getUnlockSlotCost(storage);
        
        int slot = getUnlockSlotLevel(storage);

        if (slot <= level) {
            if (price <= coins) {
                Notification.newNotification(7, 2, price);
                coins = coins - price;

                if (storage) {
                    if (++unlockedStorageSlots % 2 == 0)
                        Digaway.logEvent("Unlock " + unlockedStorageSlots + " storage slots");
                } else {
                    if (++unlockedInventorySlots % 2 == 0)
                        Digaway.logEvent("Unlock " + unlockedInventorySlots + " inventory slots");
                }

               return true;
             } else {
                Notification.newNotification(7, 1);
                return false;
             }
         } else {
            Notification.newNotification(10, 0, slot);
             
             return false;
         }

    }
    
    public boolean inventoryAdd(Item item, boolean storage) {
        return inventoryAdd(item, true, storage);
    }
    
    public boolean inventoryAddMultiPass(Item item, boolean storage) {
        return inventoryAddMultiPass(item,true, storage);
    }
    
    /**
     * For stacks larger than one partial stack can take. If the first add moved some units, adding
     * repeats until the stack is placed or inventorySlots() + 1 tries are used, any rest is
     * dropped, and true is returned. If the first add moved nothing, its result is returned
     * unchanged.
     */
    public boolean inventoryAddMultiPass(Item item, boolean notify, boolean storage) {
        int stackEarly = item.stack;
        boolean added = inventoryAdd(item, notify, storage);
        
        if (item.stack < stackEarly) {
            
            boolean succes = false;
            int ii = 0;
            
            if (item.isStackable && item.stack > 0) {
                while (item.stack > 0 && 
                        ii <= inventorySlots() && 
                        !succes) {
                    succes = inventoryAdd(item, notify, storage);
                    ii++;
                }
                
                if (!succes && item.stack > 0) {
                    dropItem(item);
                }
                
                added = true;
            }
        }
        
        return added;
    }
    
    /**
     * Two passes over unlocked slots: first a matching stackable entry with room, then the first
     * empty slot. A full container shows notification 2 with -1 and tip 16 and returns false.
     */
    public boolean inventoryAdd(Item item, boolean notify, boolean storage) {
        int slots = inventorySlots(storage);

        Item[] inv = storage ? this.storage : this.inventory;
        int slot = 0;
        for (; slot < slots ; slot++) {
            if ((inv[slot] != null && item.isStackable && inv[slot].isStackable && 
                item.itemType == inv[slot].itemType &&
                item.type0    == inv[slot].type0    &&
                item.type1    == inv[slot].type1    &&
                inv[slot].stack < inv[slot].stackMax)) {
                break;
            }
        }
        
        if (slot == slots) {
            for (slot = 0; slot < slots ; slot++) {
                if (inv[slot] == null)
                    break;
            }
        }
        
        if (slot == slots) {
            Notification.newNotification(2, -1);
            
            Tip.showTip(16);
            
            return false;
        }
        
        // Merging may leave units behind; the call then returns false with item.stack reduced,
        // which inventoryAddMultiPass relies on. Example: stackMax 5 holding 3 plus an item of 4
        // fills the slot to 5 and leaves the item at 2.
        if (inv[slot] != null) {
            int freeStackSpace = inv[slot].stackMax - inv[slot].stack;

            if (item.stack > freeStackSpace) {
                inv[slot].stack = inv[slot].stackMax;
            } else {
                inv[slot].stack += item.stack;
            }

            if (!storage && notify)
                Notification.newNotification(2, slot);

            item.stack -= (item.stack <= freeStackSpace) ? item.stack : freeStackSpace;
            
            if (item.stack > 0) {
                return false;
            }
            if (!storage && notify) Gamedata.saveProfile();
            if (item.isUsable) chooseUsableItems();
            return true;
        }
        
        if (storage) {
            this.storage[slot] = item;
        } else {
            // The item object itself is stored, so later changes to it show in the slot.
            inventory[slot] = item;        
            
            //first item get tool & weapon & wearable
            if (inventory[slot].isWeapon && currentWeapon == null) {
                // Only one equipment field is filled per item; an item that is both weapon and
                // tool becomes only the weapon.
                currentWeapon = (Wearable) inventory[slot];
            } else
                if (inventory[slot].isTool && !inventory[slot].isWeapon && currentTool == null) {
                currentTool = (Wearable) inventory[slot];
            } else if (inventory[slot].isArmour  && currentArmour == null) {
                currentArmour = (Wearable) inventory[slot];
            } else if (inventory[slot].isBoots && currentBoots == null) {
                currentBoots = (Wearable) inventory[slot];
            }
        }
        
        if (!storage && notify)
            Notification.newNotification(2, slot);
        
        if (!storage && notify) Gamedata.saveProfile();
        
        // Quick-use indexes are recomputed whenever a usable enters, since its slot may now be
        // preferred.
        if (item.isUsable) chooseUsableItems();
        return true;
    }
    
    /**
     * Pays item.sellPrice and then removes one unit, since all is false, so a stack is sold one
     * unit per call; items priced 0 are removed without payment.
     */
    public void inventorySell(Item item) {
        if (item.sellPrice > 0) {
            giveCoinsSound(item.sellPrice);
            Notification.newNotification(5, 1, item.sellPrice);
        }
        
        inventoryRemove(item, false, false);
    }
    
    public void inventoryRemove(Item item, boolean storage) {
        inventoryRemove(item, true, storage);
    }
    
    /**
     * Matches by reference, not by kind, within unlocked slots, and handles only the first match.
     * With all false a stackable entry loses one unit unless exactly 1 is left, which clears the
     * slot. Equipment fields referring to the item are cleared first.
     */
    public void inventoryRemove(Item item, boolean all, boolean storage) {
        if (item.isWearable) {
            if (currentTool == item)
                currentTool = null;
            if (currentWeapon == item)
                currentWeapon = null;
            if (currentArmour == item)
                currentArmour = null;
            if (currentBoots == item)
                currentBoots = null;
        }
        
        for (int i = 0; i < inventorySlots(storage) ; i++) {
            if (storage) {
                if (this.storage[i] == item) {
                    if (!all && this.storage[i].isStackable && this.storage[i].stack != 1) {
                        this.storage[i].remove(1);
                    } else {
                        this.storage[i] = null;
                    }
                    
                    break;
                }
            } else if (inventory[i] == item) {
                if (!all && this.inventory[i].isStackable && this.inventory[i].stack != 1) {
                    this.inventory[i].remove(1);
                } else {
                    this.inventory[i] = null;
                }
                
                break;
            }
        }
        
        // Quick-use indexes are recomputed after every removal.
        chooseUsableItems();
    }
    
    public void dropItem(Item item) {
        dropItem(item, false);
    }

    
    /**
     * The item lands ahead of the player: 5 to the left, or width * 4 + 1 to the right (9 for
     * width 2), at position.y - 7 for height 3. allowInstaPick puts it at the player and clears
     * its pickup cooldown.
     */
    public void dropItem(Item item, boolean allowInstaPick) {
        //next to a wall the item drops at the player
        boolean isWallHanging = ((!isFacingLeft && (BlocksObjects.isBlockSolid(position.xBlock() + 1 + width, position.yBlock() - 1))) || 
                                 ( isFacingLeft && (BlocksObjects.isBlockSolid(position.xBlock() - 1, position.yBlock() - 1)))); 
        Objecte objecte = Objecte.makeItemObject(new Lib.Vec2f(position.x + (allowInstaPick || isWallHanging ? 0 : (isFacingLeft ? - 5 : (width * 4 + 1))),
                position.y - (height * 4) + (4) + 1),
        item);
        if (allowInstaPick)
            objecte.itemDropedCooldown = 0;
    }
    
    public void openCrateChest(int chestType) {
        Hud.isDropActive = true;
        Hud.dropItem = new Item.CrateChestDrop(chestType);
    }

    /**
     * Acts only while the requested slot is empty. It equips the first matching unlocked item; if
     * none exists it creates a basic one (type 0 for a weapon, 10 for a tool), adds it and calls
     * itself again to find it, or drops it when the inventory is full.
     */
    public void grabToolOrWeapon(boolean isWeapon) {
        if ((!isWeapon && currentTool == null) || (isWeapon && currentWeapon == null)) {
            int slot = 0;
            for (; slot < inventorySlots() ; slot++) {
                if (inventory[slot] != null && inventory[slot].isWeapon && isWeapon){
                    currentWeapon = (Wearable) inventory[slot];
                    
                    
                    break;
                } else if (inventory[slot] != null && 
                    inventory[slot].isTool && !inventory[slot].isWeapon && !isWeapon) {
                    currentTool = (Wearable) inventory[slot];
                    
                    
                    break;
                }
            }
            
            if (slot == inventorySlots()) {
                Wearable item = new Wearable((isWeapon ? 0 
                        : 10), 0);
                if (inventoryAdd(item, false)) {
                    grabToolOrWeapon(isWeapon);
                } else {
                    dropItem(item);
                }
            }
        }
    }
    
    @Override
    public boolean isInUsable() {
        return inUsable != null;
    }
    
    /**
     * Only from a minecart, and only while player0 moves sideways slower than 2.25.
     */
    public boolean canGetOut() {
        return inUsable != null && 
               inUsable.isMinecart && Math.abs(World.player0.velocity.x) < 2.25f;
    }
    

    /**
     * True if any unlocked slot holds a tool that is not a weapon.
     */
    public boolean doHaveTool() {
        for (int i = 0; i < inventorySlots(); i++) {
            if (inventory[i] != null && 
                inventory[i].isTool && !inventory[i].isWeapon)
                return true;
        }    
        
        return false;
    }
    
    /**
     * Inventory slot indexes of the preferred quick-use item for health, toxicity and bleed, or -1
     * when none is held.
     */
    public int usableHealth, usableToxic, usableBleed;
    
    /**
     * For each need, the item whose type1 sits latest in the ranking array wins; the strict >
     * keeps the earlier slot on ties. All inventory.length slots are scanned, locked ones
     * included. Example: slot 2 with type1 11 (rank 0) and slot 5 with 23 (rank 2) give
     * usableHealth 5.
     */
    public void chooseUsableItems() {
        usableHealth = -1;
        usableToxic = -1;
        usableBleed = -1;
        
        int healthRank = -1;
        int toxicRank= -1;
        int bleedRank = -1;
        
        for (int i = 0 ; i < inventory.length; i++) {
            if (inventory[i] != null && inventory[i].isUsable) {
                for(int ii = 0 ; ii < PLAYER_USABLE_HEALTH.length ; ii++) {
                    if (inventory[i].type1 == PLAYER_USABLE_HEALTH[ii] && ii > healthRank) {
                        healthRank = ii;
                        usableHealth = i;
                    }
                }
                for(int ii = 0 ; ii < PLAYER_USABLE_TOXIC.length ; ii++) {
                    if (inventory[i].type1 == PLAYER_USABLE_TOXIC[ii] && ii > toxicRank) {
                        toxicRank = ii;
                        usableToxic = i;
                    }
                }
                for(int ii = 0 ; ii < PLAYER_USABLE_BLEED.length ; ii++) {
                    if (inventory[i].type1 == PLAYER_USABLE_BLEED[ii] && ii > bleedRank) {
                        bleedRank = ii;
                        usableBleed = i;
                    }
                }
            }
        } 
    }
    
    /**
     * Rankings read by chooseUsableItems: later entries in each array are preferred.
     */
    public static final int[] PLAYER_USABLE_HEALTH = new int[] {
        11, 24, 23, 21
    };

    public static final int[] PLAYER_USABLE_TOXIC = new int[] {
        10, 22, 20
    };
    
    public static final int[] PLAYER_USABLE_BLEED = new int[] {
        30, 31
    };
    //location
    
    public boolean isNearSpawn() {
        // A square test, within 256 on each axis, so an offset of 200 on both axes still counts.
        return Math.abs(spawnLocation.x - position.x) < 256.0f &&
               Math.abs(spawnLocation.y - position.y) < 256.0f;
    }  
    
    /**
     * Counts the thresholds in World.achievements[num].values reached, in order, up to 10; a total
     * below the first threshold gives 0.
     */
    public int achievementLevel(int num) {
        int result = 0;
        while (result < 10 && achieved[num] >= World.achievements[num].values[result])
            result++;
        
        return result;
    }
    
    /**
     * Levels are compared before and after the add, so a gain spanning several thresholds shows
     * one notification, logged with the new level as a Roman numeral.
     */
    public void addAchieved(int num, int ammount) {
        int achievementLevel = achievementLevel(num);
        achieved[num] += ammount;
               
        if (achievementLevel < achievementLevel(num)) {
            Notification.newNotification(13, num);
            Digaway.logEvent("Achieved " + World.achievements[num].name + " " + Lib.getRomanNumber(achievementLevel(num)));
        }
    } 
}
