/*
 * Particles are created by the two makeParticles factories, which map an effect number or a
 * texture onto particle types and add them to World.particles through addParticle. Each update
 * moves a particle according to its type: type 0 falls and settles on solid blocks, type 1
 * flickers and drifts, types 2 and 3 rise, type 4 drifts up and sideways, and types 5 to 7 fall
 * like rain, with type 5 splashing into type 6. Lifetime counts down per update and is zeroed once
 * the particle is not near player0.
 */
package org.prinofen.digaway.world;

import static org.prinofen.digaway.Lib.getBetween;
import static org.prinofen.digaway.Lib.getChance;
import static org.prinofen.digaway.Lib.randomInt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.prinofen.digaway.Lib.Vec2f;
import org.prinofen.digaway.blocks.BlocksObjects;

public class Particle {
	public static TextureRegion rain, portalLight, experience, heal, firefly, fire, poison, spark;
	public int type;
	public int time = 0;
	public float alpha = 1f;
	public boolean flyLeft = false;
	public TextureRegion tex;
	public Vec2f position, velocity;
	public int lifetime;
	public Particle(int t, TextureRegion te, Vec2f p, int l, Vec2f v, float a) {
		type = t;
		tex = te;
		position = p;
		// The particle gets its own Vec2f built from v, so the single velocity passed to every
		// piece in the texture-splitting factory is not the object each particle later changes.
		velocity = v != null ? new Vec2f(v) : new Vec2f();
		lifetime = l;
		alpha = a;
		// Picks a random drift direction, used only by types 1 and 4.
		flyLeft = getChance();
	}
	public void update() {
		boolean life = true;
		// Nearness is checked once per update and drives both the lifetime freeze below and the
		// zeroing at the end.
		boolean near = World.player0.isNear(this);
		if (type == 0) {
			velocity.y += velocity.y < 0 ? 0.15f : 0.1f;
			velocity.x /= 2;
			position.y += velocity.y;
			position.x += velocity.x;
			// Larger y is lower here, so the tested block is the one under the particle.
			if (BlocksObjects.isBlockSolid((int)(position.x / 4f), (int)(position.y / 4f + 1f))) {
				velocity.y = 0f;
				// Snaps y down to a multiple of 4, the top of the block, e.g. 10.5 becomes 8.
				position.y -= position.y % 4f;
			}
			// While the particle is still moving, is younger than 60 updates, is near and fewer
			// than 100 particles exist, its lifetime is not counted down.
			if (velocity.y != 0f && time < 60 && near && World.particles.size() < 100) life = false;
		} else if (type == 1) {
			// Alpha random-walks: it rises by 0.01 when getChance() succeeds and alpha is below 1,
			// otherwise it falls by 0.01 while above 0.
			alpha += getChance() && alpha < 1f ? 0.01f : alpha > 0f ? -0.01f : 0f;
			position.x += flyLeft ? -0.01f : 0.01f;
			position.y += flyLeft ? 0.01f : -0.01f;
		} else if (type == 2 || type == 3) {
			position.y -= 1f;
		} else if (type == 4) {
			float xv = 0.15f + randomInt(3) * 0.1f;
			position.y -= 0.15f + randomInt(3) * 0.1f;
			position.x += flyLeft ? -xv : xv;
		}
		if (type == 5 || type == 6 || type == 7) {
			float vtm = type == 7 ? 1.25f : 3f;
			// Falling speed is fixed at vtm; a negative (upward) speed from a splash gains 0.5 per
			// update, e.g. -2.0, -1.5, -1.0, -0.5, 0, then vtm.
			velocity.y = velocity.y >= 0 ? vtm : velocity.y + 0.5f;
			velocity.x *= 0.95f;
			position.y += velocity.y;
			position.x += velocity.x;
			int x = (int)(position.x / 4f), y = (int)(position.y / 4f + 1f);
			if (BlocksObjects.isBlockSolid(x, y) || BlocksObjects.isPlatform(x, y)) {
				if (type == 5 || type == 6) {
					// On landing, rain of type 5 or 6 becomes a type 6 splash bouncing up with a
					// random sideways speed and a new lifetime.
					type = 6;
					velocity.y = -1f - randomInt(10) * 0.2f;
					velocity.x = (1 + randomInt(9)) * 0.25f * (getChance() ? 1f : -1f);
					lifetime = getBetween(lifetime, 3, 10);
				} else if (type == 7) velocity.y = 0f;
				position.y -= position.y % 4f;
			}
		}
		time ++;
		if (life) lifetime --;
		// Particles away from the player get no lifetime left.
		if (!near) lifetime = 0;
	}
	public static void makeParticles(int t, Vec2f p) {
		if (t == 1) {
			Particle.addParticle(t, firefly, new Vec2f(p.x + randomInt(4), p.y), 30 + randomInt(210), new Vec2f(), 0);
		} else if (t == 2) {
			Particle.addParticle(t, fire, new Vec2f(p.x - 1 + randomInt(2), p.y), 5 + randomInt(9), new Vec2f(), 1f);
			Particle.addParticle(t, fire, new Vec2f(p.x - 2 + randomInt(4), p.y), 3 + randomInt(7), new Vec2f(), 1f);
		} else if (t == 3) {
			Particle.addParticle(t, poison, new Vec2f(p.x - 2 + randomInt(4), p.y), 7 + randomInt(9), new Vec2f(), 1f);
		} else if (t == 4) {
			// Effect 4 makes a type 0 spark whose initial velocity is upward, so it arcs and
			// falls.
			Particle.addParticle(0, spark, new Vec2f(p.x, p.y), 5 + randomInt(15), new Vec2f(0, -0.25f -randomInt(5) * 0.25f), 0.35f);
		} else if (t == 5) {
			Particle.addParticle(2, fire, new Vec2f(p.x - 2 - randomInt(2), p.y - 4), 5 + randomInt(5), new Vec2f(), 1f);
		} else if (t == 12 || t == 11) {
			// Columns at offsets 3, 5, 7, 9 and 11: effect 11 lights each one, effect 12 only when
			// getChance(12) succeeds.
			for (int i = 1; i < 10; i = i + 2)
				if (t == 11 || (t == 12 && getChance(12)))
					Particle.addParticle(2, portalLight, new Vec2f(p.x + 2 + i, p.y - 1), 2 + randomInt(8), new Vec2f(), 1f);
		} else if (t == 8 || t == 9) {
			Particle.addParticle(4, t == 8 ? experience : heal, new Vec2f(p.x + randomInt(16) * 0.5f, p.y - randomInt(12) * 0.5f), 7 + randomInt(28), new Vec2f(), 0.75f);
		} else if (t == 10) {
			// Twelve passes over a 6-by-16 grid, each cell lit only when getChance(64) succeeds.
			for (int b = 0; b < 12; b++) {
				// results unused; the calls still advance the random generator
				getChance();
				getChance();
				for (int x = 0; x < 11; x = x + 2) {
					for (int y = 0; y < 16; y++) {
						if (getChance(64)) {
							Particle.addParticle(4, portalLight, new Vec2f(p.x + 2 + x, p.y - 2 - y), 10 + randomInt(75), new Vec2f(), 0.66f);
						}
					}
				}
			}
		} else if (t == 6 || t == 7) {
			// results unused; the calls still advance the random generator
			getChance();
			getChance();
			for (int x = 0; x < 11; x = x + 2) {
				for (int y = 0; y < 16; y++) {
					if (getChance(64)) {
						// Only rows past the fifth can get rising type 2 particles; the rest are
						// flickering type 1.
						boolean fire = y > 4 && getChance(5);
						Particle.addParticle(fire ? 2 : 1, portalLight, new Vec2f(p.x + 2 + x, p.y - 2 - y), (t == 6 ? 5 : 15) + randomInt(fire ? 5 : 10), new Vec2f(), 1f);
					}
				}	
			}
		} else if (t == 13 || t == 14) {
			// By operator precedence, effect 14 gets lifetime exactly 15, while only effect 13
			// gets 10 plus a random amount.
			Particle.addParticle(t == 14 ? 7 : 5, rain, new Vec2f(p.x + randomInt(4), p.y), t == 14 ? 15 : 10 + randomInt(15), new Vec2f(), t == 14 ? 0.3f : 0.2f);
		}
	}
	public static void makeParticles(TextureRegion texture, Vec2f p, int size, Vec2f velocity) {
		// One piece per 4-pixel-high row of the texture, e.g. a 16-pixel-high region gives 4
		// pieces.
		int num = texture.getRegionHeight() / 4;
		for (int i = 0; i < num; i ++) {
			int s = size + randomInt(2);
			// Pieces whose random size is not positive are skipped; each one is an s-by-s square
			// cut at a random offset and placed at its row's height.
			if (s > 0) Particle.addParticle(0, new TextureRegion(texture, randomInt(4 - s), randomInt(4 * (i + 1) - s), s, s), new Vec2f(p.x + randomInt(4), p.y - 4 * (i + 1) + s), 30 + randomInt(60), velocity, 1f);
		}
	}
	public static void addParticle(int t, TextureRegion te, Vec2f p, int l, Vec2f v, float a) {
		World.particles.add(new Particle(t, te, p, l, v, a));
	}
}
