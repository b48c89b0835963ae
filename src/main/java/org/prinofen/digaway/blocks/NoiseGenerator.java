package org.prinofen.digaway.blocks;

/**
 * Seeded two-dimensional gradient noise. The first octave has features of size blocks, each next
 * octave is half as large and persistence times as strong.
 */
public class NoiseGenerator {

    private final float size;
    private final float persistence;
    private final int seed;

    /**
     * Makes the diagonal gradients unit length, like the axis ones.
     */
    private static final float D = 0.70710677f;
    private static final float[][] GRADIENTS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {D, D}, {-D, D}, {D, -D}, {-D, -D}};

    public NoiseGenerator(float size, float persistence, int seed) {

        this.size = size;
        this.persistence = persistence;
        this.seed = seed;
    }

    /**
     * Noise at a block, the same for the same seed and coordinates
     * @return number in [-1, 1]
     */
    public float getNoise(int x, int y) {

        float sum = 0f, amplitude = 1f, total = 0f;
        int octave = 0;
        // One octave per halving while the feature size is at least one block, so size must be at
        // least 1 for any octave to run. For example, size 16 gives octaves at 16, 8, 4, 2 and 1.
        for(float s = size; s >= 1f; s /= 2f) {
            sum += smoothNoise(x / s, y / s, octave++) * amplitude;
            total += amplitude;
            amplitude *= persistence;
        }
        // Dividing by the summed amplitudes keeps the result in one octave's range. For example,
        // three octaves at persistence 0.5 divide by 1 + 0.5 + 0.25 = 1.75.
        return sum / total;
    }

    /**
     * Gradient noise: the corner gradients dotted with the offsets, blended with a quintic fade
     */
    private float smoothNoise(float x, float y, int octave) {

        // Uses floor rather than a cast so negative coordinates take the lower lattice point;
        // (int) -0.5f would give 0.
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        float dx = x - ix, dy = y - iy;
        float c00 = corner(ix, iy, dx, dy, octave),          c10 = corner(ix + 1, iy, dx - 1f, dy, octave);
        float c01 = corner(ix, iy + 1, dx, dy - 1f, octave), c11 = corner(ix + 1, iy + 1, dx - 1f, dy - 1f, octave);
        float tx = fade(dx);
        float top = c00 + (c10 - c00) * tx, bottom = c01 + (c11 - c01) * tx;
        return top + (bottom - top) * fade(dy);
    }

    private static float fade(float t) {

        // 6t^5 - 15t^4 + 10t^3 is 0 at 0 and 1 at 1, with flat first and second derivatives at
        // both ends, so neighbouring cells join smoothly.
        return t * t * t * (t * (t * 6f - 15f) + 10f);
    }

    /**
     * One of eight unit gradients, picked by a hash of the lattice point, octave and seed
     */
    private float corner(int x, int y, float dx, float dy, int octave) {

        // Java int arithmetic wraps on overflow, so the mix is defined for any coordinates, octave
        // and seed.
        int h = seed + x * 374761393 + y * 668265263 + octave * 1274126177;
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        h *= 0x297a2d39;
        h ^= h >>> 15;
        // h & 7 is 0 to 7 even when h is negative, so it always indexes one of the eight
        // gradients.
        return GRADIENTS[h & 7][0] * dx + GRADIENTS[h & 7][1] * dy;
    }
}
