/*
 * Draws the game's whole heads-up display with libGDX. loadHud is called once to cut every texture
 * region and build the bars, buttons and fonts. After that, renderHud runs each frame inside a
 * single hudBatch begin/end pair. It draws, in order: the low-health vignette, the inventory and
 * interaction panels, one full-screen page (profile, achievements, quests or menu), the bottom
 * controls, the health and status bars with their notifications, the item-drop roulette, the main
 * notification, the tutorial and the tip. All state is held in static fields. Flags such as
 * isInventoryActive select what is drawn, and buttons get their positions written while they are
 * drawn, so anything that reads those positions sees the layout of the last rendered frame. Text
 * calls depend on the font chosen by the most recent fontType call. Tinted draws change the batch
 * colour and restore it afterwards.
 */
package org.prinofen.digaway.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.prinofen.digaway.Controls;
import org.prinofen.digaway.Digaway;
import org.prinofen.digaway.Inputs;
import org.prinofen.digaway.Lib;
import org.prinofen.digaway.MyAudio;
import org.prinofen.digaway.entitys.Entity;
import org.prinofen.digaway.entitys.Npc;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.Banner;
import org.prinofen.digaway.world.Teleport;
import org.prinofen.digaway.world.World;

/**
 * Everything is static and shared. loadHud must run before renderHud, guiPositionUpdate or
 * updateBuildsButtons, because those read the regions, bars and buttons it creates and would hit
 * null references otherwise.
 */
public class Hud {

    /**
     * hudTexture is the sprite sheet that most small regions and button textures are cut from.
     * hudBackground holds the large panel backgrounds: inventory, interaction, window, menu,
     * profile, info and score.
     */
    public static Texture hudTexture, hudBackground;

    /**
     * Regions created in loadHud. Several of them are mutated while drawing: inventoryGlow and
     * arrow are flipped, and bar regions are cropped. Any code that changes one of them must
     * restore it, because the next user of the region sees whatever state was left behind.
     */
    public static TextureRegion solidBlack, solidWhite, solidGray, backTex0, hudBars[], touchCircle, touchCircleInner,
            menuTex0, menuTex1, toolSelectTex0, toolSelectTex1, menuTexa0, menuTexa1, menuTexb0, menuTexb1, menuTexc0, menuTexc1,
            useTex0, useTex1, dropTex0, dropTex1, interactionBackground, inventoryBackground, windowBackground, menuBackground,
            profileBackground, infoStoreBackground, scoreBackground, badArmour, badBoots, lowHealth, actionTex0, actionTex1,
            arrow, tipBackground, upgradeTex0, upgradeTex1, exclamationMark, playIcon, butTex0, butTex1, butSelTex0, butSelTex1,
            inventoryItem0, inventoryItem1, inventoryItemSel0, inventoryItemSel1, inventoryLocked, inventoryGlow,
            inventoryStoreItem0, inventoryStoreItem1, inventoryStoreNoItem, inventoryStoreLocked,
            smallButtonCircle0, smallButtonCircle1, notifBg0, notifBg1, notifBg2;

    /**
     * menuIcons holds the four icons drawn over the square menu buttons 5 to 8. mineralTex holds
     * five regions per mineral, addressed as type * 5 + part. drawMineral uses only parts 1 to 4.
     */
    public static TextureRegion[] menuIcons, mineralTex;

    /**
     * Read by the surface trader window using interactionItemActive as the index. It is also read
     * by the chest prompt at index 3 plus the chest key index capped at 2, so it needs at least
     * six entries whenever a chest prompt can appear.
     */
    public static Item[] storeItems;
    /**
     * Non-null only while the drop roulette runs (isDropActive). renderHud advances its offset
     * each frame until the roulette reaches items[drop]; dropFinish then hands that item over and
     * clears this field.
     */
    public static Item.CrateChestDrop dropItem;

    /**
     * Durability percentage below which wearables get a red glow, a red durability bar and the bad
     * armour or boots warning icons.
     */
    public static final int DURABILITY_RED = 20;

    /**
     * Screen flags. In renderHud, profile, achievements, quests and menu sit in one if/else chain,
     * so only the first true one is drawn. isDropActive hides the bottom controls and keeps the
     * world paused. The hint flags make their buttons pulse with hintColor. doRateGame is not read
     * in this class.
     */
    public static boolean
            isGuiAlignRight = false,
            isInventoryActive = false,
            isMenuActive = false,
            isProfileActive = false,
            isAchievementsActive = false,
            isQuestsActive = false,
            isInfoActive = false,
            isBonusActive = false,
            isDropActive = false,
            isRateGameActive = false,
            doRateGame = false,
            newGamePlusSure = false,
            isUsableItemsShows = false,
            hintNewWorld = false,
            hintContinue = false,
            hintInventory = false,
            hintInventoryClose = false,
            hintStore = false,
            hintBuild = false;


    /**
     * True with two or more unspent points. It keeps the hint colour animating, pulses the profile
     * and menu buttons, and turns the profile point count red.
     */
    public static boolean hintUpgrade() {
        return World.player0.upgradePoints >= 2;
    }

    /**
     * True with any unspent point. The menu's profile button then reads "Upgrade" and shows an
     * exclamation mark instead of "Customize".
     */
    public static boolean hintUpgradeAvailable() {
        return World.player0.upgradePoints > 0;
    }

    /**
     * A value of -1 means nothing is selected. inventoryItemActive indexes the inventory.
     * interactionItemActive indexes the open station's slots: storage, store items, or the
     * inventory slot chosen for the anvil or workbench. isProfileUpgradeActive indexes
     * World.upgrades. scoreScreen 0 is the revive panel, 1 is the score summary, and any other
     * value shows the main menu. The offset fields scroll panels that are wider than the screen.
     * tutorialTime and tipTime count frames.
     */
    public static int
            inventoryItemActive = -1,
            interactionItemActive = -1,
            isProfileUpgradeActive = -1,
            profileCustomizeActive = 0,
            scoreScreen = -1,
            inventoryOffset = 0,
            menuOffset = 0,
            profileOffset = 0,
            tutorialTime = 0,
            tipActive = -1,
            tipTime = 0;

    /**
     * Frames left on the health overlay shown over other screens. Above 10 it is fully opaque, and
     * each of the last ten frames fades it by 0.1. renderHud clears it to zero as soon as the
     * inventory is closed.
     */
    public static int showHealthHarm = 0;

    /**
     * healthLast trails the player's health downward, so the lost amount shows as a dark red part
     * of the hearts that shrinks by 5 percent of the gap each frame.
     */
    public static float
            hudCircleSize = 186,
            healthLast = 0;

    /**
     * Every Bar pairs a background and foreground region of the same size and shows a percentage
     * from 0 to 100 by cropping the foreground.
     */
    public static Bar
            simpleBar,
            expBar,
            smallBar,
            bleedBar,
            toxicityBar,
            poisonBar,
            bitBar,
            achBar,
            healthBar0,
            healthBar1,
            healthBar2;

    /**
     * Shared button objects. drawButton writes each button's position when it draws it, and
     * several of them are reused by more than one window (useButton, dropButton, interactButton,
     * closeButton, storeButtons). Their positions therefore belong to whichever window drew them
     * last.
     */
    public static Button
            playButton,
            backButton,
            menu,
            toolActionButton,
            useKeyButton,
            closeButton,
            buildActionButton,
            inventoryButton,
            useButton,
            useButton2,
            interactButton,
            dropButton,
            buildSelectButton,

            buildButtons[],

            profile,
            upgradeButtons[],
            newgameplusButton,
            customizeButtons[],
            usableButtons[],
            storageButtons[],
            itemsButtons[],
            storeButtons[],
            menuButtons[],
            bonusButtons[],
            mainButtons[];


    /**
     * font points at fontNormal or fontBig. fontType reassigns it and also rescales and recolours
     * the shared font data, so style settings carry over into later text calls that do not set a
     * style.
     */
    public static BitmapFont font, fontNormal, fontBig;

    /**
     * Horizontal margin. It is added to left-aligned positions and subtracted from right-aligned
     * ones, so both layouts keep the same distance from their screen edge.
     */
    public static int OFF = 0;

    /**
     * COLOR_FULL is plain white and is used to clear the batch tint after a tinted draw.
     * COLOR_WARNING's green value of 0.40 is also the lower turning point of the hint colour
     * pulse.
     */
    public static final Color
            COLOR_FULL = new Color(1, 1, 1, 1),
            COLOR_GOLD = new Color(0.97f, 0.97f, 0.77f, 1),
            COLOR_UPGRADED = new Color(0.60f, 1, 1, 1),
            COLOR_POSITIVE = new Color(0.25f, 1, 0.25f, 1),
            COLOR_NEGATIVE = new Color(1, 0.25f, 0.25f, 1),
            COLOR_WARNING = new Color(1, 0.40f, 0.40f, 1);

    /**
     * Only the oldest entry of this list is drawn per frame. It is removed once its lifetime drops
     * to zero, and then the next entry takes its place.
     */
    public static List<Notification> mainNotifications = new ArrayList<Notification>();
    /**
     * Drawn by drawTextNotification as a stack down the right side, 50 px apart. Every entry loses
     * one lifetime per frame and is removed at zero.
     */
    public static List<Notification> scoreNotifications = new ArrayList<Notification>();
    /**
     * Drawn like the score list, but on the left under the health bar. It is pushed lower when
     * quick-use buttons are showing.
     */
    public static List<Notification> harmNotifications = new ArrayList<Notification>();

    /**
     * Offset of the inner touch circle from the touch start point. renderHud adds it to the start
     * position when drawing the virtual stick.
     */
    public static Vector3 touchCircleDirection = new Vector3();

    /**
     * Pulsing tint for hinted buttons. Only its green and blue channels move, so it swings between
     * white and a light red.
     */
    public static Color hintColor = new Color(1, 1, 1, 1);

    public static boolean hintColorChangeUp = false;

    public static void resetHintColor() {
        hintColor.set(1, 1, 1, 1);
    }

    /**
     * Moves green and blue together by 0.05 per call and reverses direction at the COLOR_FULL
     * green value (1) and the COLOR_WARNING green value (0.40). Going down from white, it takes
     * about a dozen calls to reach 0.40 and then climbs back. The bounds are checked before the
     * step, so a value can pass a bound by at most one step before turning.
     */
    public static void updateHintColor() {
        if (hintColorChangeUp && hintColor.g >= COLOR_FULL.g) hintColorChangeUp = false;
        else if (!hintColorChangeUp && hintColor.g <= COLOR_WARNING.g) hintColorChangeUp = true;
        hintColor.g = hintColor.g + (hintColorChangeUp ? 0.05f : -0.05f);
        hintColor.b = hintColor.b + (!hintColorChangeUp ? -0.05f : 0.05f);
    }

    /**
     * Loads the two textures and both fonts, then cuts every region and builds every bar and
     * button. It reads World.builds, World.minerals, Player slot counts, Render.atlas and
     * Render.objectsPixmaps, so those must exist before it runs. Every field it assigns is used
     * later without null checks.
     */
    public static void loadHud() {

        hudTexture = Lib.loadTexture(hudTexture, "textures/hud.png", true);
        Hud.hudBackground = Lib.loadTexture(Hud.hudBackground, "textures/hudb.png", true);
        // Linear filtering smooths the HUD art when the HUD camera scales it.
        hudTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Hud.hudBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Hud.fontNormal = Lib.loadFont(Hud.fontNormal, "fonts/normal.png", "fonts/normal.fnt");
        Hud.fontBig = Lib.loadFont(Hud.fontBig, "fonts/big.png", "fonts/big.fnt");


        Hud.backTex0 = new TextureRegion(Hud.hudTexture, 1192, 1330, 260, 84);
        Hud.playIcon = new TextureRegion(Hud.hudTexture, 0, 1720, 56, 56);
        Hud.butTex0 = new TextureRegion(Hud.hudTexture, 0, 532, 94, 94);
        Hud.butTex1 = new TextureRegion(Hud.hudTexture, 200, 532, 94, 94);
        Hud.butSelTex0 = new TextureRegion(Hud.hudTexture, 100, 532, 94, 94);
        Hud.butSelTex1 = new TextureRegion(Hud.hudTexture, 300, 532, 94, 94);
        Hud.inventoryItem0 = new TextureRegion(Hud.hudTexture, 0, 1226, 100, 100);
        Hud.inventoryItem1 = new TextureRegion(Hud.hudTexture, 212, 1226, 100, 100);
        Hud.inventoryItemSel0 = new TextureRegion(Hud.hudTexture, 106, 1226, 100, 100);
        Hud.inventoryItemSel1 = new TextureRegion(Hud.hudTexture, 318, 1226, 100, 100);
        Hud.inventoryLocked = new TextureRegion(Hud.hudTexture, 424, 1226, 100, 100);
        Hud.inventoryGlow = new TextureRegion(Hud.hudTexture, 530, 1226, 100, 100);
        Hud.inventoryStoreItem0 = new TextureRegion(Hud.hudTexture, 0, 1060, 128, 128);
        Hud.inventoryStoreItem1 = new TextureRegion(Hud.hudTexture, 136, 1060, 128, 128);
        Hud.inventoryStoreNoItem = new TextureRegion(Hud.hudTexture, 410, 1060, 128, 128);
        Hud.inventoryStoreLocked = new TextureRegion(Hud.hudTexture, 273, 1060, 128, 128);
        Hud.upgradeTex0 = new TextureRegion(Hud.hudTexture, 0, 1328, 414, 84);
        Hud.upgradeTex1 = new TextureRegion(Hud.hudTexture, 0, 1418, 414, 84);
        Hud.menuTexa0 = new TextureRegion(Hud.hudTexture, 420, 1328, 380, 84);
        Hud.menuTexa1 = new TextureRegion(Hud.hudTexture, 420, 1418, 380, 84);
        Hud.menuTexb0 = new TextureRegion(Hud.hudTexture, 806, 1328, 380, 84);
        Hud.menuTexb1 = new TextureRegion(Hud.hudTexture, 806, 1418, 380, 84);
        Hud.menuTexc0 = new TextureRegion(Hud.hudTexture, 0, 825, 68, 68);
        Hud.menuTexc1 = new TextureRegion(Hud.hudTexture, 72, 825, 68, 68);
        Hud.useTex0 = new TextureRegion(Hud.hudTexture, 168, 1935, 240, 80);
        Hud.useTex1 = new TextureRegion(Hud.hudTexture, 418, 1935, 240, 80);
        Hud.dropTex0 = new TextureRegion(Hud.hudTexture, 668, 1935, 150, 80);
        Hud.dropTex1 = new TextureRegion(Hud.hudTexture, 918, 1935, 150, 80);
        Hud.touchCircle = new TextureRegion(Hud.hudTexture, 0, 0, 301, 301);
        Hud.touchCircleInner = new TextureRegion(Hud.hudTexture, 307, 0, 200, 200);
        Hud.badArmour = new TextureRegion(Hud.hudTexture, 1140, 0, 56, 40);
        Hud.badBoots = new TextureRegion(Hud.hudTexture, 1196, 0, 56, 40);
        Hud.exclamationMark = new TextureRegion(Hud.hudTexture, 900, 10, 20, 50);
        Hud.smallButtonCircle0 = new TextureRegion(Hud.hudTexture, 1508, 645, 270, 270);
        Hud.smallButtonCircle1 = new TextureRegion(Hud.hudTexture, 1778, 645, 270, 270);

        // Tiny 4x4 regions from the game atlas, stretched to fill areas: the screen dimmer, the
        // roulette strip and the health overlay strip.
        Hud.solidBlack = new TextureRegion(Render.atlas, 0, 72, 4, 4);
        Hud.solidWhite = new TextureRegion(Render.atlas, 4, 72, 4, 4);
        Hud.solidGray = new TextureRegion(Render.atlas, 8, 72, 4, 4);

        // The false flag makes these horizontal bars, which are cropped by width. Each foreground
        // region sits directly below its background on the sheet.
        Hud.simpleBar = new Bar(new TextureRegion(Hud.hudTexture, 520, 0, 67, 9), new TextureRegion(Hud.hudTexture, 520, 17, 67, 9), false);
        Hud.expBar = new Bar(new TextureRegion(Hud.hudTexture, 810, 1296, 372, 9), new TextureRegion(Hud.hudTexture, 810, 1312, 372, 9), false);
        Hud.smallBar = new Bar(new TextureRegion(Hud.hudTexture, 630, 0, 35, 5), new TextureRegion(Hud.hudTexture, 630, 17, 35, 5), false);
        // The three heart bars start 12 px apart on the sheet. The first heart uses healthBar0,
        // the last uses healthBar2 and the middle ones use healthBar1.
        Hud.healthBar0 = new Bar(new TextureRegion(Hud.hudTexture, 520, 44, 87, 32), new TextureRegion(Hud.hudTexture, 520, 84, 87, 32), false);
        Hud.healthBar1 = new Bar(new TextureRegion(Hud.hudTexture, 532, 44, 87, 32), new TextureRegion(Hud.hudTexture, 532, 84, 87, 32), false);
        Hud.healthBar2 = new Bar(new TextureRegion(Hud.hudTexture, 544, 44, 87, 32), new TextureRegion(Hud.hudTexture, 544, 84, 87, 32), false);
        // Six 50x50 cells in two columns of three: i / 3 picks the column (x 520 or 570) and i % 3
        // picks the row (y 190, 240 or 290). For example, i = 4 gives x 570, y 240. Cells 0 to 2
        // are backgrounds and cells 3 to 5 are the matching fills for the three vertical status
        // bars.
        Hud.hudBars = new TextureRegion[6];
        for (int i = 0; i < Hud.hudBars.length; i++)
            Hud.hudBars[i] = new TextureRegion(Hud.hudTexture, i / 3 * 50 + 520, i % 3 * 50 + 190, 50, 50);

        toxicityBar = new Bar(hudBars[0], hudBars[3], true);
        bleedBar = new Bar(hudBars[1], hudBars[4], true);
        poisonBar = new Bar(hudBars[2], hudBars[5], true);
        // bitBar is one vertical stat segment. drawBarBits repeats it every 24 px, and each
        // segment stands for 12.5 percent of a stat.
        Hud.bitBar = new Bar(new TextureRegion(Hud.hudTexture, 520, 132, 18, 40), new TextureRegion(Hud.hudTexture, 550, 132, 18, 40), true);
        Hud.achBar = new Bar(new TextureRegion(Hud.hudTexture, 0, 332, 450, 70), new TextureRegion(Hud.hudTexture, 0, 436, 450, 70), false);


        // Button arguments are: position (set later by guiPositionUpdate or drawButton), size
        // (used for label widths and layout), an offset that drawButton subtracts from the
        // position when drawing, then the normal and active textures.
        toolActionButton = new Button(new Lib.Vec2f(), new Lib.Vec2(170, 170), new Lib.Vec2f(50, 50), new TextureRegion(Hud.hudTexture, 1508, 0, 270, 270), new TextureRegion(Hud.hudTexture, 1778, 0, 270, 270), false);
        buildActionButton = new Button(new Lib.Vec2f(), new Lib.Vec2(110, 110), new Lib.Vec2f(80, 80), new TextureRegion(Hud.hudTexture, 1508, 270, 270, 270), new TextureRegion(Hud.hudTexture, 1778, 270, 270, 270), false);
        buildSelectButton = new Button(new Lib.Vec2f(), new Lib.Vec2(100, 110), new Lib.Vec2f(25, 10), new TextureRegion(Hud.hudTexture, 1508, 528, 112, 120), new TextureRegion(Hud.hudTexture, 1778, 528, 112, 120), true);
        inventoryButton = new Button(new Lib.Vec2f(), new Lib.Vec2(175, 110), new Lib.Vec2f(), new TextureRegion(Hud.hudTexture, 1508, 528, 112, 120), new TextureRegion(Hud.hudTexture, 1778, 528, 112, 120), true);
        menu = new Button(new Lib.Vec2f(), new Lib.Vec2(100, 110), new Lib.Vec2f(0, 10), new TextureRegion(Hud.hudTexture, 1656, 528, 112, 120), new TextureRegion(Hud.hudTexture, 1926, 528, 112, 120), false);

        // Placeholders with no textures. updateBuildsButtons replaces every one of them with a
        // positioned, textured button whenever the GUI side changes.
        buildButtons = new Button[World.builds.length];
        for (int i = 0; i < World.builds.length; i++)
            buildButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(), new Lib.Vec2f(), null, null, false);

        // The five always-visible play controls, grouped in one array.
        mainButtons = new Button[]{inventoryButton, toolActionButton, buildSelectButton, buildActionButton, menu};
        // Slot 0 is the healing item, slot 1 the toxicity and poison item, slot 2 the bleeding
        // item. renderHud packs the visible ones into a row.
        usableButtons = new Button[3];
        for (int i = 0; i < usableButtons.length; i++) {
            usableButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(100, 100), new Lib.Vec2f(85, 85), smallButtonCircle0, smallButtonCircle1, false);
        }

        useKeyButton = new Button(new Lib.Vec2f(), new Lib.Vec2(280, 94), new Lib.Vec2f(), new TextureRegion(Hud.hudTexture, 0, 1510, 280, 94), new TextureRegion(Hud.hudTexture, 0, 1612, 414, 94), false);
        closeButton = new Button(new Lib.Vec2f(), new Lib.Vec2(80, 80), new Lib.Vec2f(), new TextureRegion(Hud.hudTexture, 0, 1935, 80, 80), new TextureRegion(Hud.hudTexture, 80, 1935, 80, 80), false);
        // No textures, so drawButton draws nothing for it. drawPlayButton only uses it to record
        // the icon's position.
        playButton = new Button(new Lib.Vec2f(), new Lib.Vec2(75, 75), new Lib.Vec2f(), null, null, false);
        backButton = new Button(new Lib.Vec2f(), new Lib.Vec2(backTex0.getRegionWidth(), backTex0.getRegionHeight()), new Lib.Vec2f(), backTex0, false);
        useButton = new Button(new Lib.Vec2f(), new Lib.Vec2(240, 75), new Lib.Vec2f(), useTex0, useTex1, false);
        useButton2 = new Button(new Lib.Vec2f(), new Lib.Vec2(240, 75), new Lib.Vec2f(), useTex0, useTex1, false);
        dropButton = new Button(new Lib.Vec2f(), new Lib.Vec2(150, 75), new Lib.Vec2f(), dropTex0, dropTex1, false);
        interactButton = new Button(new Lib.Vec2f(), new Lib.Vec2(240, 75), new Lib.Vec2f(), useTex0, useTex1, false);

        Hud.inventoryBackground = new TextureRegion(Hud.hudBackground, 0, 564, 615, 526);
        Hud.interactionBackground = new TextureRegion(Hud.hudBackground, 700, 564, 512, 526);
        Hud.windowBackground = new TextureRegion(Hud.hudBackground, 1358, 564, 690, 500);
        // One button per inventory slot and one per storage slot. drawItemSlot assigns their
        // textures every frame depending on locked or equipped state.
        itemsButtons = new Button[Player.INVENTORY_LENGTH];
        for (int i = 0; i < itemsButtons.length; i++) {
            itemsButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(100, 100), new Lib.Vec2f(), null, false);
        }
        storageButtons = new Button[Player.STORAGE_LENGTH];
        for (int i = 0; i < storageButtons.length; i++) {
            storageButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(100, 100), new Lib.Vec2f(), null, false);
        }
        // Nine buttons shared by the trader grid (up to nine), the shaft list (three) and the
        // portal list (up to three). Whichever window is open rewrites their positions and
        // textures each frame.
        storeButtons = new Button[9];
        for (int i = 0; i < storeButtons.length; i++) {
            storeButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(
                    Hud.inventoryStoreItem0.getRegionWidth(),
                    Hud.inventoryStoreItem0.getRegionHeight()), new Lib.Vec2f(), null, null, false);
        }

        Hud.menuBackground = new TextureRegion(Hud.hudBackground, 0, 0, 990, 560);
        // Entries 0 to 4 are wide text buttons: Continue, New World, Achievements, Quests and
        // Bonus. Entries 5 to 9 are small square icon buttons. Entries 0 and 1 are also reused as
        // Revive and Continue on the score panel.
        menuButtons = new Button[10];
        bonusButtons = new Button[4];
        for (int i = 0; i < 5; i++) {
            menuButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(
                    Hud.menuTexa0.getRegionWidth(),
                    Hud.menuTexa0.getRegionHeight()), new Lib.Vec2f(), Hud.menuTexa0, Hud.menuTexa1, false);
        }
        for (int i = 0; i < 4; i++) {
            bonusButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(
                    Hud.menuTexa0.getRegionWidth(),
                    Hud.menuTexa0.getRegionHeight()), new Lib.Vec2f(), Hud.menuTexa0, Hud.menuTexa1, false);
        }
        for (int i = 5; i < 10; i++) {
            menuButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(
                    Hud.menuTexc0.getRegionWidth(),
                    Hud.menuTexc0.getRegionHeight()), new Lib.Vec2f(), Hud.menuTexc0, Hud.menuTexc1, false);
        }
        // Four 68x68 icons taken from one column of the sheet at y = i * 63.
        Hud.menuIcons = new TextureRegion[4];
        for (int i = 0; i < Hud.menuIcons.length; i++)
            Hud.menuIcons[i] = new TextureRegion(Hud.hudTexture, 800, i * 63, 68, 68);

        Hud.profile = new Button(new Lib.Vec2f(), new Lib.Vec2(
                Hud.menuTexb0.getRegionWidth(),
                Hud.menuTexb0.getRegionHeight()), new Lib.Vec2f(), Hud.menuTexb0, Hud.menuTexb1, false);
        Hud.profileBackground = new TextureRegion(Hud.hudBackground, 0, 1094, 1070, 586);
        Hud.infoStoreBackground = new TextureRegion(Hud.hudBackground, 1078, 1094, 434, 560);
        // One button per upgrade. The profile page stacks them 96 px apart.
        upgradeButtons = new Button[5];
        for (int i = 0; i < upgradeButtons.length; i++)
            upgradeButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(Hud.upgradeTex0.getRegionWidth(), Hud.upgradeTex0.getRegionHeight()), new Lib.Vec2f(), Hud.upgradeTex0, Hud.upgradeTex1, false);
        newgameplusButton = new Button(new Lib.Vec2f(), new Lib.Vec2(
                Hud.menuTexa0.getRegionWidth(),
                Hud.menuTexa0.getRegionHeight()), new Lib.Vec2f(), Hud.menuTexa0, Hud.menuTexa1, false);
        // Entries 0 to 3 choose the body part to customise. Entries 4 and 5 preview the next and
        // the previous variant of the selected part.
        customizeButtons = new Button[6];
        for (int i = 0; i < customizeButtons.length; i++)
            customizeButtons[i] = new Button(new Lib.Vec2f(), new Lib.Vec2(Hud.butTex0.getRegionWidth(), Hud.butTex0.getRegionHeight()), new Lib.Vec2f(), Hud.butTex0, Hud.butTex1, false);

        Hud.notifBg0 = new TextureRegion(Hud.hudTexture, 0, 635, 580, 68);
        Hud.notifBg1 = new TextureRegion(Hud.hudTexture, 0, 711, 580, 106);
        Hud.notifBg2 = new TextureRegion(Hud.hudTexture, 592, 711, 580, 106);
        Hud.scoreBackground = new TextureRegion(Hud.hudBackground, 994, 0, 700, 278);
        Hud.arrow = new TextureRegion(Hud.hudTexture, 1000, 0, 100, 50);
        Hud.lowHealth = new TextureRegion(Hud.hudTexture, 1948, 1798, 100, 250);
        Hud.tipBackground = new TextureRegion(Hud.hudTexture, 0, 905, 580, 120);

        // Each region gets its own new Texture built from the object pixmap at 128 + i. Mineral t
        // therefore uses pixmaps 128 + 5t through 128 + 5t + 4.
        Hud.mineralTex = new TextureRegion[World.minerals.length * 5];
        for (int i = 0; i < Hud.mineralTex.length; i++) {
            Hud.mineralTex[i] = new TextureRegion(new Texture(Render.objectsPixmaps[i + 128]));
        }
    }

    /**
     * Called from renderHud once the roulette centres items[drop]. It gives the player that item
     * and clears the drop state, which ends the roulette, and unpauses the world. dropItem must be
     * non-null here.
     */
    public static void dropFinish() {
        World.player0.dropItem(dropItem.items[dropItem.drop]);
        dropItem = null;
        isDropActive = false;
        World.isPause = false;
    }

    /**
     * Mirrors the bottom controls. A left-aligned button sits a fixed distance plus OFF from the
     * left edge. A right-aligned button subtracts that same distance, OFF and its own width from
     * the screen width, so its right edge gets the same margin. For example, toolActionButton (170
     * wide) on a 1920 px HUD with OFF 0 goes to 1920 - 25 - 170 = 1725, which leaves 25 px on the
     * right, as on the left.
     */
    public static void guiPositionUpdate(boolean isRight) {
        isGuiAlignRight = isRight;
        toolActionButton.position.set(
                isRight ? Render.screenHud.x - 25 - OFF - toolActionButton.size.x : 25 + OFF,
                20);
        // The right-side distance is written as 410 - 25, which equals the left-side 385. The
        // other buttons follow the same pattern.
        buildActionButton.position.set(
                isRight ? Render.screenHud.x - (410 - 25) - OFF - buildActionButton.size.x : 385 + OFF,
                25);
        buildSelectButton.position.set(
                isRight ? Render.screenHud.x - (525 - 25) - OFF - buildSelectButton.size.x : 500 + OFF,
                25);
        inventoryButton.position.set(
                isRight ? Render.screenHud.x - (225 - 25) - OFF - inventoryButton.size.x : 200 + OFF,
                25);
        // Only this button's drawing offset depends on the side: 15 px when right-aligned and -40
        // px when left-aligned. drawButton subtracts the offset from the position.
        inventoryButton.offset.set(isRight ? 15 : -40, 10);
        menu.position.set(
                isRight ? Render.screenHud.x - (627 - 25) - OFF - menu.size.x : 602 + OFF,
                25);

        // The build picker column also depends on the side, so its buttons are rebuilt here.
        updateBuildsButtons();
    }

    /**
     * Draws frame 0 of the coin animation, shadowed, at the given scale without rotation.
     */
    static void drawCoin(float x, float y, float scale) {
        drawWithShadow(Objecte.coin[0].getTexture(), x, y, Objecte.coin[0].getTexture().getRegionWidth(), Objecte.coin[0].getTexture().getRegionHeight(), scale, 0, 1);
    }

    /**
     * Coin at scale 6, with the value in the gold price style 32 px to its right.
     */
    static void drawPrice(float x, float y, int value) {
        drawCoin(x, y, 6);
        drawText(3, 4, Integer.toString(value), x + 32, y + 20, 250, Align.left, false);
    }

    /**
     * Draws parts 1 to 4 of the mineral as a 2x2 cluster: i % 2 picks the column and i / 2 the
     * row, 10 px apart, each 4x4 region scaled by 6. A negative count draws only faint shadows as
     * a not-yet-mined silhouette. A count of zero draws the icon with no number. A positive count
     * adds the number.
     */
    static void drawMineral(float x, float y, int type, int count) {
        for (int i = 0; i < 4; i++)
            if (count >= 0)
                drawWithShadow(mineralTex[type * 5 + i + 1], x + i % 2 * 10, y + i / 2 * 10, 4, 4, 6, 0, 1);
            else
                drawShadow(mineralTex[type * 5 + i + 1], x + i % 2 * 10, y + i / 2 * 10, 4, 4, 6, 0, 0.5f);
        if (count > 0)
            drawText(3, 11, Integer.toString(count), x + 40, y + 20, 250, Align.left, false);
    }

    /**
     * playButton has no textures, so only its position is recorded. The swinging play icon is
     * drawn 10 px in, and an exclamation mark is added when notify is true, for example when the
     * player cannot afford the price next to it.
     */
    static void drawPlayButton(float x, float y, boolean notify) {
        drawButton(playButton, x, y);
        drawPlayIcon(x + 10, y + 10);
        if (notify)
            drawExclamationMark(x + 58, y + 32, 0.75f);
    }

    static void drawPlayIcon(float x, float y) {
        // swings the icon back and forth between -10 and 10 degrees
        float a = Digaway.tickApp % 30.0f;
        a *= 1.3333f;
        // The tick modulo 30 is scaled to 0 to 40, values above 20 are folded back, and the result
        // is shifted by -10 to give a triangle wave. For example, tick 36 gives 6 × 1.3333 = 8,
        // then -2 degrees, and tick 54 gives 24 × 1.3333 = 32, folded to 8, then -2 again.
        if (a >= 20) a = 40 - a;
        a -= 10;
        drawWithShadow(playIcon, x, y, playIcon.getRegionWidth(), playIcon.getRegionHeight(), 1, a, 1);
    }

    /**
     * Picks the action label for an inventory item: "Open" for usable items with type1 up to 3,
     * "Eat" for type1 20 to 24, and otherwise "Use" or "Unuse" depending on whether the item is
     * currently equipped. Storage items and items that are neither usable nor equippable get no
     * action button. For wearables it then draws the stat bars below the description, using the y
     * that drawWindow returns.
     */
    static void drawItemWindow(int x, int y, Item item, boolean isStorage) {
        final String name = item.name;
        final String desc = item.desc;
        String use = null;
        if (!isStorage)
            if (item.isUsable && item.type1 <= 3)
                use = "Open";
            else if (item.isUsable && item.type1 >= 20 && item.type1 <= 24)
                use = "Eat";
            else if (item.isUsable || item.isTool || item.isArmour || item.isBoots)
                use = (World.player0.currentArmour != item && World.player0.currentBoots != item && World.player0.currentTool != item && World.player0.currentWeapon != item) ? "Use" : "Unuse";
        // t is the y where stat content may start: the window top minus the header and description
        // height.
        final int t = drawWindow(x, y, name, desc, use, "Drop", item);

        if (item.isWearable) {
            String str = item.isWeapon ? "Damage" : (item.isTool ? "Power" : (item.isArmour ? "Protection" : (item.isBoots ? "Jump" : "")));
            // x0 is the label column. x1, 245 px further right, is where the stat bars begin.
            int x0 = x + 235;
            int x1 = x0 + 245;
            drawText(3, 1, str, x0, t - 5);
            Wearable a = (Wearable) item;
            // The stat is measured against the maximum for the item's category, so full bars mean
            // the category cap and not this item's own limit.
            drawBarBits(
                    x1,
                    t - 52,
                    a.param0,
                    item.isWeapon ? Wearable.weaponMaxDamage : (item.isTool ? Wearable.toolMaxPower : (item.isArmour ? Wearable.armourMaxProtection : (item.isBoots ? Wearable.bootsMaxJump : 0))),
                    a.param0Dice,
                    item.isUpgraded);
            // Indestructible items show only the label. The durability bars are drawn only when
            // the item can wear out.
            str = a.indestructible ? "Indestructible" : "Durability";
            drawText(str, x0, t - 67);
            if (!a.indestructible)
                drawBarBits(
                        x1,
                        t - 52 - 60,
                        a.durabilityMax,
                        item.isWeapon ? Wearable.weaponMaxDurability : (item.isTool ? Wearable.toolMaxDurability : ((item.isArmour || item.isBoots) ? Wearable.armourMaxDurability : 0)),
                        a.durabilityDice,
                        item.isUpgraded);
        }
    }

    /**
     * Dims the screen and draws the window background, name, description and optional item
     * preview. Action buttons are right-aligned: use sits 255 px from the right edge, and drop 165
     * px left of use (or 175 px from the edge when there is no use button). A station-specific
     * interaction button goes bottom-left. Callers place prices relative to useButton after this
     * call, because the button's position is written here. The return value is the top minus h.
     */
    static int drawWindow(int x, int y, String name, String desc, String use, String drop, Item item) {
        hudDim(0.7f);
        Render.hudBatch.draw(Hud.windowBackground, x, y);
        int t = y + Hud.windowBackground.getRegionHeight();
        int l = x + Hud.windowBackground.getRegionWidth();
        // h is 187 for a one-line description and 217 when it contains a newline. The item preview
        // is placed 128 px below that line.
        int h = 187 + (desc.contains("\n") ? 30 : 0);
        // Upgraded items draw their name in style 10, the COLOR_UPGRADED tint.
        int hn = (item != null && item.isUpgraded) ? 10 : 0;
        drawText(3, hn, name, x + 25, t - 25, 670, Align.left, true);
        drawText(3, 1, desc, x + 25, t - 100, 670, Align.left, true);
        if (item != null)
            drawItem(item, x + 45, t - h - 128, true, 1, true);
        // Sets the font for the button labels below, which are drawn without choosing a style of
        // their own.
        fontType(1, 0);
        int shift = 0;
        if (use != null) {
            shift = 255;
            drawButton(useButton, l - shift, y + 15);
            drawText(use, useButton.position.x, useButton.position.y + 65, useButton.size.x, Align.center, false);
        } else shift = 10;

        if (drop != null) {
            // Drop is hidden only when a storage is open and a storage slot is selected. Inventory
            // items can always be dropped.
            if (World.player0.nearbyInteraction == null || !World.player0.nearbyInteraction.isStorage || interactionItemActive == -1) {
                shift += 165;
                drawButton(dropButton, l - shift, y + 15);
                drawText(drop, dropButton.position.x, dropButton.position.y + 65, dropButton.size.x, Align.center, false);
            }
        }

        // The first matching station sets the label. "< Keep" moves an inventory item into storage
        // and "Take >" moves a stored item out. Upgrade is offered only for wearables that are not
        // yet upgraded, and Repair only below 100 percent durability. No label means no
        // interaction button.
        if (item != null && drop != null) {
            String text = "";
            if (World.player0.nearbyInteraction != null) {
                if (World.player0.nearbyInteraction.isStorage && inventoryItemActive != -1)
                    text = "< Keep";
                else if (World.player0.nearbyInteraction.isStorage && interactionItemActive != -1)
                    text = "Take >";
                else if (World.player0.nearbyInteraction.isTable && item.isWearable && !((Wearable) item).isUpgraded)
                    text = "Upgrade";
                else if (World.player0.nearbyInteraction.isAnvil && item.isWearable && ((Wearable) item).getDurabilityPercent() < 100)
                    text = "Repair";
                else if (World.player0.nearbyInteraction.isTrader)
                    text = "Sell";
                else if (World.player0.nearbyInteraction.isBanner && Banner.canUseItemInBanner(item))
                    text = "Totem";
            }
            if (text != "") {
                drawButton(interactButton, x + 15, y + 15);
                drawText(text, interactButton.position.x, interactButton.position.y + 65, interactButton.size.x, Align.center, false);
                // Sell price above the button, only at a trader and only when the item's sell
                // price is not negative.
                if (World.player0.nearbyInteraction.isTrader && item.sellPrice >= 0)
                    drawPrice(interactButton.position.x + 20, interactButton.position.y + 107, item.sellPrice);
            }
        }
        // Close button inset from the window's top-right corner.
        drawButton(closeButton, l - 87, t - 92);

        return t - h;
    }

    public static void drawExclamationMark(float x, float y) {
        drawExclamationMark(x, y, 1);
    }

    /**
     * Drawn in COLOR_WARNING at scale s, with a shadow and a fixed one-degree rotation.
     */
    public static void drawExclamationMark(float x, float y, float s) {
        drawWithShadow(exclamationMark, x, y, exclamationMark.getRegionWidth(), exclamationMark.getRegionHeight(), s, 1, 1, COLOR_WARNING);
    }

    /**
     * Draws one inventory or storage slot at its grid position. The background marks slots at or
     * beyond the unlocked count as locked and highlights equipped inventory items. The button's
     * active texture is paired with that choice every frame. The item is then drawn over a colour
     * glow and, for worn wearables, a red glow and a durability bar.
     */
    public static void drawItemSlot(int x, int y, boolean isStorage, int i) {
        Player pl = World.player0;
        final Item item = isStorage ? pl.storage[i] : pl.inventory[i];
        TextureRegion imageBack = null;
        if (isStorage) {
            if (i >= World.player0.inventorySlots(true))
                imageBack = inventoryLocked;
            else
                imageBack = inventoryItem0;
        } else {
            if (i >= World.player0.inventorySlots()) {
                imageBack = inventoryLocked;
            } else if (item != null && (World.player0.currentTool == item || World.player0.currentWeapon == item || World.player0.currentArmour == item || World.player0.currentBoots == item))
                imageBack = inventoryItemSel0;
            else imageBack = inventoryItem0;
        }
        // Four slots per column. The column i / 4 advances 106 px to the right and the row i % 4
        // steps 105 px down from y + 334. For example, slot 5 is column 1, row 1, at (x + 151, y +
        // 229).
        float renderX = x + 45 + i / 4 * 106;
        float renderY = y + 334 - ((i % 4) * 105);
        if (isStorage)
            storageButtons[i].setTexture(imageBack, (imageBack == inventoryItemSel0 ? inventoryItemSel1 : inventoryItem1));
        else
            itemsButtons[i].setTexture(imageBack, (imageBack == inventoryItemSel0 ? inventoryItemSel1 : inventoryItem1));
        drawButton(isStorage ? storageButtons[i] : itemsButtons[i], renderX, renderY);
        if (item != null) {
            final int durabilityPercent = item.getDurabilityPercent();
            final Color color = item.getColor();
            // The glow is tinted with the item's colour, when the item has one.
            if (color != null) {
                Render.hudBatch.setColor(color);
                Render.hudBatch.draw(inventoryGlow, renderX, renderY);
                Render.hudBatch.setColor(color);
            }
            if (item.isWearable && durabilityPercent < DURABILITY_RED) {
                Render.hudBatch.setColor(COLOR_NEGATIVE);
                // When both glows appear, the red one is drawn flipped so the two differ. The
                // shared region is flipped back straight afterwards.
                if (color != null) inventoryGlow.flip(false, true);
                Render.hudBatch.draw(inventoryGlow, renderX, renderY);
                if (color != null) inventoryGlow.flip(false, true);
                Render.hudBatch.setColor(COLOR_NEGATIVE);
            }
            drawItem(item, renderX, renderY, false);
            // Full-durability items get no bar. Below DURABILITY_RED the bar is tinted red, then
            // the tint returns to white.
            if (item.isWearable && durabilityPercent < 100) {
                if (durabilityPercent < DURABILITY_RED)
                    Render.hudBatch.setColor(COLOR_NEGATIVE);
                smallBar.draw(renderX + 32, renderY + 7, item.getDurabilityPercent());
                if (durabilityPercent < DURABILITY_RED)
                    Render.hudBatch.setColor(COLOR_FULL);
            }
        }
        // Marks locked inventory slots with an exclamation mark while Notification.isNotifExist(2,
        // -1, 0) finds an entry.
        if (Notification.isNotifExist(2, -1, 0) != null
                && !isStorage
                && i <= World.player0.inventory.length && i >= World.player0.inventorySlots(false))
            drawExclamationMark(renderX + 73, renderY + 38);
    }

    /**
     * Row index for each of the five main menu buttons. Row r sits at y + 435 - r * 99, so from
     * top to bottom the order is Continue, Quests, Bonus, Achievements, New World.
     */
    private static final int[] menuIndexXlist = {0, 4, 3, 1, 2};

    /**
     * Covers the screen, plus a 10 px margin on each side, with black at 85 percent of a. For
     * example, a = 0.7 gives alpha 0.595. It resets the batch colour to opaque white afterwards.
     */
    public static void hudDim(float a) {
        Render.hudBatch.setColor(1, 1, 1, a * 0.85f);
        Render.hudBatch.draw(Hud.solidBlack, -10, -10, Render.screenHud.x + 20, Render.screenHud.y + 20);
        Render.hudBatch.setColor(1, 1, 1, 1);
    }

    /**
     * Lays out one quest card in an area the size of interactionBackground. 0 is the world quest,
     * 1 the daily quest, and any other value the miner quest. Only the world quest can show the
     * completed text here. The progress bar and counter appear for the world and daily quests, and
     * the reward row for every quest that is not complete.
     */
    public static void drawQuest(int i, int x, int y) {
        final boolean isWorldQuest = (i == 0),
                isDailyQuest = (i == 1);
        final String header = isWorldQuest ? "World Quest" : (isDailyQuest ? "Daily Quest" : "Miner Quest");
        // The world quest is the only one whose completion is checked here, so the daily and miner
        // cards always show their progress layout.
        final boolean complete = isWorldQuest ? World.worldQuestIsComplete : false;
        final String desc = isWorldQuest ? "Mine " + World.worldQuestAmount + " " + World.minerals[World.worldQuestMineral].name + " in this world to get reward"
                : (isDailyQuest ? ("Get total score to get reward") : "Mine all types of gems\nin this world"),
                complete_desc = isWorldQuest ? "Quest is complete!\n\nStart a 'New World' to get new one." : "Quest is complete!\n\nNext starts in " + Lib.getTimeString(World.getDailyQuestTime(), true);

        drawText(3, 5, complete ? complete_desc : desc, x + 45, y + 435, Hud.interactionBackground.getRegionWidth() - 40, Align.left, true);
        if (!complete) {
            drawText(3, 5, "Reward:", x + 260, y + 150, Hud.interactionBackground.getRegionWidth() - 40, Align.left, true);
            if (isWorldQuest || isDailyQuest) {
                drawText(3, 5, isWorldQuest ? "Mine:" : (isDailyQuest ? "Timer:" : "Mined"), x + 45, y + 150, Hud.interactionBackground.getRegionWidth() - 40, Align.left, true);
                Render.hudBatch.setColor(COLOR_GOLD);
                // The bar gets the quest progress percentage and clamps it to the range 0 to 100
                // itself.
                Hud.achBar.draw(x + 30, y + 185, isWorldQuest ? World.getWorldQuestProgress() : World.getDailyQuestProgress());
                Render.hudBatch.setColor(COLOR_FULL);
                drawText(3,
                        12,
                        isWorldQuest ?
                                (World.player0.minedMinerals[World.worldQuestMineral] + " / " + World.worldQuestAmount) :
                                (World.dailyQuestScored + " / " + World.DAILY_QUEST_SCORE),
                        x,
                        y + 235,
                        Hud.interactionBackground.getRegionWidth(), Align.center, false);
            }
        }

        if (!complete) {
            if (isWorldQuest) {
                drawMineral(x + 60, y + 75, World.worldQuestMineral, World.worldQuestAmount);
                drawPrice(x + 275, y + 75, World.worldQuestReward);
            } else if (isDailyQuest) {
                drawText(3, 11, Lib.getTimeString(World.getDailyQuestTime(), false), x + 45, y + 95, Hud.interactionBackground.getRegionWidth() - 40, Align.left, true);
            } else {
                // Sixteen minerals in rows of six: the column l % 6 steps 72 px and the row l / 6
                // steps 47 px down. Mined types pass 0 and draw solid without a number; unmined
                // types pass -1 and draw as shadows. For example, l = 7 lands at (x + 132, y +
                // 246).
                for (int l = 0; l < 16; l++) drawMineral(x + 60 + l % 6 * 72, y + 293 - l / 6 * 47, l, World.minerQuestMinerals[l] ? 0 : -1);
            }
            // The daily and miner quests show crate 3 as their reward, scaled by 6.5, instead of a
            // mineral and price.
            if (!isWorldQuest) {
                drawWithShadow(
                        Usable.crates[3].getTexture(),
                        x + 289,
                        y + 69,
                        Usable.crates[1].getTexture().getRegionWidth(),
                        Usable.crates[1].getTexture().getRegionHeight(),
                        6.5f, 0, 1);
            }
        }
        // Header drawn 20 px below the card's top edge.
        drawText(3, 0, header, x + 45, Hud.interactionBackground.getRegionHeight() + y - 20);
    }

    /**
     * Called once per frame. It opens hudBatch itself and closes it at the end, so it must not be
     * called while the batch is already drawing. Later draws land on top, so the order of the
     * blocks below sets the layering. The order is: panels, full-screen pages, controls, status,
     * roulette, notification, tutorial, tip.
     */
    public static void renderHud() {

        // The hint colour animates only while some hint is pending, for example while camp build 1
        // is not completed. Otherwise it holds its last value.
        if (
                !World.player0.campBuildCompleted[1] ||
                        hintNewWorld ||
                        hintContinue ||
                        hintInventory ||
                        hintInventoryClose ||
                        hintStore ||
                        hintBuild ||
                        hintUpgrade() ||
                        World.hintAvailableBuilds > 0)
            updateHintColor();

        Render.hudBatch.begin();
        // Red edge vignette whose alpha rises as health falls below 8. For example, health 2 gives
        // (8 - 2) / 8 = 0.75.
        if (World.player0.health < 8 && World.player0.isAlive()) {
            Render.hudBatch.setColor(1, 1, 1, (8 - World.player0.health) / 8);
            Render.hudBatch.draw(lowHealth, 0, 0, Render.screenHud.x, lowHealth.getRegionHeight());
            Render.hudBatch.setColor(1, 1, 1, 1);
        }

        // The inventory panel, and the station panel next to it, are skipped while the drop
        // roulette runs.
        if (!isDropActive && isInventoryActive) {
            hudDim(0.5f);
            // shift is the station panel's width plus a 15 px gap. Left-aligned, the pair starts
            // at OFF + 25 minus the scroll inventoryOffset. Right-aligned, the inventory's right
            // edge sits 25 px from the screen edge, and with a station open the whole pair moves
            // left by shift. lx is where the first panel goes, and it advances by shift after the
            // station panel.
            int shift = Hud.interactionBackground.getRegionWidth() + 15, leftPos, rightPos;
            if (isGuiAlignRight) {
                leftPos = Render.screenHud.x - 25 - OFF - Hud.inventoryBackground.getRegionWidth();
                rightPos = World.player0.isInteractionWithWindow() ? shift : 0;
            } else {
                leftPos = OFF + 25;
                rightPos = inventoryOffset;
            }
            int lx = leftPos - rightPos;

            Entity entity = World.player0.nearbyInteraction;

            // Each station kind draws its own contents and sets str, the title drawn at the end of
            // this block.
            if (World.player0.isInteractionWithWindow()) {
                Render.hudBatch.draw(Hud.interactionBackground, lx, 150);
                String str = "";
                if (World.player0.nearbyInteraction.isStorage) {
                    for (int i = 0; i < World.player0.storage.length; i++) {
                        drawItemSlot(lx, 150, true, i);
                    }
                    str = "Storage";
                } else if (entity.isAnvil || entity.isTable) {
                    str = entity.isAnvil ? "Anvil" : "Workbench";
                    // Here interactionItemActive selects an inventory slot. Without a wearable
                    // there, only the "Select item" prompt is shown.
                    if (interactionItemActive < 0 || World.player0.inventory[interactionItemActive] == null || !World.player0.inventory[interactionItemActive].isWearable)
                        drawText(3, 1, "Select item\nto " + (entity.isAnvil ? "repair" : "upgrade"), leftPos - rightPos, 460, Hud.interactionBackground.getRegionWidth(), Align.center, false);
                    else {
                        Wearable item = (Wearable) World.player0.inventory[interactionItemActive];
                        drawItem(item, lx + 50, 230, false, 1, true);
                        drawText(3,
                                5,
                                entity.isAnvil ?
                                        ("Repair from " + (int) (item.durability / item.durabilityMax * 100) + "% to 100%. Slightly decrease max durability") :
                                        ("Slightly increase " + (item.isWeapon ? "damage" : (item.isTool ? "power" : (item.isArmour ? "protection" : (item.isBoots ? "jump" : "")))) + " and max durability"),
                                leftPos - rightPos + 45, 585, Hud.interactionBackground.getRegionWidth() - 40, Align.left, true);
                        // The Repair or Upgrade button and its price are drawn only while no
                        // inventory item window is open.
                        if (inventoryItemActive == -1) {
                            int price = entity.isAnvil ? (item.getRepairPrice()) : (item.getUpgradePrice());
                            drawButton(interactButton, leftPos - rightPos + Hud.interactionBackground.getRegionWidth() - 15 - Hud.interactButton.texture.getRegionWidth(), 165);
                            drawText(3, 0, entity.isAnvil ? "Repair" : "Upgrade", interactButton.position.x, interactButton.position.y + 65, interactButton.size.x, Align.center, false);
                            drawPrice(interactButton.position.x + 20, interactButton.position.y + 107, price);
                            // A play button is offered next to the price when a rewarded ad is
                            // available. It carries an exclamation mark when the player has fewer
                            // coins than the price.
                            if (Digaway.googleServices.isRewardedAdAvailable())
                                drawPlayButton(interactButton.position.x - 100, interactButton.position.y, (World.player0.coins < price));
                        }
                    }
                } else if (entity.isTrader) {
                    str = "Trader";
                    // Surface traders show six slots and others nine, in three columns 144 px
                    // apart and rows 141 px apart going down from y 456. For example, slot 4 is at
                    // (panel x + 189, 315).
                    for (int i = 0; i < (entity.isSurfaceTrader ? 6 : 9); i++) {
                        storeButtons[i].position.set(leftPos - rightPos + 45 + i % 3 * (100 + 44), 456 - i / 3 * (100 + 41));
                        final Item item = World.player0.getStoreItem(i);
                        final boolean block = World.player0.isStoreSlotLocked(i);
                        if (item != null) {
                            if (block)
                                storeButtons[i].setTexture(inventoryStoreLocked);
                            else
                                storeButtons[i].setTexture(inventoryStoreItem0, inventoryStoreItem1);
                        } else {
                            storeButtons[i].setTexture(inventoryStoreNoItem);
                        }
                        drawButton(storeButtons[i]);
                        if (item != null)
                            if (block) {
                                // Locked slots 1 and 4 read "5 level" only while the player is
                                // below level 5. Locked slots 2 and 5 always read "10 level".
                                // Other locked slots show only the lock texture.
                                if ((World.player0.level < 5 && (i == 1 || i == 4)) || i == 2 || i == 5)
                                    drawText(0, 5, ((i == 1 || i == 4 ? 5 : 10) + " level"), storeButtons[i].position.x, storeButtons[i].position.y + 58 - 32, storeButtons[i].texture.getRegionWidth(), Align.center, true);
                            } else {
                                drawItem(item, storeButtons[i].position.x + 14, storeButtons[i].position.y + 67 - 32, false);
                                drawText(0, 5, Integer.toString(item.price), storeButtons[i].position.x, storeButtons[i].position.y + 56 - 32, 95, Align.right, true);
                                drawCoin(storeButtons[i].position.x + 112, storeButtons[i].position.y + 42 - 32, 5);
                            }
                    }
                } else if (entity.isShafter) {
                    str = "Make shaft";
                    // Three shafts listed vertically. The ad play button goes beside shaft 1 below
                    // level 20 and beside shaft 2 from level 20, flagged when the shaft price is
                    // above the player's coins.
                    for (int i = 0; i < 3; i++) {
                        storeButtons[i].position.set(leftPos - rightPos + 45, 442 - i % 3 * (100 + 41));
                        storeButtons[i].setTexture(inventoryStoreItem0, inventoryStoreItem1);
                        if (Digaway.googleServices.isRewardedAdAvailable())
                            if (((World.player0.level < 20 && i == 1) || (World.player0.level >= 20 && i == 2)))
                                drawPlayButton(leftPos - rightPos + Hud.interactionBackground.getRegionWidth() - 95, storeButtons[i].position.y + 40, (World.shafts[i].getShaftPrice() > World.player0.coins));
                        final Item item = World.shafts[i].itemIcon;
                        drawButton(storeButtons[i]);
                        drawItem(item, storeButtons[i].position.x + 14, storeButtons[i].position.y + 67 - 32, false);
                        drawText(0, 5, Integer.toString(World.shafts[i].getShaftPrice()), storeButtons[i].position.x + 185, storeButtons[i].position.y + 56 + 40 - 32, 95, Align.left, true);
                        drawCoin(storeButtons[i].position.x + 156, storeButtons[i].position.y + 42 + 40 - 32, 5);
                        drawText(3, 5, World.shafts[i].name, storeButtons[i].position.x + 145, storeButtons[i].position.y + 56 + 100 - 32);
                    }
                } else if (entity.isPortal || entity.isSmallPortal) {
                    str = "Teleport";
                    // A portal lists three destinations and a small portal only the first. Only
                    // destination 1 offers the ad play button.
                    for (int i = 0; i < (entity.isPortal ? 3 : 1); i++) {
                        boolean show = World.teleports[i].name != "";
                        storeButtons[i].position.set(leftPos - rightPos + 45, 442 - i % 3 * (100 + 41));
                        storeButtons[i].setTexture(inventoryStoreItem0, inventoryStoreItem1);
                        if (show) {
                            drawButton(storeButtons[i]);
                            drawText(0, 5, Integer.toString(World.teleports[i].getTeleportPrice()), storeButtons[i].position.x + 185, storeButtons[i].position.y + 56 + 40 - 32, 95, Align.left, true);
                            drawCoin(storeButtons[i].position.x + 156, storeButtons[i].position.y + 42 + 40 - 32, 5);
                            drawItem(Teleport.portalStoneIcon, storeButtons[i].position.x + 17, storeButtons[i].position.y + 67 - 32, false);
                            if (i == 1 && Digaway.googleServices.isRewardedAdAvailable())
                                drawPlayButton(leftPos - rightPos + Hud.interactionBackground.getRegionWidth() - 95, storeButtons[i].position.y + 40, (World.teleports[i].getTeleportPrice() > World.player0.coins));
                        }
                        drawText(3, 5, show ? World.teleports[i].name : "", storeButtons[i].position.x + 145, storeButtons[i].position.y + 56 + 100 - 32);
                    }
                } else if (entity.isPlate) {
                    // The plate's par1 selects the camp build. The window shows its description, a
                    // Build button with the price, an optional level requirement and the icon at
                    // scale 11 to the left.
                    int c = ((Objecte) entity).par1;
                    str = "Build " + World.campBuilds[c].name;
                    drawText(3, 5, World.campBuilds[c].desc, leftPos - rightPos + 45, 585, Hud.interactionBackground.getRegionWidth() - 40, Align.left, true);
                    drawButton(interactButton, leftPos - rightPos + Hud.interactionBackground.getRegionWidth() - 15 - Hud.interactButton.texture.getRegionWidth(), 165);
                    drawText(3, 0, "Build", interactButton.position.x, interactButton.position.y + 65, interactButton.size.x, Align.center, false);
                    drawPrice(interactButton.position.x + 20, interactButton.position.y + 107, World.campBuilds[c].price);
                    if (World.campBuilds[c].level > 0)
                        drawText(3, 5, (World.campBuilds[c].level) + " level", interactButton.position.x + 10, interactButton.position.y + 180, interactButton.size.x, Align.left, false);
                    if (World.campBuilds[c].icon != null)
                        drawWithShadow(World.campBuilds[c].icon.getTexture(), interactButton.position.x - 130, interactButton.position.y + World.campBuilds[c].icon.getTexture().getRegionHeight() * 6.0f + 10, World.campBuilds[c].icon.getTexture().getRegionWidth(), World.campBuilds[c].icon.getTexture().getRegionHeight(), 11, 0, 1);
                } else if (entity.isBanner) {
                    // Totem type 0 asks for tools, 1 for weapons, 2 for gold and 3 for gems. When
                    // an upgrade is possible, the upgrade item and an Upgrade button replace the
                    // requirements. Level 6 is the last and shows the mastered text.
                    final int bannerType = Banner.getBannerType();
                    final int bannerLevel = Banner.getBannerLevel(bannerType);
                    final boolean banner_update = Banner.canUpgradeBanner();
                    final Item[] items = banner_update ? (new Item[]{Banner.getBannerUpgradeItem()}) :
                            ((bannerType == 0) ? Banner.getBannerToolReq(bannerLevel) :
                                    ((bannerType == 1) ? Banner.getBannerWeaponReq(bannerLevel) :
                                            Banner.getBannerGemReq(bannerLevel)));
                    String str2;
                    if (banner_update) {
                        drawButton(interactButton, leftPos - rightPos + Hud.interactionBackground.getRegionWidth() - 15 - Hud.interactButton.texture.getRegionWidth(), 165);
                        drawText(3, 0, "Upgrade", interactButton.position.x, interactButton.position.y + 65, interactButton.size.x, Align.center, false);
                    }
                    if (bannerLevel < 6) {
                        str2 = "Bring " + (bannerType == 2 ? "gold" : (bannerType == 3 ? Banner.getBannerGemReq(bannerLevel)[0].name : "one item")) + " to earn experience points and upgrade totem";
                        if (bannerType == 2)
                            drawPrice(
                                    banner_update ? (interactButton.position.x + 20) : ((leftPos - rightPos) + 75 + 125),
                                    banner_update ? (interactButton.position.y + 107) : 315,
                                    Banner.getBannerGoldReq(bannerLevel));
                        else {
                            int i = 0;
                            for (final Item item : items) {
                                // Requirement items go 125 px apart. A single item is drawn large
                                // (drawBoth) in the second position. Valuable items sit 30 px
                                // lower than others.
                                drawItem(item, leftPos - rightPos + 75 + (items.length == 1 ? 1 : i) * 125, 150 + ((item.isValuable ? 110 : 140)), false, 1, items.length == 1);
                                i++;
                            }
                        }
                    } else {
                        str2 = "You've mastered this totem.";
                    }
                    drawText(3,
                            5,
                            banner_update ? "Upgrade totem to get experience points" : str2,
                            leftPos - rightPos + 45, 585, Hud.interactionBackground.getRegionWidth() - 40, Align.left, true);

                    // A warning under the contents when the player's level is below the totem
                    // level's requirement.
                    final int levelReq = Banner.getBannerLevelReq(bannerLevel);
                    if (levelReq > World.player0.level)
                        drawText(3, 6, "Required " + levelReq + " level", leftPos - rightPos + 30, 210, Hud.interactionBackground.getRegionWidth() - 40, Align.center, true);
                } else if (entity.isBoard) {
                    drawQuest(0, lx, 150);
                }
                // Title at the station panel's top-left, drawn after its contents.
                drawText(3, 0, str, leftPos - rightPos + 45, Hud.interactionBackground.getRegionHeight() + 150 - 20);
                lx += shift;
            }

            // Inventory panel at lx, which already lies past the station panel when one is open.
            // The coin total is right-aligned within 520 px and the coin icon is placed 70 px from
            // the right edge.
            Render.hudBatch.draw(Hud.inventoryBackground, lx, 150);
            drawText(3, 0, "Inventory", lx + 45, Hud.inventoryBackground.getRegionHeight() + 150 - 20);
            drawText(3, 4, Integer.toString(World.player0.coins), lx, Hud.inventoryBackground.getRegionHeight() + 150 - 30, 520, Align.right, true);
            drawCoin(lx + Hud.inventoryBackground.getRegionWidth() - 70, Hud.inventoryBackground.getRegionHeight() + 150 - 50, 6);

            for (int i = 0; i < World.player0.inventory.length; i++) {
                drawItemSlot(lx, 150, false, i);
            }

            // Window for the selected inventory slot. When a station is open or the GUI is
            // right-aligned, it is placed against the inventory panel's right side; otherwise 15
            // px in from its left. Selecting an empty, unlocked slot resets the selection to -1,
            // so the window disappears on the next frame.
            if (inventoryItemActive >= 0) {
                Item item = World.player0.inventory[inventoryItemActive];
                if (item != null)
                    drawItemWindow(lx + (World.player0.isInteractionWithWindow() || isGuiAlignRight ? (Hud.inventoryBackground.getRegionWidth() - Hud.windowBackground.getRegionWidth() - 15) : 15), 165, item, false);
                else if (World.player0.inventorySlots() <= inventoryItemActive) {
                    drawWindow(lx + (World.player0.isInteractionWithWindow() || isGuiAlignRight ? (Hud.inventoryBackground.getRegionWidth() - Hud.windowBackground.getRegionWidth() - 15) : 15), 165, "Locked", "Get more inventory space by unlocking slots", "Unlock", null, null);
                    // Price and level are placed relative to useButton, which drawWindow
                    // positioned just above, so they must stay after that call.
                    final int price = World.player0.getUnlockSlotCost(false);
                    drawPrice(useButton.position.x + 20, useButton.position.y + 107, price);
                    final int levelReq = World.player0.getUnlockSlotLevel(false);
                    if (levelReq > 0)
                        drawText(3, 5, levelReq + " level", useButton.position.x + 10, useButton.position.y + 180, useButton.size.x, Align.left, false);
                    // The ad unlock is offered only while more than four slots remain locked and
                    // canUnlockSlot allows it.
                    if (Digaway.googleServices.isRewardedAdAvailable())
                        if (World.player0.inventorySlots() < World.player0.inventory.length - 4)
                            if (World.player0.canUnlockSlot(false))
                                drawPlayButton(useButton.position.x - 100, useButton.position.y, (World.player0.coins < price));
                } else inventoryItemActive = -1;
            } else if (World.player0.isInteractionWithWindow() && interactionItemActive >= 0) {
                Item item;
                if (entity.isStorage) {
                    item = World.player0.storage[interactionItemActive];
                    if (item != null)
                        drawItemWindow(lx - shift + 15, 165, item, true);
                    else if (World.player0.inventorySlots(true) <= interactionItemActive) {
                        drawWindow(lx - shift + 15, 165, "Locked", "Get more storage space by unlocking slots", "Unlock", null, null);
                        final int price = World.player0.getUnlockSlotCost(true);
                        drawPrice(useButton.position.x + 20, useButton.position.y + 107, price);
                        final int levelReq = World.player0.getUnlockSlotLevel(true);
                        if (levelReq > 0)
                            drawText(3, 5, levelReq + " level", useButton.position.x + 10, useButton.position.y + 180, useButton.size.x, Align.left, false);
                        if (Digaway.googleServices.isRewardedAdAvailable())
                            if (World.player0.inventorySlots(true) < World.player0.storage.length - 4)
                                if (World.player0.canUnlockSlot(true))
                                    drawPlayButton(useButton.position.x - 100, useButton.position.y, (World.player0.coins < price));
                    }
                } else if (entity.isTrader) {
                    int leftPos2 = leftPos - rightPos + 15;
                    if (entity.isSurfaceTrader)
                        item = storeItems[interactionItemActive];
                    else
                        item = ((Npc) entity).items[interactionItemActive];
                    if (item != null) {
                        drawWindow(leftPos2, 165, item.name, item.desc, "Buy", null, item);
                        drawPrice(useButton.position.x + 20, useButton.position.y + 107, item.price);
                    } else interactionItemActive = -1;
                }
            }
        }

        // Profile page. It is centred when it fits the screen; otherwise it starts 25 px in and
        // scrolls by profileOffset. y centres the panel, raised by half the back button's height
        // to leave room for the button below. For example, a 1070 px panel on a 1920 px HUD gets x
        // = 960 - 535 = 425.
        if (isProfileActive) {
            hudDim(0.7f);
            int x = profileBackground.getRegionWidth() > Render.screenHud.x ? (25 - profileOffset) : (Render.screenHud.x / 2 - profileBackground.getRegionWidth() / 2),
                    y = Render.screenHud.y / 2 - profileBackground.getRegionHeight() / 2 + backButton.texture.getRegionHeight() / 2;
            Render.hudBatch.draw(Hud.profileBackground, x, y);
            String str = "Upgrades";
            if (World.player0.isGamePlusAvailable())
                str = "New Game Plus " + (World.player0.gamePlus + 1);
            drawText(3, 0, str, x + 45, Hud.profileBackground.getRegionHeight() + y - 20);
            if (!World.player0.isFullyUpgraded()) {
                fontType(3, 2);
                // fontType has just set the colour, so this replaces it with the warning colour
                // for the point count, which the next drawText keeps.
                if (World.player0.upgradePoints >= 2) font.setColor(COLOR_WARNING);
                drawText((World.player0.upgradePoints + " point" + ((World.player0.upgradePoints != 1) ? "s" : "")), x, Hud.profileBackground.getRegionHeight() + y - 31, 450, Align.right, true);
            }

            // Once every upgrade is maxed, the page offers new game plus until PLAYER_GAMEPLUSMAX
            // is reached, then shows the beaten-game text. newGamePlusSure switches the button
            // label to a confirmation.
            if (World.player0.isFullyUpgraded()) {
                if (World.player0.gamePlus < Player.PLAYER_GAMEPLUSMAX) {
                    drawButton(newgameplusButton, x + 59, y + 35);
                    drawText(1, 0, newGamePlusSure ? "Are you sure?" : "Start!", newgameplusButton.position.x, newgameplusButton.position.y + 65, newgameplusButton.texture.getRegionWidth(), Align.center, false);
                    drawText(3, 6, "Congratulation! You are fully upgraded. Now you can start a new game plus:", x + 40, y + 480, 450, Align.left, true);
                    drawText("+ Additional health slot\n" +
                                    "+ Save all coins plus bonus\n" +
                                    (World.player0.gamePlus == 0 ? "+ Gold skin\n" : (World.player0.gamePlus == 1 ? "+ Diamond skin\n" : "")) +
                                    "- Lose items and progress!"
                            , x + 40, y + 305, 450, Align.left, true);

                } else {
                    fontType(3, 5);
                    drawText("Congratulation!\nYou beat the game.", x + 40, y + 350, 415, Align.center, false);
                }
            } else {
                // Upgrade rows are 96 px apart. Maxed rows are tinted gold. Two-digit levels move
                // 16 px left to stay inside the button. The exclamation mark appears on rows that
                // are not maxed while points remain.
                for (int i = 0; i < 5; i++) {
                    if (World.player0.upgradeLevels[i] == Player.UPGRADE_MAX_LEVEL) Render.hudBatch.setColor(COLOR_GOLD);
                    drawButton(upgradeButtons[i], x + 45, y + 407 - i * (92 + 4));
                    Render.hudBatch.setColor(COLOR_FULL);
                    drawText(1, 0, World.upgrades[i].name, upgradeButtons[i].position.x + 35, upgradeButtons[i].position.y + 67);
                    drawText(3, 0, Integer.toString(World.player0.upgradeLevels[i]), upgradeButtons[i].position.x + (World.player0.upgradeLevels[i] >= 10 ? 347 : 363), upgradeButtons[i].position.y + 63);
                    if (World.player0.upgradeLevels[i] != Player.UPGRADE_MAX_LEVEL && World.player0.upgradePoints >= 1)
                        drawExclamationMark(upgradeButtons[i].position.x + 420, upgradeButtons[i].position.y + 30);
                }
            }
            // The player figure drawn 22 times larger through the zoomed-camera path.
            renderBodyBig(x + 590, y + 215, 22);
            for (int i = 0; i < 4; i++) {
                // The active part's button gets the selected textures. Each button previews the
                // player's current variant of its part.
                customizeButtons[i].setTexture((i == profileCustomizeActive ? butSelTex0 : butTex0), (i == profileCustomizeActive ? butSelTex1 : butTex1));
                drawButton(customizeButtons[i], x + 584 + i * 110, y + 37);
                drawBodyPart(i, World.player0.customize[i], customizeButtons[i].position.x + 43, customizeButtons[i].position.y + 30);
            }
            for (int i = 4; i < 6; i++)
                drawButton(customizeButtons[i], x + 927, y + 272 + (i - 4) * (92 + 18));
            // Button 4 previews the next variant of the selected part and button 5 the previous
            // one, both wrapping around. For example, with 5 variants and current 4, next is 4 +
            // (-5 + 1) = 0. With current 0, previous is 5 - 1 = 4.
            drawBodyPart(profileCustomizeActive, World.player0.customize[profileCustomizeActive] + ((World.player0.customize[profileCustomizeActive] < World.player0.customizeNum(profileCustomizeActive) - 1) ? 1 : (-World.player0.customizeNum(profileCustomizeActive) + 1)), customizeButtons[4].position.x + 43, customizeButtons[4].position.y + 30);
            drawBodyPart(profileCustomizeActive, World.player0.customize[profileCustomizeActive] + (World.player0.customize[profileCustomizeActive] > 0 ? -1 : (World.player0.customizeNum(profileCustomizeActive) - 1)), customizeButtons[5].position.x + 43, customizeButtons[5].position.y + 30);

            // Upgrade detail window. effectName is indexed by level, and the next entry is read
            // only below UPGRADE_MAX_LEVEL, so each effectName needs at least UPGRADE_MAX_LEVEL +
            // 1 entries.
            if (isProfileUpgradeActive >= 0) {
                boolean showNext = World.player0.upgradeLevels[isProfileUpgradeActive] < Player.UPGRADE_MAX_LEVEL;
                int wx = x + 15;
                int wy = y + 45;
                drawWindow(wx, wy, World.upgrades[isProfileUpgradeActive].name, "", (showNext ? "Upgrade" : null), null, null);
                drawText(3, 5, World.upgrades[isProfileUpgradeActive].desc, wx + 25, wy + 390, 400, Align.left, false);
                wy += 335;
                drawText(3, 5, "Current level:", wx + 25, wy - 54, 400, Align.left, false);
                drawText(World.upgrades[isProfileUpgradeActive].effectName[World.player0.upgradeLevels[isProfileUpgradeActive]], wx + 25, wy - 108, 400, Align.left, false);
                if (showNext) {
                    wx += 375;
                    drawText(3, 9, "Next level:", wx, wy - 54, 400, Align.left, false);
                    drawText(World.upgrades[isProfileUpgradeActive].effectName[World.player0.upgradeLevels[isProfileUpgradeActive] + 1], wx, wy - 108, 400, Align.left, false);
                }
            }

            // The back button is drawn below the page at the same x.
            drawBackButton(x, y);
        } else if (isAchievementsActive) {
            hudDim(0.7f);
            // Cards are w = panel width + 16 px wide, laid side by side. If all ACHIEVEMENTS_TOTAL
            // cards are wider than the screen, the row starts 25 px in and scrolls by
            // profileOffset; otherwise it is centred.
            int x,
                    y = (Render.screenHud.y / 2 - profileBackground.getRegionHeight() / 2 + backButton.texture.getRegionHeight() / 2),
                    num = Player.ACHIEVEMENTS_TOTAL,
                    w = 16 + interactionBackground.getRegionWidth(),
                    wi = 0;
            if (w * num > Render.screenHud.x)
                x = 25 - profileOffset;
            else
                x = Render.screenHud.x / 2 - (w * num) / 2;
            // achievements are listed from the highest level down, fully completed ones last
            for (int i2 = 9; i2 >= -1; i2--) {
                // An outer index of -1 maps to level 10, the completed state. Together with the
                // comment above, this sorts cards by level, with completed ones at the end.
                int level = (i2 == -1 ? 10 : i2);
                for (int i = 0; i < num; i++) {
                    if (World.player0.achievementLevel(i) == level) {
                        int xf = (x + w * wi),
                                a = World.player0.achieved[i],
                                b = World.achievements[i].values[(level < 10 ? level : 0)];
                        // prev is the threshold of the previous level and b the target of the
                        // current one. percent is progress within the current level, guarded
                        // against a zero range. For example, with values {10, 50}, level 1 and 30
                        // achieved: prev 10, b 50, percent (30 - 10) / (50 - 10) × 100 = 50, res
                        // 20.
                        int prev = (World.player0.achievementLevel(i) > 0 ? World.achievements[i].values[World.player0.achievementLevel(i) - 1] : 0),
                                res = b - a,
                                percent = (b - prev) != 0 ? (int) ((float) (a - prev) / (b - prev) * 100) : 0;
                        if (level == 10) Render.hudBatch.setColor(COLOR_GOLD);
                        Render.hudBatch.draw(interactionBackground, xf, y);
                        if (level == 10) Render.hudBatch.setColor(COLOR_FULL);
                        // Completed cards are tinted gold and show only the name and the total
                        // achieved. Cards still in progress show the description, the bar, the
                        // counter and what remains.
                        if (level == 10) {
                            String name = World.achievements[i].name + " " + Lib.getRomanNumber(level);
                            drawText(3, 0, name, xf, y + (interactionBackground.getRegionHeight() / 2) + 40, interactionBackground.getRegionWidth(), Align.center, false);
                            drawText(0, 9, "achieved\n" + World.player0.achieved[i], xf, y + (interactionBackground.getRegionHeight() / 2) - 25, interactionBackground.getRegionWidth(), Align.center, false);
                        } else {
                            String name = World.achievements[i].name + " " + Lib.getRomanNumber(level);
                            drawText(3, 0, name, xf + 45, y + interactionBackground.getRegionHeight() - 20);
                            drawText(3, 5, World.achievements[i].desc + " to unlock achievement next level", xf + 45, y + 435, interactionBackground.getRegionWidth() - 40, Align.left, true);
                            Render.hudBatch.setColor(COLOR_UPGRADED);
                            achBar.draw(xf + 30, y + 100, percent);
                            Render.hudBatch.setColor(COLOR_FULL);
                            if (level < 10)
                                drawText(3, 12, World.player0.achieved[i] + " / " + World.achievements[i].values[World.player0.achievementLevel(i)], xf, y + 150, interactionBackground.getRegionWidth(), Align.center, false);
                            drawText(3, 6, res + " " + "more need", xf, y + 67, interactionBackground.getRegionWidth(), Align.center, false);
                        }
                        wi++;
                    }
                }
            }
            drawBackButton(x, y);
        } else if (isQuestsActive) {
            hudDim(0.7f);
            // Cards are laid out with the same width and scrolling rule as achievements.
            int num = World.QUESTS_TOTAL;
            int x,
                    y = (Render.screenHud.y / 2 - profileBackground.getRegionHeight() / 2 + backButton.texture.getRegionHeight() / 2);
            int w = 16 + interactionBackground.getRegionWidth();

            if (w * num > Render.screenHud.x) x = 25 - profileOffset;
            else
                x = Render.screenHud.x / 2 - (w * num) / 2;
            for (int i = 0; i < num; i++) {
                // Maps card order to quest index: card 0 is the world quest, card 1 the miner
                // quest (2), and any later card the daily quest (1).
                int xi = (i == 0 ? 0 : (i == 1 ? 2 : 1));
                boolean isComplete = (xi == 0 ? World.worldQuestIsComplete : false);
                int xf = (x + w * i);
                if (isComplete) Render.hudBatch.setColor(COLOR_GOLD);
                Render.hudBatch.draw(interactionBackground, xf, y);
                if (isComplete) Render.hudBatch.setColor(COLOR_FULL);
                drawQuest(xi, xf, y);
            }
            drawBackButton(x, y);
        } else if (isMenuActive) {
            hudDim(0.7f);
            // scoreScreen 0 and 1 draw a small centred score panel instead of the main menu. Its
            // Continue button sits 35 px from the panel bottom on the revive panel and 20 px on
            // the summary.
            if (scoreScreen == 0 || scoreScreen == 1) {
                int x = Render.screenHud.x / 2 - scoreBackground.getRegionWidth() / 2, y = Render.screenHud.y / 2 - scoreBackground.getRegionHeight() / 2;
                Render.hudBatch.draw(scoreBackground, x, y);
                fontType(1, 0);
                drawButton(menuButtons[1], x + scoreBackground.getRegionWidth() / 2 - menuButtons[1].texture.getRegionWidth() / 2, y + (scoreScreen == 0 ? 35 : 20));
                drawText("Continue", menuButtons[1].position.x, menuButtons[1].position.y + 67, 380, Align.center, false);
                if (scoreScreen == 1) {
                    String str = "Earned coins: " + World.player0.earnedCoins;
                    drawText(1, 5, str, x + 35, y + 177, 400, Align.left, true);
                    str = "Score: " + World.player0.scoreCurrent;
                    drawText(1, 0, str, x + 35, y + 245, 400, Align.left, true);
                    str = "Best: " + World.player0.scoreBest;
                    drawText(str, x + 370, y + 245, 400, Align.left, true);
                } else if (scoreScreen == 0) {
                    drawButton(menuButtons[0], x + scoreBackground.getRegionWidth() / 2 - menuButtons[0].texture.getRegionWidth() / 2, y + 65 + menuButtons[0].texture.getRegionHeight());
                    drawText("Revive", menuButtons[0].position.x + 25, menuButtons[0].position.y + 67, 380, Align.left, false);
                    drawCoin(menuButtons[0].position.x + menuButtons[0].size.x - 30, menuButtons[0].position.y + 39, 6);
                    // The revive price is right-aligned against the coin icon. A play button next
                    // to it offers an ad, flagged when the player cannot afford the price.
                    int price = World.player0.getReviveCost();
                    drawText(3, 4, Integer.toString(price), menuButtons[0].position.x - 55, menuButtons[0].position.y + 58, menuButtons[0].size.x, Align.right, false);
                    if (Digaway.googleServices.isRewardedAdAvailable())
                        drawPlayButton(menuButtons[0].position.x + menuButtons[0].size.x + 25, menuButtons[0].position.y + 5, (World.player0.coins < price));
                }
            } else {
                // Main menu, centred, or scrolled by menuOffset from 25 px when wider than the
                // screen.
                int x = Render.screenHud.x / 2 - menuBackground.getRegionWidth() / 2, y = Render.screenHud.y / 2 - menuBackground.getRegionHeight() / 2;
                if (menuBackground.getRegionWidth() > Render.screenHud.x)
                    x = 25 - menuOffset;
                Render.hudBatch.draw(menuBackground, x, y);

                String[] str = {
                        "Continue",
                        "New World",
                        "Achievements",
                        "Quests",
                        "Bonus"};
                fontType(1, 0);

                for (int i = 0; i < 5; i++) {
                    // Bonus turns gold when a bonus is available and ready. Continue and New World
                    // pulse with the hint colour while their hints are set. Other buttons get no
                    // tint.
                    boolean h = ((i == 4) && World.player0.isBonusAvailableAndReady());
                    drawButton(menuButtons[i], x + 126, y + 435 - menuIndexXlist[i] * (92 + 7), h ? COLOR_GOLD : (hintContinue && i == 0 || hintNewWorld && i == 1 ? hintColor : null));
                    drawText(str[i], menuButtons[i].position.x, menuButtons[i].position.y + 67, 380, Align.center, false);
                }

                // Icon buttons 5 to 8 are stacked 84 px apart from the bottom-left. Button 7 turns
                // gold while the game is unrated and the player is level 5 or higher. Icon 5 is
                // drawn dark while sound is disabled.
                for (int i = 5; i < 9; i++) {
                    boolean h = ((i == 7) && (!World.isRatedComplete && World.player0.level >= 5));
                    drawButton(menuButtons[i], x + 19, y + 37 + 7 + (i - 5) * (77 + 7), h ? COLOR_GOLD : COLOR_FULL);
                    if ((i == 5) && !MyAudio.isSoundEnabled)
                        Render.hudBatch.setColor(0.15f, 0.15f, 0.15f, 1);
                    Render.hudBatch.draw(menuIcons[i - 5], menuButtons[i].position.x, menuButtons[i].position.y);
                    if ((i == 5) && !MyAudio.isSoundEnabled)
                        Render.hudBatch.setColor(1, 1, 1, 1);
                }
                float lx = 580;
                drawText(3, 2, "Best score", x + lx, y + 450, 365, Align.right, true);
                drawText((World.player0.gamePlus > 0 ? "+" + World.player0.gamePlus + " " : "") + "Level", x + lx, y + 260, 365, Align.right, true);
                drawText(2, 1, Integer.toString(World.player0.scoreBest), x + lx, y + 520, 365, Align.right, true);
                drawText(Integer.toString(World.player0.level), x + lx, y + 215, 365, Align.right, true);


                drawButton(profile, x + 571, y + 35, (hintUpgrade() ? hintColor : null));
                final boolean h = hintUpgradeAvailable();
                // The label reads "Game Plus" when new game plus is available, "Upgrade" while
                // points are unspent, and "Customize" otherwise.
                drawText(1, 0, (World.player0.isGamePlusAvailable() ? "Game Plus" : (h ? "Upgrade" : "Customize")), profile.position.x, profile.position.y + 67, 380, Align.center, false);
                if (h)
                    drawExclamationMark(profile.position.x + 290, profile.position.y + 30);

                // The bar clamps the experience percentage to the range 0 to 100 in Bar.draw.
                expBar.draw(profile.position.x + 4, profile.position.y + 45 + 50, World.player0.exp / World.player0.expToNextLevel() * 100);

                renderBodyBig(x + 585, y + 200, 17);

                // The rate dialog is drawn over the menu with a second dim. It reuses useButton,
                // dropButton and closeButton, so their positions move here while it is open.
                if (isRateGameActive) {
                    hudDim(0.8f);
                    x = Render.screenHud.x / 2 - scoreBackground.getRegionWidth() / 2;
                    y = Render.screenHud.y / 2 - scoreBackground.getRegionHeight() / 2;
                    Render.hudBatch.draw(scoreBackground, x, y);
                    drawText(1, 0, "Do you like the game?", x + 35, y + 260);
                    drawText(3, 5, "Please rate and leave a comment\nto let us know!", x + 35, y + 250 - 55);

                    drawButton(useButton, x + scoreBackground.getRegionWidth() / 2 - useButton.texture.getRegionWidth() / 2 - 100, y + 10);
                    drawText(1, 0, "Rate", useButton.position.x, useButton.position.y + 65, useButton.texture.getRegionWidth(), Align.center, false);

                    drawButton(dropButton, x + scoreBackground.getRegionWidth() / 2 - dropButton.texture.getRegionWidth() / 2 + 130, y + 10);
                    drawText("Later", dropButton.position.x, dropButton.position.y + 65, dropButton.texture.getRegionWidth(), Align.center, false);

                    drawButton(closeButton, x + scoreBackground.getRegionWidth() - 80, y + scoreBackground.getRegionHeight() - 80);
                }

                // Info and bonus share the small centred panel. It draws over the menu and, if
                // both are open, over the rate dialog.
                if (isInfoActive || isBonusActive) {
                    hudDim(0.7f);
                    x = Render.screenHud.x / 2 - infoStoreBackground.getRegionWidth() / 2;
                    y = Render.screenHud.y / 2 - infoStoreBackground.getRegionHeight() / 2;
                    Render.hudBatch.draw(infoStoreBackground, x, y);
                    drawText(3, 0, isInfoActive ? "" : "Bonus", x + 30, infoStoreBackground.getRegionHeight() + y - 24);
                    fontType(3, 6);
                    if (isBonusActive) {
                        // Four bonus rows, 115 px apart. Ready rows show a Get button, or a play
                        // icon for row 3. Waiting rows show the remaining time, or the ad text
                        // when no wait time is left. Row 3 shows three crate icons and a "?" only
                        // when ready. Crate indices shift up by one once camp build 8 is
                        // completed.
                        for (int i = 0; i < 4; i++) {
                            final boolean isReady = World.player0.isBonusReady(i);
                            final boolean isAvailable = World.player0.isBonusAvailable(i);
                            bonusButtons[i].position.set(x + 27, y + 370 - i * 115);
                            if (isAvailable) {
                                if (isReady) {
                                    drawButton(bonusButtons[i]);
                                    drawText(1, 0, i == 3 ? "" : "Get", bonusButtons[i].position.x + 35, bonusButtons[i].position.y + 67);
                                    if (i == 3)
                                        drawPlayIcon(bonusButtons[i].position.x + 35, bonusButtons[i].position.y + 15);
                                } else {
                                    drawText(3, 5, "" + (World.player0.getBonusWaitTimeLong(i) > 0L ? World.player0.getBonusWaitTime(i) : "Rewarded Ad..."), bonusButtons[i].position.x + 10, bonusButtons[i].position.y + 65);
                                }
                                if (i != 3 || isReady) {
                                    for (int i2 = 0; i2 < (i == 3 ? 3 : 1); i2++) {
                                        int crate = (i == 3 ? i2 : i);
                                        drawWithShadow(
                                                Usable.crates[crate + (World.player0.campBuildCompleted[8] ? 1 : 0)].getTexture(),
                                                bonusButtons[i].position.x + bonusButtons[i].size.x - 50 - i2 * 25,
                                                bonusButtons[i].position.y + 43,
                                                Usable.crates[1].getTexture().getRegionWidth(),
                                                Usable.crates[1].getTexture().getRegionHeight(),
                                                6.5f, 0, 1);
                                    }
                                    if (i == 3)
                                        drawText(1, 0, "?", bonusButtons[i].position.x + bonusButtons[i].size.x - 170, bonusButtons[i].position.y + 67);
                                }
                            } else
                                drawText(3, 5, i == 0 ? "Build the Bonfire\nto unlock" : "", bonusButtons[i].position.x, bonusButtons[i].position.y + 67);
                        }
                    } else {
                        // Fixed credit text. The second block switches to the small style 7 so the
                        // long list wraps inside the panel width.
                        drawText("Digaway v1.39\n2023 Example Studio\nsupport@studio.example", x + 25, infoStoreBackground.getRegionHeight() + y - 100, infoStoreBackground.getRegionWidth() - 50, Align.left, true);
                        fontType(3, 7);
                        drawText("Some sounds are from\n" +
                                        "freesound.org, under\n" +
                                        "creativecommons.org/licenses/by/3.0/\n" +
                                        "soundmaker1, soundmaker2, soundmaker3, soundmaker4, soundmaker5, " +
                                        "soundmaker6, soundmaker7, soundmaker8, " +
                                        "soundmaker9, soundmaker10, soundmaker11, soundmaker12, soundmaker13",
                                x + 25,
                                infoStoreBackground.getRegionHeight() + y - 245, infoStoreBackground.getRegionWidth() - 50, Align.left, true);
                    }
                    // The close button is inset from the panel's top-right corner.
                    drawButton(closeButton, x + infoStoreBackground.getRegionWidth() - 78, y + infoStoreBackground.getRegionHeight() - 81);
                }
            }
        }
        // The bottom controls appear only during play, that is with no full-screen page and no
        // roulette. The inventory, build select and menu buttons stay visible with the inventory
        // open. The action buttons and quick-use items are hidden then.
        if (!isDropActive) {
            if (!isMenuActive && !isProfileActive && !isAchievementsActive && !isQuestsActive && !isInfoActive && !isBonusActive) {
                drawButton(inventoryButton, (hintInventory || hintInventoryClose ? hintColor : null));
                drawButton(buildSelectButton, hintBuild ? hintColor : null);
                drawButton(menu, (hintNewWorld || hintUpgrade() ? hintColor : null));

                if (!isInventoryActive) {
                    drawButton(buildActionButton, hintBuild ? hintColor : null);

                    drawButton(toolActionButton);

                    isUsableItemsShows = false;
                    // position offsets (x, y) for the second and the third shown usable button
                    final int[] shift1 = {115, 0}, shift2 = {230, 0};
                    // Quick-use buttons start at the top-left, 200 px below the top. count tracks
                    // how many are already shown, so each next button takes the next 115 px slot.
                    // The healing item appears when health is more than 4 below its maximum, and
                    // the other two when their condition is above 25. Each also needs an assigned,
                    // non-empty inventory slot. For example, with only toxicity and bleeding
                    // shown, the bleed button goes to ix + 115.
                    int count = 1,
                            ix = OFF + 25, iy = Render.screenHud.y - 200;
                    if (World.player0.health < World.player0.healthMaxCurrent - 4 && World.player0.usableHealth != -1 && World.player0.inventory[World.player0.usableHealth] != null) {
                        drawButton(usableButtons[0], ix, iy);
                        drawItem(World.player0.inventory[World.player0.usableHealth], usableButtons[0].position.x + 4, usableButtons[0].position.y + 4, false);
                        count++;
                    }
                    if ((World.player0.toxicity > 25 || World.player0.poison > 25) && World.player0.usableToxic != -1 && World.player0.inventory[World.player0.usableToxic] != null) {
                        drawButton(usableButtons[1], ix + (count == 2 ? shift1[0] : 0), iy + (count == 2 ? shift1[1] : 0));
                        drawItem(World.player0.inventory[World.player0.usableToxic], usableButtons[1].position.x + 4, usableButtons[1].position.y + 4, false);
                        count++;
                    }
                    if (World.player0.bleed > 25 && World.player0.usableBleed != -1 && World.player0.inventory[World.player0.usableBleed] != null) {
                        drawButton(usableButtons[2], ix + (count == 3 ? shift2[0] : (count == 2 ? shift1[0] : 0)), iy + (count == 3 ? shift2[1] : (count == 2 ? shift1[1] : 0)));
                        drawItem(World.player0.inventory[World.player0.usableBleed], usableButtons[2].position.x + 4, usableButtons[2].position.y + 4, false);
                        count++;
                    }

                    // This flag pushes the harm notifications further down so they clear the
                    // buttons.
                    if (count > 1) isUsableItemsShows = true;
                }

                // Icon of the selected build, drawn on the build action button.
                drawWithShadow(World.builds[World.player0.activeBuildNum].icon, buildActionButton.position.x + 48, buildActionButton.position.y + 50, 8, 8, 8.5f, 0, 0.9f);

                // The weapon icon is drawn at twice the size beside the tool while playing, and at
                // 1.1 times and 40 px further right while the inventory is open.
                if (isInventoryActive)
                    drawItem(World.player0.currentWeapon, (isGuiAlignRight ? (Render.screenHud.x - 180 - OFF) : (80 + OFF)), 27, true, 1, 1.1f, false, 0);
                else
                    drawItem(World.player0.currentWeapon, (isGuiAlignRight ? (Render.screenHud.x - 180 - OFF) : (40 + OFF)), 27, true, 1, 2, false, 0);

                drawItem(World.player0.currentTool, (isGuiAlignRight ? (Render.screenHud.x - 280 - OFF) : (180 + OFF)), 27, true, 1, 1.1f, false, 0);
                if (!isInventoryActive) {
                    // Warning icons for worn armour and boots, side by side 35 px apart over the
                    // tool icon.
                    if (World.player0.currentArmour != null && World.player0.currentArmour.getDurabilityPercent() < DURABILITY_RED)
                        drawWithShadow(badArmour, (isGuiAlignRight ? (Render.screenHud.x - 280 - OFF) : (180 + OFF)), 130);
                    if (World.player0.currentBoots != null && World.player0.currentBoots.getDurabilityPercent() < DURABILITY_RED)
                        drawWithShadow(badBoots, (isGuiAlignRight ? (Render.screenHud.x - 280 + 35 - OFF) : (180 + 35 + OFF)), 130);
                }

                // Build picker column. Labels go to the left of each button in portrait mode or
                // when right-aligned, and to the right otherwise. The price shows as negative
                // score. Build 3 also shows the campfires left. The active build 0 or 2 gets the
                // hold-to-build hint on the opposite side.
                if (buildSelectButton.isActivated) {
                    for (int i = 0; i < World.builds.length; i++) {
                        drawButton(buildButtons[i]);
                        drawWithShadow(World.builds[i].icon, buildButtons[i].position.x + 40, buildButtons[i].position.y + 43, 8, 8, 7.2f, 0, 0.9f);
                        final boolean left = (Render.isPortrait() || isGuiAlignRight);
                        final float lx = (left ? buildButtons[i].position.x - 420 :
                                buildButtons[i].position.x + 100 + 12);
                        final float lh = (left ? buildButtons[i].position.x + 100 + 12 :
                                buildButtons[i].position.x - 365);
                        drawText(1, 0, World.builds[i].name, lx, buildButtons[i].position.y + 94, 400, (left ? Align.right : Align.left), true);
                        drawText(0,
                                0,
                                "-".concat(Integer.toString(World.builds[i].price))
                                        .concat(" score" + (i == 3 ? " " + Integer.toString(Player.PLAYER_MAX_CAMPFIRES - World.player0.campfiresBuild) + " left" : "")),
                                lx, buildButtons[i].position.y + 36, 400, (left ? Align.right : Align.left), true);
                        if (i == World.player0.activeBuildNum && (i == 0 || i == 2))
                            drawText(0, 1, "Hold 'Build' button to build continuously", lh, buildButtons[i].position.y + 86, 345, Align.left, true);
                    }
                }
            }
        }

        // The status area is drawn during play. It is also drawn over any screen while
        // showHealthHarm is positive, because the || applies after the whole && chain.
        if (!isDropActive && !isInventoryActive && !isMenuActive && !isProfileActive && !isAchievementsActive && !isQuestsActive && !isInfoActive && !isBonusActive || Hud.showHealthHarm > 0) {
            float alpha = 1;
            // Outside the inventory the overlay is cancelled at once, so it can only persist while
            // the inventory is open.
            if (!isInventoryActive && Hud.showHealthHarm > 0) {
                Hud.showHealthHarm = 0;
            }
            if (Hud.showHealthHarm > 0) {
                // Fade example: showHealthHarm 5 gives alpha 0.5, with the gray strip at 0.9 × 0.5
                // = 0.45.
                alpha = (Hud.showHealthHarm > 10 ? 1 : (float) (Hud.showHealthHarm) * 0.1f);
                Render.hudBatch.setColor(1, 1, 1, 0.9f * alpha);
                Render.hudBatch.draw(Hud.solidGray, 0, Render.screenHud.y - 112, Render.screenHud.x, 112);
                Render.hudBatch.setColor(1, 1, 1, alpha);
            }

            // Status bars go left to right, 48 px apart, each only at 25 or more. The hearts then
            // start 9 px after the last one. For example, toxicity and bleeding shown puts the
            // hearts at x + 105.
            int x = OFF + 25, y = Render.screenHud.y - 75;
            float toxic = World.player0.toxicity;
            float bleed = World.player0.bleed;
            float poison = World.player0.poison;

            int xi = 0;
            if (toxic >= 25) {
                toxicityBar.draw(x, y - 5, toxic);
                xi++;
            }
            if (bleed >= 25) {
                bleedBar.draw(x + xi * 48, y - 5, bleed);
                xi++;
            }
            if (poison >= 25) {
                poisonBar.draw(x + xi * 48, y - 5, poison);
                xi++;
            }

            x += (xi > 0 ? xi * 48 + 9 : 0);
            if (World.player0.health > Hud.healthLast - 0.05f) // health grows at once
                Hud.healthLast = World.player0.health;
            if (World.player0.health < Hud.healthLast) // lost health fades out smoothly
                Hud.healthLast = Hud.healthLast - (Hud.healthLast - World.player0.health) * 0.05f;

            // Each heart holds 8 health. healthA is the current health and healthB the trailing
            // value; both are consumed one heart at a time below.
            float healthA = World.player0.health, healthB = Hud.healthLast;
            float w = Hud.healthBar0.background.getRegionWidth();
            // count is the index of the last heart, which uses the end-cap bar. For example, a
            // maximum of 24 gives 24 / 8 - 1 = 2.
            int count = (int) (World.player0.getMaxHealth() / 8.0f - 1.0f);
            // Empty heart backgrounds for the current maximum. A final partial heart is cropped.
            // For example, 20 maximum gives two full hearts and a third at 4 / 8 = 50 percent.
            for (float i = 0; i < World.player0.healthMaxCurrent / 8.0f; i++) {
                Bar health = (i == 0 ? Hud.healthBar0 : (i == count ? Hud.healthBar2 : Hud.healthBar1));
                float diffHpHeart = (World.player0.healthMaxCurrent - i * 8);
                float f = (diffHpHeart < 8 ? (diffHpHeart / 8.0f * 100) : 100);
                health.drawBg(x + i * w, y, f);
            }

            int i = 0;
            // Fills hearts until both values run out. Where the trail is ahead, a dark red fill is
            // drawn first, then the current fill on top: green, or red at 8 health or less. A
            // partial heart fills 12.5 percent per health point. For example, health 10 fills
            // heart 0 fully and heart 1 to 25 percent.
            while (healthA > 0.0f || healthB > 0.0f) {
                Bar health = (i == 0 ? Hud.healthBar0 : (i == count ? Hud.healthBar2 : Hud.healthBar1));
                if (healthA < healthB) {
                    Render.hudBatch.setColor(0.75f, 0, 0, alpha);
                    health.draw(x + i * w, y, 0, (healthB < 8 ? (12.5f * (healthB % 8)) : 100), false);
                }
                if (World.player0.health <= 8) Render.hudBatch.setColor(1, 0.25f, 0.25f, alpha);
                else Render.hudBatch.setColor(0.52f, 0.92f, 0.52f, alpha);
                health.draw(x + i * w, y, 0, (healthA < 8 ? (12.5f * (healthA % 8)) : 100), false);
                Render.hudBatch.setColor(1, 1, 1, alpha);
                healthA -= 8;
                healthB -= 8;
                i++;
            }
            if (Hud.showHealthHarm > 0) Render.hudBatch.setColor(1, 1, 1, 1);

            // Notifications, score, prompts, entity bars and the touch stick are skipped while the
            // overlay shows. Each of those frames counts the overlay down instead.
            if (Hud.showHealthHarm == 0) {
                drawTextNotification(scoreNotifications, Render.screenHud.x - 590 - OFF, Render.screenHud.y - 190, Align.right);
                drawTextNotification(harmNotifications, OFF + 27, Render.screenHud.y - (isUsableItemsShows ? 245 : 100), Align.left);

                if (World.player0.scoreCurrent == 0) drawText(1, 2, "SCORE", Render.screenHud.x - 615 - OFF, Render.screenHud.y - 92, 500, Align.right, true);
                // Scores under 1000 print as they are. Larger ones show thousands with one
                // truncated decimal, so 12345 becomes " 12.3k".
                drawText(2,
                        0,
                        (World.player0.scoreCurrent < 1000 ? Integer.toString(World.player0.scoreCurrent) : (" " + ((int) (World.player0.scoreCurrent / 1000.0f)) + "." + ((int) (World.player0.scoreCurrent % 1000.0f / 100.0f)) + "k")),
                        Render.screenHud.x - 720 - OFF, Render.screenHud.y - 41, 695, Align.right, true);

                // Prompt beside the nearby entity, hidden while the build picker is open. A
                // keyButton of false hides the button and its icon but keeps the text: used for a
                // chest without enough keys and for a mastered totem.
                if (World.player0.isInteractionAvailable() && !buildSelectButton.isActivated) {
                    Entity entity = World.player0.nearbyInteraction;
                    Lib.Vec2f pos = entityHudPosition(entity, false);
                    String use = "";
                    boolean keyButton = true;
                    if (entity.isChest) {
                        // par2 is the chest's key index. The label asks for STORE_KEY_AMOUNT of
                        // that index, plural for any index above 0, and shows tip 9 the first
                        // time.
                        final int key = ((Objecte) entity).par2;
                        if (World.player0.needKeys(key) != 0) {
                            use = ("Need " + Player.STORE_KEY_AMOUNT[key] + " key" + (key > 0 ? "s" : ""));
                            if (Tip.isTipNotShowed(9)) Tip.showTip(9);
                            keyButton = false;
                        } else {
                            use = ("Open chest");
                        }
                    } else if (entity.isMinecart) {
                        if (World.player0.canGetOut()) use = "Get out";
                        else if (!World.player0.isInUsable()) use = "Get in";
                    } else if (entity.isAnvil) use = "Repair";
                    else if (entity.isTable) use = "Upgrade";
                    else if (entity.isStorage) use = "Storage";
                    else if (entity.isTrader) use = "Trader";
                    else if (entity.isShafter) use = "Shaft";
                    else if (entity.isPortal || entity.isSmallPortal) use = "Portal";
                    else if (entity.isCavePortal) use = "Teleport to camp";
                    else if (entity.isPlate) use = World.campBuilds[((Objecte) entity).par1].name;
                    else if (entity.isBanner) {
                        use = ("Totem");
                        if (Banner.getBannerLevel(Banner.getBannerType()) == 6) keyButton = false;
                    } else if (entity.isBoard) use = ("Quest");

                    if (use != "") {
                        // Right-aligned, the prompt goes to the right of the entity's HUD
                        // position; left-aligned, to its left. It is vertically centred 24 px
                        // above that point.
                        useKeyButton.position.set(pos.x + (isGuiAlignRight ? (useKeyButton.texture.getRegionWidth() / 2 - 5) : (-useKeyButton.texture.getRegionWidth() / 2 - 150)), pos.y - useKeyButton.texture.getRegionHeight() / 2 + 24);
                        drawText(1, 0, use, useKeyButton.position.x + 105, useKeyButton.position.y + 69, 500, Align.left, true);
                        if (keyButton) {
                            drawButton(useKeyButton, ((entity.isTrader && hintStore) || (entity.isPlate && !World.player0.campBuildCompleted[1]) ? hintColor : null));
                            if (entity.isChest) {
                                final int key = ((Objecte) entity).par2;
                                // Key icon taken from storeItems 3 to 5, indexed by key index with
                                // values above 2 treated as 2.
                                drawItem(
                                        storeItems[(key > 2 ? 2 : key) + 3],
                                        useKeyButton.position.x,
                                        useKeyButton.position.y,
                                        false);
                            } else if (entity.isAnvil || entity.isTable || entity.isTrader || entity.isShafter || entity.isSmallPortal || entity.isPortal || entity.isPlate)
                                drawCoin(useKeyButton.position.x + 47, useKeyButton.position.y + 47, 8);
                            else if (entity.isBanner && Banner.getBannerLevel(Banner.getBannerType()) < 6) {
                                final int bannerType = Banner.getBannerType();
                                final int bannerLevel = Banner.getBannerLevel(bannerType);
                                if (bannerType == 0)
                                    drawItem(Banner.getBannerToolReq(bannerLevel)[0], useKeyButton.position.x, useKeyButton.position.y + 5, false);
                                else if (bannerType == 1)
                                    drawItem(Banner.getBannerWeaponReq(bannerLevel)[0], useKeyButton.position.x, useKeyButton.position.y + 5, false);
                                else if (bannerType == 3)
                                    drawItem(Banner.getBannerGemReq(bannerLevel)[0], useKeyButton.position.x - 3, useKeyButton.position.y + 5, false);
                                else
                                    drawCoin(useKeyButton.position.x + 47, useKeyButton.position.y + 47, 8);
                            } else if (entity.isStorage) {
                                // cycles through the stored items
                                int k = 0;
                                for (int i1 = 0; i1 < World.player0.storage.length; i1++) if (World.player0.storage[i1] != null) k++;
                                if (k > 0) {
                                    // Switches to the next stored item every 30 game ticks,
                                    // cycling through the k non-empty slots. For example, with k =
                                    // 3 and tick 95, 95 / 30 = 3 and 3 % 3 = 0, which shows the
                                    // first stored item.
                                    int t = (int) ((Digaway.tickGame / 30) % k);
                                    k = 0;
                                    for (int i1 = 0; i1 < World.player0.storage.length; i1++) {
                                        if (World.player0.storage[i1] != null) {
                                            if (k == t) {
                                                drawItem(World.player0.storage[i1], useKeyButton.position.x, useKeyButton.position.y + 5, false);
                                                break;
                                            }
                                            k++;
                                        }
                                    }
                                }
                            } else if (entity.isBoard) {
                                drawMineral(useKeyButton.position.x + 40, useKeyButton.position.y + 45, World.worldQuestMineral, 0);
                            }
                        } else {
                            // For a chest whose key index is above 0, a flagged play button
                            // appears in the hidden button's place while an ad is available.
                            if (entity.isChest && ((Objecte) entity).par2 > 0 && Digaway.googleServices.isRewardedAdAvailable())
                                drawPlayButton(useKeyButton.position.x, useKeyButton.position.y + 5, true);
                        }
                    }
                }

                // Health bars over on-screen entities while showHealth is positive. They turn red
                // below 25 percent and fade over the last 20 frames at showHealth × 0.05.
                for (Entity entity : World.entitysOnScreen)
                    if (entity.showHealth > 0) {
                        Lib.Vec2f pos = entityHudPosition(entity, true);
                        float healthPercent = (entity.health / entity.healthMaxCurrent * 100);
                        Render.hudBatch.setColor(1, (healthPercent < 25 ? 0 : 1), (healthPercent < 25 ? 0 : 1), (entity.showHealth < 20 ? ((float) entity.showHealth) * 0.05f : 1));
                        simpleBar.draw(pos.x + 15, pos.y + 50, healthPercent);
                        Render.hudBatch.setColor(1, 1, 1, 1);
                    }
                // Virtual stick: the 301 px outer circle is centred on the touch start (150 px
                // back), and the 200 px inner circle (100 px back) is moved by
                // touchCircleDirection.
                if (Controls.touchCircleInput >= 0) {
                    Render.hudBatch.draw(touchCircle, (int) Inputs.multiInputs[Controls.touchCircleInput].touchStart.x - 150, (int) Inputs.multiInputs[Controls.touchCircleInput].touchStart.y - 150);
                    Render.hudBatch.draw(touchCircleInner, (int) Inputs.multiInputs[Controls.touchCircleInput].touchStart.x + touchCircleDirection.x - 100, (int) Inputs.multiInputs[Controls.touchCircleInput].touchStart.y + touchCircleDirection.y - 100);
                }
            } else if (Hud.showHealthHarm > 0) Hud.showHealthHarm--;
        }

        // Item-drop roulette. It keeps the world paused every frame and draws a 300 px highlight
        // strip down the centre (720 px tall in portrait). Items are laid out 240 px apart, moved
        // left by offset, with tools shifted 95 px instead of 45 px to line up. The Skip button
        // reuses useButton.
        if (isDropActive) {
            if (!World.isPause) World.isPause = true;

            float cx0 = Render.screenHud.x / 2.0f,
                    cy0 = Render.screenHud.y / 2.0f;
            hudDim(0.8f);
            Render.hudBatch.setColor(1, 1, 1, 0.3f);
            Render.hudBatch.draw(solidWhite, cx0 - 150, Render.isPortrait() ? ((Render.screenHud.y - 720.0f) / 2.0f) : 0, 300, Render.isPortrait() ?
                    720 : Render.screenHud.y
            );
            Render.hudBatch.setColor(1, 1, 1, 1);
            for (int i = 0; i < dropItem.items.length; i++) {
                float x0 = cx0 - (dropItem.items[i].isTool ? 95 : 45) - dropItem.offset + i * 240,
                        y0 = cy0 - 95;
                drawItem(dropItem.items[i], x0, y0, false, 1, 3, false, 0);
            }
            drawButton(useButton, cx0 - useButton.texture.getRegionWidth() / 2.0f, cy0 - 300);
            drawText(1, 0, "Skip", useButton.position.x, useButton.position.y + 65, useButton.size.x, Align.center, false);
            // scrolls the items until the dropped one is in the middle
            final float off = (dropItem.drop * 240 - dropItem.offset) / 20;
            // Each frame moves 1/20 of the remaining distance, capped at 100 px, and the roulette
            // finishes once less than 0.46 px remains. For example, drop 3 from offset 0 leaves
            // 720 px, so it moves 36, then 34.2, and so on.
            dropItem.offset += Lib.getBetween(off, 0, 100);
            if ((dropItem.drop * 240 - dropItem.offset) < 0.46f) dropFinish();
        }

        // Top offset of the main notification: 157 px from the top in play, 92 px while paused.
        // Large kinds add 38 px.
        float y0 = (World.isPause ? 0 : 65) + 92;
        // only the oldest notification is shown
        Iterator<Notification> it = mainNotifications.iterator();
        if (it.hasNext()) {
            boolean small = true;
            Notification n = it.next();
            // The notification's from and type codes decide whether it gets the large background
            // and a caption line.
            boolean tip = (n.from == 2 && n.type != -1),
                    town = (n.from == 1 || n.from == 13),
                    plus = (n.from == 12 && n.type == 0),
                    campBuild = (n.from == 14),
                    nextLevel = (n.from == 11 && n.type == 1),
                    items = (n.from == 5 && n.type == 100),
                    upgrade = (n.from == 7 && n.type == 100);
            if (town || tip || plus || campBuild || nextLevel || items || upgrade) {
                y0 += 38;
                small = false;
            }
            TextureRegion background = (town || plus || campBuild || nextLevel || items || upgrade ? notifBg2 : (tip ? notifBg1 : notifBg0));
            // Fades in the last four frames: lifetime 3 gives alpha 1/2, 2 gives 1/3, and 1 gives
            // 1/4.
            float a = (n.lifetime < 4 ? 1 / (5.0f - n.lifetime) : 1);
            if (a < 1) Render.hudBatch.setColor(1, 1, 1, a);
            Render.hudBatch.draw(background, Render.screenHud.x / 2 - background.getRegionWidth() / 2, Render.screenHud.y - y0);
            // Item notifications show the inventory item named by type. If that slot has been
            // emptied, lifetime is cut to 1, so the notification is removed at the end of this
            // frame.
            if (n.from == 2 && n.type != -1) {
                if (World.player0.inventory[n.type] != null)
                    drawItem(World.player0.inventory[n.type], Render.screenHud.x / 2 + background.getRegionWidth() / 2 - 105, Render.screenHud.y - y0 + 6, false, a, false);
                else n.lifetime = 1;
            }
            if (a < 1) Render.hudBatch.setColor(1, 1, 1, 1);
            String caption = (tip ? "item added" : (town ? "achieved" : (plus ? "got reward" : (campBuild ? "camp build available" : (nextLevel ? "next level available" : (items ? "more items available" :
                    (upgrade ? "unlock more slots" : "")))))));
            // Small notifications use style 7. Item notifications for upgraded items use the
            // upgraded colour (style 6), and the rest use style 4.
            fontType(1, small ? 7 : (n.from == 2 && n.type != -1 && World.player0.inventory[n.type] != null && (World.player0.inventory[n.type].isUpgraded) ? 6 : 4));
            fontSetAlpha(a);
            drawText(n.text, Render.screenHud.x / 2 - background.getRegionWidth() / 2 - (tip ? 45 : 0), Render.screenHud.y - y0 + 56 + (small ? -2 : 31), background.getRegionWidth(), Align.center, false);
            if (!small) {
                fontType(0, 9);
                fontSetAlpha(a);
                drawText(caption, Render.screenHud.x / 2 - background.getRegionWidth() / 2 - (tip ? 45 : 0), 38 + Render.screenHud.y - y0, background.getRegionWidth(), Align.center, false);
            }
            // The head entry loses one lifetime per frame. Removing it through the iterator lets
            // the next queued entry show on the following frame.
            n.lifetime--;
            if (n.lifetime <= 0) it.remove();
        }

        // Tutorial steps last 100 frames each. Frames 500 to 599 show nothing. At frame 600 the
        // tutorial flag clears and tip 0 opens. Frames count only while the world is not paused.
        if (!World.isPause && Digaway.showTutorial) {
            if (tutorialTime < 100)
                drawTutorial("Health Bar", OFF + 45, Render.screenHud.y - 250, 100, true, 0);
            else if (tutorialTime < 200)
                drawTutorial("Hold to Attack", OFF + 53, 190, 100, false, 0);
            else if (tutorialTime < 300)
                drawTutorial("Hold to Build", OFF + 386, 142, 100, false, 0);
            else if (tutorialTime < 400)
                drawTutorial("Click to Open Inventory", OFF + 260, 135, 100, false, 115);
            else if (tutorialTime < 500)
                drawTutorial("Click to Open Menu", OFF + 599, 135, 100, false, 350);

            tutorialTime++;
            if (tutorialTime == 600) {
                Digaway.showTutorial = false;
                Tip.showTip(0);
            }
        }

        // The tip box sits below the main notification and closes itself after tipTime reaches
        // 600. tipTime is not reset here.
        if (!World.isPause && tipActive != -1) {
            float x = Render.screenHud.x / 2.0f - tipBackground.getRegionWidth() / 2.0f,
                    y = Render.screenHud.y - y0 - tipBackground.getRegionHeight() - 25;
            Render.hudBatch.draw(tipBackground, x, y);
            drawText(0, 4, World.tips[tipActive].desc, x + 25, y + 95, tipBackground.getRegionWidth() - 75, Align.left, true);
            drawButton(closeButton, x + tipBackground.getRegionWidth() - 70, y + tipBackground.getRegionHeight() - 95);
            tipTime++;
            if (tipTime == 600) tipActive = -1;
        }

        Render.hudBatch.end();
    }

    /**
     * Converts an entity's world pixel position to HUD coordinates. x subtracts the left edge of
     * the visible area (centre block minus half the screen width in blocks, times PPB) and adds
     * screenOffset. y is measured down from the top edge, raised by the entity's height (or one
     * block). Both are then scaled by gameZoom / hudZoom. useHeight places the point above the
     * entity's head.
     */
    public static Lib.Vec2f entityHudPosition(Entity entity, boolean useHeight) {
        float ax = entity.position.x - (Render.screenCenter.xBlock() - Render.screenGame.xBlock() / 2) * World.PPB + Render.screenOffset.x,
                ay = ((Render.screenCenter.yBlock() + Render.screenGame.yBlock() / 2) + (useHeight ? entity.height : 1)) * World.PPB - entity.position.y + Render.screenOffset.y;
        return new Lib.Vec2f((ax * Render.gameZoom / Render.hudZoom), (ay * Render.gameZoom / Render.hudZoom));
    }

    /**
     * Draws a list as a column going down, 50 px per entry, at alpha 0.7, fading in the last
     * frames (lifetime 3 gives 0.35). Entries from 0, and every harm entry, use style 1, or on the
     * score list warning for type -1 and upgraded for type 5 and above. Score entries from 1 are
     * gold. Other entries keep the previous font. Each call uses up one lifetime per entry.
     */
    public static void drawTextNotification(List<Notification> list, int x, int y, int align) {
        int i = 0;
        for (Iterator<Notification> it = list.iterator(); it.hasNext(); ) {
            Notification n = it.next();
            float a = 0.7f;
            if (n.lifetime < 4) a /= (5.0f - n.lifetime);

            if (n.from == 0 || list == harmNotifications) {
                if (n.type == -1 && list == scoreNotifications)
                    fontType(0, 7);
                else if (n.type >= 5 && list == scoreNotifications)
                    fontType(0, 8);
                else
                    fontType(0, 1);
            } else if (n.from == 1) {
                if (list == scoreNotifications)
                    fontType(0, 2);
            }
            fontSetAlpha(a);
            drawText(n.text, x, y - i * 50, 550, align, true);
            n.lifetime--;
            if (n.lifetime == 0) it.remove();
            i++;
        }
    }

    /**
     * Overloads with a group and style call fontType first. The ones without use whatever font and
     * style were set last.
     */
    public static void drawText(int group, int style, String str, float x, float y, float width, int align, boolean wrap) {
        fontType(group, style);
        drawText(str, x, y, width, align, wrap);
    }

    public static void drawText(String str, float x, float y, float width, int align, boolean wrap) {
        font.draw(Render.hudBatch, str, x, y, width, align, wrap);
    }

    public static void drawText(int group, int style, String str, float x, float y) {
        fontType(group, style);
        drawText(str, x, y);
    }

    public static void drawText(String str, float x, float y) {
        font.draw(Render.hudBatch, str, x, y);
    }

    /**
     * Fades during the last 10 frames of each period. For example, period 100 at tutorialTime 195
     * gives 95 ≥ 90, so a = (100 - 95) × 0.1 = 0.5. The text goes 105 px above y, shifted left by
     * arrowShift. A top arrow is drawn flipped 115 px up.
     */
    public static void drawTutorial(String str, float x, float y, int period, boolean isTop, float arrowShift) {
        float a = 1;
        if (tutorialTime % period >= period - 10) a = (period - tutorialTime % period) * 0.1f;
        fontType(1, 0);
        if (a != 1) {
            fontSetAlpha(a);
            Render.hudBatch.setColor(1, 1, 1, a);
        }
        drawText(str, x - arrowShift, y + 105);

        if (isTop) {
            // The shared arrow region is made flipped before drawing and flipped back afterwards,
            // so the bottom arrows always see it unflipped.
            if (!arrow.isFlipY()) arrow.flip(false, true);
            Render.hudBatch.draw(arrow, x, y + 115);
            arrow.flip(false, true);
        } else Render.hudBatch.draw(arrow, x, y);
        if (a != 1) Render.hudBatch.setColor(1, 1, 1, 1);
    }

    /**
     * Ends the batch and shrinks the HUD camera's viewport by zoo, so the body renders zoo times
     * larger. It draws at x / zoo, y / zoo so the result lands at HUD x, y, then restores the
     * viewport. The batch must be drawing on entry, and it is drawing again on return. For
     * example, zoo 22 at x 1015 renders at 46.1.
     */
    public static void renderBodyBig(float x, float y, float zoo) {
        float hhud = Render.hudCamera.viewportHeight, whud = Render.hudCamera.viewportWidth, hex = Render.hudCamera.viewportHeight / zoo, wex = Render.hudCamera.viewportWidth / zoo;
        Render.hudBatch.end();
        Render.hudCamera.setToOrtho(false, wex, hex);
        Render.hudBatch.setProjectionMatrix(Render.hudCamera.combined);
        Render.hudBatch.begin();
        Render.renderBody(Render.hudBatch, World.player0, x / zoo, y / zoo, true);
        Render.hudBatch.end();
        Render.hudCamera.setToOrtho(false, whud, hhud);
        Render.hudBatch.setProjectionMatrix(Render.hudCamera.combined);
        Render.hudBatch.begin();
    }

    /**
     * Creates new buttons every call, in one column starting at y 165 and 120 px apart. The active
     * build gets the selected textures. It has to run again whenever activeBuildNum or the GUI
     * side changes. Right-aligned, the column's right edge mirrors the left x of 393 plus the 94
     * px width.
     */
    public static void updateBuildsButtons() {
        int x0 = isGuiAlignRight ? (Render.screenHud.x - 393 - 94 - OFF) : (OFF + 393);
        for (int i = 0; i < World.builds.length; i++)
            buildButtons[i] = new Button(
                    new Lib.Vec2f(x0, 165 + i * 120),
                    new Lib.Vec2(94, 94),
                    new Lib.Vec2f(0, 0),
                    World.player0.activeBuildNum == i ? butSelTex0 : butTex0,
                    World.player0.activeBuildNum == i ? butSelTex1 : butTex1,
                    false);
    }

    /**
     * group selects the font (2 is the big one; the others use the normal font). style sets the
     * scale and colour. An unknown style switches the font but keeps its previous scale and
     * colour.
     */
    public static void fontType(int group, int style) {
        if (group == 0) {
            font = fontNormal;
            if (style == 0)
                fontSet(0.7f, 0.7f, 0.7f, 0.7f, 1);
            else if (style == 1)
                fontSet(0.7f, 1, 1, 1, 0.7f);
            else if (style == 2)
                fontSet(0.7f, COLOR_GOLD);
            else if (style == 3)
                fontSet(0.7f, 1, 1, 1, 1);
            else if (style == 4)
                fontSet(0.65f, 1, 1, 1, 1);
            else if (style == 5)
                fontSet(0.6f, 0.8f, 0.8f, 0.8f, 1);
            else if (style == 6)
                fontSet(0.6f, 1, 1, 1, 1);
            else if (style == 7)
                fontSet(0.7f, COLOR_WARNING);
            else if (style == 8)
                fontSet(0.7f, COLOR_UPGRADED);
            else if (style == 9)
                fontSet(0.45f, 0.9f, 0.9f, 0.9f, 1);
        } else if (group == 1) {
            font = fontNormal;
            if (style == 0)
                fontSet(1, 1, 1, 1, 1);
            else if (style == 1)
                fontSet(1, 0.7f, 0.7f, 0.7f, 1);
            else if (style == 2)
                fontSet(1, 1, 1, 1, 1);
            else if (style == 3)
                fontSet(0.9f, 0.8f, 0.8f, 0.8f, 1);
            else if (style == 4)
                fontSet(0.85f, 1, 1, 1, 1);
            else if (style == 5)
                fontSet(0.9f, COLOR_GOLD);
            else if (style == 6)
                fontSet(0.85f, COLOR_UPGRADED);
            else if (style == 7)
                fontSet(0.75f, 1, 1, 1, 1);
        } else if (group == 2) {
            font = fontBig;
            if (style == 0)
                fontSet(1, 1, 1, 1, 0.95f);
            else if (style == 1)
                fontSet(0.62f, 1, 1, 1, 0.95f);
        } else if (group == 3) {
            font = fontNormal;
            if (style == 0)
                fontSet(1f, 1, 1, 1, 1);
            else if (style == 1)
                fontSet(0.94f, 0.8f, 0.8f, 0.8f, 1);
            else if (style == 2)
                fontSet(0.7f, 0.8f, 0.8f, 0.8f, 1);
            else if (style == 3)
                fontSet(0.7f, 0.7f, 0.7f, 0.7f, 1);
            else if (style == 4)
                fontSet(0.8f, COLOR_GOLD);
            else if (style == 5)
                fontSet(0.83f, 0.8f, 0.8f, 0.8f, 1);
            else if (style == 6)
                fontSet(0.72f, 0.8f, 0.8f, 0.8f, 1);
            else if (style == 7)
                fontSet(0.42f, 0.8f, 0.8f, 0.8f, 1);
            else if (style == 8)
                fontSet(0.9f, 0.93f, 0.93f, 0.93f, 1);
            else if (style == 9)
                fontSet(0.83f, COLOR_GOLD);
            else if (style == 10)
                fontSet(1f, COLOR_UPGRADED);
            else if (style == 11)
                fontSet(0.8f, 1, 1, 1, 1);
            else if (style == 12)
                fontSet(0.72f, 1f, 1f, 1f, 1f);
        }
    }

    /**
     * Draws one customisation part at scale 8, lifted by a per-part amount so each sits centred in
     * its button. Legs are drawn twice, 40 px apart, as a pair.
     */
    public static void drawBodyPart(int part, int index, float x, float y) {
        if (part == 3) {
            drawWithShadow(Player.playerLegs[index].getTexture(), x - 16, y += 16, 4, 4, 8, 0, 1);
            drawWithShadow(Player.playerLegs[index].getTexture(), x + 24, y, 4, 4, 8, 0, 1);
        } else if (part == 2)
            drawWithShadow(Player.playerBodys[index].getTexture(), x, y += 8, 12, 8, 8, 0, 1);
        else if (part == 1)
            drawWithShadow(Player.playerHeads[index].getTexture(), x, y += 16, 12, 8, 8, 0, 1);
        else if (part == 0)
            drawWithShadow(Player.playerHairs[index].getTexture(), x, y += 24, 12, 8, 8, 0, 1);
    }

    /**
     * Changes only the alpha and keeps the colour set by fontType.
     */
    public static void fontSetAlpha(float a0) {
        Color c = font.getColor();
        font.setColor(c.r, c.g, c.b, a0);
    }

    public static void fontSet(float size, Color color) {
        fontSet(size, color.r, color.g, color.b, color.a);
    }

    /**
     * Line height grows with scale: 50 + size × 10, so 0.7 gives 57.
     */
    public static void fontSet(float size, float r, float g, float b, float a) {
        font.getData().setScale(size);
        font.getData().setLineHeight(50.0f + size * 10.0f);
        font.setColor(r, g, b, a);
    }

    /**
     * Draws a half-alpha black shadow 5 px below the image, then the image in the batch's earlier
     * colour. That colour is copied before setColor changes it.
     */
    private static void drawWithShadow(TextureRegion image, float x, float y) {
        int ws = image.getRegionWidth(), hs = image.getRegionHeight();
        Color cc = new Color(Render.hudBatch.getColor());
        Render.hudBatch.setColor(0, 0, 0, 0.5f);
        Render.hudBatch.draw(image, x, y - 5, ws / 2.0f, hs / 2.0f, ws, hs, 1, 1, 0);
        Render.hudBatch.setColor(cc);
        Render.hudBatch.draw(image, x, y, ws / 2.0f, hs / 2.0f, ws, hs, 1, 1, 0);
    }

    /**
     * The origin is the region's centre, so scale and rotation pivot there. The shadow alpha is
     * half of alpha. The batch ends up white whatever tint it had before.
     */
    private static void drawWithShadow(TextureRegion image, float x, float y, float w, float h, float scl, float a, float alpha, Color color) {
        Render.hudBatch.setColor(0, 0, 0, 0.5f * alpha);
        Render.hudBatch.draw(image, x, y - 5, w / 2.0f, h / 2.0f, w, h, scl, scl, a);
        Render.hudBatch.setColor(color.r, color.g, color.b, alpha);
        Render.hudBatch.draw(image, x, y, w / 2.0f, h / 2.0f, w, h, scl, scl, a);
        Render.hudBatch.setColor(COLOR_FULL);
    }

    /**
     * Draws only the shadow, for silhouettes such as unmined minerals.
     */
    private static void drawShadow(TextureRegion image, float x, float y, float w, float h, float scl, float a, float alpha) {
        Render.hudBatch.setColor(0, 0, 0, 0.5f * alpha);
        Render.hudBatch.draw(image, x, y - 5, w / 2.0f, h / 2.0f, w, h, scl, scl, a);
        Render.hudBatch.setColor(COLOR_FULL);
    }

    private static void drawWithShadow(TextureRegion image, float x, float y, float w, float h, float scl, float a, float alpha) {
        drawWithShadow(image, x, y, w, h, scl, a, alpha, COLOR_FULL);
    }

    public static void drawItem(Item item, float x, float y, boolean w) {
        drawItem(item, x, y, w, 1, false);
    }

    /**
     * Boots are drawn as a pair: a second copy 40 px to the right, or 70 px at the large 1.8
     * scale.
     */
    public static void drawItem(Item item, float x, float y, boolean w, float alpha, boolean drawBoth) {
        drawItem(item, x, y, w, alpha, drawBoth ? 1.8f : 1, false, 0);
        if (item.isBoots) drawItem(item, x + (drawBoth ? 70 : 40), y + (w ? 9 : 0), false, alpha, drawBoth ? 1.8f : 1, false, 0);
    }

    /**
     * Null items draw nothing. Scales above 1.5 count as large: the icon moves right by 19 px (7
     * for boots, 0 for tools) and up by 30 px. A flipped tool uses the mirrored region and the
     * angle 360 - angle + rot. Wearables get a durability bar when w is true, and stacks above one
     * get a count.
     */
    public static void drawItem(Item item, float x, float y, boolean w, float alpha, float scl, boolean flip, float rot) {
        if (item != null) {
            final boolean isLarge = (scl > 1.5f);
            final boolean reverseFlip = (item.isTool && flip);
            final float scale = (item.drawHud.zoom * scl);
            TextureRegion region = item.texture.getTexture(reverseFlip);
            float xh = (x + item.drawHud.offset.x);
            xh += (isLarge && !item.isTool ? (item.isBoots ? 7 : 19) : 0);
            float yh = (y + item.drawHud.offset.y + (w ? 9 : 0));
            yh += isLarge ? 30 : 0;
            float wd = (item.texture.getTexture(reverseFlip).getRegionWidth());
            float hg = (item.texture.getTexture(reverseFlip).getRegionHeight());
            float angle = (item.isTool ? (flip ? (360.0f - item.drawHud.angle + rot) : item.drawHud.angle + rot) : item.drawHud.angle);
            drawWithShadow(region, xh, yh, wd, hg, scale, angle, alpha);
            if (item.isWearable && w) {
                float pro = ((Wearable) item).getDurabilityPercent();
                if (pro < DURABILITY_RED)
                    Render.hudBatch.setColor(COLOR_NEGATIVE);
                simpleBar.draw(x + 13 + (isLarge ? 25 : 0), y + 8, pro);
                if (pro < DURABILITY_RED)
                    Render.hudBatch.setColor(COLOR_FULL);
            }
            if (item.isStackable && item.stack > 1) {
                fontType(0, isLarge ? 3 : 6);
                drawText(Integer.toString(item.stack), x, y + 42, (isLarge ? 30 : 0) + 92, Align.right, true);
            }
        }
    }

    /**
     * Records the position before drawing, so the button's hit area follows where it was drawn.
     */
    public static void drawButton(Button button, float x, float y) {
        button.position.set(x, y);
        drawButton(button);
    }

    public static void drawButton(Button button, float x, float y, Color color) {
        button.position.set(x, y);
        drawButton(button, color);
    }

    public static void drawButton(Button button) {
        drawButton(button, null);
    }

    /**
     * Buttons without a texture draw nothing. The active texture is shown while isActivated. A
     * tint is cleared back to white afterwards.
     */
    public static void drawButton(Button button, Color color) {
        if (button.texture != null) {
            if (color != null) {
                Render.hudBatch.setColor(color);
            }
            Render.hudBatch.draw(button.isActivated ? button.textureActive : button.texture, button.position.x - button.offset.x, button.position.y - button.offset.y);
            if (color != null)
                Render.hudBatch.setColor(COLOR_FULL);
        }
    }

    /**
     * a is the stat without its dice roll and b the actual stat, both as percentages of the
     * category maximum. a_ is the lower and b_ the higher. Each bit holds 12.5 percent, and at
     * least eight are drawn. For example, param 60, def 100, dice 10: bits 0 to 3 are full, and
     * bit 4 shows an 80 percent green part (10 % 12.5 × 8) over an empty base.
     */
    public static void drawBarBits(float x0, float y0, float param, float def, float dice, boolean isUpgraded) {
        float a = (int) ((param - dice) / def * 100.0f), b = (int) (param / def * 100.0f), a_ = (a > b ? b : a), b_ = (a < b ? b : a);
        for (int i = 0; i < 8 || b_ > 0; i++) {
            boolean upgrade = true;
            if (a_ != b_) {
                Render.hudBatch.setColor(dice > 0 ? (isUpgraded ? COLOR_UPGRADED : COLOR_POSITIVE) : COLOR_NEGATIVE);
                // The assignment also turns off the background for the base draw below, so it does
                // not cover the coloured part.
                bitBar.draw(x0 + i * (18 + 6), y0, 0, (b_ < 12.5f ? (b_ % 12.5f * 8) : 100), upgrade = false);
                Render.hudBatch.setColor(COLOR_FULL);
            }
            bitBar.draw(x0 + i * (18 + 6), y0, 0, (a_ < 12.5f ? (a_ % 12.5f * 8) : 100), upgrade);
            a_ -= 12.5f;
            b_ -= 12.5f;
            if (a_ < 0) a_ = 0;
            if (b_ < 0) b_ = 0;
        }
    }

    /**
     * When the page is scrolled (x = 25 - profileOffset), the button lands at 25 and stays put
     * while the page moves.
     */
    public static void drawBackButton(int x, int y) {
        drawButton(backButton, x + profileOffset, y - 90);
        drawText(3, 0, "Back", backButton.position.x + 25, backButton.position.y + 64, backButton.size.x, Align.center, false);
    }

    public static boolean isScoresAvailable() {
        return false;
    }

    /**
     * A percentage bar made from two regions of the same size. The foreground region is cropped in
     * place on each draw, so the same region object always shows the last value drawn.
     */
    static class Bar {
        TextureRegion background, foreground;
        boolean isVertical;
        /**
         * The foreground's original y on the sheet. Vertical bars move the region's y while
         * cropping, so each draw starts again from this value.
         */
        int foregroundY;

        public Bar(TextureRegion bg, TextureRegion fg, boolean isVertical) {
            this.background = bg;
            this.foreground = fg;
            this.isVertical = isVertical;
            foregroundY = foreground.getRegionY();
        }

        public void draw(float x0, float y0, float v) {
            draw(x0, y0, 0, v, true);
        }

        /**
         * Shows the span from v0 to v, both clamped to the range 0 to 100. Horizontal bars crop
         * the width from the left. Vertical bars keep the bottom rH pixels of the region, so they
         * fill upward. For example, a 67 px bar at 50 percent gets a 33 px foreground, and a 40 px
         * vertical bar at 25 percent keeps 10 px starting 30 px down on the sheet.
         */
        public void draw(float x0, float y0, float v0, float v, boolean drawBg) {
            v0 = Lib.getBetween(v0, 0, 100);
            float v0v = Lib.getBetween(v, 0, 100) - v0;
            int rH = (int) ((isVertical ? background.getRegionHeight() : background.getRegionWidth()) * (v0v / 100.0f));
            foreground.setRegion(foreground.getRegionX(), foregroundY + (isVertical ? (background.getRegionHeight() - rH) : 0), (isVertical ? background.getRegionWidth() : rH), (!isVertical ? background.getRegionHeight() : rH));
            if (drawBg) drawBg(x0, y0, 100.0f);
            // The fill is moved by v0 percent of the bar's length, so a segment can start partway
            // along.
            Render.hudBatch.draw(foreground, x0 + (!isVertical ? (background.getRegionWidth() * (v0 / 100.0f)) : 0), y0 + (isVertical ? (background.getRegionHeight() * (v0 / 100.0f)) : 0));
        }

        /**
         * Crops the background's width to v percent, draws it, then restores the width because the
         * region is shared. Vertical bars are cropped by width here too.
         */
        public void drawBg(float x0, float y0, float v) {
            int w0 = background.getRegionWidth();
            background.setRegion(background.getRegionX(), background.getRegionY(), (int) (background.getRegionWidth() * (v / 100.0f)), background.getRegionHeight());
            Render.hudBatch.draw(background, x0, y0);
            background.setRegion(background.getRegionX(), background.getRegionY(), w0, background.getRegionHeight());
        }
    }
}
