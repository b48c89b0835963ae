/*
 * Holds one square of world blocks and object ids, fills it from shared static noise generators,
 * decorates it, and caches its drawing. getChunk creates a chunk and runs generateBlocks on first
 * access. generateObjects runs later, sets isObjectsGenerated, and writes through BlocksObjects
 * world-coordinate helpers, so camps, rails, veins and platforms can spill into neighbouring
 * chunks. bufferRender or bufferRenderChangedBlock draw into a 32x32 pixmap and set wasChanged;
 * bufferMakeTexture uploads it and clears the flag; bufferDispose frees both. The static
 * doMakeCamp and doMakeSmallCamp flags persist across chunks, so a pending camp waits until some
 * later chunk offers a site.
 */
package org.prinofen.digaway.blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import java.util.ArrayList;
import java.util.List;

import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.entitys.Entity;
import org.prinofen.digaway.entitys.Npc;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.World;

public class Chunk {
    /**
     * Upper clamp for getHardness, so the hardness added to a block id in generateBlocks is always
     * 0..8.
     */
    public static final int HARDNESS_MAX = 8;

    // depth levels
    public static int SNOW_LEVEL;
    /**
     * World block row below which generateBlocks turns every cell into BlocksObjects.LAVA, written
     * as 348 chunk heights.
     */
    public static final int LAVA_Y = 348 * World.CHUNK_SIZE;

    // noises
    public static NoiseGenerator ground;
    /**
     * Sampled per cell in generateBlocks: values under -0.185 turn solid blocks into background,
     * and values under -0.17 lower ids 2..15 by one step.
     */
    public static NoiseGenerator bigCaves;
    /**
     * Sampled per cell: above 0.23 it remaps ids 1..10 into 17..20, and below -0.23 it adds 32 to
     * ids 1..4.
     */
    public static NoiseGenerator alternate;

    // chunk pos
    private final int chunkX;
    /**
     * Chunk coordinates, not blocks; world block column = chunkX * 8 + local x, and rows work the
     * same way with chunkY.
     */
    private final int chunkY;

    // flags
    public boolean isObjectsGenerated = false;
    /**
     * Set by every buffer write and cleared only by bufferMakeTexture, so it marks that bufferTex
     * no longer matches buffer.
     */
    public boolean wasChanged = false;

    // blocks + objects
    public byte[][] blocksArray   = new byte[World.CHUNK_SIZE][World.CHUNK_SIZE];
    /**
     * Object ids per cell, indexed [x][y] like blocksArray; 0 means empty, and negative ids map to
     * pixmap index 127 - id when drawn.
     */
    public byte[][] objectsArray  = new byte[World.CHUNK_SIZE][World.CHUNK_SIZE];

    // entitys
    public List<Entity> entitysArray = new ArrayList<>();

    // render
    public Pixmap  buffer;
    /**
     * Built from buffer by bufferMakeTexture; the old texture is disposed before each replacement.
     */
    public Texture bufferTex;

    // generation state
    static int h;
    static int hy;
    /**
     * Static, so a camp rolled in one chunk stays pending through later chunks until
     * generateObjects finds a matching site and clears it.
     */
    static boolean doMakeCamp;
    static boolean doMakeSmallCamp;

    /**
     * In the code shown, only getChunk constructs chunks, and it immediately calls generateBlocks.
     */
    Chunk(int x, int y) {

        this.chunkX = x;
        this.chunkY = y;
    }

    /**
     * Render all chunk blocks to one buffer pixmap
     */
    public void bufferRender() {

        // 32x32 pixels is 8x8 blocks at 4 pixels each; every cell is drawn through
        // bufferRenderBlock, which relies on the pixmap's default SourceOver blending.
        buffer = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        for(int i = 0; i < 8; i++) {
            for(int j = 0; j < 8; j++)
                bufferRenderBlock(i, j);
        }
        // Tells the caller that bufferMakeTexture must run before the new pixels are visible.
        wasChanged = true;
    }

    /**
     * Make texture from buffer pixmap
     */
    public void bufferMakeTexture() {

        // Frees the previous GPU texture first, since a new one is created on every call.
        if(bufferTex != null) bufferTex.dispose();
        // The PixmapTextureData flags mean no mipmaps, do not dispose the pixmap, and managed, so
        // buffer survives and later single-block redraws can keep writing into it.
        bufferTex = new Texture(new PixmapTextureData(buffer, buffer.getFormat(), false, false, true));
        wasChanged = false;
    }

    /**
     * Clear buffer pixmap and texture
     */
    public void bufferDispose() {

        // Each resource is checked on its own and nulled, so calling this twice or on a chunk that
        // was never rendered does nothing.
        if(buffer != null) {
            buffer.dispose();
            buffer = null;
        }
        if(bufferTex != null) {
            bufferTex.dispose();
            bufferTex = null;
        }
    }

    /**
     * Render/re-render single block to buffer
     */
    public void bufferRenderChangedBlock(final int x, final int y) {

        // check buffer for transparent objects/empty space
        if(blocksArray[x][y] == 0 && objectsArray[x][y] == 0) {
            // Blending None copies the transparent tile's pixels over the old ones; with
            // SourceOver the previous block would still show through the empty cell.
            buffer.setBlending(Pixmap.Blending.None);
            buffer.drawPixmap(Render.transparentBlock, x * 4, y * 4);
            // Restores the default, because bufferRenderBlock layers block, dirt, shadow, object
            // and shine on top of one another.
            buffer.setBlending(Pixmap.Blending.SourceOver);
        } else {
            // Non-empty cells are redrawn on top of the old pixels; the block pixmap is drawn
            // first, so it covers what was there.
            bufferRenderBlock(x, y);
        }
        // Same contract as bufferRender: the texture is stale until bufferMakeTexture runs again.
        wasChanged = true;
    }

    /**
     * Render single block to buffer
     */
    public void bufferRenderBlock(final int x, final int y) {

        // draw block if not sky
        if(blocksArray[x][y] != 0)
            buffer.drawPixmap(Render.blocksPixmaps[blocksArray[x][y] < 0 ? (128 - 1 - blocksArray[x][y]) : blocksArray[x][y]], x * 4, y * 4);

        // bg dirt pixels
        if(blocksArray[x][y] < 0 && blocksArray[x][y] > (-14) && Lib.getChance(65)) {

            // Background ids -1..-13 sometimes get a speck: 3x3 normally, or 2x2 when
            // Lib.getChance(5) passes; mod 1 centres the 2x2 speck at pixels 1..2 of the 4-pixel
            // cell.
            int size = 3 - (Lib.getChance(5) ? 1 : 0);
            int mod = size == 2 ? 1 : 0;
            // The colour comes from pixel (0,0) of the pixmap two entries past the cell's own; for
            // id -3 the cell draws index 130 and the speck uses index 132.
            int color = Render.blocksPixmaps[127 - blocksArray[x][y] + 2].getPixel(0, 0);
            for (int xx = 0; xx < size; xx++)
                for (int yy = 0; yy < size; yy++)
                 buffer.drawPixel(x * 4 + mod + xx, y * 4 + mod + yy, color);
        }

        // ground top stone
        // .$.
        // $#$
        if(y > 0 && x > 0 && x < 7) {
            // Only solid ids 2..63 with the same range directly above qualify, and x stays in 1..6
            // so both side neighbours are inside this chunk.
            byte cur = blocksArray[x][y];
            if(cur > 1 && cur < 64) {
                byte up = blocksArray[x][y - 1];
                if(up > 1 && up < 64) {
                    byte left  = blocksArray[x - 1][y];
                    byte right = blocksArray[x + 1][y];
                    // True when exactly one side neighbour has the same id, which marks the end of
                    // a horizontal run.
                    if((cur == left && cur != right) || (cur == right && cur != left)) {

                        // Paints the top 4x2 pixels with the colour of the block above, but only
                        // when that block differs, so a run of one material is not recoloured.
                        if(!Lib.getChance(3) && (blocksArray[x][y] - blocksArray[x][y - 1]) != 0) {
                            int color = Render.blocksPixmaps[blocksArray[x][y - 1]].getPixel(0, 0);
                            for (int xx = 0; xx < 4; xx++)
                                for (int yy = 0; yy < 2; yy++)
                                    buffer.drawPixel(x * 4 + xx, y * 4 + yy, color);
                        }
                    }
                }
            }
        }

        // cave edges shadow
        if(chunkY > 0 && BlocksObjects.isBlockNonSolid(chunkX * 8 + x, chunkY * 8 + y)
            && BlocksObjects.isBlockSolid(chunkX * 8 + x, chunkY * 8 + y - 1)) {

            // Draws a shadow on an open cell directly below a solid one, using world coordinates
            // so the row above may lie in another chunk; the shadow index is -id - 1, so id -1
            // uses caveShadow[0].
            buffer.drawPixmap(Render.caveShadow[-blocksArray[x][y] - 1], x * 4, y * 4);
        }

        // draw object
        if(objectsArray[x][y] != 0)
            buffer.drawPixmap(Render.objectsPixmaps[objectsArray[x][y] < 0 ? (128 - 1 - objectsArray[x][y]) : objectsArray[x][y]], x * 4, y * 4);

        // mineral blinks
        if(objectsArray[x][y] < 0 && objectsArray[x][y] >= -80) bufferRenderMineralShine(x, y);
    }

    /**
     * Re-colours each opaque pixel of the object's 4x4 pixmap with a brightness that random-walks
     * between 1 and 1.28 in 0.14 steps, e.g. 1 -> 1.14 -> 1.28 -> 1.28 (1.42 clamped) -> 1.14.
     */
    private void bufferRenderMineralShine(int x, int y) {

        // One Color is reused for all 16 pixels instead of being allocated per pixel.
        Color brightness = new Color();

        float lum = 1f;
        for(int k = 0; k < 16; k++) { // try draw each pixel

            // Same id-to-index rule as bufferRenderBlock: negative id -5 reads
            // objectsPixmaps[132], positive ids index directly.
            Pixmap pix = Render.objectsPixmaps[objectsArray[x][y] < 0 ? (128 - 1 - objectsArray[x][y]) : objectsArray[x][y]];
            // k walks the 4x4 tile row by row; k = 6 gives pixel (2, 1).
            int px = k % 4, py = k / 4;
            brightness.set(pix.getPixel(px, py));
            // Transparent pixels are skipped and do not move the brightness walk.
            if(brightness.a != 0) {
                lum += (Lib.getChance(4)) ? 0.14f : -0.14f;
                lum = Lib.getBetween(lum, 1f, 1.28f);
                // Each channel is multiplied and clamped to 1, and alpha is forced to 1 because
                // only opaque pixels reach this point.
                buffer.drawPixel(x * 4 + px, y * 4 + py, Color.rgba8888(
                        Lib.getBetween(brightness.r * lum, 0, 1f),
                        Lib.getBetween(brightness.g * lum, 0, 1f),
                        Lib.getBetween(brightness.b * lum, 0, 1f),
                        1.0f));
            }
        }
    }

    /**
     * Calculate block hardness based on noise value and y-pos
     * @return number
     */
    public static int getHardness(float n, int y) {

        // (n+1)*48-24 maps n = -1..1 to -24..72, which is negated, then y/2.75 - 64 is added,
        // divided by 96, truncated toward zero and clamped to 0..8. Example: n = 0, y = 1000 gives
        // (-24 + 363.6 - 64) / 96 = 2.87, so 2; at y = 0 the value -0.92 truncates to 0. Each 264
        // rows adds about one level.
        return Lib.getBetween((int) ((-((n + 1f) * 48f - 24f) + y / 2.75f - 64f) / 96f), 0, HARDNESS_MAX);
    }

    /**
     * Generate blocks array from noises and set sky type
     */
    public void generateBlocks() {

        // n_hard samples the ground noise at row 0, so one value per column drives hardness, the
        // deep ground limit and the surface height.
        for(int x = 0; x < 8; x++) {

            int noiseX = chunkX * 8 + x;
            float n_hard = ground.getNoise(noiseX, 0);
            for (int y = 0; y < 8; y++) {

                int noiseY = chunkY * 8 + y;
                float n = ground.getNoise(noiseX, noiseY);
                float bc = bigCaves.getNoise(noiseX, noiseY);
                float ab = alternate.getNoise(noiseX, noiseY);

                // generate ground by noise
                byte id = blocksArray[x][y] = (byte) (((n + 1f) * 9f - 5f) % 15);
                // Clamps the noise-derived base id to 1..7. Example: n = 0.5 gives 1.5*9-5 = 8.5,
                // cast to 8, clamped to 7; n = -0.5 gives -0.5, cast to 0, raised to 1.
                blocksArray[x][y] = (id < 1) ? 1 : ((id > 7) ? 7 : id); // limit block types

                // add hardness by depth
                blocksArray[x][y] += getHardness(n_hard, noiseY);
                // Base 1..7 plus hardness 0..8 can reach 15, so solid ground ids stay within
                // 1..15.
                if(blocksArray[x][y] > 15) blocksArray[x][y] = 15;

                // limit ground deep
                if(noiseY > (int) (128f * (n_hard + 1f) - 64f) + 2624)
                    blocksArray[x][y] -= 1;
                // The limit row is 128*(n_hard+1)+2560; for n_hard = 0 that is 2688, so rows 2689
                // and 2690 only lose one id step, while from 2691 the lowered id is also passed
                // through removeSolidBlock.
                if(noiseY > (int) (128f * (n_hard + 1f) - 64f) + 2624 + 2)
                    blocksArray[x][y] = removeSolidBlock(blocksArray[x][y]);

                // limit lava y
                if(noiseY > LAVA_Y) blocksArray[x][y] = BlocksObjects.LAVA;

                // air level
                if(noiseY <= 16 * 8) {

                    // Surface row for this column; with n_hard = 0 it is 32 - 6 + 64 = 90, and
                    // World.onlySky uses 256, which clears every row this branch sees (noiseY at
                    // most 128).
                    int height = World.onlySky ? 256 : (int) (32f * (n_hard + 1f) - 6.0) + 8 * 8;
                    // remove ground if up level
                    if(chunkY * 8 + y < height) blocksArray[x][y] = 0;
                    // destroy ground by level + noise X gradient
                    if(chunkY * 8 + y < height + 9) {
                        // Within 9 rows below the surface, remaining ground ids are lowered by
                        // (height + 9 - row - Lib.randomInt(2)) / 2. Example: height 90, row 92,
                        // random term 0 gives 3, so id 8 becomes 5; the result never drops below
                        // 1.
                        if(blocksArray[x][y] != 0) {
                            blocksArray[x][y] -= (height + 9 - (chunkY * 8 + y) - Lib.randomInt(2)) / 2;
                            if (blocksArray[x][y] < 1) blocksArray[x][y] = 1;
                        }
                    }
                }

                // big cave
                if(bc + 0.185 < 0) blocksArray[x][y] = removeSolidBlock(blocksArray[x][y]);

                // small cave
                if(bc + 0.17 < 0 && blocksArray[x][y] > 1 && blocksArray[x][y] < 16) blocksArray[x][y]--;

                // ab + mushrooms
                if(ab - 0.23 > 0 && blocksArray[x][y] > 0 && blocksArray[x][y] <= 10) {
                    // Only ids 1..10 are remapped: 1..3 to 17, 4..5 to 18, 6..7 to 19, 8..10 to
                    // 20, so air and background ids are untouched.
                    if(blocksArray[x][y] <= 3)      blocksArray[x][y] = 17;
                    else if(blocksArray[x][y] <= 5) blocksArray[x][y] = 18;
                    else if(blocksArray[x][y] <= 7) blocksArray[x][y] = 19;
                    else                            blocksArray[x][y] = 20;
                }

                // ab + mud
                if(ab + 0.23 < 0 && blocksArray[x][y] > 0 && blocksArray[x][y] <= 4) blocksArray[x][y] += 32;

                // sky/hill for above ground layer
                if(blocksArray[x][y] == 0) {

                    // Cells still 0 here are open air. The id is stored as 127 - (skyType*3 + 240
                    // + k), which bufferRenderBlock's 127 - id turns back into index 240 +
                    // 3*skyType + k; for skyType 0 and k 0 that is id -113 and index 240. With
                    // noise 0 the threshold row is 64 - 20 + 30 = 74.
                    int n_sky = (int)((ground.getNoise(noiseX, 16) + 1f) * 64 - 20.0) + 24 + 6;
                    if(chunkY * 8 + y > n_sky) blocksArray[x][y] = (byte) (127 - (World.skyType * 3 + 240 + 1));
                    else                       blocksArray[x][y] = (byte) (127 - (World.skyType * 3 + 240 + 0));

                    // A second threshold sampled at an offset column overrides the variant to k =
                    // 2 below it, and it is applied after the first one.
                    int n_dirt = (int)((ground.getNoise(noiseX + 8, 8) + 1f) * 64 - 16.0) + 24 + 6;
                    if(chunkY * 8 + y > n_dirt) blocksArray[x][y] = (byte) (127 - (World.skyType * 3 + 240 + 2));
                }
            }
        }
    }

    /**
     * Dig a rail tunnel through this chunk if the neighbour chunk away from the player has no objects yet
     */
    boolean makeRailroad() {

        // World block coordinates of the chunk's top-left cell; rails are laid on this top row.
        int y = chunkY * 8;
        int x = chunkX * 8;
        // True when the player is right of the chunk's left edge, so the tunnel heads toward the
        // neighbour on the far side from the player.
        boolean left  = World.player0.position.xBlock() > x;

        // && binds tighter than ||. getChunk creates and block-generates the neighbour if needed,
        // and the tunnel is dug only when that neighbour has no objects yet, so a line keeps
        // growing into unvisited chunks.
        if(left && getChunk((chunkX - 1) * 8, chunkY * 8) && !World.chunks[chunkX - 1][chunkY].isObjectsGenerated ||
          !left && getChunk((chunkX + 1) * 8, chunkY * 8) && !World.chunks[chunkX + 1][chunkY].isObjectsGenerated)
        {
            // Rail height offset, kept within 0..2 by the walk below; it shortens the tunnel from
            // 8 rows.
            int previousRail = Lib.randomInt(2);
            for (int xx = 0; xx < 8; xx++) {

                // On even world columns the offset may step by -1, 0 or +1, then it is clamped to
                // 0..2.
                if((x + xx) % 2 == 0) previousRail = Lib.getBetween(previousRail + (Lib.getChance() ? 1 : (Lib.getChance() ? -1 : 0)), 0, 2);

                // dirt
                for (int yy = 0; yy < (8 - previousRail); yy++) {
                    // Clears rows y down to y - (7 - offset); with offset 1 that is rows y-6..y.
                    BlocksObjects.destroyBlock(x + xx, y - yy);
                }

                // wood
                if((x + xx) % 8 == 0) {
                    // x is a multiple of 8, so this branch runs only for xx = 0; on columns
                    // divisible by 16 it may add a torch half a chunk toward the extension side,
                    // in pixels (4 per block).
                    if ((x + xx) % (8 * 2) == 0 && Lib.getChance()) {
                        if (BlocksObjects.isCrustRearBlock(x + xx, y - 3))
                            Objecte.makeTorch(new Lib.Vec2f((x + xx + (left ? -8 / 2 : 8 / 2)) * 4, (y - 3) * 4 + 2), !Lib.getChance(3), false);
                    }
                    for (int yy = 0; yy < (8 - previousRail); yy++) {
                    }
                    // ladders
                    for (int yy = 0; yy < (8 - previousRail); yy++) {
                        // Ladder cells go on the xx = 0 column only when the tunnel roof row is
                        // solid and the cell is a rear crust block; object 44 is used on the last
                        // row and 45 on the rest.
                        if(BlocksObjects.isBlockSolid(x + xx, y - 8 + previousRail) && BlocksObjects.isCrustRearBlock(x + xx, y - yy))
                            BlocksObjects.setObject(x + xx, y - yy, yy == (8 - previousRail - 1) ? 44 : 45);
                    }
                }

                // rails
                BlocksObjects.destroyBlock(x + xx, y);
                // Rail ids alternate -123 and -124; since x is a multiple of 8, the parity of xx
                // matches the world column.
                BlocksObjects.setObject(x + xx, y, -123 - xx % 2);
            }

            // extend rails past the chunk edge
            int i = 0, maxX = 0;
            // Walks outward from x in both directions while either side is still rail; maxX grows
            // by 2 per step while both sides continue and by 1 once only one does.
            while(BlocksObjects.isRailroad(x + i, y) || BlocksObjects.isRailroad(x - i, y)) {
                i++;
                maxX += (BlocksObjects.isRailroad(x + i, y) && BlocksObjects.isRailroad(x - i, y)) ? 2 : 1;
            }
            // Adds two more rail cells past the edge when the run is under 256, or under 768
            // unless Lib.getChance(256) passes; longer runs stop. Those cells land on the
            // neighbour's edge column (x-1 or x+8), which generateObjects checks with isRailroad,
            // so the line continues there.
            if(maxX < 128 * 2 || (maxX >= 128 * 2 && !Lib.getChance(128 * 2) && maxX < 128 * 6)) {
                for(int xx = 0; xx < 2; xx++) {
                    BlocksObjects.destroyBlock(x + xx + (left ? -2: 8), y);
                    BlocksObjects.setObject(x + xx + (left ? -2 : 8), y, -123 - xx % 2);
                }
            }
            // true tells generateObjects that rails were laid and a minecart may be placed.
            return true;
        }

        return false;
    }

    /**
     * Step up or down from y while there are rear blocks (at most 128 steps)
     */
    static int calculateLadder(int x, int y, boolean up) {

        // Moves one row at a time while column x or x+1 holds a rear block, capped at 128 steps,
        // and returns the first row where neither does (or the row after 128 steps).
        int i = 0;
        while((BlocksObjects.isRearBlock(x, y) || BlocksObjects.isRearBlock(x + 1, y)) && i < 128) {
            y += (up) ? -1 : 1;
            i++;
        }
        return y;
    }

    /**
     * Make 2x1 wooden ladder
     */
    static void makeLadder(int x, int y1, int y2) {

        // Rows y1..y2 inclusive; nothing is built when y1 > y2. Rows where either column already
        // has an object are skipped, so existing platforms and items are not overwritten.
        for(int y = y1; y <= y2; y++) {
            if(BlocksObjects.getObject(x + 0, y) != 0 || BlocksObjects.getObject(x + 1, y) != 0) continue;
            for(int xx = 0; xx < 2; xx++) {
                BlocksObjects.destroyBlock(x + xx, y);
                // Left cell gets -113 or -115, right cell -114 or -116, and each cell is queued
                // with Render.addBlockToRender so already-rendered chunks redraw it.
                BlocksObjects.setObject(x + xx, y, -113 - xx + (Lib.getChance() ? -2 : 0));
                Render.addBlockToRender(x + xx, y);
            }
        }
    }

    /**
     * Make 2x1 shelf, optionally with small props on it
     */
    static void makeShelf(int x, int y, boolean addProps) {

        // -127 and -128 are the left and right halves; props sit one row above, in pixel
        // coordinates (4 per block).
        BlocksObjects.setObject(x, y, -127);
        BlocksObjects.setObject(x + 1, y, -128);
        if(addProps) Objecte.makeSmallProps(new Lib.Vec2f(x * 4, (y - 1) * 4), 2);
    }

    /**
     * Make camp platform, sometimes with an additional level above
     */
    static void makeCampPlatform(int x1, int y, int x2, boolean flag) {

        // additional level
        if(Lib.getChance()) {
            // The optional upper level is built first, 7 rows higher and with a ladder, so the
            // ladder reaches down to the main level's floor row.
            makeCampPlatformLevel(x1, y - 7, x2, true, flag);
        }
        makeCampPlatformLevel(x1, y, x2, false, flag);
    }

    /**
     * isLavaNearby selects the alternate style: ice instead of rock decoration and pole ids
     * -125/-126 instead of -121/-122.
     */
    static void makeCampPlatformLevel(int x1, int y, int x2, boolean addLadder, boolean isLavaNearby) {

        // make/move ladder
        if(addLadder) {
            // The ladder level may be narrowed by 8 columns at one end; x1 and x2 are local, so
            // the platform built below is narrowed too.
            if(!Lib.getChance(3)) {
                if(Lib.getChance()) x1 += Lib.getChance() ? 8 : 0;
                else                x2 -= Lib.getChance() ? 8 : 0;
            }
            // Lib.randomInt(x2 - x1) + x1; the ladder spans rows y+1..y+7, down to the floor of
            // the level below.
            int ladderX = Lib.randomInt(x2 - x1) + x1;
            makeLadder(ladderX, y + 1, y + 8 - 1);
        }

        // platform with decorations
        makePlatform(x1, y, x2, 2, addLadder, isLavaNearby, true, true);

        // wood supports
        for(int xx = x1; xx <= x2; xx++) {
            // Posts go only where the cell 8 rows up, just above the cleared area, is open; on
            // even columns a two-wide pole is placed at the top cleared row, y-7.
            if(BlocksObjects.isBlockNonSolid(xx, y - 8)) {
                BlocksObjects.destroyBlock(xx, y);
                if(xx % 2 == 0) {
                    for (int i = 0; i < 2; i++) {
                        BlocksObjects.destroyObject(xx + i, y - 7);
                        // Pole ids alternate by world column parity: -121/-122, or -125/-126 in
                        // the alternate style.
                        BlocksObjects.setObject(xx + i, y - 7, -(isLavaNearby ? 125 : 121) - (xx + i) % 2);
                    }
                    // Skips the column already covered by the two-wide pole.
                    xx++; // next pole on next 2
                }
            }
        }
    }

    /**
     * Create platforms with items/ladders (up to 7 rows)
     * @param type 0 = floor line only, 1 = cleared rows, 2 = cleared rows with rock/ice blocks
     * @param isLavaNearby alternate style: ice blocks and other wood
     * @param y floor row
     */
    static void makePlatform(int x1, int y, int x2, int type, boolean addLadder, boolean isLavaNearby, boolean makeDecoration, boolean isShifted) {

        // Rows y-1..y-7 are cleared, plus row y itself when addLadder is set; type 0 skips
        // clearing and only lays the floor line.
        if(type > 0) // if not only one line
            for(int layer = (addLadder ? 0 : 1); layer <= ((type >= 1) ? 7 : 5); layer++) { // total y layers

                int lShift = 0;
                // With isShifted each layer gets an offset of 1 - Lib.randomInt(3), applied only
                // on odd layers, so even layers stay aligned with x1..x2 and odd ones wobble
                // sideways.
                if (isShifted) lShift = 1 - Lib.randomInt(3);

                for(int xx = x1; xx <= x2; xx++) {

                    int x = xx + ((layer % 2 == 0) ? 0 : lShift); // shift x

                    BlocksObjects.destroyBlock(x, y - layer);
                    // Platform, vine and ladder objects are kept so ladders and entrances crossing
                    // the area stay usable.
                    if (!BlocksObjects.isPlatform(x, y - layer) && !BlocksObjects.isVine(x, y - layer) && !BlocksObjects.isLadder(x, y - layer)) BlocksObjects.destroyObject(x, y - layer); // object can be an entrance

                    // Type 2 fills open cells with background block ids as wall decoration.
                    if (type == 2 && BlocksObjects.isBlockNonSolid(x, y - layer)) {

                        // decoration
                        int id = Lib.getChance(isLavaNearby ? 13 : 14) ? Lib.randomInt(3) : 0;

                        if (isLavaNearby) { // ice

                            // Ice uses a checkerboard: cells where column parity equals 1 - layer
                            // parity become -21, the others become -22 or lower.
                            if(xx % 2 == 1 - layer % 2) id = 0;
                            else id++;
                            id = -21 - id;
                        } else {           // rocks

                            // Rock puts -17 on every fourth column (offset 2 on odd layers), e.g.
                            // layer 0, column 4 gives -17; other cells get -18 or lower.
                            if(xx % 4 == ((layer % 2 == 0) ? 0 : 2)) id = 0;
                            else id++;
                            id = -17 - id;
                        }
                        BlocksObjects.setBlock(x, y - layer, id);
                    }
                }
            }


        for(int x = x1; x <= x2; x++) {

            // floor
            BlocksObjects.destroyBlock(x, y);
            // Floor ids alternate by world column parity, matching the pole ids used by
            // makeCampPlatformLevel.
            BlocksObjects.setObject(x, y, -(isLavaNearby ? 125 : 121) - x % 2);

            // npc
            if (makeDecoration && (Lib.getChance(110) || (isLavaNearby && Lib.getChance(80)))) if (BlocksObjects.isBlockNonSolid(x, y - 1))   if (BlocksObjects.isBlockNonSolid(x, y - 2)) if (BlocksObjects.isBlockNonSolid(x, y - 3)) {
                // An npc is placed only with three open rows above the floor; type 20 is the
                // default, with 21, 22 or 23 chosen by the nested chances.
                makeNpc(x, y - 1, Lib.getChance(7) ? 21 : ((Lib.getChance(6)) ? (Lib.getChance() ? 22 : 23) : 20));
            }
        }

        if(makeDecoration) {

            // wood arches (__-_ or _-__ or _--_)
            if(type == 2 && !isLavaNearby) {
                // Wide platforms (more than 16 columns) usually get two supports near the ends,
                // bracing only toward the middle; otherwise one centred support braces both ways.
                if(!Lib.getChance(10) && x2 - x1 > 16) {
                    makeSupportWood(x1 + 1 + Lib.randomInt(3), y - 7, true, false, true);
                    makeSupportWood(x2 - 1 - Lib.randomInt(3), y - 7, true, true, false);
                } else {
                    makeSupportWood(x1 + (x2 - x1) / 2, y - 7, true, true, true);
                }
            }

            // Decoration slots every 4 columns, from x1+3 to before x2-3.
            for(int xx = x1 + 3; xx < x2 - 3; xx += 4) {

                // Shelves occupy two columns at row y-3, so a slot with a ladder in either column
                // is skipped.
                if (type == 2 && !BlocksObjects.isLadder(xx, y - 3) && !BlocksObjects.isLadder(xx + 1, y - 3)) {

                    if(Lib.getChance(5)) { // + shelf
                        // shelf
                        boolean addItets = !Lib.getChance(3);
                        // A shelf gets small props only when no item object is placed on it.
                        makeShelf(xx, y - 3, !addItets);

                        // items
                        if (addItets) {
                            // The item sits one row above the shelf; Item.randomUsable is used
                            // unless Lib.getChance(4) passes.
                            Objecte.makeItemObject(new Lib.Vec2f(xx * 4, (y - 4) * 4),
                                    !Lib.getChance(4) ? Item.randomUsable(Lib.randomInt(2) + 1) : Item.randomItem(Lib.randomInt(2) + (Lib.getChance(10) ? 1 : 0)));
                        }
                    } else if((xx - x1 - 3) % (4 * 2) == 0 && Lib.getChance()) { // + lights, only some have
                        // Only slots on every eighth column from the first may get a torch.
                        Objecte.makeTorch(new Lib.Vec2f(xx * 4, (y - 3) * 4 - 2), !Lib.getChance(3), isLavaNearby);
                    }
                    // Hangs a web from the top row when a platform object is there; its size
                    // argument is 4 when the cell four columns right is open, else 1.
                    if(BlocksObjects.isPlatform(xx, y - 7) && Lib.getChance(10))
                        Objecte.makeWeb(new Lib.Vec2f(xx * 4, (y - 7) * 4 + 2), BlocksObjects.isBlockNonSolid(xx + 4, y - 7) ? 4 : 1);

                }

                // Floor props sit in the row just above the floor line.
                if (!Lib.getChance(4)) makePlatformItem(xx, y - 1, isLavaNearby);
            }
        }

        // surface cover above snow level
        if((type == 1 || type == 0) && y <= SNOW_LEVEL) for(int x = x1; x < x2; x++) {
            // Only type 0 or 1 at or above SNOW_LEVEL (smaller y is higher); the loop stops before
            // x2, and ids 1..3 go on empty rear or sky cells.
            if(!Lib.getChance(3)) continue;
            if(BlocksObjects.getObject(x, y - 1) != 0) continue;
            if(BlocksObjects.isRearBlock(x, y - 1) || BlocksObjects.isSkyBlock(x, y - 1)) BlocksObjects.setObject(x, y - 1, Lib.randomInt(3) + 1);
        }
    }

    public static void makePlatformItem(int x, int y, boolean isLavaNearby) {
        // The chances are tried in order and the first that passes decides the prop; in the
        // alternate style each test gets a second, easier chance.
        if(Lib.getChance(35) || (isLavaNearby && Lib.getChance(20))) { // + anvil
                 if (!Lib.getChance(3)) Objecte.makeAnvil(new Lib.Vec2f(x * 4, y * 4));
            else                 Objecte.makeTable(new Lib.Vec2f(x * 4, y * 4));
        } else if(Lib.getChance(65) || (isLavaNearby && Lib.getChance(40))) Objecte.makeCampfireObject(new Lib.Vec2f(x * 4, y * 4), !Lib.getChance(4));
        else if(Lib.getChance(75) || (isLavaNearby && Lib.getChance(40))) for (int i = 0; i < Lib.randomInt(3) + 1; i++) makeTreasure(x + i, y);
        else if(Lib.getChance(6)  || (isLavaNearby && Lib.getChance(2)))  {

            // Chest tier is 3 unless !Lib.getChance(65) passes, in which case it becomes 2, 0 or 1
            // by further chances.
            int treasureLevelNum = 3;
            if(!Lib.getChance(65)) {
                if(Lib.getChance(13)) treasureLevelNum = 2;
                else if(Lib.getChance(5)) treasureLevelNum = 0;
                else treasureLevelNum = 1;
            }
            makeChest(x, y, treasureLevelNum);
        }
        else if(Lib.getChance(6)  || (isLavaNearby && Lib.getChance(4)))  {
            // new Vec2f(x, y).scl(4f) converts block coordinates to pixels, the same as the x * 4
            // used elsewhere.
            Objecte.makeItemObject(new Lib.Vec2f(x, y).scl(4f),
                    new Usable(!Lib.getChance(140) ? (Lib.getChance(20) ? 2 : (Lib.getChance(3) ? 0 : 1)) : 3, 1));
        } else if(!isLavaNearby && Lib.getChance(2)) {

            for(int i = x; i < x + 2 + Lib.randomInt(2); i++)
                Entity.addToWorld(new Objecte(1, 4, 0, new Lib.Vec2f(i, y).scl(4f)));
        }
    }

    /**
     * Make minecart (object)
     * @param x blocks
     * @param y blocks
     */
    public static void makeMinecart(int x, int y) {

        // Block coordinates are scaled by 4 to pixel positions before the object is added to the
        // world.
        Entity.addToWorld(new Objecte(3, 1, 0, new Lib.Vec2f(x, y).scl(4f)));
    }

    /**
     * Make treasure box (object)
     * @param x blocks
     * @param y blocks
     */
    public static void makeTreasure(int x, int y) {

        // Same block-to-pixel scaling as makeMinecart.
        Entity.addToWorld(new Objecte(0, 1, 0, new Lib.Vec2f(x, y).scl(4f)));
    }

    /**
     * Make breakable pot (object)
     * @param x blocks
     * @param y blocks
     */
    public static void makePot(int x, int y, int statusByte) {

        // statusByte is passed through as the object's third constructor argument; generateObjects
        // uses 0 or 1.
        Entity.addToWorld(new Objecte(1, 0, statusByte, new Lib.Vec2f(x, y).scl(4f)));
    }

    /**
     * Make treasure chest (object)
     * @param x blocks
     * @param y blocks
     * @param type chest tier
     */
    public static void makeChest(int x, int y, int type) {

        // type is passed in the same slot as makePot's status byte; generateObjects and
        // makePlatformItem use tiers 0..3.
        Entity.addToWorld(new Objecte(3, 0, type, new Lib.Vec2f(x, y).scl(4f)));
    }

    /**
     * Find the ground below the top of the world
     * @param x coord
     * @return last free y above the ground or a platform
     */
    public static int landOnGround(int x) {

        // Starts at row 0 and steps down while both columns x and x+1 are open below; a platform
        // object below also stops the walk. If rows 0..40 are open and row 41 is solid, it returns
        // 40.
        int y = 0;
        while(BlocksObjects.isBlockNonSolid(x, y + 1) && BlocksObjects.isBlockNonSolid(x + 1, y + 1)) {
            if(BlocksObjects.isPlatform(x, y + 1)) break;
            y++;
        }
        return y;
    }

    /**
     * Make wooden supports
     * @param x left up corner
     * @param y top
     * @param low + 3 level
     * @param l left
     * @param r right
     */
    public static void makeSupportWood(int x, int y, boolean low, boolean l, boolean r) {


        // Vertical post in column x from row y down 7 rows (4 when low is false).
        for(int yy = y; yy < y + (low ? 7 : 4); yy++) BlocksObjects.setBlock(x, yy, -25);
        // Each side draws a 4-row diagonal brace from row y+3 up to row y; on the right, i = 0
        // puts -27 at (x+1, y+3) and i = 3 puts -27 at (x+4, y) with -26 beside it; the left side
        // mirrors this with -28/-29.
        for(int i = 0; i < 4; i++) {

            if (r) {
                if (i > 0) BlocksObjects.setBlock(x + i, y + 8 / 2 - 1 - i, -26); // \
                BlocksObjects.setBlock(x + 1 + i, y + 8 / 2 - 1 - i, -27);    // /
            }
            if (l) {
                if (i > 0) BlocksObjects.setBlock(x - i, y + 8 / 2 - 1 - i, -29); // /
                BlocksObjects.setBlock(x - 1 - i, y + 8 / 2 - 1 - i, -28);    // \
            }
        }
    }

    /**
     * Make camp with all modules and npc set
     */
    public static void makePlayerCamp() {

        // Build flags from the player; each index switches one camp module between a plate
        // (unbuilt) and its finished form.
        final boolean[] bld = World.player0.campBuildCompleted;

        final int MAIN_W   = 13;
        final int STORE_W  = 13;
        final int TRADER_W = 9;
        final int EXTEND_W = 9;
        // The left module is 13 wide with bld[2], else 9; the right module is 13 wide with bld[3],
        // else 9.
        final int LEFT_W   = bld[2] ? STORE_W  : TRADER_W;
        final int RIGHT_W  = bld[3] ? MAIN_W   : EXTEND_W;

        // main platform
        int y = World.player0.position.yBlock() + 1;
        // With the player at column p, x = p - 8, so the main platform from x-2 to x+19 spans
        // p-10..p+11, directly under the player's row.
        int x = World.player0.position.xBlock() - (MAIN_W / 2) - 2;
        // The left module ends near column p - 9, just past the main platform's left edge.
        int leftX   = World.player0.position.xBlock() - LEFT_W - 8 - 1;
        // Module floors sit 8 rows below the last open row found by landOnGround, so they follow
        // the terrain to each side.
        int leftY   = landOnGround(x - 5) + 8;
        int rightX  = World.player0.position.xBlock() + 8 + 2;
        int rightY  = landOnGround(rightX + 5) + 8;

        // When the four banner levels sum to 8 or more, the camp uses the alternate style and
        // drops the centre supports.
        boolean is_not_shop_shift = (World.player0.bannerLevel[0] + World.player0.bannerLevel[1] + World.player0.bannerLevel[2] + World.player0.bannerLevel[3]) >= 8;
        // Main floor: type 1 clears 7 rows above it with shifted odd layers and no random
        // decoration.
        makePlatform(x - 2, y, x + 17 + 2, 1, false, bld[10] || is_not_shop_shift, false, true);
        if (bld[1]) Objecte.makeCampfireObject(new Lib.Vec2f((x + 17 - 4) * 4f, (y - 1) * 4f), false);
        else          Objecte.makePlate(new Lib.Vec2f((x + 17 - 5) * 4f, (y - 1) * 4f), 1, true);
        Objecte.makeBoard(new Lib.Vec2f((x + 1 + 1) * 4f, (y - 1) * 4f));

        if(bld[1] && !bld[10]) {

            // True only when bld 2..9 and 11 are all set; the result is passed to the plate as its
            // second flag.
            boolean can_restore_garden = bld[2] && bld[3] && bld[4] && bld[5] && bld[6] && bld[7] && bld[8] && bld[9] && bld[11] && !bld[10];
            Objecte.makePlate(new Lib.Vec2f((x + 1 + 8) * 4f, (y - 1) * 4f), 10, can_restore_garden);
        }

        // supports
        makePlatform(x - 2, y + 7, x + 17 + 2, 2, false, bld[10] || is_not_shop_shift, false, false);
        int midX = x + 8;
        makeLadder(midX, y, y + 7);
        if(!bld[10] && !is_not_shop_shift) {
            makeSupportWood(midX + 5, y, true, false, true);   // -_-_
            makeSupportWood(midX - 4, y, true, true, false);   // _-_-
        }

        // banners
        World.player0.banners[0] = Objecte.makeBanner(new Lib.Vec2f((midX - 7) * 4f + (0), (y + 5) * 4f), 0);
        World.player0.banners[1] = Objecte.makeBanner(new Lib.Vec2f((midX - 3) * 4f - (0), (y + 5) * 4f), 1);
        World.player0.banners[2] = Objecte.makeBanner(new Lib.Vec2f((midX + 3) * 4f + (0), (y + 5) * 4f), 2);
        World.player0.banners[3] = Objecte.makeBanner(new Lib.Vec2f((midX + 7) * 4f + (0), (y + 5) * 4f), 3);

        // torches
        Objecte.makeTorch(new Lib.Vec2f((midX - 5) * 4f + 2, (y + 3) * 4f + 2), false, bld[10] || is_not_shop_shift);
        Objecte.makeTorch(new Lib.Vec2f((midX + 6) * 4f - 2, (y + 3) * 4f + 2), false, bld[10] || is_not_shop_shift);

        // basement trapdoor
        if(bld[1]) {
            // Basement floor 5 rows under the lower room, or 7 rows and wider with type 2 when
            // bld[4] is set; the ladder runs down to it.
            makePlatform(midX - 6, y + 7 + (bld[4] ?  7 : 5), midX + (bld[4] ? 7 : 3), bld[4] ? 2 : 1, false, bld[10], false, true);
            makeLadder(midX, y + 7, y + 7 + (bld[4] ? 7 : 5));

            if(bld[4]) {

                Lib.Vec2f sp = new Lib.Vec2f((midX + 3) * 4f + (0), (y + 13) * 4f);
                // The npc is kept in World.campShafter, and its starting row is recorded alongside
                // it.
                World.campShafter = new Npc(30, sp);
                World.campShafter.isFacingLeft = Lib.getChance();
                World.campShafterStartY = World.campShafter.position.yBlock();
                Entity.addToWorld(World.campShafter);

                if (bld[8]) Objecte.makeArmory(new Lib.Vec2f((midX - 4) * 4f + (0), (y + 13) * 4f));
                else          Objecte.makePlate(new Lib.Vec2f((midX - 4) * 4f + (0), (y + 13) * 4f), 8, true);
            } else Objecte.makePlate(new Lib.Vec2f((x + 4) * 4f, (y + 11) * 4f), 4, true);
        }

        // left extend
        if(leftY < y) {

            // Connects a left module that sits higher than the main floor with a ladder just
            // outside the main platform.
            makeLadder(x - 2, leftY, y);
        }
        // Shifted rows are used only while the module is unbuilt; once built it gets type 2 walls.
        makePlatform(leftX, leftY, leftX + LEFT_W, bld[2] ? 2 : 1, false, bld[10], false, !bld[2]);   // WORKSHOP
        if(leftY > y + 7) {
            // A left module deeper than the lower room is reached by a ladder from the lower
            // room's floor.
            makeLadder(leftX + LEFT_W - 1, y + 7, leftY);
        }

        if(bld[2]) {

            // BUILT

            int ty = leftY - 7;
            makePlatform(leftX, ty, leftX + LEFT_W, 0, false, bld[10], false, false);

            // make wood support
            if(!bld[10]) makeSupportWood(leftX + (LEFT_W / 2), ty, true, true, true);  // _-_

            if(bld[5]) Objecte.makeStorage(new Lib.Vec2f((leftX + 3 - 1) * 4f, (leftY - 1) * 4f)); // STORAGE
            else         Objecte.makePlate(new Lib.Vec2f((leftX + 3 - 1) * 4f, (leftY - 1) * 4f), 5, true);

            // shelves
            if(bld[10]||!Lib.getChance(10)) makeShelf(leftX + 3      , leftY - 3, !Lib.getChance(5));
            if(bld[10]||!Lib.getChance(10)) makeShelf(leftX + LEFT_W - 1 - 4, leftY - 3, !Lib.getChance(5));

            // web
            if(Lib.getChance(3)) Objecte.makeWeb(new Lib.Vec2f(leftX * 4f, ty * 4f + 2), 3);

        } else Objecte.makePlate(new Lib.Vec2f((leftX + 2 - 1) * 4f, (leftY - 1) * 4f), 2, bld[1]); // WELL

        // torches
        if(bld[10] || bld[2]) {

            // The left torch moves 2 columns further in only when the module is unbuilt and bld[1]
            // is set.
            final int torchShift = bld[2] || !bld[1] ? 2 : 4;
            Objecte.makeTorch(new Lib.Vec2f((leftX + torchShift) * 4f, (leftY - 1 - 3) * 4f + 2), Lib.getChance(10), bld[10]);
            Objecte.makeTorch(new Lib.Vec2f((leftX + LEFT_W - 1 - 3) * 4f, (leftY - 1 - 3) * 4f + 2), Lib.getChance(10), bld[10]);
        }

        // right extend
        if(rightY < y) {

            // A raised right module gets a ladder just past the main platform's right edge.
            makeLadder(x + 17 + 1, rightY, y);
        }
        if(rightY > y + 7) {
            makeLadder(rightX, y + 7, rightY);
        }
        // The portal level sits 7 rows above the right module's floor, with a ladder down to it
        // when it is above the main floor; it always uses the alternate style.
        int ty = rightY - 7;
        if(ty < y) makeLadder(rightX, ty, y);
        makePlatform(rightX, ty, rightX + RIGHT_W, 1, false, true, false, true);   // PORTAL + BED

        if(bld[9]) {

            // The portal's argument is 1 until bld[11] is set, and an extra plate is shown beside
            // it until then.
            Objecte.makePortal(new Lib.Vec2f((rightX + 3) * 4f, (ty - 1) * 4f), !bld[11] ? 1 : 0);
            if(!bld[11]) {
                Objecte.makePlate(new Lib.Vec2f((rightX + 10.5f) * 4f, (ty - 1) * 4f), 11, bld[6] && bld[7]);
            }
        } else Objecte.makePlate(new Lib.Vec2f((rightX + 3) * 4f, (ty - 1) * 4f), 9, bld[1] && bld[3]);
        // The right module's own floor, below the portal level; its shifted rows are used only
        // while bld[3] is unset.
        makePlatform(rightX, rightY, rightX + RIGHT_W, bld[3] ? 2 : 1, false, bld[10], false, !bld[3]);   // WORKBENCH
        if(rightY > y + 7) {
            makeLadder(rightX, y + 7, rightY);
        }

        if(bld[3]) {

            // BUILT

            // make wood support
            if (!bld[10]) makeSupportWood(rightX + RIGHT_W / 2 + 1, ty, true, true, true);

            Objecte.makeTorch(new Lib.Vec2f((rightX + 3) * 4f, (rightY - 1 - 3) * 4f + 2), Lib.getChance(10), bld[10]);
            Objecte.makeTorch(new Lib.Vec2f((rightX + RIGHT_W - 1 - 1) * 4f, (rightY - 1 - 3) * 4f + 2), Lib.getChance(10), bld[10]);

            // web
            if (Lib.getChance(3)) Objecte.makeWeb(new Lib.Vec2f((rightX + RIGHT_W - 1 - 1) * 4f, ty * 4f + 2), 3);

            if(bld[6]) {

                Objecte.makeAnvil(new Lib.Vec2f((rightX + 3) * 4f, (rightY - 1) * 4f));
                // shelf
                if(bld[10]||!Lib.getChance(10)) makeShelf(rightX + 4, rightY - 3, !Lib.getChance(5));
            } else Objecte.makePlate(new Lib.Vec2f((rightX + 3) * 4f, (rightY - 1) * 4f), 6, true); // ANVIL

            if(bld[7]) {

                Objecte.makeTable(new Lib.Vec2f((rightX + RIGHT_W - 4) * 4f, (rightY - 1) * 4f));
                // shelf
                if(bld[10]||!Lib.getChance(10)) makeShelf(rightX + RIGHT_W - 4, rightY - 3, !Lib.getChance(5));
            } else Objecte.makePlate(new Lib.Vec2f((rightX + RIGHT_W - 4) * 4f, (rightY - 1) * 4f), 7, true); // TABLE

        } else Objecte.makePlate(new Lib.Vec2f((rightX + 3) * 4f, (rightY - 1) * 4f), 3, bld[1]); // WORKBENCH

        // NPC

        Lib.Vec2f ptrader = new Lib.Vec2f(((x + 17 - 1) * 4f), ((y - 1) * 4f));
        Lib.Vec2f surfac  = new Lib.Vec2f(((leftX + LEFT_W - 4) * 4f), ((leftY - 1) * 4f));
        // The portal npc stands 10, 9.5, 9 or 7 blocks right of rightX, depending on which of
        // bld[11], bld[9] and bld[3] are set.
        Lib.Vec2f portal  = new Lib.Vec2f((rightX + (bld[11] ? 10f : (bld[9] && !bld[11] ? 9.5f : (bld[3] ? 9f : 7f)))) * 4f, ((ty - 1) * 4f));

        // surface trader
        World.campTraderSurface = new Npc(21, new Lib.Vec2f(surfac));
        Entity.addToWorld(World.campTraderSurface);
        // The surface trader is recreated on every call and marked stationary after being added.
        World.campTraderSurface.isStationary = true;

        // camp trader, respawned after a while
        if (World.campTrader == null || (Digaway.tickGame - World.campTraderSpawn) >= 3600 / 2) {

            // The main trader and portal npc are recreated when none exist yet or when 1800 ticks
            // (3600 / 2) have passed since the last spawn; otherwise the old instances are reused.
            World.campTrader       = new Npc(20, new Lib.Vec2f(ptrader));
            World.campTraderPortal = new Npc(24, new Lib.Vec2f(portal));
            World.campTraderSpawn  = Digaway.tickGame;
            if(World.campTraderFirst) World.campTraderFirst = false;
        }
        // Reused or new, both npcs are moved to this camp's positions and added to the world
        // again.
        if(World.campTrader != null && World.campTraderPortal != null) {
            World.campTrader.position.set(ptrader);
            World.campTraderPortal.position.set(portal);
            Entity.addToWorld(World.campTrader);
            Entity.addToWorld(World.campTraderPortal);
            World.campTraderPortal.isStationary = true;
        }

        // rare trader
        if(bld[1] && World.makeRareTrader) {

            // Type 22 needs player level 15 or more and a passing chance; otherwise 23. Clearing
            // the flag limits this to one rare trader per request.
            int type = (World.player0.level >= 15 && Lib.getChance()) ? 22 : 23;
            Lib.Vec2f pos = new Lib.Vec2f(((x + 17 - 5) * 4f), ((y - 1) * 4f));
            Entity.addToWorld(new Npc(type, pos));
            World.makeRareTrader = false;
        }
    }

    public boolean isNearSpawn() {

        // Chunk columns 501..523 and rows 0..23 count as the spawn area, where treasure rooms and
        // pots are not rolled.
        return chunkX < 524 && chunkX > 500 && chunkY < 24;
    }

    /**
     * Place objects, decorations, camps and npcs on the generated blocks
     */
    public void generateObjects() {

        // Set first so makeRailroad calls from neighbouring chunks no longer treat this chunk as
        // open for extension.
        isObjectsGenerated = true;
        boolean setItemTresure = isNearSpawn();
        // The camp flags are only ever set here and cleared when a camp is built, so a rolled camp
        // waits across chunks.
        if(!doMakeCamp) doMakeCamp = Lib.getChance(950); // long camp
        if(!doMakeSmallCamp) doMakeSmallCamp = Lib.getChance(375); // short camp
        boolean canAddTresureRoom = !setItemTresure && (Lib.getChance(35));
        boolean canAddEnemy = Lib.getChance(4);
        boolean canAddBoss = Lib.getChance(40);
        // Pots are rolled only outside the spawn area and without a treasure room; the count is
        // Lib.randomInt(4) + 2 when the chance passes.
        int     bonusPots = (!setItemTresure && !canAddTresureRoom) ? (Lib.getChance(12) ? Lib.randomInt(4) + 2 : 0) : 0; // 0 if any object in cave
        // A floor item is rolled only when no room and no pots were chosen.
        boolean canAddFloorItem = (!setItemTresure && !canAddTresureRoom && bonusPots == 0) ? Lib.getChance() : false;

        // In the spawn area pots are dropped and the floor item is rolled on its own.
        if(setItemTresure) {
            bonusPots = 0;
            canAddFloorItem = Lib.getChance();
        }
        // Treasure boxes instead of pots, only when pots were rolled.
        boolean canShowTresure = (!setItemTresure && bonusPots > 0) ? Lib.getChance(75) : false;

        // bonus items
        if (canShowTresure) bonusPots = Lib.getBetween(bonusPots / 2, 1, 4);

        // ** RAILWAYS **
        if(chunkY * 8 < 1150 && chunkY * 8 > 250) {
            // Rails only for world rows 251..1149. A rare roll starts a new line; otherwise an
            // existing rail on the chunk's top-left or top-right cell is continued, and a minecart
            // is added only on a further rare roll.
            if(Lib.getChance(1500)) {
                if(makeRailroad()) makeMinecart(chunkX * 8 + 2, chunkY * 8 - 1);
            } else if((BlocksObjects.isRailroad(chunkX * 8, chunkY * 8) || BlocksObjects.isRailroad(chunkX * 8 + 7, chunkY * 8))
                    && makeRailroad() && Lib.getChance(512)) {
                makeMinecart(chunkX * 8 + 2, chunkY * 8 - 1);
            }
        }

        // iterate all blocks
        for (int x = 0; x < 8; x++) {

            // Hardness is sampled the same way as in generateBlocks, so hy matches the hardness
            // baked into this column's block ids.
            int xs = chunkX * 8 + x;
            float n_hard = ground.getNoise(xs, 0);

            for(int y = 0; y < 8; y++) {

                int ys = chunkY * 8 + y;
                // Local hy hides the static field of the same name.
                int hy = getHardness(n_hard, ys);
                // The top 33 rows get no decoration, objects or npcs.
                if(ys <= 32) continue;

                // add lichen or moss
                if(BlocksObjects.getObject(xs, ys - 1) == 0) {

                    // lichen
                    if(ys <= SNOW_LEVEL && blocksArray[x][y] > 0 && BlocksObjects.isBlockNonSolid(xs, ys - 1)) {

                        // Above snow level, soft ids 1..4 get object 1..3 or 16..19 on the open
                        // cell above; harder ground gets 1..3.
                        int id;
                        if((blocksArray[x][y]) <= 4) id = (Lib.getChance()) ? (Lib.randomInt(3) + 1) : (Lib.randomInt(4) + 16);
                        else                         id = Lib.randomInt(3) + 1;
                        BlocksObjects.setObject(xs, ys - 1, id);
                    }
                    else if(ys > SNOW_LEVEL && ((blocksArray[x][y] > 0 && blocksArray[x][y] <= 4) || (blocksArray[x][y] >= 17 && blocksArray[x][y] <= 18)
                            || (blocksArray[x][y] > 32 && blocksArray[x][y] <= 36)) && BlocksObjects.isBlockNonSolid(xs, ys - 1)) {

                        // mineral
                        if(blocksArray[x][y] > 0 && blocksArray[x][y]  <= 5) {
                            // Lib.randomInt(block id) < 2 gates the mineral pair, and the open
                            // cell above must be air or pass a chance.
                            if(Lib.randomInt(blocksArray[x][y]) < 2) {
                                if(BlocksObjects.getBlock(xs, ys - 1) == 0 || Lib.getChance()) {

                                    // Rows below about 128 lean toward the stone ranges; the first
                                    // id goes on the open cell above, the second on the block
                                    // itself.
                                    boolean isStones = Lib.randomInt(ys) < 256/2;
                                    int idm = isStones ? (Lib.random.nextInt(4) + 4) : (Lib.random.nextInt(4) + 12);
                                    BlocksObjects.setObject(xs, ys - 1, idm);
                                    idm = isStones ? (Lib.random.nextInt(4) + 32) : (Lib.random.nextInt(4) + 36);
                                    BlocksObjects.setObject(xs, ys, idm);
                                }
                            }
                        }
                        // moss
                        else if(Lib.getChance() && (blocksArray[x][y]) >= 17 && (blocksArray[x][y]) <= 18) {
                            if(BlocksObjects.getBlock(xs, ys - 1) == 0 || Lib.getChance()) {
                                // Moss ids come from Lib.randomInt(4) + 8 on the open cell above
                                // ids 17..18.
                                BlocksObjects.setObject(xs, ys - 1, Lib.randomInt(4) + 8);
                            }
                        }
                        // mushrooms
                        else if(Lib.getChance(3) && blocksArray[x][y] > 32 && blocksArray[x][y] <= 36) {
                            if(BlocksObjects.getBlock(xs, ys - 1) == 0 || Lib.getChance()) {
                                // Blocks with ids 33..36 get ids from Lib.randomInt(4) + 46 on the
                                // open cell above.
                                BlocksObjects.setObject(xs, ys - 1, Lib.randomInt(4) + 46);
                            }
                        }
                    }
                }

                // hanging column under a soft ceiling block (only through free space)
                if (Lib.getChance(7)) {

                    // Counts background cells (negative ids) upward from ys without objects, up to
                    // 7; a non-background cell at ys itself leaves h at 0.
                    int h;
                    for (h = 0; h < 7; h++) {
                        if(BlocksObjects.getBlock(xs, ys - h) >= 0 || BlocksObjects.getObject(xs, ys - h) != 0) break;
                    }
                    // Hitting an object cancels the column, and h-- turns the count into the
                    // offset of the topmost background cell.
                    if(BlocksObjects.getObject(xs, ys - h) != 0) h = 0;
                    h--;
                    if(h > 0) {
                        // Example: ys, ys-1 and ys-2 are background and ys-3 holds id 3; h becomes
                        // 2 and top is ys-3. The chance is ceil(3/2) = 2, top gets 40..43, then
                        // ys-2 gets 23-r, ys-1 gets 27-r and ys gets 31-r for random r.
                        int top = ys - h - 1;
                        if(BlocksObjects.getBlock(xs, top) <= 4 && BlocksObjects.getBlock(xs, top) > 0
                                && Lib.getChance((int) Math.ceil(BlocksObjects.getBlock(xs, top) / 2f))) {
                            BlocksObjects.setObject(xs, top, Lib.randomInt(4) + 40);
                            for (int i = h; i >= 0; i--) {
                                BlocksObjects.setObject(xs, ys - i, 31 - (i == 0 ? 0 : (i == h ? 2 : 1)) * 4 - Lib.randomInt(4));
                            }
                        }
                    }
                }

                // ** CAMPS **
                if((doMakeCamp || doMakeSmallCamp) && ys < 2400 && ys > 250) {
                    if(doMakeCamp) {
                        // Below the player the site is a ceiling with four rows under it passing
                        // checkBlocks(false, ...); above the player it is a floor with four such
                        // rows over it.
                        if(ys > World.player0.position.yBlock() && BlocksObjects.isCeiling(xs, ys)
                                && BlocksObjects.checkBlocks(false, xs, ys + 1, xs, ys + 4)
                                || ys < World.player0.position.yBlock() && BlocksObjects.isFloor(xs, ys)
                                && BlocksObjects.checkBlocks(false, xs, ys - 4, xs, ys - 1)) {

                            doMakeCamp = false;
                            // dir points away from the player; the camp spans three chunks, e.g.
                            // chunkX 10 with dir -1 covers columns 64..87, and campY is this
                            // chunk's bottom row.
                            boolean up = ys < World.player0.position.yBlock();
                            int dir = World.player0.position.xBlock() > xs ? -1 : 1;
                            int campX1 = (chunkX - 1 + dir) * 8;
                            int campX2 = (chunkX + 2 + dir) * 8 - 1;
                            int campY = (chunkY + 1) * 8 - 1;
                            // Going up, the ladder end is found first and campY snaps to the
                            // bottom row of its chunk, e.g. end 203 gives ceil(203/8)*8 - 1 = 207;
                            // the ladder then runs from under the camp floor down to ys-1.
                            int ladderEnd = calculateLadder(xs, up ? ys - 1 : campY, up);
                            if(up) {
                                campY = (int) (Math.ceil(ladderEnd / 8f) * 8.0) - 1;
                                ladderEnd = ys - 1;
                            }
                            // Lib.getChance(10 - hy) picks the alternate style; hy is 0..8, so the
                            // argument is 2..10.
                            makeCampPlatform(campX1, campY, campX2, Lib.getChance(10 - hy));
                            makeLadder(xs, campY + 1, ladderEnd);
                        }
                    } else if(doMakeSmallCamp) {

                        // A small camp starts on an even column of this chunk's top row that is
                        // open and empty, with a solid cell on the player's side.
                        int floorY = chunkY * 8;
                        if(xs % 2 == 0 && (xs > World.player0.position.xBlock() && BlocksObjects.isBlockSolid(xs - 1, floorY)
                                || xs < World.player0.position.xBlock() && BlocksObjects.isBlockSolid(xs + 1, floorY))
                                && BlocksObjects.isBlockNonSolid(xs, floorY) && BlocksObjects.getObject(xs, floorY) == 0) {

                            doMakeSmallCamp = false;

                            // The length Lib.randomInt(4) * 2 + 6 is even and is negated at or
                            // left of the player, so the platform grows away from them.
                            int len = Lib.randomInt(4) * 2 + 6;
                            if(xs <= World.player0.position.xBlock()) len = -len;
                            int end = len + xs;
                            int start;
                            // Ends are swapped so start <= end; e.g. xs 100 with len -8 gives
                            // start 92, end 100, and the floor then covers 92..101.
                            if(xs > end) {
                                start = end;
                                end = xs;
                            } else start = xs;
                            makePlatform(start, floorY, end + 1, 1, true, false, true, true);
                        }
                    }
                }

                // ** NPCs **

                // enemies
                if(canAddEnemy && blocksArray[x][y] > 0 && BlocksObjects.checkBlocks(false, xs, ys - 3, xs + 1, ys - 1)) {
                    // Below row 128 a passing chance picks a type from 10, 11, 12, 13 or 10+3,
                    // with harder ground favouring 12/13; otherwise types 0, 1 or 2. At most one
                    // enemy per chunk.
                    int type = (ys > 128 && Lib.getChance(3))
                            ? (Lib.randomInt(hy + 1) > 4 ? (Lib.getChance(3) ? 13 : 12) : (Lib.getChance(10) ? 3 : (Lib.getChance(5) ? 1 : 0)) + 10)
                            : (Lib.randomInt(hy + 1) > 4 ? 2 : (Lib.getChance(12) ? 1 : 0));
                    makeNpc(xs - 1, ys - 1, type);
                    canAddEnemy = false;
                }

                // boss
                if(canAddBoss && blocksArray[x][y] < 0 && chunkY > 16) {
                    // Boss type 40 only on background cells below chunk row 16, at most once per
                    // chunk.
                    makeNpc(xs, ys, 40);
                    canAddBoss = false;
                }

                // ** TREASURE AREA **

                // make treasure
                if(canAddTresureRoom) {

                    // Needs a solid cell at xs-1 with two rear cells above it; then a 3x2 area,
                    // columns xs-2..xs and rows ys-2..ys-1, is cleared for the chest.
                    if(BlocksObjects.isBlockSolid(xs - 1, ys) && BlocksObjects.isRearBlock(xs - 1, ys - 1) && BlocksObjects.isRearBlock(xs - 1, ys - 2) && !BlocksObjects.isPlatform(xs, ys)) {
                        for (int i = -2; i <= 0; i++)
                            for (int j = 1; j <= 2; j++)
                                BlocksObjects.destroyBlock(xs + i, ys - j);
                        // Tiers are tried from 3 down; higher hardness makes the Lib.randomInt(hy
                        // + ...) tests pass more easily.
                        int type = (Lib.getChance(15) && Lib.randomInt(hy + 1) > 2) ? 3 : (Lib.getChance(5) && Lib.random.nextInt(hy + 1) > 1) ? 2 : (Lib.randomInt(hy + 2) > 0) ? 1 : 0;
                        makeChest(xs - 2, ys - 1, type);
                        // The guard type is 10 + Lib.randomInt(tier), using 1 for tier 0.
                        if(!Lib.getChance(3))
                            makeNpc(xs - 2, ys - 1, Lib.randomInt(type <= 0 ? 1 : type) + 10);
                        canAddTresureRoom = false;
                    }
                }

                // *BONUS ITEMS*
                else if (bonusPots > 0) {

                    // Pots need a solid cell with two rear cells above and no platform; each
                    // placement uses up one of bonusPots.
                    if (BlocksObjects.isBlockSolid(xs, ys) && BlocksObjects.isRearBlock(xs, ys - 1) && BlocksObjects.isRearBlock(xs, ys - 2) && !BlocksObjects.isPlatform(xs, ys)) {

                        if(canShowTresure) makeTreasure(xs, ys - 1);
                        else {
                            // Pot status is 1 when Lib.randomInt(hy + 1) exceeds 3, which needs hy
                            // of at least 3.
                            int type = Lib.randomInt(hy + 1) > 3 ? 1 : 0;
                            makePot(xs, ys - 1, type);
                        }
                        bonusPots--;
                    }
                }

                // item in open space
                else if(canAddFloorItem && !BlocksObjects.isPlatform(xs, ys) && Lib.getChance(3) && BlocksObjects.isBlockObjectSolid(xs, ys) && (BlocksObjects.isBlockNonSolid(xs, ys - 1)) &&
                        (BlocksObjects.getObject(xs, ys - 1) == 0))
                {
                    // Unlike the other placements, these objects go into this chunk's entitysArray
                    // instead of Entity.addToWorld; soft ids 1..4 get usable 22 or 23, harder ones
                    // 20 or 21.
                    if (Lib.getChance(20) && blocksArray[x][y] < 16) {
                        if(blocksArray[x][y] > 0 && blocksArray[x][y] < 4 + 1) {
                            entitysArray.add(new Objecte(new Usable(Lib.getChance() ? 22 : 23, Lib.randomInt(2) + 1), new Lib.Vec2f(xs, ys - 1).scl(4f)));
                        } else entitysArray.add(new Objecte(new Usable(Lib.getChance() ? 20 : 21, Lib.randomInt(2) + 1), new Lib.Vec2f(xs, ys - 1).scl(4f)));
                    }
                    else entitysArray.add(new Objecte(1, 3, 0, new Lib.Vec2f(xs, ys - 1).scl(4f)));
                }

                // ** mineral vein inside solid blocks
                if (Lib.getChance(105) && ys > 128 / 2) {

                    // The vein is seeded from the block diagonally up-left, and hy is subtracted
                    // from its id.
                    byte id = BlocksObjects.getBlock(xs  - 1, ys - 1);

                    // Ids 16..20 and 32..36 always give a > 2, since hy is at most 8.
                    int a = id - hy;

                    // tier picked from block type and hardness difference
                    if(a > 2) {

                        int h1 = -1;
                        if (id >= 16 && id <= 20) {
                            if (Lib.getChance(2)) h1 = Lib.getChance(150) ? 12 : 0;
                        } else if (id >= 32 && id <= 36) {
                            if (Lib.getChance(3)) h1 = 2;
                        } else if (ys > 96 && a >= 6) {
                            if ((a == 7 && Lib.getChance(5)) || Lib.getChance(8)) {
                                 // Example hy 8: Lib.randomInt(8) + 5 + 4; anything at 14 or above
                                 // becomes 14, or 15 when Lib.getChance(7) passes.
                                 h1 = (int) (Lib.randomInt((int) (hy / 4f + 6)) + 5 + hy / 2f);
                                 if (h1 >= 14) h1 = Lib.getChance(7) ? 15 : 14;
                            }
                        } else if (a >= 4 && !Lib.getChance(4) && Lib.getChance(2)) {
                            h1 = hy > 5 ? 2 : 1;
                            // Starts at 1, or 2 when hy > 5, gains a point per passing chance, is
                            // capped at 4, and may drop by one.
                            for (int j = (hy > 5) ? 1 : 0; j < hy / 4f + 2f; j++) if (Lib.getChance()) h1++;
                            if (h1 > 4) h1 = 4;
                            if (h1 > 1 && Lib.getChance(7)) h1--;
                        }

                        // fill 4x4 vein shape
                        if (h1 >= 0) {

                            // Covers the 4x4 area up and left of (xs, ys); inner cells pass more
                            // easily than edge cells, and only solid cells get an object.
                            for (int i = 0; i < 4; i++)
                                for (int j = 0; j < 4; j++) {
                                    // Tier h1 selects a band of five ids, -1 - 5*h1 down to -5 -
                                    // 5*h1; h1 2 gives -11..-15, and h1 15 gives -76..-80, which
                                    // stays inside bufferRenderBlock's shine range of -1..-80.
                                    boolean s = (i != 0 && j != 0 && i != 3 && j != 3) ? Lib.randomInt(3) > 0 : Lib.getChance(3);
                                    if (s && BlocksObjects.isBlockSolid(xs - i, ys - j))
                                        BlocksObjects.setObject(xs - i, ys - j, -1 - h1 * 5 - Lib.randomInt(5));
                                }
                        }
                    }
                }
            }
        }
    }

    static void makeNpc(int x, int y, int type) {

        // Type 1 spawns 1 + Lib.randomInt(3) copies, all at the same pixel position.
        int count = (type == 1) ? 1 + Lib.randomInt(3) : 1;
        for(int i = 0; i < count; i++)
            Entity.addToWorld(new Npc(type, new Lib.Vec2f(x, y).scl(4f)));
    }

    public static boolean getChunk(int x, int y) {

        // Takes world block coordinates; for valid ones, the chunk is created and given blocks
        // (not objects) on first access, and true is returned.
        if(BlocksObjects.isValidBlock(x, y))
        {
            int i = x / World.CHUNK_SIZE, j = y / World.CHUNK_SIZE;
            if (World.chunks[i][j] == null) {
                (World.chunks[i][j] = new Chunk(i, j)).generateBlocks();
            }
            return true;
        }
        return false;
    }

    public static byte removeSolidBlock(byte b) {

        // Ids 1..15 become background by negation (7 becomes -7, since -b % 16 equals -b here); 0,
        // negative ids and ids of 16 or more are returned unchanged.
        return (byte) (b > 0 && b < 16 ? -b % 16 : b);
    }
}
