package org.prinofen.digaway;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.prinofen.digaway.desktop.LoggingGoogleServices;
import org.prinofen.digaway.gui.Button;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.world.World;

/**
 * Runs the real game headless: a mock GL that compiles every shader, create() and resize() once,
 * then a new game for each test.
 */
public abstract class GameTest {
	static Digaway game;

	@Before
	public void startGame() {
		if (game == null) {
			new HeadlessApplication(new ApplicationAdapter() {});
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(i -> status(i.getArgument(1), GL20.GL_COMPILE_STATUS, i.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
			doAnswer(i -> status(i.getArgument(1), GL20.GL_LINK_STATUS, i.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
			Gdx.gl = Gdx.gl20 = gl;
			Gamedata.saveFile.delete();
			game = new Digaway(new LoggingGoogleServices());
			game.create();
			game.resize(1280, 720);
		}
		Lib.random = new Random(7);
		Digaway.googleServices = new LoggingGoogleServices();
		Hud.isMenuActive = Hud.isInventoryActive = Hud.isDropActive = false;
		Hud.inventoryButton.isActivated = false;
		Hud.tipActive = -1;
		Hud.scoreScreen = -1;
		World.player0.resetProfile(false);
		Digaway.game = Digaway.state.START_SCREEN;
		Controls.inputProcessor.touchDown(640, 360, 0, 0);
		Controls.inputProcessor.touchUp(640, 360, 0, 0);
		Inputs.inputsClean();
	}

	private static Object status(int pname, int wanted, IntBuffer params) {
		params.put(0, pname == wanted ? 1 : 0);
		return null;
	}

	/** A tap on the button, as the controls read it in the next update. */
	static void click(Button button) {
		Inputs.multiInputs[0].touchStart.set(button.position.x + button.size.x / 2f, button.position.y + button.size.y / 2f, 0);
		Inputs.multiInputs[0].touchUp = true;
		Controls.updateControls();
	}

	/** Opens the inventory, selects the item and presses its use button. */
	static void useFromInventory(Item item) {
		Hud.inventoryButton.isActivated = true;
		frames(1);
		Hud.inventoryItemActive = Arrays.asList(World.player0.inventory).indexOf(item);
		frames(1);
		click(Hud.useButton);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) game.render();
	}
}
