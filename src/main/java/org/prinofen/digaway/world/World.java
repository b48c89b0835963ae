/*
 * Holds the whole game world as static state: the chunk grid, per-frame lists of visible entities,
 * particles and blocks being dug, the player, weather flags and three quests (world, miner,
 * daily). initializeWorld must run before makeWorld, because makeWorld's resetWorldQuest reads
 * player0.level. makeWorld rebuilds the chunk grid and noise generators from a fresh seed. Each
 * frame, updateScreenPosition eases the camera and derives the block window that updateEntitys,
 * updateParticles and cleanChunksBuffers scan, and updateWorld runs the entity, particle and
 * destruction updates.
 */
package org.prinofen.digaway.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Gamedata;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.MyAudio;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.blocks.Chunk;
import org.prinofen.digaway.blocks.NoiseGenerator;
import org.prinofen.digaway.blocks.SkyChunk;
import org.prinofen.digaway.entitys.Entity;
import org.prinofen.digaway.entitys.Npc;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Help;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.render.Render;

public class World {
	public static final int CHUNK_SIZE = 8;
	public static final int CHUNKS_X = 1024;
	/**
	 * With CHUNK_SIZE 8, the world is 1024 * 8 = 8192 blocks wide and 360 * 8 = 2880 blocks tall.
	 */
	public static final int CHUNKS_Y = 360; // в чанках!
	public static final int PPB = 4; // размер блока в пикселях
	public static final int DAILY_QUEST_SCORE = 100000;
	public static final long DAILY_TIME = 43200000L; // 12 ч
	public static final int QUESTS_TOTAL = 3; // 0-2

	public static int seed;
	public static Chunk[][] chunks;
	public static SkyChunk[][] skyChunks = new SkyChunk[CHUNKS_X][16];
	/**
	 * updateBlocksDestruction reads index 2 of each entry as remaining strength and index 3 as a
	 * countdown; doEndGame clears the list and makeWorld replaces it.
	 */
	public static List<int[]> blocksUnderDestruction;
	public static List<int[]> blocksToRender;
	public static List<Entity> entitysOnScreen;
	public static List<Particle> particles;
	public static Player player0;
	public static int skyType; // type of skybox
	public static boolean isSnowy;
	public static boolean isRainy;
	public static boolean isPause;
	public static boolean onlySky; // if onlySky = true then only sky
	public static Npc campTraderSurface;
	public static Npc campTrader;
	public static long campTraderSpawn; // when trader spawn
	public static Npc campTraderPortal;
	public static Npc campShafter;
	public static int campShafterStartY; // Y for got installed Shafter
	public static boolean campTraderFirst = true;
	public static boolean makeRareTrader;
	public static boolean isRatedComplete;
	public static boolean isRatePrompted;
	public static long ratePromptedTime;

	public static int worldQuestMineral = -1; // random mineral 1-15 or -1
	public static int worldQuestAmount = -1; // how much mineral worldQuestMineral to get
	public static int worldQuestReward = -1; // reward for completed
	public static boolean worldQuestIsComplete;
	/**
	 * Only a value above zero matters: updateEntitys then keeps campShafter updated even off
	 * screen; makeWorld sets it back to -1.
	 */
	public static int campShafterMake = -1; // is make

	public static long dailyQuestStarted; // queries system
	public static int dailyQuestScored;
	public static int dailyQuestScoredNotif;

	public static Help[] helps;
	public static Build[] builds = new Build[4];
	public static Shaft[] shafts = new Shaft[3];
	public static CampBuild[] campBuilds = new CampBuild[12];
	public static Teleport[] teleports = new Teleport[3];
	public static Upgrade[] upgrades = new Upgrade[5];
	public static Achievement[] achievements = new Achievement[Player.ACHIEVEMENTS_TOTAL];
	public static Mineral[] minerals = new Mineral[16];
	public static Tip[] tips = new Tip[20];
	/**
	 * One flag per mineral, 16 in all; the miner quest completes when every flag is set.
	 */
	public static boolean[] minerQuestMinerals = new boolean[minerals.length];
	/**
	 * makeWorld sets this to 50 and updateWorld lowers it by one per call, so the hint lasts 50
	 * updates.
	 */
	public static int hintAvailableBuilds = 0; // hint now show available builds. Int - counts

	// сбросить квест по всем ископаемым
	public static void resetMinerQuest() {
		// Used both for a new world and to restart the quest right after it pays out.
		for (int i = 0; i < minerQuestMinerals.length; i++) minerQuestMinerals[i] = false;
	}
	// обновить игровой статус квеста для ископаемого
	public static void updateMinerQuestMineral(int mnr) {
		// Stops a mineral already found from being counted or announced a second time.
		if (minerQuestMinerals[mnr]) return; // нельзя два раза
		minerQuestMinerals[mnr] = true;
		// The total is recounted from the flags on each call rather than kept as a running number.
		int cnt = 0;
		// считаем количество "добытых" мониралов
		for (int i = 0; i < minerQuestMinerals.length; i++) {
			if (minerQuestMinerals[i]) cnt++;
		}
		// задание выполнено. Выдаем бутылку и оповестим
		if (cnt == minerQuestMinerals.length) {
			player0.dropItem(new Usable(3, 1), true);
			player0.addAchieved(12, 1);
			Notification.newNotification(12, 0);
			MyAudio.soundPlay(7);
			resetMinerQuest();
		} else if (cnt >= 10 && cnt%2 == 0 && cnt < 16) {
			Notification.newNotification(12, 2, cnt);
		}
	}
	// reset daily quest (if need)
	public static void resetDailyQuest() {
		// Stamping the start time restarts the 12-hour window that getDailyQuestTime measures.
		dailyQuestStarted = System.currentTimeMillis();
		dailyQuestScoredNotif = 0;
		dailyQuestScored = 0;
	}
	/**
	 * Remaining milliseconds; this goes negative once the window has passed, e.g. started 13 h ago
	 * gives 43200000 - 46800000 = -3600000.
	 */
	public static long getDailyQuestTime() {
		return DAILY_TIME - (System.currentTimeMillis() - dailyQuestStarted);
	}
	// add score progress
	public static void addDailyQuestScore(int add) {
		dailyQuestScored += add;
		// Reaching 100000 pays the same reward as the miner quest, and the reset drops any score
		// above 100000.
		if (dailyQuestScored >= DAILY_QUEST_SCORE) {
			player0.dropItem(new Usable(3, 1), true);
			player0.addAchieved(12, 1);
			Notification.newNotification(12, 0);
			MyAudio.soundPlay(7);
			resetDailyQuest();
		} else if (dailyQuestScoredNotif + 10000 < dailyQuestScored) {
			dailyQuestScoredNotif = dailyQuestScored;
			Notification.newNotification(12, 1);
		}
	}
	public static int getDailyQuestProgress() {
		// The float cast stops integer division from truncating to 0, e.g. 25000 gives 0.25 * 100
		// = 25.
		return (int)(((float)dailyQuestScored / DAILY_QUEST_SCORE) * 100);
	}
	//
	public static void initializeWorld() {
		player0 = new Player();
		Mineral.initializeMinerals();
		Upgrade.initializeUpgrades();
		Tip.initializeTips();
		Achievement.initializeAchievements();
	}
	public static void makeWorld() {
		makeWorld(-1, false);
	}
	public static void makeWorld(int skyIndex, boolean onlyskyPrm) {
		// Disposes the old grid's buffers over the old render window before the grid is replaced;
		// on the first call chunks is null and nothing happens.
		cleanChunksBuffers();
		seed = Lib.randomInt();
		// -1 picks the sky from the seed, e.g. seed -12 gives 12 % 5 = 2.
		skyType = skyIndex == -1? Math.abs(seed) % 5 : skyIndex;
		onlySky = onlyskyPrm;
		// Snow also sets the rain flag, so isRainy alone turns on falling weather, and
		// updateParticles picks the snow or rain particle from isSnowy.
		isSnowy = !onlySky && Lib.getChance(20);
		isRainy = isSnowy || !onlySky && Lib.getChance(3);
		Chunk.SNOW_LEVEL = isSnowy? 100 : 85;
		chunks = new Chunk[CHUNKS_X][CHUNKS_Y];
		blocksUnderDestruction = new ArrayList<int[]>();
		blocksToRender = new ArrayList<int[]>();
		entitysOnScreen = new ArrayList<Entity>();
		particles = new ArrayList<Particle>();
		// All three generators derive from one seed but use seed, seed+1 and seed+2, so each gives
		// a different pattern.
		Chunk.ground = new NoiseGenerator(65, 0.4f, seed);
		Chunk.bigCaves = new NoiseGenerator(130, 0.4f, seed+1);
		Chunk.alternate = new NoiseGenerator(1000, 0.4f, seed+2);
		campShafterMake = -1;
		Hud.hintNewWorld = false; // когда мы создаем мир, появляется mini-подсказка
		hintAvailableBuilds = 50;
		Hud.resetHintColor();
		// если противоречивая mini-подсказка, отменяем
		if (Hud.tipActive == 1 || Hud.tipActive == 13) {
			Hud.tipActive = -1;
		}
		resetWorldQuest();
		resetMinerQuest();
		// The daily quest carries across new worlds and restarts only once its window has run out.
		if (getDailyQuestTime() <= 0) resetDailyQuest();
	}
	public static void resetWorldQuest() {
		worldQuestIsComplete = false;
		// Example for minedid 2 and player level 12: level = 12 / 5 + 1 = 3, mineral = 2 + 3 + 1 =
		// 6, amount = (5 - 2) * 10 = 30, reward = 3 * 75 = 225.
		int minedid = Lib.randomInt(5);
		int level = Lib.getBetween(player0.level / 5 + 1, 1, 10);
		worldQuestMineral = Lib.getBetween(minedid + level, 0, 14) + 1;
		worldQuestAmount = (5 - minedid) * 10;
		worldQuestReward = level * 75;
	}
	public static int getWorldQuestProgress() {
		// Share of the quest amount mined so far, as a percent; it is not capped, so mining past
		// the amount gives more than 100.
		return (int)(((float) player0.minedMinerals[worldQuestMineral] / worldQuestAmount) * 100);
	}

	public static void worldQuestComplete() {
		// Pays only once per world; resetWorldQuest clears the flag.
		if (!worldQuestIsComplete) {
			worldQuestIsComplete = true;
			player0.giveCoinsSound(worldQuestReward);
			Notification.newScoreNotification(1, 3, worldQuestReward);
			player0.addAchieved(12, 1);
			Notification.newNotification(12, 0);
		}
	}
	public static void doEndGame() {
		blocksUnderDestruction.clear();
		Hud.scoreScreen = 1;
		// The notice appears only when the best score beat the stored previous best.
		if (player0.scoreBest > player0.scoreBestold) Notification.newNotification(3, 0);
		Digaway.googleServices.submitScore(player0.scoreBest);
		Gamedata.saveProfile();
	}
	// main update world
	public static void updateWorld() {
		updateEntitys();
		updateParticles();
		updateBlocksDestruction();
		if (hintAvailableBuilds > 0) hintAvailableBuilds--; // hint now show available builds. Int - counts
	}
	public static void updateScreenPosition(Lib.Vec2f screenTarget) {
		// center screen camera
		int smoothing = 5;
		if (Digaway.isTablet) smoothing = 6;
		if (screenTarget.x < Render.screenCenter.x) {
			Render.screenCenter.x -= (Render.screenCenter.x - screenTarget.x) / smoothing;
		}
		if (screenTarget.x > Render.screenCenter.x) {
			Render.screenCenter.x += (screenTarget.x - Render.screenCenter.x) / smoothing;
		}
		if (screenTarget.y > Render.screenCenter.y) {
			Render.screenCenter.y += (screenTarget.y - Render.screenCenter.y) / smoothing;
		}
		if (screenTarget.y < Render.screenCenter.y) {
			Render.screenCenter.y -= (Render.screenCenter.y - screenTarget.y) / smoothing;
		}
		// screen offset
		Render.screenOffset.x = Render.screenCenter.xBlock()*PPB - Render.screenCenter.x;
		Render.screenOffset.y = Render.screenCenter.y - Render.screenCenter.yBlock()*PPB;
		// made coords and size of world camera
		Render.renderStart.x = Render.screenCenter.xBlock() - Render.screenGame.xBlock()/2;
		Render.renderStart.y = Render.screenCenter.yBlock() - Render.screenGame.yBlock()/2;
		if (Render.screenGame.yBlock()%2 == 1) Render.renderStart.y--; // не убирать!
		Render.renderEnd.x = Render.screenCenter.xBlock() + Render.screenGame.xBlock()/2 + 1;
		Render.renderEnd.y = Render.screenCenter.yBlock() + Render.screenGame.yBlock()/2 + 1;
		if (Render.screenGame.xBlock()%2 == 1) Render.renderEnd.x++;
	}

	// шансы делегированы. Либо чанк сгенерировался,
	// либо соседи, все равно загрузит
	public static boolean completeChunk(int x, int y) {
		// Objects are generated only once per chunk, and only after Chunk.getChunk reports the
		// chunk available.
		if (Chunk.getChunk(x * CHUNK_SIZE, y * CHUNK_SIZE)) {
			if (!chunks[x][y].isObjectsGenerated) chunks[x][y].generateObjects();
			return true;
		}
		return false;
    }

    public static void updateEntitys() {
		// Scans chunks from 3 before to 3 past the render window; chunks at the outer edge of that
		// band have their buffers disposed, chunks inside it are completed and their entities
		// gathered, and chunks outside the grid are skipped.
		final int DRAW_CHUNKS = 3;
		entitysOnScreen.clear();
		for (int x = Render.renderStart.x / CHUNK_SIZE - DRAW_CHUNKS; x < Render.renderEnd.x / CHUNK_SIZE + DRAW_CHUNKS; x++) {
			for (int y = Render.renderStart.y / CHUNK_SIZE - DRAW_CHUNKS; y < Render.renderEnd.y / CHUNK_SIZE + DRAW_CHUNKS; y++) {
				if (y >= 0 && y < CHUNKS_Y && x >= 0 && x < CHUNKS_X) {
					if (x > Render.renderStart.x / CHUNK_SIZE - DRAW_CHUNKS + 1 && x < Render.renderEnd.x / CHUNK_SIZE + DRAW_CHUNKS - 1 &&
					y > Render.renderStart.y / CHUNK_SIZE - DRAW_CHUNKS + 1 && y < Render.renderEnd.y / CHUNK_SIZE + DRAW_CHUNKS - 1) {
						if (completeChunk(x, y)) {
							Iterator<Entity> itr = chunks[x][y].entitysArray.iterator();
							while (itr.hasNext()) {
								Entity entity = itr.next();
								// The entity's chunk is recomputed from its block position; if it
								// has moved and the target chunk is available, it is moved there
								// through the iterator so this list can change during the loop; if
								// not, the move is tried again next frame.
								int chX = entity.position.xBlock() / CHUNK_SIZE;
								int chY = entity.position.yBlock() / CHUNK_SIZE;
								if (chX != x || chY != y) {
									if (Chunk.getChunk(entity.position.xBlock(), entity.position.yBlock())) {
										chunks[chX][chY].entitysArray.add(entity);
										itr.remove();
									}
								} else if (entity.isObject && (!entity.isAlive() && !entity.isCampfire)) {
									itr.remove();
								}
								// An entity moved into a chunk scanned later in this pass is met
								// again there, and this check keeps it from being added and
								// updated twice.
								if (!entitysOnScreen.contains(entity)) entitysOnScreen.add(entity);
							}
						}
					} else {
						if (chunks[x][y] != null) {
							chunks[x][y].bufferDispose();
						}
					}
				}
			}
		}
		// shafter stays active even when off-screen
		if (campShafterMake > 0 && !entitysOnScreen.contains(campShafter)) {
			entitysOnScreen.add(campShafter);
		}
		// player
		entitysOnScreen.add(player0);
		for (Entity ent : entitysOnScreen) {
			ent.update();
		}
    }

    /**
     * Uses the same 3-chunk margin around the render window as updateEntitys.
     */
    public static void cleanChunksBuffers() {
        if (chunks == null) return;
        for (int x = Render.renderStart.x / CHUNK_SIZE - 3; x < Render.renderEnd.x / CHUNK_SIZE + 3; x++) {
            for (int y = Render.renderStart.y / CHUNK_SIZE - 3; y < Render.renderEnd.y / CHUNK_SIZE + 3; y++) {
                if (y < 0 || y >= CHUNKS_Y || x < 0 || x >= CHUNKS_X) continue;
                if (chunks[x][y] == null) continue;
                chunks[x][y].bufferDispose();
            }
        }
    }

	// уничтожаемые блоки. Схема: координаты XY, количество прочности, время (10)
	// зная прочность блока, и количество бутылок, расчитывается и время
	public static void updateBlocksDestruction() {
		// The countdown at index 3 keeps falling and is never reset, so after it first reaches 0
		// the strength drops every frame, e.g. strength 2 and countdown 3 take 4 frames before the
		// entry is removed.
		Iterator<int[]> itr = blocksUnderDestruction.iterator();
		while (itr.hasNext()) {
			int[] info = itr.next();
			info[3]--;
			if (info[3] <= 0) {
				info[2] -= 1;
			}
			if (info[2] <= 0) {
				itr.remove();
			}
		}
	}

    public static void updateParticles() {
		boolean left = false;
		boolean top = false;
		int a = 0;
		// particles falling from a cave ceiling near the player
		if (Lib.getChance(196) && Render.renderStart.y > 196) {
			left = Lib.getChance();
			top = Lib.getChance();
			a = left? player0.position.xBlock() - 8 : player0.position.xBlock() + 8;
			boolean b = false;
			while (!b && (left && a < player0.position.xBlock() + 8 || !left && a > player0.position.xBlock() - 8)) {
				int y = player0.position.yBlock();
				y += top? -8 : 8;
				while (!b && (top && y < player0.position.yBlock() + 8 || !top && y > player0.position.yBlock() - 8)) {
					if (BlocksObjects.isCeiling(a, y)) {
						if (Lib.getChance()) {
							Particle.makeParticles(Render.blocksTextures[ BlocksObjects.getBlock(a, y-1)], new Lib.Vec2f(a * PPB, y * PPB), 1, null);
							b = true;
						}
					}
					y += top? 1 : -1;
				}
				a += left? 1 : -1;
			}
		}
		// Looks over visible chunks for one to mark as a cave: it skips any chunk whose probes at
		// offsets (6,6) or (4,4) return a value of 0 or more, then spawns type 1 particles on rear
		// blocks in a 4 by 4 patch from offset (2,2), about half of them by coin flip.
		if (Lib.getChance(1250) && Render.renderStart.y > 256) {
			boolean findedCave = false;
			for (int px = Render.renderStart.x/CHUNK_SIZE; !findedCave && px <= Render.renderEnd.x/CHUNK_SIZE; px++) {
				for (int py = Render.renderStart.y/CHUNK_SIZE; !findedCave && py <= Render.renderEnd.y/CHUNK_SIZE; py++) {
					if (Lib.getChance(32)) {
						int ax = px * CHUNK_SIZE + 4;
						int ay = py * CHUNK_SIZE + 4;
						if (BlocksObjects.getBlock(ax + 2, ay + 2) >= 0) continue;
						ax -= 2; ay -= 2;
						if (BlocksObjects.getBlock(ax, ay) >= 0) continue;
						int wx = px * CHUNK_SIZE + 2;
						int wy = py * CHUNK_SIZE + 2;
						for (int bs = 0; bs < 4*4; bs++) {
							int cx = bs%4; int cy = bs/4;
							cx += wx;
							cy += wy;
							if (!Lib.getChance()) continue;
							if (!BlocksObjects.isRearBlock(cx, cy)) continue;
							Particle.makeParticles(1, new Lib.Vec2f(cx * PPB, cy * PPB));
						}
						findedCave = true;
					}
				}
			}
		}
		// random particles deep underground
		if (Render.renderEnd.y > 2784) {
			int count = Lib.randomInt(Digaway.isTablet? 6 : 5);
			for (int j = 0; j < count + 1; j++) {
				Particle.makeParticles(2, new Lib.Vec2f((Render.renderStart.x + Lib.randomInt(Render.renderEnd.x - Render.renderStart.x)) * PPB, (Lib.randomInt(Render.renderEnd.y - 2784) + 2784) * PPB));
			}
		}
		// Weather shows only while the whole window is above row 196; drops spawn in the top half
		// of the view and only on sky blocks.
		if (isRainy && Render.renderEnd.y < 196) {
			int count = Lib.randomInt(Digaway.isTablet? 6 : 5);
			for (int j = 0; j < count + 1; j++) {
				int px = Render.renderStart.x + Lib.randomInt(Render.renderEnd.x - Render.renderStart.x);
				int py = Render.renderStart.y + Lib.randomInt(Render.renderEnd.y - Render.renderStart.y) / 2;
				if (!BlocksObjects.isSkyBlock(px, py)) continue;
				Particle.makeParticles(isSnowy? 14 : 13, new Lib.Vec2f(px * PPB, py * PPB));
			}
		}
		// Each particle is updated once per frame and removed through the iterator once its
		// lifetime reaches 0.
		Iterator<Particle> itr = particles.iterator();
		while (itr.hasNext()) {
			Particle p = itr.next();
			p.update();
			if (p.lifetime <= 0) {
				itr.remove();
			}
		}
    }

}
