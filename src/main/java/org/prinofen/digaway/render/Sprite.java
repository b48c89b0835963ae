/*
 * Slices one horizontal strip of a texture into equal animation frames and steps through them on a
 * countdown. Callers call update once per tick to advance the frame, then getTexture to fetch the
 * current region, optionally mirrored. A sprite made by the copying constructor reuses the same
 * region array, offset and speed, but keeps its own frame counters.
 */
package org.prinofen.digaway.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.prinofen.digaway.Lib;

public class Sprite {
    public TextureRegion[] textures;
    public int frames;
    public Lib.Vec2 offset;
    public int currentFrame = 0;
    public int frameCooldown;
    public int speed;

    public Sprite(Texture texture, Lib.Vec2 pos, Lib.Vec2 frameSize, Lib.Vec2 offset, int frames, int speed) {
        // A frame count of zero becomes one, so the still-image constructor gets a single region
        // that update never animates.
        if (frames == 0)
            frames = 1;
        this.frames = frames;
        this.speed = speed;
        this.offset = offset;
        textures = new TextureRegion[frames];
        for (int i = 0; i < this.frames; i++) {
            // Frames sit side by side with a 4 pixel gap between them; with pos.x 10 and width 16,
            // frame 2 starts at 10 + 20 * 2 = 50.
            textures[i] = new TextureRegion(texture, pos.x + ((frameSize.x + 4) * i), pos.y, frameSize.x, frameSize.y);
        }
    }

    public Sprite(Texture texture, Lib.Vec2 pos, Lib.Vec2 frameSize, Lib.Vec2 offset) {
        this(texture, pos, frameSize, offset, 0, 0);
    }

    public Sprite(Sprite preloaded) {
        textures = preloaded.textures;
        frames = preloaded.frames;
        speed = preloaded.speed;
        offset = preloaded.offset;
    }

    public void setOffset(int x, int y) {
        offset.x = x;
        offset.y = y;
    }

    public void update() {
        if (frames > 1) {
            frameCooldown--;
            if (frameCooldown <= 0) {
                frameCooldown = speed;
                if (++currentFrame >= frames)
                    currentFrame = 0;
            }
        }
    }

    public TextureRegion getTexture(boolean flip) {
        // The flip is applied to the stored region only when its state differs from the one asked
        // for, so repeated calls with the same flag change nothing.
        if (!textures[currentFrame].isFlipX() && flip)
            textures[currentFrame].flip(true, false);
        else if (textures[currentFrame].isFlipX() && !flip)
            textures[currentFrame].flip(true, false);
        return textures[currentFrame];
    }

    public TextureRegion getTexture() {
        return getTexture(false);
    }
}
