/*
 * Scripts a tutorial on top of the two-lane runner, with stage running from 0 to 12 as an index
 * into STAGE_DURATIONS. Timed stages advance through tickStage once stageTimer passes their
 * duration; stages marked -1 advance only when dispatchInput sees the player dismiss the message
 * panel. Within a stage, update fires scheduled rival actions and banners, then updateAll runs the
 * per-frame layer, effect and popup updates and calls dispatchInput. The three hint flags unlock
 * item B, the hint and item A in that order, and using each one zeroes its button count. Using
 * item A jumps to stage 10, after which the closing messages lead to an exit screen.
 */
package app.game.scene;

import app.GameData;
import app.LevelData;
import app.Resources;
import app.dialog.ExitScreen;
import app.game.dialog.MenuScreen;
import app.game.dialog.ScrollingText;
import app.game.dialog.Screen;
import app.game.dialog.TextPanel;
import app.effects.Achievement;
import app.effects.Animated;
import app.effects.Effect;
import app.effects.FlashEffect;
import app.Enemy;
import app.Tower;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Assets;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends RunnerScreen {
    /**
     * Changed only through advanceStage and setStage, both of which restart stageTimer at 0.
     */
    private int stage;
    private int delay = 0;
    private TextPanel message;
    private boolean messageVisible = false;
    private int stageTimer;
    /**
     * Set once a banner finishes a loop. The message panel is painted, and can be dismissed, only
     * after this.
     */
    private boolean textDone = false;
    // Frames each tutorial stage lasts; -1 waits for the player instead.
    private static final int[] STAGE_DURATIONS = {
            -1, -1, 200, 600, -1, 600, -1, 600, -1, 600, -1, -1, -1
    };
    private ScrollingText banner;
    /**
     * Counts shown under the three item slots; each drops to 0 once its item has been used. Index
     * 2 is item B, index 1 the hint and index 0 item A.
     */
    private int[] buttonFlags = {1, 1, 1};
    private boolean upgradeDone = false;
    private boolean skillDone = false;
    private boolean weaponDone = false;
    /**
     * Hints unlock in order: the first after the stage-5 message, the second at stage 7 and the
     * third at stage 9. Each later hint clears the earlier flags.
     */
    private boolean firstHintShown = false;
    private boolean secondHintShown = false;
    private boolean thirdHintShown = false;
    private boolean stepsDone = false;
    /**
     * Frames counted in stage 10 after the taught steps; the closing message appears at 60.
     */
    private int finishTimer = 0;


    public IntroScreen(LevelData data) {
        super(data);
        rival.running = false;
        board.setType(7);
        setupMessage();
        totalScore = 0;
    }

    private void setupMessage() {
        message = new TextPanel();
        message.setImage(Resources.getGuideImage(0));
        message.setBackground(Resources.backPanel);
        // Centres the panel horizontally on the backPanel width, and vertically on the guide image
        // height plus the panel's maxHeight.
        message.x = clipX + (clipWidth - Resources.backPanel.getWidth()) / 2;
        message.y = clipY + (clipHeight - Resources.getGuideImage(0).getHeight() - message.maxHeight) / 2;
        // This is the same text setStage(0) sets. The panel is visible at once but painted only
        // after the banner has looped, because textDone starts false.
        message.setText(StringTable.get(3, 5));
        messageVisible = true;
        // The opening banner scrolls first, and update drops it after one loop in stage 0.
        banner = new ScrollingText(StringTable.get(8, 23), true);
        banner.x = clipX;
        banner.y = clipY + clipHeight / 2 - 10;
        banner.width = clipWidth;
        banner.height = 20;
        banner.setDirection(0);
    }

    public void update() {
        switch (stage) {
            case 0:
                if (banner != null) {
                    banner.update();
                    if (banner.loops >= 1) {
                        banner = null;
                        textDone = true;
                    }
                }
                break;
            case 3:
                // In the 600-frame stage 3, the gun switch and second banner happen at frame 150
                // (600/4). addFlash follows at frame 300 (600/2).
                if (stageTimer == STAGE_DURATIONS[stage] / 2) {
                    rival.addFlash();
                } else if (stageTimer == STAGE_DURATIONS[stage] / 4) {
                    rival.nextGun();
                    banner = new ScrollingText(StringTable.get(3, 34));
                    banner.x = clipX;
                    banner.y = clipY + clipHeight / 2 - 10;
                    banner.width = clipWidth;
                    banner.height = 20;
                    banner.setDirection(0);
                }
                // The banner created at frame 150 scrolls until one loop ends and is then dropped.
                if (banner != null) {
                    banner.update();
                    if (banner.loops >= 1) {
                        banner = null;
                        textDone = true;
                    }
                }
                break;
            case 5:
                // In stage 5 the scheduler fires at frame 150, and spawns pieces with a new banner
                // at frame 300.
                if (stageTimer == STAGE_DURATIONS[stage] / 2) {
                    rival.spawnPieces();
                    banner = new ScrollingText(StringTable.get(3, 35));
                    banner.x = clipX;
                    banner.y = clipY + clipHeight / 2 - 10;
                    banner.width = clipWidth;
                    banner.height = 20;
                    banner.setDirection(0);

                } else if (stageTimer == STAGE_DURATIONS[stage] / 4) {
                    rival.fire();
                }
                if (banner != null) {
                    banner.update();
                    if (banner.loops >= 1) {
                        banner = null;
                        textDone = true;
                    }
                }
                break;
            case 7:
                // In stage 7 the gun switch is at frame 200 (600/3) and the shot at frame 300.
                if (stageTimer == STAGE_DURATIONS[stage] / 3) {
                    rival.nextGun();
                } else if (stageTimer == STAGE_DURATIONS[stage] / 2) {
                    rival.fire();
                }
                break;
            case 9:
                if (stageTimer == STAGE_DURATIONS[stage] / 2) {

                }
                break;
            default:
        }
        // From stage 2 on, the rival moves only while no message or popup is up, but the session
        // keeps updating.
        if (stage > 1) {
            if (!messageVisible && popups.isEmpty()) {
                rival.update();
            }
            session.update();
        }
        // Stage 10 can also be reached through the stage-9 timer, but the closing text waits until
        // stepsDone is set by using item A. finishTimer keeps counting past 60, so the message is
        // set only once.
        if (stage == 10 && stepsDone) {
            finishTimer++;
            if (finishTimer == 60) {
                message.setText(StringTable.get(3, 29));
                messageVisible = true;
            }
        }
        // update does not call super.update; updateAll runs the frame's timers, layers, effects
        // and input instead.
        updateAll();
        tickStage();
    }

    private void tickStage() {
        // finished is set when the menu popup opens, which freezes the stage clock.
        if (finished) {
            return;
        }
        // A -1 duration leaves the clock stopped, and dispatchInput advances those stages instead.
        // The timer counts up to the duration and the stage advances on the following frame, so
        // stage 2 lasts 201 frames.
        if (stage < STAGE_DURATIONS.length && STAGE_DURATIONS[stage] != -1) {
            if (stageTimer < STAGE_DURATIONS[stage]) {
                stageTimer++;
            } else {
                advanceStage();
            }
            return;
        }
    }

    private void advanceStage() {
        stage++;
        setStage(stage);
    }

    private void setStage(int newStage) {
        stage = newStage;
        stageTimer = 0;
        // Stages 2, 3 and 10 set no message here; stage 10's text comes from update once
        // finishTimer reaches 60.
        switch (newStage) {
            case 0:
                message.setText(StringTable.get(3, 5));
                messageVisible = true;
                break;
            case 1:
                message.setText(StringTable.get(3, 22));
                messageVisible = true;
                break;
            case 4:
                message.setText(StringTable.get(3, 23));
                messageVisible = true;
                break;
            case 5:
                message.setText(StringTable.get(3, 24));
                messageVisible = true;
                break;
            case 6:
                message.setText(StringTable.get(3, 25));
                messageVisible = true;
                break;
            case 7:
                message.setText(StringTable.get(3, 26));
                messageVisible = true;
                break;
            case 8:
                message.setText(StringTable.get(3, 27));
                messageVisible = true;
                break;
            case 9:
                message.setText(StringTable.get(3, 28));
                messageVisible = true;
                break;
            case 11:
                message.setText(StringTable.get(3, 30));
                messageVisible = true;
                break;
            case 12:
                message.setText(StringTable.get(3, 31));
                messageVisible = true;
                break;
            default:
        }
    }

    public void paint(Graphics graphics) {
        drawFrame(graphics);
        if (isFinished()) {
            return;
        }
        // Status is drawn only during the 200-frame stage 2.
        if (stage == 2) {
            drawStatus(graphics);
        }
        if ((stage == 5 || stage == 3) && banner != null) {
            banner.paint(graphics);
        }
        // Each hint image shows from the moment its hint unlocks until that item is used.
        if (firstHintShown && !upgradeDone) {
            graphics.drawImage(Resources.getGuideImage(10), GameCanvas.screenWidth / 2, 80, 3);
        }
        if (secondHintShown && !skillDone) {
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            graphics.drawImage(Resources.getGuideImage(6), (GameCanvas.screenWidth - Resources.getGuideImage(6).getWidth()) / 2, 80,
                    20);
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        if (thirdHintShown && !weaponDone) {
            graphics.drawImage(Resources.getGuideImage(9), GameCanvas.screenWidth / 2, 80, 3);
        }
        // Slots not yet unlocked are covered with a fillBlend square of side progressSegments[4]
        // at progressSegments[3]. Its x comes from segments 2, 1 and 0 for the first, second and
        // third hint.
        if (!firstHintShown) {
            Assets.fillBlend(graphics, ScreenLayout.progressSegments[2], ScreenLayout.progressSegments[3], ScreenLayout.progressSegments[4], ScreenLayout.progressSegments[4], 0, 255);
        }
        if (!secondHintShown) {
            Assets.fillBlend(graphics, ScreenLayout.progressSegments[1], ScreenLayout.progressSegments[3], ScreenLayout.progressSegments[4], ScreenLayout.progressSegments[4], 0, 255);
        }
        if (!thirdHintShown) {
            Assets.fillBlend(graphics, ScreenLayout.progressSegments[0], ScreenLayout.progressSegments[3], ScreenLayout.progressSegments[4], ScreenLayout.progressSegments[4], 0, 255);
        }
        // The per-stage labels below are drawn whenever the message is up; only stage 0 waits for
        // textDone like the panel does.
        if (messageVisible) {
            if (textDone) {
                message.paint(graphics);
            }
            switch (stage) {
                case 0:
                    if (textDone) {
                        StringTable.drawText(65532, 2049670, graphics, "ＢＯＳＳ", 72 - 1 + ScreenLayout.animOffsetsA[0],
                                244 - 1 + ScreenLayout.animOffsetsA[1], 0);
                    }
                    // In stage 0 the banner is painted inside this branch, so it shows only while
                    // messageVisible is true.
                    if (banner != null) {
                        banner.paint(graphics);
                    }
                    break;
                case 4:
                    StringTable.drawText(65532, 2049670, graphics, "骷髅鱼群", 107 + ScreenLayout.animOffsetsA[0],
                            244 - 1 + ScreenLayout.animOffsetsA[1], 0);
                    break;
                case 5:
                    StringTable.drawText(65532, 2049670, graphics, "#", 35 + ScreenLayout.animOffsetsA[0],
                            242 + ScreenLayout.animOffsetsA[1], 0);
                    StringTable.drawText(65532, 2049670, graphics, "骷髅鱼群", 78 + ScreenLayout.animOffsetsA[4],
                            244 - 1 + ScreenLayout.animOffsetsA[1], 0);
                    break;
                case 7:
                    StringTable.drawText(65532, 2049670, graphics, "０", 23 + ScreenLayout.animOffsetsA[0],
                            242 + ScreenLayout.animOffsetsA[1], 0);
                    StringTable.drawText(65532, 2049670, graphics, "激光", 71 + ScreenLayout.animOffsetsA[6],
                            244 - 1 + ScreenLayout.animOffsetsA[1], 0);
                    break;
                case 9:
                    StringTable.drawText(65532, 2049670, graphics, "*", 83 + ScreenLayout.animOffsetsA[0],
                            242 + ScreenLayout.animOffsetsA[1], 0);
                    StringTable.drawText(65532, 2049670, graphics, "全屏电网", 102 + ScreenLayout.animOffsetsA[4],
                            244 - 1 + ScreenLayout.animOffsetsA[1], 0);
                    break;
                default:
            }
        }
        // Popups paint last, from the last element to the first.
        for (int index = popups.size() - 1; index >= 0; index--) {
            ((Screen) popups.elementAt(index)).paint(graphics);
        }
    }

    private void updateAll() {
        updateTimer();
        checkFinished();
        updateBars();
        // Every list is walked from its end, so removing the current entry during its own update
        // does not skip another entry.
        for (int index = frontLayers.size() - 1; index >= 0; index--) {
            ((Enemy) frontLayers.elementAt(index)).update();
        }
        for (int index = backLayers.size() - 1; index >= 0; index--) {
            ((Tower) backLayers.elementAt(index)).update();
        }
        for (int index = effects.size() - 1; index >= 0; index--) {
            ((Animated) effects.elementAt(index)).update();
        }
        for (int index = panels.size() - 1; index >= 0; index--) {
            ((Effect) panels.elementAt(index)).update();
        }
        for (int index = popups.size() - 1; index >= 0; index--) {
            ((Screen) popups.elementAt(index)).onShow();
        }
        // Input is handled once per frame, after every update.
        dispatchInput();
    }

    private void drawFrame(Graphics graphics) {
        drawBackground(graphics);
        drawScoreBar(graphics, GameCanvas.screenWidth - 90, 2, 20);
        // Lane sprites and towers are clipped to the playfield, and the clip is reset before the
        // board and the overlays are drawn.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        for (int index = frontLayers.size() - 1; index >= 0; index--) {
            ((Enemy) frontLayers.elementAt(index)).paint(graphics);
        }
        for (int index = backLayers.size() - 1; index >= 0; index--) {
            ((Tower) backLayers.elementAt(index)).paint(graphics);
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        board.draw(graphics);
        for (int index = panels.size() - 1; index >= 0; index--) {
            ((Effect) panels.elementAt(index)).paint(graphics);
        }
        rival.paint(graphics);
        // Effects paint first to last, unlike the other lists.
        for (int index = 0; index < effects.size(); index++) {
            ((Animated) effects.elementAt(index)).paint(graphics);
        }
        paintRivalScoreBar(graphics, 4, 2, 20);
        paintScoreBar(graphics, GameCanvas.screenWidth - 60, GameCanvas.screenHeight - ScreenLayout.pointSmallTwo[1], 20);
        drawSlots(graphics);
        super.drawCorner(graphics);
    }

    public void drawSlots(Graphics graphics) {
        for (int index = 0; index < Resources.itemButtonIds.length; index++) {
            drawButton(graphics, index);
        }
    }

    public void drawButton(Graphics graphics, int index) {
        // The icon sits above the count strip: its y is the screen height minus the icon height,
        // minus the height of image 25, minus 2 pixels.
        graphics.drawImage(Resources.getFishImage(Resources.itemButtonIds[index]), 2 + index * ScreenLayout.buttonSize, GameCanvas.screenHeight - (Resources.getFishImage(Resources.itemButtonIds[index]).getHeight()) - Resources.getFishImage(25).getHeight() - 2, 0);
        graphics.drawImage(Resources.getFishImage(26), 10 + index * ScreenLayout.buttonSize, GameCanvas.screenHeight - Resources.getFishImage(25).getHeight(), 0);
        // Any slot past index 2 falls back to buttonFlags[0].
        int count = buttonFlags[0];
        if (index == 1) {
            count = buttonFlags[1];
        } else if (index == 2) {
            count = buttonFlags[2];
        }
        Assets.drawNumber(graphics, Resources.getFishImage(25), count, 18 + index * ScreenLayout.buttonSize, GameCanvas.screenHeight - Resources.getFishImage(25).getHeight() - 1, 0, 0);
    }

    public void dispatchInput() {
        // An open popup takes the frame's input through onHide and blocks the tutorial steps.
        Screen topScreen = topPopup();
        if (topScreen != null) {
            topScreen.onHide();
            return;
        }
        if (messageVisible) {
            if (textDone) {
                dismissMessage();
            }
            // This branch is reached only on the frame the message closes, and clearKeys drops the
            // key state of that press.
            if (!messageVisible) {
                GameCanvas.clearKeys();
                // Message stages advance here. The timed stages 5, 7 and 9 instead unlock a hint
                // and set the matching GameData bonus flag, leaving their timer to advance them.
                switch (stage) {
                    case 0:
                    case 1:
                    case 2:
                        advanceStage();
                        break;
                    case 4:
                        advanceStage();
                        break;
                    case 5:
                        firstHintShown = true;
                        GameData.bonusTwo = 1;
                        break;
                    case 6:
                        advanceStage();
                        break;
                    case 7:
                        secondHintShown = true;
                        firstHintShown = false;
                        GameData.bonusOne = 1;
                        break;
                    case 8:
                        advanceStage();
                        break;
                    case 9:
                        thirdHintShown = true;
                        secondHintShown = false;
                        firstHintShown = false;
                        GameData.bonusThree = 1;
                        break;
                    case 10:
                    case 11:
                        advanceStage();
                        break;
                    // Stage 12 exits only after the item-A step, and the achievement is unlocked
                    // before the ExitScreen is registered.
                    case 12:
                        if (stepsDone) {
                            Achievement.unlockFirst();
                            new ExitScreen().register();
                        }
                        break;
                }
                return;
            }
        } else {
            // Gameplay keys are handled only while no message is up.
            handleKeys();
        }
    }

    private boolean dismissMessage() {
        if (GameCanvas.isKeyDown(32) || GameCanvas.isKeyDown(16384)) {
            messageVisible = false;
            return true;
        }
        return false;
    }

    public void handleKeys() {
        handleBasicKeys();
        // From stage 10 on, the item-A key also adds a FlashEffect panel, in the same frame as the
        // weapon step below.
        if (stage >= 10 && GameCanvas.isKeyDown(262144)) {
            SceneDispatcher.scene.addPanel(new FlashEffect(true));
        }
        // Each item becomes usable in its own stage once the matching hint flag is set, and stays
        // usable in every later stage.
        if ((stage > 5 || (stage == 5 && firstHintShown)) && GameCanvas.isKeyDown(524288)) {
            useItemB();
            upgradeDone = true;
            buttonFlags[2] = 0;
        }
        if ((stage > 7 || (stage == 7 && secondHintShown)) && GameCanvas.isKeyDown(1)) {
            useHint();
            skillDone = true;
            buttonFlags[1] = 0;
        }
        // Using the weapon ends the taught steps and jumps to stage 10. When totalScore is below
        // rivalScore it is lifted to 100 above it; e.g. rivalScore 250 gives 350.
        if ((stage > 9 || (stage == 9 && thirdHintShown)) && GameCanvas.isKeyDown(262144)) {
            useItemA();
            weaponDone = true;
            buttonFlags[0] = 0;
            stepsDone = true;
            if (totalScore < rivalScore) {
                totalScore = rivalScore + 100;
            }
            // setStage(10) also restarts stageTimer, and each later item-A press runs this step
            // again.
            setStage(10);
        }
    }

    private void handleBasicKeys() {
        // Held keys move the board left or right; the launch key counts only when neither
        // direction is held.
        if (GameCanvas.isKeyHeld(16) || GameCanvas.isKeyHeld(4096)) {
            board.moveLeft();
        } else if (GameCanvas.isKeyHeld(64) || GameCanvas.isKeyHeld(8192)) {
            board.moveRight();
        } else if (GameCanvas.isKeyDown(16416)) {
            board.launch();
        }
        if (GameCanvas.isKeyDown(2)) {
            board.previousGun();
        } else if (GameCanvas.isKeyDown(8)) {
            board.nextChoice();
        }
        if (GameCanvas.isKeyDown(65536)) {
        } else if (GameCanvas.isKeyDown(32768)) {
            addPopup(new MenuScreen());
            setPaused(true);
            finished = true;
        }
    }

    public boolean isRunnerTutorial() {
        return true;
    }

    /**
     * The tutorial never ends on time; it leaves through the stage-12 ExitScreen instead.
     */
    public boolean isFinished() {
        return false;
    }

    /**
     * Runs RunnerScreen's reset, which shows and records the result, then marks the runner
     * tutorial as played and registers an ExitScreen.
     */
    public void reset() {
        super.reset();
        GameData.runnerTutorialPlayed = true;
        new ExitScreen().register();
    }
}
