package org.prinofen.digaway.blocks;

/**
 * Seeded two-dimensional value noise. The first octave has features of size blocks, each next
 * octave is half as large and persistence times as strong.
 */
public class NoiseGenerator {

    private final float size;
    private final float persistence;
    private final int seed;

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
        for(float s = size; s >= 1f; s /= 2f) {
            sum += smoothNoise(x / s, y / s, octave++) * amplitude;
            total += amplitude;
            amplitude *= persistence;
        }
        return sum / total;
    }

    /**
     * Lattice values blended with a smoothstep between the four corners
     */
    private float smoothNoise(float x, float y, int octave) {

        int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        float tx = x - ix, ty = y - iy;
        tx = tx * tx * (3f - 2f * tx);
        ty = ty * ty * (3f - 2f * ty);
        float top    = lattice(ix, iy, octave)     + (lattice(ix + 1, iy, octave)     - lattice(ix, iy, octave))     * tx;
        float bottom = lattice(ix, iy + 1, octave) + (lattice(ix + 1, iy + 1, octave) - lattice(ix, iy + 1, octave)) * tx;
        return top + (bottom - top) * ty;
    }

    /**
     * Hash of the lattice point, octave and seed
     * @return number in [-1, 1]
     */
    private float lattice(int x, int y, int octave) {

        int h = seed + x * 374761393 + y * 668265263 + octave * 1274126177;
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        h *= 0x297a2d39;
        h ^= h >>> 15;
        return (h & 0xffff) / 32767.5f - 1f;
    }
}
