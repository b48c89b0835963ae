/*
 * Keeps all drawing state in static fields: cameras, sprite batches, textures and pixmaps cut from
 * the blocks atlas, and screen sizes. loadRender cuts the atlas into 4x4 cells stored by block or
 * object id, then disposes the CPU copy of the atlas. resizeRender turns the window size into game
 * and HUD zooms and sets up both batches' projections. renderStartScreen and renderGame each clear
 * the screen and draw the visible chunks through drawGround. They then add either the logo and
 * version text, or destruction marks, particles and entities in a fixed layer order. All of them
 * place world pixels with one formula built from screenCenter, screenGame and screenOffset.
 */
package org.prinofen.digaway.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Iterator;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.blocks.Chunk;
import org.prinofen.digaway.entitys.Entity;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.entitys.Unit;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.world.Particle;
import org.prinofen.digaway.world.World;

public class Render {

	/**
	 * Projection for world drawing. resizeRender sizes it to screenGame, the window measured in
	 * world pixels.
	 */
	public static OrthographicCamera gameCamera = new OrthographicCamera();

	/**
	 * Projection for HUD drawing, sized to screenHud by resizeRender.
	 */
	public static OrthographicCamera hudCamera = new OrthographicCamera();

	public static OrthographicCamera screenCamera = new OrthographicCamera();

	public static float gameCameraZoom = 1;

	/**
	 * Window pixels per world pixel. resizeRender derives it from the window's short side and its
	 * aspect ratio.
	 */
	public static float gameZoom;
	public static float hudZoom;

	/**
	 * screen is the window size in pixels, and screenGame and screenHud are that size divided by
	 * gameZoom and hudZoom. renderStart and renderEnd bound the visible area in block units, which
	 * drawGround divides by 8 to get chunks. Each render entry point copies them into the Old pair
	 * first.
	 */
	public static Lib.Vec2 screen = new Lib.Vec2(), screenGame = new Lib.Vec2(), screenHud = new Lib.Vec2(),

	renderStart = new Lib.Vec2(), renderEnd = new Lib.Vec2(),

	renderStartOld = new Lib.Vec2(), renderEndOld = new Lib.Vec2();

	/**
	 * screenCenter is the world-pixel point the view is centred on, which resetCamera takes from
	 * the player. screenOffset is a pixel shift added to every game-batch draw position.
	 */
	public static Lib.Vec2f screenCenter = new Lib.Vec2f(), screenOffset = new Lib.Vec2f();

	public static SpriteBatch gameBatch = new SpriteBatch(), hudBatch = new SpriteBatch();

	public static Texture atlas;
	public static Pixmap atlasPixmap;

	/**
	 * Arrays indexed by id 0..255. caveShadow holds one-row darkened strips at indices 0..31, and
	 * skyTextures points at the block pixmaps with ids 240..254.
	 */
	public static Pixmap[]
	blocksPixmaps = new Pixmap[256],
	objectsPixmaps = new Pixmap[256],
	caveShadow = new Pixmap[256],
	skyTextures = new Pixmap[15];

	/**
	 * Index i holds the 4x4 cell of cave-shadow block 128 + i, matching the regions loaded for
	 * those blocks.
	 */
	public static TextureRegion[] particlesDestructionTextures = new TextureRegion[17];
	
	public static TextureRegion[]
	blocksTextures = new TextureRegion[256],
	objectsTextures = new TextureRegion[256];

	/**
	 * 4x4 copy of the atlas cell at (124, 124).
	 */
	public static Pixmap transparentBlock;

	/**
	 * Tint used while an entity's takingDamageCooldown is above zero.
	 */
	public static final Color COLOR_DAMAGE = new Color(1f, 0.2f, 0.2f, 1f);

	public static TextureRegion logo;

	/**
	 * GL blend factors and clear mask; setBatch applies the blend pair to every batch it
	 * configures.
	 */
	public static int blendSrc = GL20.GL_SRC_ALPHA;
	public static int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
	public static int glClearMask = GL20.GL_COLOR_BUFFER_BIT;

	public static ShapeRenderer shaper = new ShapeRenderer();

	public static void loadRender() {
		// The CPU copy is only needed while cells are copied out of it. It is disposed at the end
		// of this method, so newPixmap, loadBlock and loadObject only work during loading.
		atlasPixmap = new Pixmap(Gdx.files.internal("textures/blocks.png"));
		atlas = Lib.loadTexture(atlas, "textures/blocks.png");
		// Nearest filtering keeps the 4x4 pixel cells sharp when gameZoom scales them up many
		// times.
		atlas.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		logo = new TextureRegion(atlas, 0, 432, 164, 23);

		transparentBlock = newPixmap(31 * 4, 31 * 4, 4, 4);

        // blocks, each 4x4 pixels in the atlas
		for (int a = 0; a < 64; a++) {
			// Block ids 1..64 come from a grid 16 cells wide. For example, a = 17 gives id 18 at
			// (4, 4).
			loadBlock(a + 1,
			(a % 16) * 4,
			(a / 16) * 4);
		}

        // a runs from 0 down to -31, so n runs from 128 to 159. Java division truncates toward
        // zero, so ids 128..143 come from row 60 and ids 144..159 from row 56. For example, a =
        // -17 gives id 145 at (4, 56) and fills caveShadow[17].
        for (int a = 0; a > -32; a--) { // cave shadow
            int n = 128 - a;
            loadBlock(n,
				-(a % 16) * 4,
				(a / 16) * 4 + 60);
            caveShadow[-a] = generateShadow(blocksPixmaps[n]);
        }

        // Ids 160..162 come from x = 0, 4 and 8 on row 32.
        for (int a = 0; a > -3; a--) {
            int n = 160 - a;
            loadBlock(n,
				-a * 4,
				32);
        }

        // Ids 240..254 run along row 124 and are also kept as skyTextures.
        for (int a = 0; a < 15; a++) {
            int n = 240 + a;
            loadBlock(n,
				a * 4,
				124);
            skyTextures[a] = blocksPixmaps[n];
        }

        // Index 0 is left null; callers clamp the index to 1..length-1. These read the cave-shadow
        // cells of -a, so a = 16 reads (0, 56).
        for (int a = 1; a < particlesDestructionTextures.length; a++) {
            particlesDestructionTextures[a] = new TextureRegion(atlas,
			(a % 16) * 4,
			-(a / 16) * 4 + 60,
			4, 4);
        }

		// Particle sprites are 1x1 pixels at 4-pixel steps along row 68. portalLight and rain are
		// 2x1.
		Particle.firefly = new TextureRegion(atlas, 0, 68, 1, 1);
		Particle.fire = new TextureRegion(atlas, 4, 68, 1, 1);
		Particle.poison = new TextureRegion(atlas, 8, 68, 1, 1);
        Particle.experience = new TextureRegion(atlas, 12, 68, 1, 1);
        Particle.heal = new TextureRegion(atlas, 16, 68, 1, 1);
        Particle.spark = new TextureRegion(atlas, 20, 68, 1, 1);

        Particle.portalLight = new TextureRegion(atlas, 24, 68, 2, 1);
        Particle.rain = new TextureRegion(atlas, 28, 68, 2, 1);

        // objects and tools
		for (int a = 0; a < 3; a++) {
			loadObject(a + 1,
				a * 4 + 112,
				0);
		}

		// Together with the next three loops this fills ids 4..19 on row 4, where id n sits at x =
		// (n - 4) * 4 + 64. For example, id 10 sits at x = 88.
		for (int a = 0; a < 4; a++) {
			loadObject(a + 4,
				a * 4 + 64,
				4);
		}

		for (int a = 0; a < 4; a++) {
			loadObject(a + 8,
			(a + 4) * 4 + 64,
			4);
		}

		for (int a = 0; a < 4; a++) {
			loadObject(a + 12,
			(a + 8) * 4 + 64,
			4);
		}

		for (int a = 0; a < 4; a++) {
			loadObject(a + 16,
			(a + 12) * 4 + 64,
			4);
		}

		// Ids 20..31 come from x = 64..108 on row 8.
		for (int a = 0; a < 12; a++) {
			loadObject(a + 20,
			a * 4 + 64,
			8);
		}

		// Row 0 is shared by several loops: ids 32..35 at x = 64..76, ids 46..49 at x = 80..92,
		// ids 36..39 at x = 96..108 and ids 1..3 at x = 112..120.
		for (int a = 0; a < 4; a++) {
			loadObject(a + 32,
			a * 4 + 64,
			0);
		}

		for (int a = 0; a < 4; a++) {
			loadObject(a + 36,
			a * 4 + 96,
			0);
		}

		for (int a = 0; a < 4; a++) {
			loadObject(a + 40,
			a * 4 + 112,
			8);
		}

        // Ids 44 and 45 come from x = 64 and 68 on row 52.
        for (int a = 0; a < 2; a++) {
            loadObject(a + 44,
			a * 4 + 64,
			52);
        }

        for (int a = 0; a < 4; a++) {
            loadObject(a + 46,
			(a + 4) * 4 + 64,
			0);
        }

        // Ids 128..207 follow id = y * 5 + x + 128. The loop's y picks the atlas column and its x
        // picks the row, so id 140 (y = 2, x = 2) reads (72, 40).
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 5; x++) {
                loadObject((y * 5 + x) + 128,
				y * 4 + 64,
				x * 4 + 32);
            }
        }
         
        // Ids 240..255 come from x = 64..124 on row 60.
        for (int a = 0; a < 16; a++) {
            loadObject(a + 240,
			a * 4 + 64,
			60);
        }

        atlasPixmap.dispose();
	}
	
	public static Pixmap newPixmap(int x, int y, int width, int height) {
		// Copies a width by height area at (x, y) of atlasPixmap into a new RGBA8888 pixmap that
		// belongs to the caller.
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.drawPixmap(atlasPixmap, 0, 0, x, y, width, height);
		return pixmap;
	}
	
	/**
	 * Each of red, green and blue is divided by 1.65 while alpha is kept, so a channel at 1.0
	 * becomes about 0.61. The result is one pixel tall with the source's width and format.
	 */
	public static Pixmap generateShadow(Pixmap pixmap) { // darkened copy of the top pixel row
		Color color = new Color();
		Pixmap shadow = new Pixmap(pixmap.getWidth(), 1, pixmap.getFormat());
		for (int a = 0; a < pixmap.getWidth(); a++) {
			color.set(pixmap.getPixel(a, 0));

			color.r /= 1.65f;
			color.g /= 1.65f;
			color.b /= 1.65f;

			shadow.drawPixel(a, 0, Color.rgba8888(color));
		}
		return shadow;
	}
	
	static void loadBlock(int number, int x, int y) {
		// Each id gets both a CPU pixmap and a GPU region of the same cell. Loading an id again
		// replaces both.
		blocksPixmaps[number] = newPixmap(x,y,4,4);
		blocksTextures[number] = new TextureRegion(atlas, x, y, 4, 4);
	}
	
	static void loadObject(int number, int x, int y) {
		objectsPixmaps[number] = newPixmap(x,y,4,4);
		objectsTextures[number] = new TextureRegion(atlas, x, y, 4, 4);
	}

	static void drawGround() {
		// chunks are 8x8 blocks, blocks are 4x4 pixels
		for (int chunkX = renderStart.x / 8; chunkX <= renderEnd.x / 8; chunkX++) {
			for (int chunkY = renderStart.y / 8; chunkY <= renderEnd.y / 8; chunkY++) {
                World.completeChunk(chunkX, chunkY);
					if (Chunk.getChunk(chunkX * 8, chunkY * 8)) {
                        // A chunk's buffer is rebuilt when it is missing or when isResumed is set,
                        // and its texture also when wasChanged is set.
                        if (World.chunks[chunkX][chunkY].buffer == null || Digaway.isResumed) {
                            World.chunks[chunkX][chunkY].bufferRender();
                        }

                        if (World.chunks[chunkX][chunkY].bufferTex == null || World.chunks[chunkX][chunkY].wasChanged || Digaway.isResumed) {
                            World.chunks[chunkX][chunkY].bufferMakeTexture();
                        }

                        // x is (chunkX * 8 minus the block at the left edge) * 4 plus
                        // screenOffset.x. With centre block 100 and a 40-block-wide view, the left
                        // edge is block 80, so chunk 11 (block 88) lands at 32 + screenOffset.x. y
                        // is flipped, so higher chunkY values draw lower on screen.
                        gameBatch.draw(World.chunks[chunkX][chunkY].bufferTex,
                                (-(screenCenter.xBlock() - (screenGame.xBlock() / 2)) + (chunkX * 8)) * 4 + screenOffset.x,
                                ( (screenCenter.yBlock() + (screenGame.yBlock() / 2)) - ((chunkY + 1) * 8) + 1) * 4 + screenOffset.y);
					}
				}
			}

        // The flag is cleared only after the loop, so every visible chunk is rebuilt once in the
        // frame that follows a resume.
        if (Digaway.isResumed) {
            Digaway.isResumed = false;
        }
	}

	public static void renderStartScreen() {
		renderStartOld.set(renderStart);
		renderEndOld.set(renderEnd);

		gameBatch.begin();

        Gdx.gl.glClear(glClearMask);

        drawGround();

		// The logo fills 95% of the view width in portrait and 80% in landscape. With screenGame.x
		// = 200 in landscape, sc = 200 / 164 * 0.8, about 0.98, which makes the logo about 160
		// pixels wide.
		final float sc = (float) screenGame.x / logo.getRegionWidth() * (isPortrait() ? 0.95f : 0.8f),
		width = logo.getRegionWidth() * sc,
		height = logo.getRegionHeight() * sc;

		gameBatch.draw(logo,
		screenOffset.x + screenGame.x / 2 - width / 2,
		screenOffset.y + screenGame.y / 2 - height / 2,
		width, height);

		gameBatch.end();

		hudBatch.begin();

		Hud.fontType(0, 1);
		Hud.fontSetAlpha(0.5f);
		// The version text is drawn at half alpha with the HUD batch. Its 500-wide box starts at
		// screenHud.x - 517 - Hud.OFF, which keeps it Hud.OFF further from the right edge on very
		// wide screens.
		Hud.drawText(
            "1.39" +  (Digaway.isAmazon ? " AMZ" : ""),
			screenHud.x - 500 - 17 - Hud.OFF, 50, 500, 16, true);

		hudBatch.end();
	}

	public static void renderGame() {
		renderStartOld.set(renderStart);
		renderEndOld.set(renderEnd);

        // Queued changed blocks are redrawn into their chunk buffers only every third app tick,
        // using local coordinates within the chunk. For example, block (19, 10) updates chunk (2,
        // 1) at (3, 2). Entries whose chunk has no buffer are dropped as well, because that buffer
        // is built whole later.
        if (Digaway.tickApp % 3 == 0) {
            Iterator<int[]> it = World.blocksToRender.iterator();
			while (it.hasNext()) {
				int[] changedBlock = it.next();
				if (World.chunks[changedBlock[0] / 8][changedBlock[1] / 8].buffer != null) {
					World.chunks[changedBlock[0] / 8][changedBlock[1] / 8].bufferRenderChangedBlock(changedBlock[0] % 8, changedBlock[1] % 8);
				}
				it.remove();
			}
        }
		gameBatch.begin();

		Gdx.gl.glClear(glClearMask);

        drawGround();

        // The overlay alpha is a[2] * 3 / 16, so a[2] = 4 gives 0.75. The texture index is the
        // negated destroyed-block value kept within 1..16.
        for (int[] a: World.blocksUnderDestruction) { // destructions
            gameBatch.setColor(1, 1, 1, a[2] * (3 / 16f));
			gameBatch.draw(
                particlesDestructionTextures[Lib.getBetween(
				-BlocksObjects.getDestroyedBlock(BlocksObjects.getBlock(a[0], a[1])),
				1, particlesDestructionTextures.length - 1)],
            (-(screenCenter.xBlock() - (screenGame.xBlock() / 2)) + a[0]) * 4 + screenOffset.x, 
			(screenCenter.yBlock() + (screenGame.yBlock() / 2 ) - a[1]) * 4 + screenOffset.y);
            gameBatch.setColor(1, 1, 1, 1);
        }

		// Layers are drawn in this order: background entities, particles, then non-background
		// entities on a platform and after them units and minecarts on a platform. Entities not on
		// a platform follow, again with units and minecarts last. Later passes cover earlier ones.
		for (Entity entity : World.entitysOnScreen) { // background
			if (entity.isBackground) {
				renderEntity(entity);
			}
		}

		for (Particle a : World.particles) {
			// Opacity falls linearly over the last 10 lifetime ticks. For example, alpha 1 with
			// lifetime 4 gives 0.4. The batch colour is only changed and reset when the result is
			// not 1.
			float fade = 1f * a.alpha;

			if (a.lifetime < 10) {
				fade *= a.lifetime * 0.1f;
			}

			if (fade != 1) {
				gameBatch.setColor(1, 1, 1, fade);
			}

			// Particles of type 5 are stretched to twice their height, and all others are drawn at
			// scale 1.
			gameBatch.draw(a.tex,
            (-(screenCenter.xBlock() - (screenGame.xBlock() / 2)) * 4 ) + a.position.x + screenOffset.x,
			( (screenCenter.yBlock() + (screenGame.yBlock() / 2)) * 4 ) - a.position.y + screenOffset.y,
			0, 0, a.tex.getRegionWidth(), a.tex.getRegionHeight(), 1, a.type == 5 ? 2 : 1, 0);

			if (fade != 1) {
				gameBatch.setColor(1, 1, 1, 1);
			}
		}
		
		for (Entity entity : World.entitysOnScreen) { // entitys on a platform
			if  (!entity.isBackground && entity.onPlatform() && !entity.isUnit && !entity.isMinecart) {
				renderEntity(entity);
			}
		}

        for (Entity entity : World.entitysOnScreen) { // units
			if (!entity.isBackground && entity.onPlatform() && (entity.isUnit || entity.isMinecart)) {
				renderEntity(entity);
            }
		}

		for (Entity entity : World.entitysOnScreen) { // entitys
			if (!entity.isBackground && !entity.onPlatform() && !entity.isUnit && !entity.isMinecart) {
				renderEntity(entity);
			}
		}

        for (Entity entity : World.entitysOnScreen) { // units
			if (!entity.isBackground && !entity.onPlatform() && (entity.isUnit || entity.isMinecart)) {
				renderEntity(entity);
            }
		}

		gameBatch.end();
	}
	
	public static void addBlockToRender(int packX, int packY) {
		// A linear scan keeps the queue free of duplicate coordinates, so a block changed twice
		// before the next flush is redrawn only once.
		Iterator<int[]> it = World.blocksToRender.iterator();
		Boolean a = false;
		
		while (it.hasNext()) {
			int[] changedBlock = it.next();
			if (changedBlock[0] == packX && changedBlock[1] == packY) {
				a = true;
			}
		}
		
		if (!a) {
			World.blocksToRender.add(new int[] {packX, packY});
		}
	}

	private static void renderEntity(Entity entity) {
		// The same world-to-screen mapping as drawGround, but in pixels. x grows with position.x,
		// and y is flipped so a larger position.y draws lower.
		float x = (-(screenCenter.xBlock() - (screenGame.xBlock() / 2)) * 4 ) + entity.position.x + screenOffset.x,
		y = ( (screenCenter.yBlock() + (screenGame.yBlock() / 2)) * 4 ) - entity.position.y + screenOffset.y;
		// The damage tint wins over the hint colour. Because && binds tighter than ||, the hint
		// applies to a buildable plate while builds are available, or to a trader while hintStore
		// is set.
		Color color = entity.takingDamageCooldown > 0 ? COLOR_DAMAGE :
		entity.isPlate && World.hintAvailableBuilds > 0 && World.player0.canBuild(entity)
		|| entity.isTrader && Hud.hintStore ? Hud.hintColor : null;
		if (color != null) {
			gameBatch.setColor(color);
		}
		// Items and pickups use their drawGame rule, scaled and rotated about the region centre.
		// The angle is mirrored as 360 - angle when facing left. A tool item facing right is drawn
		// 6 pixels further left.
		if (entity.isObject && (entity.isItem || entity.isPickup)) { // item
			Objecte a = ((Objecte) entity);
			float zoom = a.drawGame.zoom,
			angle = a.drawGame.angle,
			offsetX = a.drawGame.offset.x,
			offsetY = a.drawGame.offset.y;
			if (!entity.isFacingLeft && ((Objecte)entity).isItem && ((Objecte)entity).itemObject.isTool) {
				offsetX += 6;
			}
			TextureRegion texture = entity.currentSprite.getTexture(entity.isFacingLeft);
			gameBatch.draw(texture,
			x - offsetX,
			y - offsetY,
			texture.getRegionWidth() / 2, texture.getRegionHeight() / 2,
			texture.getRegionWidth(),
			texture.getRegionHeight(),
			zoom,
			zoom,
			entity.isFacingLeft ? 360 - angle : angle);
		} else if (entity.isUnit && ((Unit)entity).body != null && entity.isAlive()) { // character
			renderBody(gameBatch, (Unit) entity, x, y, false);
		} else if (entity.currentSprite != null)	 { // texture
			gameBatch.draw(entity.currentSprite.getTexture(entity.isFacingLeft), x - entity.currentSprite.offset.x, y - entity.currentSprite.offset.y);
		}

		// The cooldown is decremented only when the entity is drawn, so the red flash counts down
		// once per drawn frame.
		if (color != null) {
			gameBatch.setColor(1, 1, 1, 1);
			if (entity.takingDamageCooldown > 0) {
				entity.takingDamageCooldown--;
			}
		}
	}

    public static void drawBox(SpriteBatch batch, OrthographicCamera camera, float x, float y, int width, int height) {
        // The batch is ended while the shape renderer draws and is begun again afterwards, so the
        // caller must call this between begin and end.
        batch.end();

        shaper.setProjectionMatrix(camera.combined);
        shaper.begin(ShapeRenderer.ShapeType.Line);

        shaper.setColor(1, 1, 0, 1);
        shaper.rect(x, y, width, height);

        shaper.end();
        batch.begin();
    }

    public static void renderBody(SpriteBatch batch, Unit a, float x, float y, boolean inventory) {
		// On a ladder or rope the two legs move legHeight apart vertically, one down and one up.
		float altitude = a.onLadderRope() ? a.body.legHeight : 0;
		// Inventory previews always face right, and the first leg and the held item ignore the
		// animation angles there.
		final boolean left = inventory ? false : a.isFacingLeft;

		// When the legs are hidden, off stays -1 instead of 2. This draws the torso, armour, head
		// and hair 3 pixels higher.
		float off = -1;
		if (!(!inventory && a.isPlayer && a.isInUsable())) { // legs are not drawn while the player is using something
			batch.draw(a.body.legs.getTexture(left),
			x,
			y - altitude,
			2, 3,
			4, 4,
			1, 1,
			!inventory ? left ? 360 - a.body.leg1Angle : a.body.leg1Angle : 0);

			batch.draw(a.body.legs.getTexture(left),
			x + 4,
			y + altitude,
			2, 3,
			4, 4,
			1, 1,
			left ? 360 - a.body.leg2Angle : a.body.leg2Angle);

			batch.draw(a.body.pants.getTexture(left), x + 2 - 4, y);

			if (a.isUnit && a.currentBoots != null) {
				batch.draw(a.currentBoots.texture.getTexture(left),
				x,
				y - altitude,
				2, 3,
				4, 4,
				1, 1,
				!inventory ? left ? 360 - a.body.leg1Angle : a.body.leg1Angle : 0);

				batch.draw(a.currentBoots.texture.getTexture(left),
				x + 4,
				y + altitude,
				2, 3,
				4, 4,
				1, 1,
				left ? 360 - a.body.leg2Angle : a.body.leg2Angle);
			}

			off = 2;
		}

		batch.draw(a.body.body.getTexture(left), x + 2 - 4, y + 3 - off);
		if (a.isUnit && a.currentArmour != null) {
			batch.draw(a.currentArmour.texture.getTexture(left), x + 2 - 4, y + 3 - off);
		}

		// The head's pivot is at y + 7 - off + 2 and the hair's at y + 10 - off - 1, both y + 9 -
		// off. So hair and head turn about the same point with the same headAngle.
		batch.draw(a.body.head.getTexture(left),
		x + 2 - 4, y + 7 - off,
		6, 2,
		12, 8,
		1, 1,
		left ? 360 - a.body.headAngle : a.body.headAngle);

		batch.draw(a.body.hair.getTexture(left),
		x + 2 - 4, y + 10 - off,
		6, -1,
		12, 8,
		1, 1,
		left ? 360 - a.body.headAngle : a.body.headAngle);

		if (a.inHands != null) {
			boolean chest = a.isPlayer && ((Player)a).isInteractionAvailable()
			&& ((Player)a).nearbyInteraction.isChest && ((Player)a).inHands.isCrowbar;
			TextureRegion texture = a.inHands.texture.getTexture(left);
			// The held item's rotation adds 1.5 times headAngle, a swing of 50 - toolAngle during
			// an action, and 120 for a crowbar at a nearby chest. For example, angle 10, headAngle
			// 20 and toolAngle 30 in action give 60, or 300 when facing left.
			float rotation = (chest ? 120 : 0)
			+ a.inHands.angle
			+ a.body.headAngle * 1.5f
			+ (a.inAction ? 50 - a.toolAngle : 0);
			batch.draw(texture,
			x - 4, y - (chest ? 8 : 4) + ((a.isInUsable() && !inventory) ? 3 : 0),
			texture.getRegionWidth() / 2, texture.getRegionHeight() / 2,
			texture.getRegionWidth(), texture.getRegionHeight(),
			1, 1,
			!inventory ? left ? 360 - rotation : rotation : a.inHands.angle);
		}
	}

	public static void resizeRender() {
		// base goes from 110 for a square window toward 60 as the window grows longer: 110 - 50 *
		// (long - short) / long. For 1920x1080 this gives 88.125, so gameZoom is about 12.3 before
		// the phone factor and the short side shows about 88 world pixels.
		float multiplier = 1, ratio, base = 110;

		if (Render.screen.x > Render.screen.y) {
			ratio = Render.screen.x - Render.screen.y;
			base -= (ratio / Render.screen.x) * (110 - 60);
		} else {
			ratio = Render.screen.y - Render.screen.x;
			base -= (ratio / Render.screen.y) * (110 - 60);
		}

		gameZoom = ((screen.x < screen.y ? screen.x : screen.y ) / base) / multiplier;
		hudZoom = (screen.x < screen.y ? screen.x : screen.y ) / 720f / multiplier;

    	// A window more than twice as long as it is wide, in either direction, moves HUD elements
    	// in by 85.
    	if ((float) Render.screen.x / Render.screen.y > 2 || (float) Render.screen.y / Render.screen.x > 2) {
        		Hud.OFF = 85;
       	} else Hud.OFF = 0;

        // On phones in landscape, hudZoom is lowered so the HUD is at least 1190 units wide. For
        // 1600x1200, hudZoom is 1.52 and 1600 / 1.52 is about 1055, so hudZoom becomes about 1.34.
        if (Digaway.isTablet) {
            hudZoom *= 0.73f;
        } else {
    		gameZoom *= 1.09f;
    		hudZoom *= 0.91f;

    		int limit = 1190;

    		final float calc = Render.screen.x / hudZoom;

    		if (!isPortrait() && calc < limit) {
    			final float size = limit / calc;

    			hudZoom = hudZoom / size;
    		}
        }

        screenGame = screen.scl(1f / gameZoom);
		screenHud = screen.scl(1f / hudZoom);


        // Size is passed through screenHud and screenGame, so each camera keeps zoom 1 with the
        // origin at the bottom left and y pointing up.
        setBatch(hudCamera, hudBatch, screenHud.x, screenHud.y, false);
        setBatch(gameCamera, gameBatch, screenGame.x, screenGame.y, false);

		// Portrait layouts always align the GUI left before positions are recomputed.
		if (isPortrait()) {
			Hud.isGuiAlignRight = false;
		}

		Hud.guiPositionUpdate(Hud.isGuiAlignRight);

		Gdx.gl20.glViewport(0, 0, Render.screen.x, Render.screen.y);
	}

	public static boolean isPortrait() {
		return screen.x < screen.y;
	}

	public static void setBatch(OrthographicCamera camera, SpriteBatch batch, int width, int height, boolean center) {
		// The zoom is reset because the scaling is already built into width and height. A leftover
		// camera zoom would scale the view twice.
		camera.zoom = 1;
		camera.setToOrtho(center, width, height);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.setBlendFunction(blendSrc, blendDst);
	}
	
	public static Pixmap makeBlockPixmap(int pixelsX, int pixelsY, float red, float green, float blue, float alpha) {
		
		// Fills a new RGBA8888 pixmap of the given size with one colour. The caller owns it.
		Pixmap buffer = new Pixmap(pixelsX,pixelsY,Pixmap.Format.RGBA8888);
		buffer.setColor(red, green, blue, alpha);
		buffer.fill();
		
		return buffer;
	}
	
	/**
	 * Centers the camera on the player: 96 px below when lookDown is set, otherwise 48 px above.
	 */
	public static void resetCamera(boolean lookDown) {
		screenCenter = new Lib.Vec2f(World.player0.position.x, (lookDown ? World.player0.position.y + 48 * 2: World.player0.position.y - 24 * 2));
	}
}
