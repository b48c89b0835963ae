/*
 * Generates 8x8 sky chunks and caches each as a 32x32 texture. Each block's byte is a texture
 * index chosen from two noise-based horizon heights, offset by the world's sky type. getSkychunk
 * lazily creates and generates a chunk in World.skyChunks. bufferRender paints every block into a
 * pixmap and uploads it, and bufferDispose frees both.
 */
package org.prinofen.digaway.blocks;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.World;

public class SkyChunk {
    public Pixmap buffer;
    /**
     * Indexed [x][y]; each value indexes Render.skyTextures.
     */
    public byte[][] blocksArray;
    public int chunkX;
    public int chunkY;

    public Texture bufferTex;

    SkyChunk(int x, int y) {
        blocksArray = new byte[8][8];
        chunkX = x;
        chunkY = y;
    }  

    public void bufferRender() {
        // 8 blocks drawn at 4-pixel steps fill 32 pixels per side.
        buffer = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                bufferRenderBlock(x, y);
            }
        }
        bufferMakeTexture();
    }

    public void bufferRenderBlock(int x, int y) {
        buffer.drawPixmap(Render.skyTextures[blocksArray[x][y]], x * 4, y * 4);
    }

    public void bufferMakeTexture() {
        // The old GPU texture is released before it is replaced.
        if (bufferTex != null) {
            bufferTex.dispose();
        }
        bufferTex = new Texture(buffer);
    }

    public void bufferDispose() {
        if (buffer != null) {
            buffer.dispose();
            buffer = null;
        }
        if (bufferTex != null) {
            bufferTex.dispose();
            bufferTex = null;
        }
    }

    public void generateBlocks() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                int x = i + chunkX * 8;
                // With noise 0 this gives 64 - 20 + 30 = 74, so world rows above 74 get index 1
                // and the rest get index 0 of this sky type's triple.
                int mountains = (int) ((Chunk.ground.getNoise(x, 16) + 1) * 64 - 20.0) + 30;
                if (chunkY * 8 + j > mountains) {
                    blocksArray[i][j] = (byte) (1 + (World.skyType * 3));
                } else {
                    blocksArray[i][j] = (byte) (0 + (World.skyType * 3));
                }
                // A second layer with a shifted sample (noise 0 gives 78) overrides deeper rows
                // with index 2.
                mountains = (int) ((Chunk.ground.getNoise(x + 8, 8) + 1) * 64 - 16.0) + 30;
                if (chunkY * 8 + j > mountains) {
                    blocksArray[i][j] = (byte) (2 + (World.skyType * 3));
                }
            }
        }
    }

    /**
     * Makes sure the sky chunk containing the given block exists, generating it if needed.
     * Returns false if the block is invalid or outside the sky area.
     */
    public static boolean getSkychunk(int x, int y) {
        boolean success = true;
        // Integer division maps blocks to chunk coordinates, and only the first 16 chunk rows hold
        // sky.
        if (BlocksObjects.isValidBlock(x, y) && y / 8 < 16) {
            // Existing chunks are reused, so generation happens once per slot.
            if (World.skyChunks[x / 8][y / 8] == null) {
                World.skyChunks[x / 8][y / 8] = new SkyChunk(x / 8, y / 8);
                World.skyChunks[x / 8][y / 8].generateBlocks();
            }

        } else {
            success = false;
        }
        return success;
    }
}
