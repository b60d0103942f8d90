/*
 * Keeps the game's sprite frames and UI data sources in static fields, and loads or releases them
 * in groups for each screen or game phase through paired set...Data(boolean) methods. Sprites are
 * built by loadSprite or loadSpriteAlt, and each of these keeps the last DataSource it opened and
 * reuses it while the same data name is requested again. Gameplay code asks for a get...Group
 * method, which calls copy() on the cached frames and wraps the copies in a new Sprite, so each
 * instance gets its own Font2 objects. Most false branches dereference fields that their true
 * branch filled, and several also release menuUi, chooseMapUi, fishUi or guideUi from loadMenuUis,
 * so an unload must come after the matching load. loadPaoHitData fills the TableLoader tables from
 * numbered streams of one data source.
 */
package app;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import com.engine.data.DataSource;
import com.pelvalix.SceneDispatcher;
import com.pub.Font2;
import com.pub.Sprite;
import com.game.ui2.MenuScreen;
import app.table.TableLoader;

/**
 * Every member is static, and nothing here creates an instance. All state lives in the class
 * fields below and is shared by every caller.
 */
public class Resources {
    /**
     * Two frames of sea_item_data at offset 42, filled by setSeaData(true) and released by
     * setSeaData(false).
     */
    public static Font2[] seaItems;
    /**
     * The fishNNFrames arrays are filled per fish type by setFishData, and getFishGroup copies
     * from them. Depending on the type, an array holds two frames, one frame or none.
     * setLevelTipData also writes fish03Frames, fish04Frames, fish05Frames and fish09Frames when
     * the guide has not been shown.
     */
    public static Font2[] fish01Frames;
    public static Font2[] fish02Frames;
    public static Font2[] fish03Frames;
    public static Font2[] fish04Frames;
    public static Font2[] fish05Frames;
    public static Font2[] fish06Frames;
    public static Font2[] fish07Frames;
    public static Font2[] fish08Frames;
    public static Font2[] fish09Frames;
    public static Font2[] fish10Frames;
    public static Font2[] fish11Frames;
    public static Font2[] fish12Frames;
    public static Font2[] fish13Frames;
    public static Font2[] fish14Frames;
    public static Font2[] fish15Frames;
    public static Font2[] fish16Frames;
    public static Font2[] fish17Frames;
    public static Font2[] fish18Frames;
    public static Font2[] fish19Frames;
    public static Font2[] fish20Frames;
    public static Font2[] fish21Frames;
    public static Font2[] fish22Frames;
    public static Font2[] fish23Frames;
    public static Font2[] fish24Frames;
    public static Font2[] fish25Frames;
    public static Font2[] fish26Frames;
    public static Font2[] fish27Frames;
    public static Font2[] fish28Frames;
    public static Font2[] fish29Frames;
    /**
     * Single frame of danger_data at offset 7, loaded and released with the other sea sprites in
     * setSeaData.
     */
    public static Font2 dangerEffect;
    public static Font2 coin;
    /**
     * Four frames of coin_ex_data at offset 5. setSeaData's unload loop walks exactly four
     * entries, so the count here and there must stay in step.
     */
    public static Font2[] coinEx;
    /**
     * Three frames of net_classcis_data. getNetGroup selects one through netIndex for cannon types
     * below 6.
     */
    public static Font2[] netClassic;
    /**
     * Six frames of story_net_data. getNetGroup selects one for cannon types 6 and above.
     */
    public static Font2[] storyNet;
    /**
     * Six frames of bullet_data at offset 2. getBulletGroup selects one through bulletIndex for
     * cannon types below 6.
     */
    public static Font2[] bullets;
    /**
     * Six frames of story_bullet_data at offset 46, used for cannon types 6 and above.
     */
    public static Font2[] storyBullets;
    public static Font2 laserHit;
    /**
     * Five rows of four frame numbers into bullet_particles_data, where row r holds frames 4r to
     * 4r+3. For example, row 2 is frames 8 to 11. setNetBulletData builds bulletParticles with the
     * same shape, and getParticleGroup picks a whole row.
     */
    public static final int[][] bulletGrid = {new int[]{0, 1, 2, 3}, new int[]{4, 5, 6, 7},
            new int[]{8, 9, 10, 11}, new int[]{12, 13, 14, 15},
            new int[]{16, 17, 18, 19}};
    /**
     * Particle frames laid out like bulletGrid, so bulletParticles[r][c] is the frame numbered
     * bulletGrid[r][c]. For example, [2][1] is frame 9.
     */
    public static Font2[][] bulletParticles;
    public static Font2[] shells;
    public static Font2[] treasureBoxes;
    public static Font2 crab;
    public static Font2 stopScreen;
    public static Font2 bombEffect;
    public static Font2 gunSmoke;
    /**
     * Index 0 holds all_menu_ui_data frame 11 and index 1 holds frame 10, in that order.
     */
    public static Font2[] scoreboards;
    public static Font2[] starEffects;
    public static Font2 loadingSprite;
    /**
     * Animated panel started in setMenuData from menu image 9 scaled with size 200. The unload
     * releases it and sets the field to null.
     */
    public static SpriteEffect leftPanel;
    public static Font2 titleBar;
    public static Font2[] menuTabs;
    /**
     * Animated panel started from menu image 12 scaled with size 200. Like leftPanel, it is set to
     * null on unload.
     */
    public static SpriteEffect rightPanel;
    public static Font2[] menuIcons;
    public static Font2[] levelTips;
    public static Font2 backPanel;
    public static Font2 mainFrame;
    /**
     * One frame per fish for the main menu, built from fishDataNames and fishIds for the first
     * fishCount entries.
     */
    public static Font2[] fishSprites;
    public static Font2 shopBanner;
    public static Font2[] shopItems;
    public static Font2[] optionButtons;
    public static Font2[] openingFrames;
    public static Font2 exitButton;
    public static Font2 helpButton;
    public static Font2[] soundButtons;
    public static Font2 rewardTip;
    public static Font2 rewardTipSecond;
    public static Font2 flower;
    /**
     * The UI DataSources are all loaded with index -1. They are released from several different
     * unload branches rather than from a single owner, so more than one screen's unload may
     * release the same source.
     */
    public static DataSource loadUi;
    public static DataSource fishUi;
    public static DataSource menuUi;
    public static DataSource chooseMapUi;
    public static DataSource guideUi;
    public static DataSource levelTipUi;
    public static DataSource finalUi;
    /**
     * Source whose streams loadPaoHitData hands to TableLoader. It is reloaded each time
     * loadPaoHitData runs.
     */
    public static DataSource paoHit;
    public static int[] comboIds = new int[]{8, 9, 10, 11, 12, 13, 14, 15};
    /**
     * Parallel to fishDataNames, with 28 entries each: entry i is the offset passed when loading
     * fishDataNames[i]. For example, fish_13 pairs with 20. That is the same offset setFishData
     * uses for type 13.
     */
    private static int[] fishIds = new int[]{8, 9, 10, 11, 12, 13, 14, 15,
            16, 17, 18, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33,
            34, -1, -2};
    /**
     * Data names with no fish_12 entry. The offsets in fishIds likewise skip 19, so the two arrays
     * stay aligned index by index.
     */
    private static String[] fishDataNames = new String[]{"fish_01", "fish_02",
            "fish_03", "fish_04", "fish_05", "fish_06", "fish_07", "fish_08",
            "fish_09", "fish_10", "fish_11", "fish_13", "fish_14", "fish_15",
            "fish_16", "fish_17", "fish_18", "fish_19", "fish_20", "fish_21",
            "fish_22", "fish_23", "fish_24", "fish_25", "fish_26", "fish_27",
            "fish_28", "fish_29"};
    /**
     * Starts at 28, the length of fishIds. setMainMenuData lowers it to 26, so the main menu never
     * loads fish_28 or fish_29, whose offsets are -1 and -2.
     */
    private static int fishCount = fishIds.length;
    public static int[] mediumFishIds = new int[]{9, 10, 11, 12, 13};
    public static int[] smallFishIds = new int[]{0, 1, 2, 3};
    public static int[] softKeyLabelIds = new int[]{39, 40, 41, 42, 43};
    public static int[] levelTypeTipIds = new int[]{2, 3, 4, 5};
    public static int[] itemButtonIds = new int[]{22, 23, 24};
    public static int[] borderTileIds = new int[]{29, 30, 31};
    /**
     * Set by releaseLevelTipUi and cleared by setSeaData(true). Together they bound the release of
     * levelTipUi to once per sea load.
     */
    public static boolean levelTipReleased = false;
    /**
     * Cache used by loadSprite. It holds the last source opened and the name it was opened under.
     * The initial name matches none of the data names used here, so the first call always loads.
     */
    static DataSource currentSource = null;
    static String currentSourceName = " ";
    /**
     * Separate cache for loadSpriteAlt. Because of it, alternating calls to the two loaders do not
     * evict each other's source.
     */
    static DataSource alternateSource = null;
    static String alternateSourceName = " ";
    // Per cannon type: index into the bullet, net and particle sprite tables
    private static final int[] bulletIndex = {0, 1, 2, 3, 4, 5, -1, 0, 1, 2, 3, 4, 5};
    /**
     * Classic cannon types map in pairs: 0 and 1 to net 0, 2 and 3 to net 1, 4 and 5 to net 2.
     * Story types 7 to 12 map to storyNet 0 to 5.
     */
    private static final int[] netIndex = {0, 0, 1, 1, 2, 2, -1, 0, 1, 2, 3, 4, 5};
    /**
     * Cannon types 0 to 8 share particle row 0. Types 9 to 12 use rows 1 to 4.
     */
    private static final int[] particleIndex = {0, 0, 0, 0, 0, 0, -1, 0, 0, 1, 2, 3, 4};

    /**
     * The true branch loads load_ui only while the field is null, so repeated true calls keep one
     * source. The false branch calls release on whatever the field holds and needs it non-null.
     */
    public static void setLoadUi(boolean load) {
        if (load) {
            if (loadUi == null) loadUi = DataSource.load("load_ui", -1);
        } else {
            loadUi.release();
        }
    }

    /**
     * Loads the five menu-related sources, then the menu image bank, the level paths and the pao
     * hit tables, in that order. setMenuData, setOptionData and the other menu screens read or
     * release these sources, so this must run before them.
     */
    public static void loadMenuUis() {
        fishUi = DataSource.load("fish_ui", -1);
        menuUi = DataSource.load("menu_ui", -1);
        chooseMapUi = DataSource.load("choosemap_ui", -1);
        finalUi = DataSource.load("final_ui", -1);
        guideUi = DataSource.load("guide_ui", -1);
        MenuScreen.loadImageBank();
        LevelLoader.loadPaths();
        loadPaoHitData();
    }

    /**
     * On load, builds both animated panels from scaled menu images and reads the title, tab and
     * icon frames from all_menu_ui_data. It depends on menuUi from loadMenuUis. On unload, it
     * releases menuUi and disposes every sprite it created. Only the two panel fields are set back
     * to null.
     */
    public static void setMenuData(boolean load) {
        if (load) {
            leftPanel = new SpriteEffect();
            leftPanel.start(getMenuImageSized(9, 200), 1, 12, 1);
            rightPanel = new SpriteEffect();
            rightPanel.start(getMenuImageSized(12, 200), 1, 6, 1);
            titleBar = loadSprite("all_menu_ui_data", 9, 0);
            menuTabs = new Font2[2];
            menuTabs[0] = loadSprite("all_menu_ui_data", 4, 0);
            menuTabs[1] = loadSprite("all_menu_ui_data", 5, 0);
            menuIcons = new Font2[3];
            menuIcons[0] = loadSprite("all_menu_ui_data", 6, 0);
            menuIcons[1] = loadSprite("all_menu_ui_data", 7, 0);
            menuIcons[2] = loadSprite("all_menu_ui_data", 8, 0);
        } else {
            menuUi.release();
            leftPanel.release();
            leftPanel = null;
            rightPanel.release();
            rightPanel = null;
            titleBar.dispose(false);
            int i1;
            // The counts 2 and 3 must match the array sizes allocated in the load branch.
            for (i1 = 0; i1 < 2; i1++) {
                menuTabs[i1].dispose(false);
            }
            for (i1 = 0; i1 < 3; i1++) {
                menuIcons[i1].dispose(false);
            }
        }
    }

    /**
     * Returns frame from menuUi without scaling, so menuUi must be loaded.
     */
    public static Image getMenuImage(int frame) {
        return menuUi.getImage(frame);
    }

    /**
     * Passes -1 as the byte argument together with the requested size. setMenuData calls this with
     * size 200.
     */
    public static Image getMenuImageSized(int frame, int size) {
        return menuUi.getImageWith(frame, (byte) -1, size);
    }

    /**
     * Loads two reward tip frames and one flower frame. The false branch releases flower and
     * menuUi only.
     */
    public static void setRewardTipData(boolean load) {
        if (load) {
            rewardTip = loadSprite("reward_tip_data", 0, 41);
            rewardTipSecond = loadSprite("reward_tip_data", 1, 41);
            flower = loadSprite("flower_data", 0, 35);
        } else {
            flower.release();
            menuUi.release();
        }
    }

    /**
     * Loading does not load any fish. The unload releases exactly
     * SceneDispatcher.scene.session.activeIds, so setFishData must have loaded that list
     * before.
     */
    public static void setGameData(boolean load) {
        // Load order is sea sprites, nets and bullets, shells, level tips, then the pao hit
        // tables. No fish frames are loaded here.
        if (load) {
            setSeaData(true);
            setNetBulletData(true);
            setShellData(true);
            setLevelTipData(true);
            loadPaoHitData();
        } else {
            setSeaData(false);
            // Releases the fish types listed in the session's activeIds. Each listed type's array
            // must be filled, or its loop dereferences null.
            setFishData(SceneDispatcher.scene.session.activeIds, false);
            setNetBulletData(false);
            setShellData(false);
            setLevelTipData(false);
        }
    }

    public static void setMainMenuData(boolean load) {
        int i1;
        // The load branch sets fishCount to 26, and the unload loop below uses the same value. As
        // long as nothing changes fishCount in between, both loops cover the same sprites.
        if (load) {
            fishCount = fishIds.length - 2;
            // Uses the alternate loader, so the cached all_menu_ui_data source in loadSprite is
            // left untouched.
            mainFrame = loadSpriteAlt("all_menu_ui_data", 1, 0);
            fishSprites = new Font2[fishCount];
            for (i1 = 0; i1 < fishCount; i1++) {
                // Loads frame 0 of each fish. For example, i1 = 0 builds "fish_01_data" with
                // offset 8, and i1 = 11 builds "fish_13_data" with offset 20.
                fishSprites[i1] = loadSprite(fishDataNames[i1] + "_data", 0,
                        fishIds[i1]);
            }
            // Ensures load_ui is present without loading a second copy if it is already set.
            if (loadUi == null) {
                loadUi = DataSource.load("load_ui", -1);
            }
        } else {
            // Besides the main menu sprites, the unload releases menuUi, chooseMapUi and loadUi.
            // Those sources come from loadMenuUis and the load_ui load, not from this method's
            // load branch.
            mainFrame.dispose(false);
            menuUi.release();
            for (i1 = 0; i1 < fishCount; i1++) {
                fishSprites[i1].release();
            }
            chooseMapUi.release();
            loadUi.release();
        }
    }

    /**
     * Button 0 comes through the alternate loader and button 1 through the primary loader, both
     * from all_menu_ui_data. The unload disposes both buttons and releases fishUi and chooseMapUi.
     */
    public static void setOptionData(boolean load) {
        if (load) {
            optionButtons = new Font2[2];
            optionButtons[0] = loadSpriteAlt("all_menu_ui_data", 2, 0);
            optionButtons[1] = loadSprite("all_menu_ui_data", 14, 0);
        } else {
            for (int i1 = 0; i1 < optionButtons.length; i1++) {
                optionButtons[i1].dispose(false);
            }
            fishUi.release();
            chooseMapUi.release();
        }
    }

    public static void setShopData(boolean load) {
        if (load) {
            shopBanner = loadSprite("all_menu_ui_data", 13, 0);
            shopItems = new Font2[4];
            // Frames 12 to 15 fill slots 0 to 3. For example, i1 = 12 goes to shopItems[0]. The
            // banner above is frame 13, which is the same frame as shopItems[1].
            for (int i1 = 12; i1 < 16; i1++) {
                shopItems[i1 - 12] = loadSprite("all_menu_ui_data", i1, 0);
            }
            backPanel = loadSprite("all_menu_ui_data", 3, 0);
        } else {
            chooseMapUi.release();
            menuUi.release();
            shopBanner.dispose(false);
            for (int i1 = 12; i1 < 16; i1++) {
                shopItems[i1 - 12].dispose(false);
            }
            // backPanel is also written by setLevelTipData and setFinalData, so it is null-checked
            // here before dispose.
            if (backPanel != null) backPanel.dispose(false);
            guideUi.release();
        }
    }

    /**
     * The load runs only while GameData.guideShown is false, and the unload runs only while it is
     * true. If the flag is still false when unloading, a false call does nothing.
     */
    public static void setLevelTipData(boolean load) {
        if (!GameData.guideShown) {
            if (load) {
                levelTips = new Font2[2];
                for (int i1 = 0; i1 < 2; i1++) {
                    levelTips[i1] = loadSprite("level_tip_data", i1, 38);
                }
                // The same backPanel field is used by setShopData and setFinalData. The last
                // loader to run owns the sprite.
                backPanel = loadSprite("all_menu_ui_data", 3, 0);
                // These frames use the same data names and offsets as setFishData for types 3, 4,
                // 5 and 9, and they are written into the same fields.
                fish03Frames = new Font2[2];
                for (int i1 = 0; i1 < 2; i1++) {
                    fish03Frames[i1] = loadSprite("fish_03_data", i1, 10);
                }
                fish04Frames = new Font2[2];
                for (int i1 = 0; i1 < 2; i1++) {
                    fish04Frames[i1] = loadSprite("fish_04_data", i1, 11);
                }
                fish05Frames = new Font2[2];
                for (int i1 = 0; i1 < 2; i1++) {
                    fish05Frames[i1] = loadSprite("fish_05_data", i1, 12);
                }
                fish09Frames = new Font2[2];
                for (int i1 = 0; i1 < 2; i1++) {
                    fish09Frames[i1] = loadSprite("fish_09_data", i1, 16);
                }
            }
        } else if (!load) {
            // guideUi is released unconditionally. Each sprite array below is checked for null, so
            // the unload also works when this method's load never ran.
            guideUi.release();
            int i1;
            if (levelTips != null) {
                for (i1 = 0; i1 < 2; i1++) {
                    levelTips[i1].release();
                }
            }
            if (backPanel != null) backPanel.dispose(false);
            if (fish03Frames != null) {
                for (i1 = 0; i1 < 2; i1++) {
                    fish03Frames[i1].release();
                }
            }
            if (fish04Frames != null) {
                for (i1 = 0; i1 < 2; i1++) {
                    fish04Frames[i1].release();
                }
            }
            if (fish05Frames != null) {
                for (i1 = 0; i1 < 2; i1++) {
                    fish05Frames[i1].release();
                }
            }
            if (fish09Frames != null) {
                for (i1 = 0; i1 < 2; i1++) {
                    fish09Frames[i1].release();
                }
            }
        }
    }

    /**
     * Returns a frame from guideUi, which must still be loaded. Both setLevelTipData and
     * setShopData release it.
     */
    public static Image getGuideImage(int frame) {
        return guideUi.getImage(frame);
    }

    /**
     * Loads the loading sprite and back panel and makes sure load_ui is present. The unload
     * releases chooseMapUi, loadUi and menuUi and disposes only the loading sprite.
     */
    public static void setFinalData(boolean load) {
        if (load) {
            if (loadUi == null) loadUi = DataSource.load("load_ui", -1);
            loadingSprite = loadSprite("all_menu_ui_data", 0, 0);
            backPanel = loadSprite("all_menu_ui_data", 3, 0);
        } else {
            chooseMapUi.release();
            loadUi.release();
            menuUi.release();
            loadingSprite.dispose(false);
        }
    }

    /**
     * Reads from chooseMapUi. Several unload branches release this source, so it must not be read
     * after any of them runs.
     */
    public static Image getChooseMapImage(int frame) {
        return chooseMapUi.getImage(frame);
    }

    public static void setStarEffectData(boolean load) {
        int i2;
        if (load) {
            scoreboards = new Font2[2];
            // The scoreboard frames are stored in reverse order: slot 0 gets frame 11 and slot 1
            // gets frame 10.
            scoreboards[0] = loadSprite("all_menu_ui_data", 11, 0);
            scoreboards[1] = loadSprite("all_menu_ui_data", 10, 0);
            starEffects = new Font2[2];
            for (i2 = 0; i2 < 2; i2++) {
                // Star effects come through the alternate loader at offset 44. Two frames are
                // loaded.
                starEffects[i2] = loadSpriteAlt("star_effect_data", i2, 44);
            }
        } else {
            // Both arrays are checked for null before use, so an unload without a prior load
            // releases only fishUi.
            if (scoreboards != null) {
                for (i2 = 0; i2 < 2; i2++) {
                    scoreboards[i2].dispose(false);
                }
            }
            if (starEffects != null) {
                for (i2 = 0; i2 < 2; i2++) {
                    starEffects[i2].release();
                }
            }
            fishUi.release();
        }
    }

    /**
     * levelTipUi is created only while null, and levelTipReleased is cleared on every load. That lets
     * releaseLevelTipUi release it once after each load.
     */
    public static void setSeaData(boolean load) {
        if (load) {
            seaItems = new Font2[2];
            for (int i1 = 0; i1 < 2; i1++) {
                seaItems[i1] = loadSprite("sea_item_data", i1, 42);
            }
            // Four coin frames come from coin_ex_data at offset 5. The unload loop below relies on
            // that count of four.
            coinEx = new Font2[4];
            for (int i1 = 0; i1 < 4; i1++) {
                coinEx[i1] = loadSprite("coin_ex_data", i1, 5);
            }
            coin = loadSprite("coin_data", 0, 4);
            laserHit = loadSprite("laser_hit_data", 0, 37);
            dangerEffect = loadSprite("danger_data", 0, 7);
            if (levelTipUi == null) {
                levelTipUi = DataSource.load("level_tip_ui", -1);
            }
            levelTipReleased = false;
        } else {
            // levelTipUi is not released here. Its release goes through releaseLevelTipUi, which
            // is guarded by levelTipReleased.
            int i1;
            for (i1 = 0; i1 < 4; i1++) {
                coinEx[i1].release();
            }
            for (i1 = 0; i1 < 2; i1++) {
                seaItems[i1].release();
            }
            coin.release();
            laserHit.release();
            dangerEffect.release();
        }
    }

    /**
     * Returns a frame from fishUi. setOptionData, setStarEffectData and setSoundButtonData all
     * release fishUi.
     */
    public static Image getFishImage(int frame) {
        return fishUi.getImage(frame);
    }

    /**
     * Scaled variant with the same -1 byte argument as getMenuImageSized.
     */
    public static Image getFishImageSized(int frame, int size) {
        return fishUi.getImageWith(frame, (byte) -1, size);
    }

    /**
     * The levelTipReleased flag limits the release to once between setSeaData(true) calls.
     */
    public static void releaseLevelTipUi() {
        if (!levelTipReleased) {
            // levelTipUi must be non-null here. setSeaData(true) guarantees that by loading it
            // when it is null.
            levelTipUi.release();
            levelTipReleased = true;
        }
    }

    /**
     * Reads levelTipUi, which must not yet have been released through releaseLevelTipUi.
     */
    public static Image getLevelTipImage(int frame) {
        return levelTipUi.getImage(frame);
    }

    /**
     * Each element selects a fish type from 1 to 29, and any other value is skipped because the
     * switch has no default. Types 1 to 27 load "fish_NN_data" with offset type + 7. Types 6, 8,
     * 10 to 13, 20, 23 and 26 load one frame, and types 28 and 29 get empty arrays. A repeated
     * type builds a new array and replaces the previous one. For example, {3, 6} loads two
     * fish_03_data frames at offset 10 and one fish_06_data frame at offset 13.
     */
    public static void setFishData(int[] fishIndices, boolean load) {
        int i1;
        int i2;
        if (load) {
            // loadSprite caches only the last data name, so each type here opens its own source
            // again.
            for (i1 = 0; i1 < fishIndices.length; i1++) {
                switch (fishIndices[i1]) {
                    case 1:
                        fish01Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish01Frames[i2] = loadSprite("fish_01_data", i2, 8);
                        }
                        break;
                    case 2:
                        fish02Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish02Frames[i2] = loadSprite("fish_02_data", i2, 9);
                        }
                        break;
                    case 3:
                        fish03Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish03Frames[i2] = loadSprite("fish_03_data", i2, 10);
                        }
                        break;
                    case 4:
                        fish04Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish04Frames[i2] = loadSprite("fish_04_data", i2, 11);
                        }
                        break;
                    case 5:
                        fish05Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish05Frames[i2] = loadSprite("fish_05_data", i2, 12);
                        }
                        break;
                    case 6:
                        fish06Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish06Frames[i2] = loadSprite("fish_06_data", i2, 13);
                        }
                        break;
                    case 7:
                        fish07Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish07Frames[i2] = loadSprite("fish_07_data", i2, 14);
                        }
                        break;
                    case 8:
                        fish08Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish08Frames[i2] = loadSprite("fish_08_data", i2, 15);
                        }
                        break;
                    case 9:
                        fish09Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish09Frames[i2] = loadSprite("fish_09_data", i2, 16);
                        }
                        break;
                    case 10:
                        fish10Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish10Frames[i2] = loadSprite("fish_10_data", i2, 17);
                        }
                        break;
                    case 11:
                        fish11Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish11Frames[i2] = loadSprite("fish_11_data", i2, 18);
                        }
                        break;
                    case 12:
                        fish12Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish12Frames[i2] = loadSprite("fish_12_data", i2, 19);
                        }
                        break;
                    case 13:
                        fish13Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish13Frames[i2] = loadSprite("fish_13_data", i2, 20);
                        }
                        break;
                    case 14:
                        fish14Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish14Frames[i2] = loadSprite("fish_14_data", i2, 21);
                        }
                        break;
                    case 15:
                        fish15Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish15Frames[i2] = loadSprite("fish_15_data", i2, 22);
                        }
                        break;
                    case 16:
                        fish16Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish16Frames[i2] = loadSprite("fish_16_data", i2, 23);
                        }
                        break;
                    case 17:
                        fish17Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish17Frames[i2] = loadSprite("fish_17_data", i2, 24);
                        }
                        break;
                    case 18:
                        fish18Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish18Frames[i2] = loadSprite("fish_18_data", i2, 25);
                        }
                        break;
                    case 19:
                        fish19Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish19Frames[i2] = loadSprite("fish_19_data", i2, 26);
                        }
                        break;
                    case 20:
                        fish20Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish20Frames[i2] = loadSprite("fish_20_data", i2, 27);
                        }
                        break;
                    case 21:
                        fish21Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish21Frames[i2] = loadSprite("fish_21_data", i2, 28);
                        }
                        break;
                    case 22:
                        fish22Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish22Frames[i2] = loadSprite("fish_22_data", i2, 29);
                        }
                        break;
                    case 23:
                        fish23Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish23Frames[i2] = loadSprite("fish_23_data", i2, 30);
                        }
                        break;
                    case 24:
                        fish24Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish24Frames[i2] = loadSprite("fish_24_data", i2, 31);
                        }
                        break;
                    case 25:
                        fish25Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish25Frames[i2] = loadSprite("fish_25_data", i2, 32);
                        }
                        break;
                    case 26:
                        fish26Frames = new Font2[1];
                        for (i2 = 0; i2 < 1; i2++) {
                            fish26Frames[i2] = loadSprite("fish_26_data", i2, 33);
                        }
                        break;
                    case 27:
                        fish27Frames = new Font2[2];
                        for (i2 = 0; i2 < 2; i2++) {
                            fish27Frames[i2] = loadSprite("fish_27_data", i2, 34);
                        }
                        break;
                    case 28:
                        // For types 28 and 29 the loop body never runs, so the field is just set
                        // to an empty array. getFishGroup then yields a Sprite over zero frames.
                        fish28Frames = new Font2[0];
                        for (i2 = 0; i2 < 0; i2++) {
                            fish28Frames[i2] = loadSprite("fish_28_data", i2, -1);
                        }
                        break;
                    case 29:
                        fish29Frames = new Font2[0];
                        for (i2 = 0; i2 < 0; i2++) {
                            fish29Frames[i2] = loadSprite("fish_29_data", i2, -2);
                        }
                }
            }
        } else {
            // The release loops use the same frame counts as the load branch. Every type listed
            // must have been loaded before, or its array is null.
            for (i1 = 0; i1 < fishIndices.length; i1++) {
                switch (fishIndices[i1]) {
                    case 1:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish01Frames[i2].release();
                        }
                        break;
                    case 2:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish02Frames[i2].release();
                        }
                        break;
                    case 3:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish03Frames[i2].release();
                        }
                        break;
                    case 4:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish04Frames[i2].release();
                        }
                        break;
                    case 5:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish05Frames[i2].release();
                        }
                        break;
                    case 6:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish06Frames[i2].release();
                        }
                        break;
                    case 7:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish07Frames[i2].release();
                        }
                        break;
                    case 8:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish08Frames[i2].release();
                        }
                        break;
                    case 9:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish09Frames[i2].release();
                        }
                        break;
                    case 10:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish10Frames[i2].release();
                        }
                        break;
                    case 11:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish11Frames[i2].release();
                        }
                        break;
                    case 12:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish12Frames[i2].release();
                        }
                        break;
                    case 13:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish13Frames[i2].release();
                        }
                        break;
                    case 14:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish14Frames[i2].release();
                        }
                        break;
                    case 15:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish15Frames[i2].release();
                        }
                        break;
                    case 16:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish16Frames[i2].release();
                        }
                        break;
                    case 17:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish17Frames[i2].release();
                        }
                        break;
                    case 18:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish18Frames[i2].release();
                        }
                        break;
                    case 19:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish19Frames[i2].release();
                        }
                        break;
                    case 20:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish20Frames[i2].release();
                        }
                        break;
                    case 21:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish21Frames[i2].release();
                        }
                        break;
                    case 22:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish22Frames[i2].release();
                        }
                        break;
                    case 23:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish23Frames[i2].release();
                        }
                        break;
                    case 24:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish24Frames[i2].release();
                        }
                        break;
                    case 25:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish25Frames[i2].release();
                        }
                        break;
                    case 26:
                        for (i2 = 0; i2 < 1; i2++) {
                            fish26Frames[i2].release();
                        }
                        break;
                    case 27:
                        for (i2 = 0; i2 < 2; i2++) {
                            fish27Frames[i2].release();
                        }
                        break;
                    case 28:
                        for (i2 = 0; i2 < 0; i2++) {
                            fish28Frames[i2].release();
                        }
                        break;
                    case 29:
                        for (i2 = 0; i2 < 0; i2++) {
                            fish29Frames[i2].release();
                        }
                }
            }
        }
    }

    /**
     * Loads net and bullet sprites for both classic and story cannons, the 5 by 4 particle grid
     * and the gun smoke frame. The unload releases each of them in the same counts.
     */
    public static void setNetBulletData(boolean load) {
        int i1;
        int i2;
        if (load) {
            netClassic = new Font2[3];
            for (i1 = 0; i1 < 3; i1++) {
                netClassic[i1] = loadSprite("net_classcis_data", i1, 39);
            }
            bullets = new Font2[6];
            for (i1 = 0; i1 < 6; i1++) {
                bullets[i1] = loadSprite("bullet_data", i1, 2);
            }
            // Particle rows and columns take their sizes from bulletGrid, giving five rows of
            // four. Changing bulletGrid's shape changes both this allocation and the unload loops.
            bulletParticles = new Font2[bulletGrid.length][bulletGrid[0].length];
            for (i1 = 0; i1 < bulletGrid.length; i1++) {
                for (int i3 = 0; i3 < bulletGrid[0].length; i3++) {
                    bulletParticles[i1][i3] = loadSprite("bullet_particles_data",
                            bulletGrid[i1][i3], 3);
                }
            }
            storyNet = new Font2[6];
            for (i1 = 0; i1 < 6; i1++) {
                storyNet[i1] = loadSprite("story_net_data", i1, 47);
            }
            storyBullets = new Font2[6];
            for (i1 = 0; i1 < 6; i1++) {
                storyBullets[i1] = loadSprite("story_bullet_data", i1, 46);
            }
            gunSmoke = loadSprite("gun_smoke_data", 0, 36);
        } else {
            for (i2 = 0; i2 < 3; i2++) {
                netClassic[i2].release();
            }
            for (i2 = 0; i2 < 6; i2++) {
                bullets[i2].release();
            }
            // Row and column counts again come from bulletGrid, so this loop matches the
            // allocation above.
            for (i1 = 0; i1 < bulletGrid.length; i1++) {
                for (i2 = 0; i2 < bulletGrid[0].length; i2++) {
                    bulletParticles[i1][i2].release();
                }
            }
            for (i2 = 0; i2 < 6; i2++) {
                storyNet[i2].release();
            }
            for (i2 = 0; i2 < 6; i2++) {
                storyBullets[i2].release();
            }
            gunSmoke.release();
        }
    }

    /**
     * Opens streams 0, 2, 3, 7, 8, 6, 4 and 1 of pao_hit_data, in that order, and passes each to
     * its TableLoader method. Any exception is printed and ends the method, so the tables after
     * the failing stream stay as they were. Both loadMenuUis and setGameData(true) call this.
     */
    public static void loadPaoHitData() {
        try {
            paoHit = DataSource.load("pao_hit_data", -1);
            TableLoader.loadWideTable(paoHit.openStream(0));
            TableLoader.loadScoreTable(paoHit.openStream(2));
            TableLoader.loadFlagTable(paoHit.openStream(3));
            TableLoader.loadCodeTable(paoHit.openStream(7));
            TableLoader.loadBitTable(paoHit.openStream(8));
            TableLoader.loadPairTable(paoHit.openStream(6));
            TableLoader.loadItemTable(paoHit.openStream(4));
            TableLoader.loadNameTable(paoHit.openStream(1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads two shell frames, the stop screen, the bomb effect, two treasure box frames and the
     * crab. The unload releases each of them. The get...Group methods copy from these fields.
     */
    public static void setShellData(boolean load) {
        if (load) {
            shells = new Font2[2];
            for (int i1 = 0; i1 < 2; i1++) {
                shells[i1] = loadSprite("shell_data", i1, 43);
            }
            stopScreen = loadSprite("stop_screen_data", 0, 45);
            bombEffect = loadSprite("bomb_effect_data", 0, 1);
            treasureBoxes = new Font2[2];
            for (int i1 = 0; i1 < 2; i1++) {
                treasureBoxes[i1] = loadSprite("treasure_box_data", i1, 48);
            }
            crab = loadSprite("crab_data", 0, 6);
        } else {
            int i1;
            for (i1 = 0; i1 < 2; i1++) {
                shells[i1].release();
            }
            stopScreen.release();
            bombEffect.release();
            for (i1 = 0; i1 < 2; i1++) {
                treasureBoxes[i1].release();
            }
            crab.release();
        }
    }

    /**
     * Six opening frames come from opening_data through the alternate loader at offset 40. The
     * unload releases the same six.
     */
    public static void setOpeningData(boolean load) {
        int i1;
        if (load) {
            openingFrames = new Font2[6];
            for (i1 = 0; i1 < 6; i1++) {
                openingFrames[i1] = loadSpriteAlt("opening_data", i1, 40);
            }
        } else {
            for (i1 = 0; i1 < 6; i1++) {
                openingFrames[i1].release();
            }
        }
    }

    /**
     * Frame 16 of all_menu_ui_data. The unload disposes it and also releases menuUi and
     * chooseMapUi.
     */
    public static void setExitButtonData(boolean load) {
        if (load) {
            exitButton = loadSprite("all_menu_ui_data", 16, 0);
        } else {
            exitButton.dispose(false);
            menuUi.release();
            chooseMapUi.release();
        }
    }

    /**
     * Frame 15 of all_menu_ui_data. Its unload releases the same two shared sources as the exit
     * button.
     */
    public static void setHelpButtonData(boolean load) {
        if (load) {
            helpButton = loadSprite("all_menu_ui_data", 15, 0);
        } else {
            helpButton.dispose(false);
            menuUi.release();
            chooseMapUi.release();
        }
    }

    /**
     * Frames 17 and 18 of all_menu_ui_data. The unload disposes both and releases fishUi.
     */
    public static void setSoundButtonData(boolean load) {
        if (load) {
            soundButtons = new Font2[2];
            soundButtons[0] = loadSprite("all_menu_ui_data", 17, 0);
            soundButtons[1] = loadSprite("all_menu_ui_data", 18, 0);
        } else {
            for (int i1 = 0; i1 < 2; i1++) {
                soundButtons[i1].dispose(false);
            }
            fishUi.release();
        }
    }

    /**
     * Loads name with idx every time, without the sprite caches, and opens stream index. Any
     * exception is printed and returns null, so callers must check for null before reading.
     */
    public static DataInputStream readDataStream(String name, int idx,
                                                 int index) {
        DataInputStream inputStream;
        try {
            DataSource src = DataSource.load(name, idx);
            inputStream = src.openStream(index);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return inputStream;
    }

    // Reuses the last opened data source while the same name is requested
    public static Font2 loadSprite(String dataName, int index, int offset) {
        try {
            // The source is replaced only when the name changes. Consecutive calls with one data
            // name, as in setMenuData, share one opened source.
            if (!currentSourceName.equals(dataName)) {
                currentSourceName = dataName;
                currentSource = DataSource.load(dataName, 0);
            }
            // Builds the sprite from the cached source, the frame index and the offset. On any
            // exception the method returns null instead.
            return new Font2(currentSource, index, offset);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same caching as loadSprite but with its own source and name. It calls the five-argument
     * Font2 constructor with false and true.
     */
    public static Font2 loadSpriteAlt(String dataName, int index, int offset) {
        try {
            if (!alternateSourceName.equals(dataName)) {
                alternateSourceName = dataName;
                alternateSource = DataSource.load(dataName, 0);
            }
            return new Font2(alternateSource, index, false, offset, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Types 1 to 29 copy the matching fishNNFrames array, and any other value falls back to
     * fish01Frames. If the selected array was never loaded, copySprites returns null and the
     * Sprite receives null.
     */
    public static Sprite getFishGroup(int fishType) {
        Font2[] srcSprites;
        Font2[] copies;
        switch (fishType) {
            case 1:
                srcSprites = fish01Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 2:
                srcSprites = fish02Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 3:
                srcSprites = fish03Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 4:
                srcSprites = fish04Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 5:
                srcSprites = fish05Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 6:
                srcSprites = fish06Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 7:
                srcSprites = fish07Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 8:
                srcSprites = fish08Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 9:
                srcSprites = fish09Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 10:
                srcSprites = fish10Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 11:
                srcSprites = fish11Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 12:
                srcSprites = fish12Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 13:
                srcSprites = fish13Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 14:
                srcSprites = fish14Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 15:
                srcSprites = fish15Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 16:
                srcSprites = fish16Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 17:
                srcSprites = fish17Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 18:
                srcSprites = fish18Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 19:
                srcSprites = fish19Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 20:
                srcSprites = fish20Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 21:
                srcSprites = fish21Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 22:
                srcSprites = fish22Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 23:
                srcSprites = fish23Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 24:
                srcSprites = fish24Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 25:
                srcSprites = fish25Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 26:
                srcSprites = fish26Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 27:
                srcSprites = fish27Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 28:
                srcSprites = fish28Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            case 29:
                srcSprites = fish29Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
            default:
                srcSprites = fish01Frames;
                copies = copySprites(srcSprites);
                return new Sprite(copies);
        }
    }

    /**
     * Types below 6 copy a classic bullet and the rest copy a story bullet, both through
     * bulletIndex. For example, type 9 maps to bulletIndex[9] = 2, which is storyBullets[2].
     */
    public static Sprite getBulletGroup(int cannonType) {
        Font2 s = null;
        if (cannonType < 6) {
            s = bullets[bulletIndex[cannonType]].copy();
        } else {
            s = storyBullets[bulletIndex[cannonType]].copy();
        }
        return new Sprite(s);
    }

    /**
     * Works like getBulletGroup but through netIndex. For example, type 3 gives netClassic[1] and
     * type 12 gives storyNet[5].
     */
    public static Sprite getNetGroup(int cannonType) {
        Font2 s = null;
        if (cannonType < 6) {
            s = netClassic[netIndex[cannonType]].copy();
        } else {
            s = storyNet[netIndex[cannonType]].copy();
        }
        return new Sprite(s);
    }

    /**
     * Copies a whole particle row. For example, type 11 gives particleIndex[11] = 3, which is row
     * 3: frames 12 to 15.
     */
    public static Sprite getParticleGroup(int cannonType) {
        return new Sprite(copySprites(bulletParticles[particleIndex[cannonType]]));
    }

    /**
     * A null input returns null. Otherwise it returns a new array of the same length holding
     * copy() of each element, so every element must be non-null.
     */
    public static Font2[] copySprites(Font2[] srcSprites) {
        if (srcSprites == null) return null;
        Font2[] copies = new Font2[srcSprites.length];
        for (int i1 = 0; i1 < copies.length; i1++) {
            copies[i1] = srcSprites[i1].copy();
        }
        return copies;
    }

    /**
     * Copies both shell frames into a new Sprite. setShellData(true) must have run first.
     */
    public static Sprite getShellGroup() {
        return new Sprite(copySprites(shells));
    }

    /**
     * Wraps a copy of the single stop screen frame.
     */
    public static Sprite getStopScreenGroup() {
        return new Sprite(stopScreen.copy());
    }

    /**
     * Wraps a copy of the single bomb effect frame, which setShellData loads.
     */
    public static Sprite getBombEffectGroup() {
        return new Sprite(bombEffect.copy());
    }
}
