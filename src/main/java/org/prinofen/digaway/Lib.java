/*
 * Shared static helpers: mutable float and int vectors that map positions to block cells through
 * World.PPB, one shared Random behind the chance and pick helpers, loaders that build textures and
 * fonts from internal files, and formatters for truncated text, Roman numerals and durations. All
 * callers share the one Random and the Roman numeral table.
 */
package org.prinofen.digaway;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.prinofen.digaway.world.World;

import java.util.Random;
import java.util.TreeMap;

public class Lib {
	public static class Vec2f {
		public float x, y;

		public Vec2f() {
			x = 0;
			y = 0;
		}

		public Vec2f(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public Vec2f(Vec2f vec2f) {
			this.x = vec2f.x;
			this.y = vec2f.y;
		}

		public int xBlock() {
			// Divides world units by PPB (4) to get the block cell, e.g. x = 13.5 gives
			// block 3; the cast truncates toward zero, so small negative x also lands on block 0.
			return (int) (x / World.PPB);
		}

		public int yBlock() {
			return (int) (y / World.PPB);
		}		

		/**
		 * Returns a new vector, unlike set, which mutates this one and returns it for chaining.
		 */
		public Vec2f scl(float scalarX) {
			return new Vec2f(this.x * scalarX, this.y * scalarX);
		}

		public Vec2f set(Vec2f vec) {
			this.x = vec.x;
			this.y = vec.y;
			return this;
		}

		public Vec2f set(float x, float y) {
			this.x = x;
			this.y = y;
			return this;
		}
	}

	public static class Vec2 {
		public int x, y;

		public Vec2() {
			x = 0;
			y = 0;
		}

		public Vec2(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public Vec2(Vec2 vec2) {
			this.x = vec2.x;
			this.y = vec2.y;
		}

		public void set(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public void set(Vec2 vec) {
			this.x = vec.x;
			this.y = vec.y;
		}

		/**
		 * Each product is truncated toward zero, so (3, 5) scaled by 1.5 gives (4, 7).
		 */
		public Vec2 scl(float scalarX) {
			return new Vec2((int) (this.x * scalarX), (int) (this.y * scalarX));
		}

		public int xBlock() {
			// Integer division by PPB (4), so positions 0..3 map to block 0 and 7 maps to
			// block 1.
			return x / World.PPB;
		}

		public int yBlock() {
			return y / World.PPB;
		}
	}
	public static Random random = new Random();

	public static int getRandomInt(int[] array) {
		return array[Lib.randomInt(array.length)];
	}

	public static boolean getChance() {
		return random.nextBoolean();
	}

	public static boolean getChance(int chance) {
		return random.nextInt(chance) == 0;
	}

	public static int randomInt(int bound) {
		return random.nextInt(bound);
	}
	public static int randomInt() {
		return random.nextInt();
	}

	/**
	 * Clamping the string length to at most length picks the cut point, and ".." is appended only
	 * when text was cut, so ("Inventory", 5) gives "Inven..".
	 */
	public static String stringTruncate(String string, int length) {
		return string.substring(0, Lib.getBetween(string.length(), string.length(), length)) + (string.length() > length ? ".." : "");
	}

	public static Texture loadTexture(Texture texture, String file) {
		return new Texture(Gdx.files.internal(file));
	}

	/**
	 * Disposes the old texture only when dispose is true and it is non-null; the caller must keep
	 * the returned one in its place.
	 */
	public static Texture loadTexture(Texture texture, String file, boolean dispose) {
		if (dispose && texture != null) {
			texture.dispose();
		}
		return new Texture(Gdx.files.internal(file));
	}

	/**
	 * Disposes any previous font first, then loads the glyph page with linear filtering;
	 * setOwnsTexture(true) makes disposing the returned font also dispose that texture.
	 */
	public static BitmapFont loadFont(BitmapFont font, String texture_file, String font_file) {
		if (font != null) {
			font.dispose();
		}
		TextureRegion textureRegion = new TextureRegion(new Texture(Gdx.files.internal(texture_file)));
		textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal(font_file), textureRegion, false);
		bitmapFont.setOwnsTexture(true);
		return bitmapFont;
	}

	private final static TreeMap<Integer, String> romanNumberMap = new TreeMap<Integer, String>();
	static {
		romanNumberMap.put(1000, "M");
		romanNumberMap.put(900, "CM");
		romanNumberMap.put(500, "D");
		romanNumberMap.put(400, "CD");
		romanNumberMap.put(100, "C");
		romanNumberMap.put(90, "XC");
		romanNumberMap.put(50, "L");
		romanNumberMap.put(40, "XL");
		romanNumberMap.put(10, "X");
		romanNumberMap.put(9, "IX");
		romanNumberMap.put(5, "V");
		romanNumberMap.put(4, "IV");
		romanNumberMap.put(1, "I");
	}

	/**
	 * Greedy conversion: floorKey picks the largest table value not above input and recursion
	 * handles the rest, so 14 becomes "X" + "IV". Zero returns the empty string and ends the
	 * recursion.
	 */
	public static String getRomanNumber(int input) {
		if (0 == input)
			return "";
		int l = romanNumberMap.floorKey(input);
		if (input == l)
			return romanNumberMap.get(input);
		return romanNumberMap.get(l) + getRomanNumber(input - l);
	}

	/**
	 * time is in milliseconds and milis holds whole seconds. For 3725000 ms (1 h 2 min 5 s) this
	 * gives "1 hrs " without seconds and "1 hrs 2 min " with them, since seconds show only when
	 * hours is 0; hours wrap at 24 and negative time gives "-".
	 */
	public static String getTimeString(long time, boolean needseconds) {
		long milis = (time) / 1000L, seconds = milis % 60, minutes = (milis / 60) % 60, hours = (milis / 3600) % 24;
		return (time < 0) ? "-" : ((hours > 0 ? hours + " hrs " : "") + (needseconds || hours == 0 ? minutes + " min " + ((hours == 0 && needseconds) ? seconds + " sec" : "") : ""));
	}

	public static float getBetween(float a, float min, float max) {
		return a < min ? min : (a > max ? max : a);
	}

	public static int getBetween(int a, int min, int max) {
		return a < min ? min : (a > max ? max : a);
	}

	public static boolean isBetween(float a, float min, float max) {
		return a > min && a < max;
	}

	public static boolean isBetween(int a, int min, int max) {
		return a > min && a < max;
	}
}
