/*
 * Runs one level screen: each update() advances the clock, the session and six element lists, then
 * sends input either to the top popup or to the cannon, and paint() draws those lists in a fixed
 * layer order with popups last. The static create picks a subclass from session.levelType, and the
 * empty hook methods here are left for those subclasses to fill. The clock measures seconds from
 * startedAt, minus the paused time that setPaused adds up, and it also steps messageTimer, which
 * paint reads to show the alert. Six heat bars, indexed by cannon type minus 7, are drained by
 * updateBars and drawn by drawTimerBar.
 */
package app.game.scene;

import app.AnimationScheduler;
import app.Cannon;
import app.Enemy;
import app.GameData;
import app.LevelData;
import app.LevelLoader;
import app.ReelSet;
import app.Resources;
import app.ShotRules;
import app.Tower;
import app.WaveSpawner;
import app.effects.Achievement;
import app.effects.Animated;
import app.effects.Effect;
import app.effects.FlashEffect;
import app.game.dialog.IntroScreen;
import app.game.dialog.MenuScreen;
import app.game.dialog.Screen;
import com.pelvalix.Menu;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Assets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base scene: holds towers, enemies, effects, panels, tasks and the popup stack.
 * Subclasses implement the individual level modes.
 */
public class Scene {
   	/**
   	 * The player's cannon, built in the constructor from chooseIds; its getType picks the heat bar
   	 * that is drawn and gates several actions.
   	 */
   	public Cannon board;
    public AnimationScheduler rival;
    /**
     * Tower objects; paint and update walk this list from its last element to its first.
     */
    public Vector backLayers = new Vector();
    /**
     * Enemy objects; addFrontLayer caps the list at 50 and drops any further adds without notice.
     */
    public Vector frontLayers = new Vector();
    public Vector effects = new Vector();
    public Vector panels = new Vector();
    /**
     * WaveSpawner objects; while this list is non-empty, isSpawnHalted returns true.
     */
    private Vector tasks = new Vector();
    /**
     * Popup stack whose last element is the top; only that one gets input, through onHide in
     * dispatchInput.
     */
    public Vector popups = new Vector();
    public LevelData session;

    /**
     * Clip rectangle for enemies and towers; with clipY 0 the height formula gives the full screen
     * height.
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;

    /**
     * Added to every slot position in drawSlots.
     */
    public int offsetX;
    public int offsetY;

    /**
     * Set when the menu popup is opened from handleKeys; while true, updateBars returns at once.
     */
    public boolean finished = false;

    /**
     * Static, so the value carries over from one scene to the next.
     */
    public static boolean  soundOn = true;
    /**
     * Set by paint while the alert window is open, and cleared by updateTimer when messageTimer
     * wraps back to 0.
     */
    public static boolean alertShown = false;
    /**
     * Makes sure checkFinished calls reset only once per scene.
     */
    private boolean resetDone = false;
    private boolean darkened = false;

    /**
     * Background image ids, chosen by Menu.backgroundIndex % 3.
     */
    private int[] frameIds = new int[]{51, 52, 53};
    /**
     * Three layouts of four points each, measured from the screen centre and chosen by
     * Menu.overlayIndex % 3; they are computed once, when the scene is built.
     */
    private int[][][] slotPositions = new int[][][]{{{ GameCanvas.screenWidth / 2 + 29,  GameCanvas.screenHeight / 2 + 32}, {GameCanvas.screenWidth / 2 - 77,  GameCanvas.screenHeight / 2 - 77}, {GameCanvas.screenWidth / 2 - 77,  GameCanvas.screenHeight / 2 + 32}, {GameCanvas.screenWidth / 2 + 29,  GameCanvas.screenHeight / 2 - 151}},
     									 {{ GameCanvas.screenWidth / 2 + 77,  GameCanvas.screenHeight / 2 + 3},   {GameCanvas.screenWidth / 2 - 20,  GameCanvas.screenHeight / 2 - 109}, {GameCanvas.screenWidth / 2 - 107,  GameCanvas.screenHeight / 2 - 87},   {GameCanvas.screenWidth / 2 - 107,  GameCanvas.screenHeight / 2 - 87}},
     									 {{ GameCanvas.screenWidth / 2 - 69,  GameCanvas.screenHeight / 2 - 97},  {GameCanvas.screenWidth / 2 + 27,  GameCanvas.screenHeight / 2 + 54},      {GameCanvas.screenWidth / 2 - 102,  GameCanvas.screenHeight / 2 - 35},     {GameCanvas.screenWidth / 2 + 92,  GameCanvas.screenHeight / 2 - 55}}};
    public boolean reelsOpen = false;
    public boolean playerFlyerBusy = false;
    public boolean playerSwiftBusy = false;
    public boolean rivalFlyerBusy = false;

    public boolean rivalSwiftBusy = false;

    /** Side flags the type-11 StageEffect sets for 80 updates; nothing reads them. */
    public static class Flash {
        public boolean playerSide;
        public boolean active;
        public boolean pending;
    }

    public Flash playerFlash = new Flash();
    public Flash rivalFlash = new Flash();

    /**
     * Returned by chooseIds for levelType 0 and for any type without a HUD; the array itself is
     * shared, not copied.
     */
    private static int[] defaultIds = new int[]{0, 1, 2, 3, 4, 5};

    public static int[] fallbackIds = new int[]{7, 8};

    /**
     * Filled length in pixels of each heat bar, indexed by cannon type minus 7; the width of image
     * 67 counts as full.
     */
    public int[] barLengths = new int[]{0, 0, 0, 0, 0, 0};

    /**
     * Marks a bar that is draining 10 pixels per update after staying full.
     */
    public boolean[] barFull = new boolean[]{false, false, false, false, false, false};

    public long startTime = System.currentTimeMillis();
    /**
     * Time of each bar's last one-pixel shrink; all start at construction time.
     */
    public long[] barTimes = new long[]{startTime, startTime, startTime, startTime, startTime, startTime};
    /**
     * Blink counter, advanced only while a full bar is drawn.
     */
    private int animTick = 0;

    private int messageCooldown = -10;


    /**
     * Overwritten in the constructor; updateTimer counts elapsed seconds from this value.
     */
    public long startedAt = -1;

    public int elapsedSeconds = 0;

    /**
     * Seconds left, which is session.bonusCount minus elapsedSeconds, floored at 0.
     */
    public int remaining = 0;

    /**
     * The last value updateTimer acted on; for levelType 0 it holds elapsed seconds instead.
     */
    public int lastRemaining = 0;

    /**
     * Stepped at most once per change of the second; paint draws the alert while the value is 46
     * to 74.
     */
    public int messageTimer = 0;

    /**
     * The banner shows for frameLimit + 1 paints; since frameCount is a byte, this limit has to
     * stay below 127 for the banner ever to end.
     */
    public byte frameLimit = 40;
    private byte frameCount;
    /**
     * Each of these starts a 15-second countdown in drawHints, timed from countdownStart.
     */
    public boolean hintShown = false;
	public boolean bonusShown = false;
	public boolean paused = false;


	/**
	 * Shared by both countdowns, so if hint and bonus run together they show the same numbers at
	 * the same spot.
	 */
	public long countdownStart;
	private long pausedStart;
	/**
	 * Total paused milliseconds, added up by setPaused and subtracted by updateTimer.
	 */
	private long pausedDuration;
	private int spare = 0;
	private int countdownElapsed = 0;
    public Scene(LevelData session) {
		// remaining and lastRemaining both start at bonusCount, so messageTimer does not step on
		// the first tick unless a second has already gone by.
		this.remaining = session.bonusCount;
		this.startedAt = System.currentTimeMillis();
		this.lastRemaining = session.bonusCount;
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = GameCanvas.screenWidth;
        this.clipHeight = GameCanvas.screenHeight - this.clipY * 2;
        this.offsetX = 0;
        this.offsetY = 0;
        // session must be assigned before chooseIds runs, because isExtended and hasHud read
        // session.levelType.
        this.session = session;
        this.board = new Cannon(true, this.chooseIds());
    }

    /**
     * Paints enemies and towers inside the clip, then the cannon, overlay, panels, corner,
     * effects, achievement, HUD, spawners, timer bar, countdowns, corner image, alert and popups,
     * each drawn over the ones before it.
     */
    public void paint(Graphics graphics) {
        this.drawBackground(graphics);
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        int index;
        // Enemies are drawn first, so towers paint over them; inside each list, lower indexes end
        // up on top.
        for (index = this.frontLayers.size() - 1; index >= 0; --index) {
    		((Enemy) this.frontLayers.elementAt(index)).paint(graphics);
		}
        for (index = this.backLayers.size() - 1; index >= 0; --index) {
			((Tower) this.backLayers.elementAt(index)).paint(graphics);
		}
        // The full-screen clip is restored before the cannon, so everything from here on can draw
        // outside the level clip.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.board.draw(graphics);
        this.drawOverlay(graphics);
        for (index = this.panels.size() - 1; index >= 0; --index) {
			((Effect) this.panels.elementAt(index)).paint(graphics);
		}
        this.drawCorner(graphics);
        // Effects are drawn from first to last, the reverse of the other lists, so later effects
        // end up on top.
        for (index = 0; index < this.effects.size(); ++index) {
			((Animated) this.effects.elementAt(index)).paint(graphics);
		}
        Achievement.drawCurrent(graphics);
        if (this.hasHud()) {
			this.drawStatus(graphics);
		}
        for (index = this.tasks.size() - 1; index >= 0; --index) {
			((WaveSpawner) this.tasks.elementAt(index)).paint(graphics);
		}
        if (this.hasHud()) {
        	// Only cannon types above 6 have a bar, because drawTimerBar reads barLengths at
        	// getType() - 7.
        	if(this.board.getType() > 6) {
        		this.drawTimerBar(graphics);
        	}
		}
        this.drawHints(graphics);
        // Anchor 40 is Graphics.BOTTOM | RIGHT, so image 10 sits in the bottom-right corner.
        graphics.drawImage(Resources.getFishImage(10), GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
        // For levelTypes 1 to 3 the timer wraps after 65, so the alert shows for values 46 to 65;
        // for types 4 and 0 it can run to 70 and show for 46 to 70.
        if(this.messageTimer > 45 && this.messageTimer < 75) {
			alertShown = true;
			this.drawAlert(graphics);
		}
        // Drawn from the last element down, so index 0 is painted over the popup that gets input.
        for (index = this.popups.size() - 1; index >= 0; --index) {
			((Screen) this.popups.elementAt(index)).paint(graphics);
		}
    }


	/**
	 * Lists are walked from the end, so an element that removes itself during update does not
	 * cause the next one to be skipped. The timer is updated before checkFinished and the rest, and
	 * input is handled last.
	 */
	public void update() {
    	this.updateTimer();
    	this.checkFinished();
    	this.session.update();
    	Achievement.updateCurrent();
        int index;
        for (index = this.frontLayers.size() - 1; index >= 0; --index) {
			((Enemy) this.frontLayers.elementAt(index)).update();
		}
        for (index = this.backLayers.size() - 1; index >= 0; --index) {
			((Tower) this.backLayers.elementAt(index)).update();
		}
        for (index = this.effects.size() - 1; index >= 0; --index) {
			((Animated) this.effects.elementAt(index)).update();
		}
        for (index = this.panels.size() - 1; index >= 0; --index) {
			((Effect) this.panels.elementAt(index)).update();
		}
        for (index = this.tasks.size() - 1; index >= 0; --index) {
			((WaveSpawner) this.tasks.elementAt(index)).update();
		}
        // Every open popup gets onShow on each update, not just the top one.
        for (index = this.popups.size() - 1; index >= 0; --index) {
			((Screen) this.popups.elementAt(index)).onShow();
		}
        // Bars drain only outside levelType 0, and only while the cannon type has a bar.
        if(this.session.levelType != 0){
        	if(this.board.getType() > 6) {
        		this.updateBars();
        	}
        }
        this.dispatchInput();
    }


    /**
     * The base isFinished always returns false, so reset runs only when a subclass reports that it
     * has finished.
     */
    public void checkFinished() {
    	if(this.isFinished() && !this.resetDone) {
    		this.resetDone = true;
    		this.reset();
    	}
    }

    /**
     * While any popup is open, keys never reach the cannon; the top popup's onHide runs on every
     * update instead.
     */
    public void dispatchInput() {
        Screen top = this.topPopup();
        if (top != null) {
			top.onHide();
		} else {
			this.handleKeys();
		}
    }

    /**
     * The else-if chain allows at most one action per update, and held movement is checked first,
     * so holding a move key blocks launch and every later key.
     */
    public void handleKeys() {
        if (GameCanvas.isKeyHeld(4112)) {
			this.board.moveLeft();
		} else if (GameCanvas.isKeyHeld(8256)) {
			this.board.moveRight();
		} else if (GameCanvas.isKeyDown(16416)) {
			this.board.launch();
		} else if (GameCanvas.isKeyDown(2)) {
			this.board.previousGun();
			Cannon.showLeftArrow = true;
		} else if (GameCanvas.isKeyDown(8)) {
			this.board.nextChoice();
			Cannon.showRightArrow = true;
		} else if (GameCanvas.isKeyDown(65536)) {
			// This branch pauses the dispatcher's current scene, clears the alert state, then
			// starts a screen transition.
			soundOn = true;
			MenuScreen.active = true;
			SceneDispatcher.scene.setPaused(true);
			this.setMessageTimer(0);
			alertShown = false;
			GameCanvas.beginTransition((byte) 14, (byte) 0);
		} else if (GameCanvas.isKeyDown(32768)) {
			// Opening the menu also sets finished, which stops the heat bars from draining.
			this.addPopup(new MenuScreen());
			this.setPaused(true);
			this.finished = true;
		}
    }

    public void drawBackground(Graphics graphics) {
    	// The black fill covers any area the background image leaves uncovered.
    	graphics.setColor(0);
    	graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    	graphics.drawImage(Resources.getFishImage(this.frameIds[Menu.backgroundIndex % 3]), 0, 0, 0);
    	this.drawSlots(graphics);
    	if(this.darkened) {
			Assets.fillBlend(graphics, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 128);
		}
    }

    /**
     * Each of the two sea items is painted at two points, and update runs after every paint, so
     * each sprite moves forward two frames per paint.
     */
    private void drawSlots(Graphics graphics) {
    	int[][] r = this.slotPositions[Menu.overlayIndex % 3];
    	Resources.seaItems[0].setPosition(r[0][0] + this.offsetX, r[0][1] + this.offsetY);
		Resources.seaItems[0].paint(graphics);
		Resources.seaItems[0].update();
		Resources.seaItems[0].setPosition(r[1][0] + this.offsetX, r[1][1] + this.offsetY);
		Resources.seaItems[0].paint(graphics);
		Resources.seaItems[0].update();
		Resources.seaItems[1].setPosition(r[2][0] + this.offsetX, r[2][1] + this.offsetY);
		Resources.seaItems[1].paint(graphics);
		Resources.seaItems[1].update();
		Resources.seaItems[1].setPosition(r[3][0] + this.offsetX, r[3][1] + this.offsetY);
		Resources.seaItems[1].paint(graphics);
		Resources.seaItems[1].update();
    }

    public void drawCorner(Graphics graphics) {
    	// Anchor 0x11 is Graphics.HCENTER | TOP, so image 28 is centred on x 7, with its bottom at
    	// the bottom of the screen.
    	graphics.drawImage(Resources.getFishImage(28), 7, GameCanvas.screenHeight - Resources.getFishImage(28).getHeight(), 0x11);
    }

    /**
     * Only enemies that have no spawner are sped up.
     */
    public void releaseIdle() {
        for (int index = 0; index < this.frontLayers.size(); ++index) {
            Enemy e = (Enemy) this.frontLayers.elementAt(index);
            if (!e.hasSpawner()) {
				e.accelerate();
			}
        }
    }

    public void addBackLayer(Tower t) {
        if (t == null) { return; }
        this.backLayers.addElement(t);
    }

    public void removeBackLayer(Tower t) {
        this.backLayers.removeElement(t);
    }

    public void addFrontLayer(Enemy e) {
        if (e == null) { return; }
        // Once 50 enemies are present, new ones are thrown away, and that includes the copies made
        // in spawnPieces.
        if (this.frontLayers.size() < 50) {
            this.frontLayers.addElement(e);
        }
    }

    public void removeFrontLayer(Enemy e) {
        if (e == null) { return; }
        this.frontLayers.removeElement(e);
    }

    public void removeTask(WaveSpawner w) {
        if (w == null) { return; }
        this.tasks.removeElement(w);
    }

    public boolean isSpawnHalted() {
        return !this.tasks.isEmpty();
    }

    public void addEffect(Animated a) {
        if (a == null) { return; }
        this.effects.addElement(a);
    }

    public void removeEffect(Animated a) {
        if (a == null) { return; }
        this.effects.removeElement(a);
    }

    public void addPanel(Effect e) {
        if (e == null) { return; }
        this.panels.addElement(e);
    }

    public void removePanel(Effect e) {
        if (e == null) { return; }
        this.panels.removeElement(e);
    }

    public void addPopup(Screen s) {
        if (s == null) { return; }
        this.popups.addElement(s);
    }

    public void removePopup(Screen s) {
        if (s == null) { return; }
        this.popups.removeElement(s);
    }

    /**
     * Returns the most recently added popup, or null when the stack is empty.
     */
    public Screen topPopup() {
        int size = this.popups.size();
        if (size <= 0) { return null; }
        return (Screen) this.popups.elementAt(size - 1);
    }

    public void clearAll() {
        this.frontLayers.removeAllElements();
        this.backLayers.removeAllElements();
        this.effects.removeAllElements();
        this.panels.removeAllElements();
        this.tasks.removeAllElements();
        this.popups.removeAllElements();
    }

    /**
     * This one and the other hooks that just return are empty here and are overridden to add
     * behaviour.
     */
    public void drawOverlay(Graphics graphics) {
        return;
    }

    public void setBoard(Cannon b) {
        return;
    }

    public void onShotMissed(Tower t) {
        return;
    }

    public void onEnemiesKilled(Vector items, Tower shot) {
        for (int index = 0; index < items.size(); ++index) {
            Enemy e = (Enemy) items.elementAt(index);
            // Every item's isFriendly is overwritten from the trigger tower. shot must not
            // be null.
            e.isFriendly = shot.isPlayer;
            this.onLayerItem(e, shot);
        }
        // Achievements are checked only for player shots, and only after every item has been
        // marked and passed to onLayerItem.
        if (shot.isPlayer) {
			Achievement.checkTriggers(items);
		}
    }

    public void onLayerItem(Enemy e, Tower t) {
        return;
    }

    public void onShotOffScreen() {
        return;
    }

    public void onShotHit(Tower shot, Vector items) {
        // The shot is applied before castNet, so the rules see the tower's state before the
        // net is cast.
        ShotRules.applyShot(items, shot);
        shot.castNet();
    }

    /**
     * Unlike onShotHit, a blast does not call castNet.
     */
    public void onBurstHit(Tower shot, Vector items) {
        ShotRules.applyBlast(items, shot);
    }
   public void showMenu() {
	   ReelSet menu = new ReelSet();
       menu.register();
   }

   public void drawAlert(Graphics graphics) {
	   return;
   }

   public void setMessageTimer(int t){
	   this.messageTimer = t;
   }

   /**
    * IntroScreen gets the three numbers and registers itself.
    */
   public void showDialog(int catches, int reward, int score) {
       new IntroScreen(catches, reward, score).register();
	}

    /**
     * Maps levelType 0 to 4 onto a scene class; any other value, including 5, falls through to
     * BonusScene.
     */
    public static Scene create(LevelData session) {
        Scene screen = null;
        switch (session.levelType) {
            case 0: {
                screen = new BonusScene(session);
                break;
            }
            case 1: {
            	screen = new LevelProgressScreen(session);
                break;
            }
            case 2: {
                screen = new CollectScreen(session);
                break;
            }
            case 3: {
                screen = new TargetScene(session);
                break;
            }
            case 4: {
                screen = new RunnerScreen(session);
                break;
            }
            default: {
                screen = new BonusScene(session);
            }
        }
        return screen;
    }

    /**
     * isExtended covers type 0 and hasHud covers 1 to 4, so no type gets both, and type 5 gets
     * neither.
     */
    public boolean isExtended() {
        return this.session.levelType == 0;
    }

    public boolean hasHud() {
        return this.session.levelType == 3
        		|| this.session.levelType == 4
        		|| this.session.levelType == 2
        		|| this.session.levelType == 1;
    }

    public boolean isDemo() {
        return false;
    }

    public boolean isRunnerTutorial() {
        return false;
    }

    public boolean isRestricted() {
        return this.isRunnerTutorial() || this.isDemo();
    }

    public boolean isSpecial() {
        return this.session.levelType == 5;
    }

    public boolean isFinished() {
    	return false;
    }

    /**
     * Sets the star effect data, sets every enemy's delay to 0, and removes all popups.
     */
    public void reset() {
    	Resources.setStarEffectData(true);
        for (int i = 0; i < this.frontLayers.size(); ++i) {
            Enemy enemy = (Enemy) this.frontLayers.elementAt(i);
            enemy.setDelay(0);
        }
        this.popups.removeAllElements();
    }

    /**
     * Called from the constructor, so a subclass override of isDemo or isRunnerTutorial runs before that
     * subclass's own fields are initialised. The shared static arrays are returned as they are,
     * not copies, so a caller that writes into the result changes it for every later scene.
     */
    public int[] chooseIds() {
        if (this.isExtended()) {
            return defaultIds;
        }
        // For a HUD level that is neither demo nor tutorial, the menu items are rebuilt before the
        // shared {7, 8} array is returned. A demo gets a new {7, 9} array, a tutorial a new {7,
        // 8}, and any other case defaultIds.
        if (this.hasHud() && !this.isRestricted()) {
			GameData.buildMenuItems();
			return fallbackIds;
		} else if(this.isDemo()){
			return new int[]{7, 9};
		}else if(this.isRunnerTutorial()){
			return new int[]{7, 8};
		} else {
			return defaultIds;
		}
    }

    /**
     * Positions are laid out for a 240-pixel width and shifted by half of the extra width; for
     * example, a screen 320 wide shifts everything by 40.
     */
    private void drawTimerBar(Graphics g) {
    	g.drawImage(Resources.getFishImage(68), ScreenLayout.timerBarXs[0] + (GameCanvas.screenWidth - 240)/2, GameCanvas.screenHeight - 20 + ScreenLayout.timerBarYOffsets[0], 0);
    	// The clip trims the fill image 67 to the bar's current length, and the end marker, image
    	// 69, is drawn 4 pixels before that length.
    	g.setClip(ScreenLayout.timerBarXs[1] + (GameCanvas.screenWidth - 240)/2, GameCanvas.screenHeight - 13 - 6,  barLengths[this.board.getType() - 7] ,Resources.getFishImage(67).getWidth());
    	g.drawImage(Resources.getFishImage(67), ScreenLayout.timerBarXs[1] + (GameCanvas.screenWidth - 240)/2, GameCanvas.screenHeight - 13 + ScreenLayout.timerBarYOffsets[1], 0);
    	
    	g.drawImage(Resources.getFishImage(69), ScreenLayout.timerBarXs[1] + (GameCanvas.screenWidth - 240)/2 + barLengths[this.board.getType() - 7] -4, GameCanvas.screenHeight - 13 + ScreenLayout.timerBarYOffsets[1], 0);
    	
    	// At full length it blinks: animTick goes up before the test, so ticks 10 to 14 draw
    	// images 70 and 73, ticks 15 to 19 draw image 71, and image 72 is drawn every time.
    	if(barLengths[this.board.getType() - 7] >= Resources.getFishImage(67).getWidth()){
    		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    		this.animTick++;
    		if((this.animTick) % 10 < 5){
    			g.drawImage(Resources.getFishImage(70), ScreenLayout.timerBarXs[2] + (GameCanvas.screenWidth - 240)/2, GameCanvas.screenHeight - 21 + ScreenLayout.timerBarYOffsets[2], 0);
    			g.drawImage(Resources.getFishImage(73), ScreenLayout.timerBarXs[2] + (GameCanvas.screenWidth - 240)/2, GameCanvas.screenHeight - 20 + ScreenLayout.timerBarYOffsets[3], 0);
        			}else if((this.animTick) % 10 >= 5){
        			g.drawImage(Resources.getFishImage(71), ScreenLayout.timerBarXs[2] + (GameCanvas.screenWidth - 240)/2, GameCanvas.screenHeight - 21 + ScreenLayout.timerBarYOffsets[2], 0);
            		}
    		g.drawImage(Resources.getFishImage(72), ScreenLayout.timerBarXs[3] + (GameCanvas.screenWidth - 240)/2, GameCanvas.screenHeight - 20 + ScreenLayout.timerBarYOffsets[3], 0);
    	}
    	g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
    
    /** Shrinks partly filled bars over time; a full bar drains quickly once it has stayed full long enough. */
    private void updateBars(){
    	if (this.finished) {
			return;
		}
    	// The width of image 67 is the full bar length.
    	int maxWidth = Resources.getFishImage(67).getWidth();
    	for(int i = 0; i < this.barLengths.length; i++){
    		if(this.barLengths[i] > 0 && this.barLengths[i] < maxWidth){
    			// A partly filled bar loses one pixel once speed times the elapsed ms reaches
    			// reloadCost[i], and the clock then restarts. For example, maxWidth 100 and
    			// heatCost 20 give speed 20, so a reloadCost value of 400 needs 20 ms.
    			int elapsed = (int)(System.currentTimeMillis() - this.barTimes[i]);
    			int speed = (maxWidth * ShotRules.heatCost[i])/100;
    			if(speed * elapsed / ShotRules.reloadCost[i] >= 1){
    				this.barLengths[i] --;
    				this.barTimes[i] = System.currentTimeMillis();
    			}
    		}else{
    			// A full bar is marked for draining only after it has been full for more than
    			// ShotRules.reloadInterval ms since barTimes[i].
    			if(this.barLengths[i] >= maxWidth){
    				if((int)(System.currentTimeMillis() - this.barTimes[i]) > ShotRules.reloadInterval){
    					this.barFull[i] = true;
    				}
    				
    			}
    		}
    		// A full bar, for example at 100, drains 100, 90, and so on down to 0 over ten
    		// updates, and the flag is cleared at 0; meanwhile the partial-bar branch also runs on
    		// the lowered value.
    		if(this.barFull[i]){
    			this.barLengths[i]-=10;
    			if(this.barLengths[i] <= 0){
    				this.barLengths[i] = 0;
    				this.barFull[i] = false;
    			}
    		}
    	}
    }
    /**
     * A call with the current value is ignored, so pausedStart is never overwritten and no pause
     * is counted twice. For example, pausing at 10000 ms and resuming at 13000 ms adds 3000.
     */
    public void setPaused(boolean p){
    	if(this.paused == p){
    		return;
    	}
    	this.paused = p;
    	if(this.paused){
    		this.pausedStart = System.currentTimeMillis();
    		
    	}else{
    		this.pausedDuration += (System.currentTimeMillis() - this.pausedStart);
    	}
    }
    
    /**
     * Does nothing while paused or finished, so remaining stays frozen at its last value.
     */
    public void updateTimer() {
    	if(this.paused){
    		return;
    	}
    	if(this.isFinished()){
    		return;
    	}
        // With startedAt 0, now 65500 and 3000 ms paused, this gives 62 s; with bonusCount 90,
        // remaining becomes 28.
        this.elapsedSeconds = (int)((System.currentTimeMillis() - this.startedAt - this.pausedDuration) / 1000);
        this.remaining = this.session.bonusCount - this.elapsedSeconds;
        if (this.remaining < 0) {
			this.remaining = 0;
		}
        // For types 1 to 3, messageTimer goes up once per second from any value up to 64, and on
        // the change after it passes 64 it returns to 0.
        if(this.session.levelType == 1 || this.session.levelType == 3 || this.session.levelType == 2){
			if(this.lastRemaining != this.remaining){
				this.lastRemaining = this.remaining;
				if(this.messageTimer > 64){
					this.messageTimer = 0;
					alertShown = false;
				}else{
					this.messageTimer++;
				}
			}
		}else if(this.session.levelType == 4){
			// For types 4 and 0 the timer moves only after it has passed 39, for example through
			// setMessageTimer, and once it passes 69 it goes back to 0 and stays there.
			if(this.lastRemaining != this.remaining){
				this.lastRemaining = this.remaining;
				if(this.messageTimer > 69){
					this.messageTimer = 0;
					alertShown = false;
				}else if(this.messageTimer > 39){
					this.messageTimer++;
				}
			}
		}else if(this.session.levelType == 0){
			// Type 0 compares elapsed seconds, so the step happens each second even after
			// remaining has reached 0.
			if(this.lastRemaining != this.elapsedSeconds){
				this.lastRemaining = this.elapsedSeconds;
				if(this.messageTimer > 69){
					this.messageTimer = 0;
					alertShown = false;
				}else if(this.messageTimer > 39){
					this.messageTimer++;
				}
			}
		}
    }

    /**
     * Because remaining is floored at 0, this is true exactly when no seconds are left.
     */
    public boolean isTimeUp() {
        if (this.remaining > 0){
            return false;
        }
        return true;
    }

    public void drawScoreBar(Graphics g, int x, int y, int anchor) {
        // Draws only the top third of image 11, then remaining as a number just beside it.
        Assets.drawRegion(g, Resources.getFishImage(11), x + ScreenLayout.animOffsetsC[0], y, 0, 0, Resources.getFishImage(11).getWidth(), Resources.getFishImage(11).getHeight() / 3, anchor);
        Assets.drawNumber(g, Resources.getFishImage(12), this.remaining, x + ScreenLayout.animOffsetsC[1], y + 3, 0, anchor);
    }

    /**
     * Button i is spaced i * buttonSize apart. Index 1 shows bonusOne, index 2 shows bonusTwo, and
     * every other index shows bonusThree.
     */
    public void drawButton(Graphics g, int i) {
    	g.drawImage(Resources.getFishImage(Resources.itemButtonIds[i]), 2 + i * ScreenLayout.buttonSize, GameCanvas.screenHeight - Resources.getFishImage(Resources.itemButtonIds[i]).getHeight() - Resources.getFishImage(25).getHeight() - 2, 0);
        g.drawImage(Resources.getFishImage(26), 10 + i * ScreenLayout.buttonSize, GameCanvas.screenHeight - Resources.getFishImage(25).getHeight(), 0);
        int n = GameData.bonusThree;
        if(i == 1){
         	n = GameData.bonusOne;
        }else if(i == 2){
        	n = GameData.bonusTwo;
        }
        Assets.drawNumber(g, Resources.getFishImage(25),n, 18 + i * ScreenLayout.buttonSize, GameCanvas.screenHeight - Resources.getFishImage(25).getHeight() - 1,0, 0);
    }


    public void drawStatus(Graphics g) {
        // The world/level banner is drawn for frames 0..frameLimit, 41 paints at the default.
        // After that, Resources.releaseLevelTipUi is called on every paint, and frameCount stops rising, so
        // the byte cannot overflow.
        if (this.frameCount > this.frameLimit) {
			Resources.releaseLevelTipUi();
		} else {
			// The chapter and stage digits are left out for demo and tutorial scenes; the type tip
			// is still drawn.
			if (!this.isDemo() && !this.isRunnerTutorial()) {
				int halfWidth = Resources.getLevelTipImage(1).getWidth() / 2 + 4;
				this.drawDigit(g, Resources.getLevelTipImage(0), this.session.getChapter(), this.clipX + this.clipWidth / 2 - halfWidth, 60, 10);
				g.drawImage(Resources.getLevelTipImage(1), this.clipX + this.clipWidth / 2, 60, 3);
				this.drawDigit(g, Resources.getLevelTipImage(0), this.session.getStage(), this.clipX + this.clipWidth / 2 + halfWidth, 60, 6);
			}
			// paint calls this only when hasHud is true, so levelType - 1 falls between 0 and 3.
			g.drawImage(Resources.getLevelTipImage(Resources.levelTypeTipIds[this.session.levelType - 1]), this.clipX + this.clipWidth / 2, 120, 3);
			++this.frameCount;
		}
    }

    /**
     * The image is a strip of eight equal-width digits for the values 1 to 8; with a width of 80
     * and val 3, w is 10 and the source x is 20. Values outside that range draw nothing.
     */
    private void drawDigit(Graphics g, Image img, int val, int x, int y, int anchor) {
        if (val < 1 || val > 8) { return; }
        int w = img.getWidth() / 8;
        Assets.drawRegion(g, img, x, y, (val - 1) * w, 0, w, img.getHeight(), anchor);
    }

    public static void startSpecialStage() {
        // Replaces the dispatcher's current scene directly; nothing here clears the old scene's
        // lists.
        SceneDispatcher.scene = new ComboScreen(LevelData.createStageFortyFour());
        return;
    }

    public void useHint() {
        // A demo fires for free, without checking any bonus.
        if(this.isDemo()) {
        	this.board.fire();
        	return;
        }
        
        if(GameData.bonusOne <= 0 || this.board.getType() == 6) {
			return;
		}
        // The charge is taken only when the cannon has not already fired, so firing again while
        // already fired costs nothing.
        if(!this.board.fired){
        	GameData.bonusOne--;
        }
        this.board.fire();
    }

    public void useItemA() {
        if (GameData.bonusThree <= 0) { return; }
        Effect flash = new FlashEffect(true);
        // The flash goes to the dispatcher's current scene, which may not be this one.
        SceneDispatcher.scene.addPanel(flash);
        GameData.bonusThree--;
    }

    public void useItemB() {
        if (GameData.bonusTwo <= 0) { return; }
        this.spawnPieces(true);
        GameData.bonusTwo--;
    }

    /** Spawns a lead enemy off one side of the screen and a staggered group of copies behind it. */
    public void spawnPieces(boolean upper) {
        int count = 3;
        int speed = 3;
        int side = GameCanvas.randomBelow(2);

        int[] path;
        // Side 0 uses LEFT_PATH and starts half a width past the right clip edge, while side 1
        // uses RIGHT_PATH and starts past the left edge.
        if (side == 0) {
			path = LevelLoader.LEFT_PATH;
		} else {
			path = LevelLoader.RIGHT_PATH;
		}

        Enemy lead = new Enemy(11, path);
        lead.setSpeed(speed);
        int x;
        if (side == 0) {
			x = this.clipX + this.clipWidth + lead.getWidth() / 2;
		} else {
			x = this.clipX - lead.getWidth() / 2;
		}
        int y;
        if (upper) {
			y = this.clipY + this.clipHeight / 4;
		} else {
			y = this.clipY + this.clipHeight * 3 / 4;
		}
        lead.setPosition(x, y);
        this.addFrontLayer(lead);

        // With count 3, copies 1 and 2 get ystep -1 and 1, so one sits above the lead and one
        // below; xsign pushes both further off-screen, behind the lead.
        for (int i = 1; i < count; ++i) {
            Enemy extra = lead.copy();
            extra.getSprite().setFrame(3);
            int xsign = 1;
            if (side != 0) {
				xsign = -1;
			}
            int ystep;
            if ((i & 1) == 0) {
				ystep = (i + 1) / 2;
			} else {
				ystep = (-i - 1) / 2;
			}
            // Each gap is at least one lead width, or half a lead height, plus a random part of up
            // to a third of that size.
            int xoff = lead.getWidth() + GameCanvas.randomBelow(lead.getWidth() / 3);
            int yoff = lead.getHeight() / 2 + GameCanvas.randomBelow(lead.getHeight() / 3);
            extra.setPosition(lead.x + xsign * xoff, lead.y + ystep * yoff);
            this.addFrontLayer(extra);
        }
    }

	/** Draws the 15-second countdowns, blinking an icon in the first half of each second. */
	private void drawHints(Graphics g) {
		if(this.hintShown){
			if (!this.paused) {
				this.countdownElapsed = (int)(System.currentTimeMillis() - this.countdownStart);
                if (this.countdownElapsed > 15000) { this.hintShown = false; }
                // It blinks by the millisecond within the second; for example, 3200 ms gives 200
                // and shows the icon, while 3700 ms shows (15000 - 3700) / 1000 = 11.
                if (this.countdownElapsed % 1000 > 0 && this.countdownElapsed % 1000 < 500) {
					g.drawImage(Resources.getFishImage(56), GameCanvas.screenWidth, GameCanvas.screenHeight / 2, 10);
				}else {
					Assets.drawNumber(g, Resources.getFishImage(12), (15000 - this.countdownElapsed)/1000, GameCanvas.screenWidth - 10, GameCanvas.screenHeight / 2, 0, 10);
				}
			} else {
				// While paused, the start is moved forward so that the elapsed time stays frozen
				// until play resumes.
				this.countdownStart = System.currentTimeMillis() - this.countdownElapsed;
			}
		}
		if(this.bonusShown){
			if (!this.paused) {
				this.countdownElapsed = (int)(System.currentTimeMillis() - this.countdownStart);
                if (this.countdownElapsed > 15000) { this.bonusShown = false; }
                if (this.countdownElapsed % 1000 > 0 && this.countdownElapsed % 1000 < 500) {
					g.drawImage(Resources.getFishImage(56), GameCanvas.screenWidth, GameCanvas.screenHeight / 2, 10);
				}else {
					Assets.drawNumber(g, Resources.getFishImage(12), (15000 - this.countdownElapsed)/1000, GameCanvas.screenWidth - 10, GameCanvas.screenHeight / 2, 0, 10);
				}
			} else {
				this.countdownStart = System.currentTimeMillis() - this.countdownElapsed;
			}
		}
	}
}
