package org.prinofen.digaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.Before;
import org.prinofen.digaway.blocks.BlocksObjects;
import org.prinofen.digaway.desktop.LoggingGoogleServices;
import org.prinofen.digaway.entitys.Entity;
import org.prinofen.digaway.gui.Button;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.World;

/**
 * Runs the real game headless: a mock GL that compiles every shader, create() and resize() once,
 * then a new game for each test.
 */
public abstract class GameTest {
	/**
	 * Static, so the headless app and game are built once and shared by every test class in the
	 * run.
	 */
	static Digaway game;

	@Before
	public void startGame() {
		if (game == null) {
			new HeadlessApplication(new ApplicationAdapter() {});
			GL20 gl = mock(GL20.class);
			// Non-zero handles make create() treat shaders and programs as created.
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			// status reports success only for the compile or link status query and 0 for any other
			// query.
			doAnswer(i -> status(i.getArgument(1), GL20.GL_COMPILE_STATUS, i.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
			doAnswer(i -> status(i.getArgument(1), GL20.GL_LINK_STATUS, i.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
			Gdx.gl = Gdx.gl20 = gl;
			// Deleted before create(), so the game starts without an earlier save.
			Gamedata.saveFile.delete();
			game = new Digaway(new LoggingGoogleServices());
			game.create();
			game.resize(1280, 720);
		}
		// A fixed seed makes random rolls, such as the crate drop, repeat on every run.
		Lib.random = new Random(7);
		Digaway.googleServices = new LoggingGoogleServices();
		Hud.isMenuActive = Hud.isInventoryActive = Hud.isDropActive = Hud.isProfileActive = false;
		Hud.isAchievementsActive = Hud.isQuestsActive = Hud.isInfoActive = Hud.isBonusActive = Hud.isRateGameActive = false;
		Hud.inventoryButton.isActivated = Hud.buildSelectButton.isActivated = false;
		Hud.tipActive = Hud.scoreScreen = Hud.isProfileUpgradeActive = -1;
		// Each test starts from the start screen with one tap at the centre of the 1280 by 720
		// screen, then clears inputs.
		World.player0.resetProfile(false);
		Digaway.game = Digaway.state.START_SCREEN;
		Controls.inputProcessor.touchDown(640, 360, 0, 0);
		Controls.inputProcessor.touchUp(640, 360, 0, 0);
		Inputs.inputsClean();
	}

	private static Object status(int pname, int wanted, IntBuffer params) {
		// An absolute put, so the buffer position stays where the caller left it.
		params.put(0, pname == wanted ? 1 : 0);
		return null;
	}

	/** A tap on the button, as the controls read it in the next update. */
	static void click(Button button) {
		hold(button);
		// Two updates: the first sees the touch down, the second sees it released.
		Controls.updateControls();
		Inputs.multiInputs[0].touched = false;
		Inputs.multiInputs[0].touchUp = true;
		Controls.updateControls();
	}

	/** A touch held on the button. */
	static void hold(Button button) {
		Inputs.multiInputs[0].touched = true;
		Inputs.multiInputs[0].touchStart.set(button.position.x + button.size.x / 2f, button.position.y + button.size.y / 2f, 0);
	}

	/** A drag on the on-screen stick towards the angle in degrees, 0 right and 90 up. */
	static void steer(float angle) {
		Inputs.multiInputs[0].touched = Inputs.multiInputs[0].dragged = true;
		Inputs.multiInputs[0].touchStart.set(300, 500, 0);
		// A 200-pixel drag from (300, 500); for example, angle 90 ends at (300, 700).
		Inputs.multiInputs[0].touchEnd.set(300 + 200 * MathUtils.cosDeg(angle), 500 + 200 * MathUtils.sinDeg(angle), 0);
	}

	/** An empty cave with a flat stone floor, far from the camp, with the player standing in it. */
	static void arena() {
		// Blocks are 8 to a chunk, so x0 5000 is chunk 625 and chunks 621 to 629 are cleared.
		int x0 = 5000, y0 = 498;
		for (int x = x0 / 8 - 4; x <= x0 / 8 + 4; x++)
			for (int y = y0 / 8 - 3; y <= y0 / 8 + 3; y++)
				if (World.completeChunk(x, y)) World.chunks[x][y].entitysArray.clear();
		for (int x = x0 - 12; x <= x0 + 12; x++)
			for (int y = y0 - 10; y <= y0 + 3; y++) {
				// Rows below y0 (499 to 501) get block 3 as the floor; the rest get -1.
				BlocksObjects.setBlock(x, y, y > y0 ? 3 : -1);
				BlocksObjects.setObject(x, y, 0);
			}
		// Positions are 4 units per block: (20000, 1992).
		World.player0.position.set(x0 * 4, y0 * 4);
		Render.resetCamera(false);
		frames(3);
	}

	/** Moves the player onto the nearest camp entity that passes the test. */
	static Entity goTo(Predicate<Entity> test) {
		// Scans 17 by 11 chunks around the spawn chunk and returns the first match in x-then-y
		// order.
		int x0 = World.player0.spawnLocation.xBlock() / 8, y0 = World.player0.spawnLocation.yBlock() / 8;
		for (int x = x0 - 8; x <= x0 + 8; x++)
			for (int y = y0 - 5; y <= y0 + 5; y++)
				for (Entity entity : World.chunks[x][y] == null ? new ArrayList<Entity>() : World.chunks[x][y].entitysArray)
					if (test.test(entity)) {
						World.player0.position.set(entity.position);
						Render.resetCamera(false);
						frames(2);
						return entity;
					}
		throw new AssertionError("not in the camp");
	}

	static Item find(int itemType, int type1) {
		for (Item item : World.player0.inventory)
			if (item != null && item.itemType == itemType && item.type1 == type1) return item;
		return null;
	}

	static void assertStack(int itemType, int type1, int stack) {
		Item item = find(itemType, type1);
		assertNotNull(item);
		assertEquals(stack, item.stack);
	}

	static int slotOf(Item item) {
		// -1 when the item is not in the inventory.
		return Arrays.asList(World.player0.inventory).indexOf(item);
	}

	/** Opens the inventory with the slot selected, -1 for none. */
	static void openInventoryAt(int slot) {
		Hud.inventoryButton.isActivated = true;
		// One frame with the inventory open before the slot is set, and one after.
		frames(1);
		Hud.inventoryItemActive = slot;
		frames(1);
	}

	/** Opens the inventory, selects the item and presses its use button. */
	static void useFromInventory(Item item) {
		openInventoryAt(slotOf(item));
		click(Hud.useButton);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) game.render();
	}
}
