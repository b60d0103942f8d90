/*
 * Draws one action icon on a reel set and applies its effect. paint always draws the shell sprite:
 * frame 0 when inactive, frame 1 when active. Only while the owning ReelSet is in state 4 does it
 * add the selected reel's label band and this icon's picture, both rising with the set's timer.
 * performAction turns the icon type into a game effect: play time with bonus effects, a board
 * refresh, or a hint or bonus display that starts the scene countdown.
 */
package app;

import javax.microedition.lcdui.Graphics;

import app.effects.Bonus;
import com.pelvalix.SceneDispatcher;
import com.pub.Assets;
import com.pub.Sprite;

class ActionIcon {
    public int posX;
    public int posY;
    /**
     * Icon kind, 1 to 4. It picks both the picture in paintIcons and the effect in performAction;
     * any other value draws no icon and does nothing.
     */
    int type;
    boolean active;
    Sprite[] sprites;
    /**
     * Play time granted by type 1. The constructor sets it to 100 only for that type, so it stays
     * 0 for the others.
     */
    int amount;
    int[] widthsA;
    int[] thresholdsA;
    int[] thresholdsB;
    private final ReelSet reelSet;

    ActionIcon(ReelSet rs, int x, int y, int reelType) {
        this.reelSet = rs;
        this.active = true;
        this.sprites = new Sprite[2];
        this.widthsA = new int[]{120, 90};
        this.thresholdsA = new int[]{60, 90, 120};
        this.thresholdsB = new int[]{90, 120, 150};
        this.posX = x;
        this.posY = y;
        this.type = reelType;
        if (reelType == 1) {
            this.amount = 100;
        }
    }

    public void paint(Graphics g) {
        if (!this.active) {
            this.sprites[0] = Resources.getShellGroup();
            this.sprites[0].setAnchor(3);
            this.sprites[0].setPosition(this.posX, this.posY);
            this.sprites[0].setFrame(0);
            this.sprites[0].paint(g);
        } else {
            this.sprites[1] = Resources.getShellGroup();
            this.sprites[1].setAnchor(3);
            this.sprites[1].setPosition(this.posX, this.posY);
            this.sprites[1].setFrame(1);
            this.sprites[1].paint(g);
            if (ReelSet.getState(this.reelSet) == 4) {
                paintIcons(g);
            }
        }
    }

    private void paintIcons(Graphics g) {
        // Takes a 24-pixel-high band of image 57 by the selected reel's type (1 from y 72, 2 from
        // 48, 3 from 0, 4 from 24) and places it on that reel's x, 20 pixels above the icon. With
        // timer 10, band and icon both rise by 20.
        switch (ReelSet.getReels(this.reelSet)[ReelSet.getSelected(this.reelSet)].type) {
            case 1: {
                Assets.drawRegion(g, Resources.getFishImage(57), ReelSet.getReels(this.reelSet)[ReelSet.getSelected(this.reelSet)].posX, this.posY - this.reelSet.timer * 2 - 20, 0, 72, Resources.getFishImage(57).getWidth(), 24, 3);
                break;
            }
            case 2: {
                Assets.drawRegion(g, Resources.getFishImage(57), ReelSet.getReels(this.reelSet)[ReelSet.getSelected(this.reelSet)].posX, this.posY - this.reelSet.timer * 2 - 20, 0, 48, Resources.getFishImage(57).getWidth(), 24, 3);
                break;
            }
            case 3: {
                Assets.drawRegion(g, Resources.getFishImage(57), ReelSet.getReels(this.reelSet)[ReelSet.getSelected(this.reelSet)].posX, this.posY - this.reelSet.timer * 2 - 20, 0, 0, Resources.getFishImage(57).getWidth(), 24, 3);
                break;
            }
            case 4: {
                Assets.drawRegion(g, Resources.getFishImage(57), ReelSet.getReels(this.reelSet)[ReelSet.getSelected(this.reelSet)].posX, this.posY - this.reelSet.timer * 2 - 20, 0, 24, Resources.getFishImage(57).getWidth(), 24, 3);
                break;
            }
        }
        // Anchor 0 is read by MIDP as top-left, so the picture's left edge sits 26 pixels left of
        // posX.
        switch (this.type) {
            case 1: {
                g.drawImage(Resources.getFishImage(54), this.posX - 26, this.posY - this.reelSet.timer * 2, 0);
                break;
            }
            case 2: {
                g.drawImage(Resources.getFishImage(55), this.posX - 26, this.posY - this.reelSet.timer * 2, 0);
                break;
            }
            case 3: {
                g.drawImage(Resources.getFishImage(56), this.posX - 26, this.posY - this.reelSet.timer * 2, 0);
                break;
            }
            case 4: {
                g.drawImage(Resources.getFishImage(56), this.posX - 26, this.posY - this.reelSet.timer * 2, 0);
                break;
            }
        }
    }

    /**
     * Types 3 and 4 both overwrite the scene's shared countdown start, so a later call restarts
     * the countdown.
     */
    public void performAction() {
        if (this.type == 1) {
            GameData.addPlayTime(this.amount);
            // Two Bonus effects of amount / 2 each, 50 for the default 100, the second placed 5
            // pixels right of and 25 pixels below the first.
            for (int i = 0; i < 2; ++i) {
                SceneDispatcher.scene.addEffect(new Bonus(this.posX + 5 * i, this.posY + 25 * i, this.amount / 2));
            }
        } else if (this.type == 2) {
            SceneDispatcher.scene.board.refresh();
        } else if (this.type == 3) {
            SceneDispatcher.scene.hintShown = true;
            SceneDispatcher.scene.countdownStart = System.currentTimeMillis();
        } else if (this.type == 4) {
            SceneDispatcher.scene.bonusShown = true;
            SceneDispatcher.scene.countdownStart = System.currentTimeMillis();
        }
    }

    public void setActive(boolean v) {
        this.active = v;
    }
}
