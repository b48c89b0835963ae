/*
 * Runs the game as a libGDX application. create calls resume to load assets, builds the world,
 * loads the profile and opens the start screen. render then runs once per frame: it pans the
 * start-screen sky, or runs controls, sound, the world tick, autosave and ads, and draws the game
 * and HUD. It ends each frame by sleeping so the rate stays near 30 fps. Static flags and counters
 * hold state shared with the other game classes.
 */
package org.prinofen.digaway;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;

import org.prinofen.digaway.entitys.Npc;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Tip;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.World;

public class Digaway extends ApplicationAdapter {
	public static final String GAME_VERSION = "1.39";
	
	public static final boolean DEVELOP_BUILD         = false,
							    DEV_ZOOM1X            = false,
							    DEV_GODMODE           = false,
							    DEV_NOPLAYERPAUSE     = false,
							    DEV_DRAW_BUTTON_EDGE  = false;

	public static boolean isPlatformPC,
 						  isPlatformAndroid,
 						  isPlatformIOS,
 						  isTablet,
 						  isAmazon,
 					  	  drawHud            = true,
 					  	  showTutorial;
	
	/**
	 * create gives this same object to Render.screenCenter, so the x increments in render move the
	 * start-screen camera.
	 */
	public Lib.Vec2f startScreenSky = new Lib.Vec2f(200,280);

	public static IGoogleServices googleServices;

    public static enum state {
    	START_SCREEN,
    	GAME
    }
    
    public static state game;
    
	public static long timeStart = System.currentTimeMillis(),
					    timeDiff,
					    tickLastSave,
					    tickApp,
					    tickGame;

	public static int lastSaveTime = 0;
					 
    public static final float RENDER_FPS       = 30,
							   AD_COOLDOWN      = 180 * RENDER_FPS;
	
	public static float lastAdTime = 0;
	public static boolean isResumed = false,
							isLoaded = false,
							isInited = false,
							isFirstWorld = true;
	
	public Digaway (IGoogleServices googleServices) {
		Digaway.googleServices = googleServices;
	}
	
	@Override
	public void create () {
        // On the first run isLoaded is false, so resume loads every asset. It skips the HUD
        // position update because isInited is still false.
        resume();
        World.initializeWorld();
        // resume has already set isLoaded, so this call also runs Render.resizeRender.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Controls.initializeControls();
        Gamedata.loadProfile();
        game = state.START_SCREEN;
		World.makeWorld(0,true);
        Render.screenCenter = startScreenSky;
        isInited = true;
	}
    
    @Override
    public void resume() {
    	// On Android this reloads on every resume; on other platforms it reloads only on the first
    	// call.
    	if (isPlatformAndroid || !isLoaded) {
    		World.cleanChunksBuffers();
            MyAudio.loadSound();
	    	Render.loadRender();
	    	Hud.loadHud();
            Objecte.initializeObjects();
            Npc.loadNpc();
            Player.loadPlayer();
    	}
    	if (!isLoaded) isLoaded = true; 
        isResumed = true;

        if (isInited) Hud.guiPositionUpdate(Hud.isGuiAlignRight);

        Gdx.gl.glBlendFunc(Render.blendSrc, Render.blendDst);
		Gdx.gl.glClearColor (0, 0, 0, 0);
    }
    
    public static void doNewGame() {
        World.makeWorld();
        // Spawn player
        World.player0.spawn(false);
		World.updateScreenPosition(World.player0.position);
		World.updateEntitys();
		World.isPause = false;
		
		if (Tip.isTipNotShowed(4) && World.player0.level > 1 && World.player0.level < 15) Tip.showTip(4);
			
		// 3*60*60*1000 ms is three hours since the last rate prompt. The first world prompts at
		// once from level 5, and later worlds only set Hud.doRateGame from level 10.
		if (isFirstWorld && World.player0.level >= 5 && !World.isRatedComplete && System.currentTimeMillis() - World.ratePromptedTime > 3*60*60*1000L) {
			Controls.rateGame();
			isFirstWorld = false;
		}
		if (!isFirstWorld && World.player0.level >= 10 && !World.isRatedComplete && System.currentTimeMillis() - World.ratePromptedTime > 3*60*60*1000L) {
			Hud.doRateGame = true;
		}

		// A pending rate prompt replaces the interstitial ad for this new game.
		if (Hud.doRateGame) {
			Hud.menu.isClicked = true;
			Controls.rateGame();
		} else {
			showAds();
		}

		isFirstWorld = false;
    }
 
	@Override
	public void render () {
		if (isInited) {
			if (game == state.START_SCREEN) {
				startScreenSky.x += 4;
				// At 4 units per frame the pan wraps back to 100 after about 8140 frames.
				if (startScreenSky.x > 32668) startScreenSky.x = 100;
				World.updateScreenPosition(startScreenSky);
				
				Render.renderStartScreen();
			} else if (game == state.GAME) {
				Controls.updateControls();
				MyAudio.updateSound();

				World.updateScreenPosition(World.player0.position);
				
				if(!World.isPause) {
					// Main game tick
					World.updateWorld();
					tickGame++;
					lastSaveTime++;
					lastAdTime++;
					// The save fires only on the tick where the counter equals 300, and fires
					// again only if lastSaveTime drops below 300.
					if (lastSaveTime == 300) Gamedata.saveProfile();
				} else {
					// An ad waits until neither of the first two touch inputs is held. It also
					// needs at least 8100 game ticks (270 s) and a full cooldown.
					boolean touchScreen = !(Inputs.multiInputs[0].touched || Inputs.multiInputs[1].touched);
						
					// Delay show ads
					if (World.player0.isAlive() && tickGame >= 8100 && lastAdTime >= AD_COOLDOWN && touchScreen)
						showAds();
				}

				Render.renderGame();

				if (drawHud) Hud.renderHud();
			}
		}
		tickApp++;
		limitFps();
	}
	
	public static boolean showAds() {
		boolean done = false;
		// This needs more than 900 ticks (AD_COOLDOWN / 6). Short-circuiting means the ad service
		// is not called before then.
		if (lastAdTime > AD_COOLDOWN / 6 && googleServices.adsIntestitialShow()) done = true;
		if (done) {
			lastAdTime = 0;
			// Clearing inputs after an ad keeps stale touches from acting on the game.
			Inputs.inputsClean();
		}
		return done;
	}
	
	public static void logEvent(String event) {
		googleServices.logEvent(event);
	}

	@Override
	public void resize(int width, int height) {
		// The size is stored even before loading, and applied to the renderer only once isLoaded
		// is set.
		Render.screen.x = width;
		Render.screen.y = height;
		if (isLoaded) Render.resizeRender();
	}
	 
	@Override
	public void pause () {

	}

	@Override
	public void dispose () {

	}

	/**
	 * Measures from the end of the previous frame. Example: a 20 ms frame sleeps 13 ms, so each
	 * frame takes about 33 ms.
	 */
	public void limitFps() {
		timeDiff = System.currentTimeMillis() - timeStart;
		if (timeDiff < 33L) {
			try {
				Thread.sleep(33L - timeDiff);
			} catch (java.lang.InterruptedException none) {	}
		}
		timeStart = System.currentTimeMillis();
	}
}
