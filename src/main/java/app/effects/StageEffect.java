/*
 * Plays one of three effects, picked by configure from the enemy's type. Type 11 shows a
 * stop-screen sprite for 80 updates, type 12 plays a bomb animation that kills the living enemies
 * it overlaps, and type 13 draws staggered images at fixed layout slots that fade out. The
 * constructor copies the layout points and the enemy's side, then configure sets stage, which both
 * update and paint switch on. Each mode removes itself with removeEffect. Any other type leaves
 * stage at 0, so it runs the stop-screen timer with no sprite to paint. update does nothing once
 * the scene is finished, while paint keeps drawing.
 */
package app.effects;

import app.Enemy;
import app.Resources;

import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Sprite;
import com.pelvalix.SceneDispatcher;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StageEffect implements Animated
{

    public StageEffect(Enemy enemy)
    {
        timer = 0;
        // Per-slot delays: slot i is drawn after offsets[i] updates and starts fading after 12 +
        // offsets[i].
        offsets = (new int[] {
            0, 4, 8, 12, 16, 20, 24, 28, 30, 32
        });
        // The coordinates are copied as ints here, so ScreenLayout.spawnPoints needs at least ten
        // entries and enemyPoints at least six.
        spawnSlots = (new int[][] {
            new int[] {
                ScreenLayout.spawnPoints[0][0], ScreenLayout.spawnPoints[0][1]
            }, new int[] {
                ScreenLayout.spawnPoints[1][0], ScreenLayout.spawnPoints[1][1]
            }, new int[] {
                ScreenLayout.spawnPoints[2][0], ScreenLayout.spawnPoints[2][1]
            }, new int[] {
                ScreenLayout.spawnPoints[3][0], ScreenLayout.spawnPoints[3][1]
            }, new int[] {
                ScreenLayout.spawnPoints[4][0], ScreenLayout.spawnPoints[4][1]
            }, new int[] {
                ScreenLayout.spawnPoints[5][0], ScreenLayout.spawnPoints[5][1]
            }, new int[] {
                ScreenLayout.spawnPoints[6][0], ScreenLayout.spawnPoints[6][1]
            }, new int[] {
                ScreenLayout.spawnPoints[7][0], ScreenLayout.spawnPoints[7][1]
            }, new int[] {
                ScreenLayout.spawnPoints[8][0], ScreenLayout.spawnPoints[8][1]
            }, new int[] {
                ScreenLayout.spawnPoints[9][0], ScreenLayout.spawnPoints[9][1]
            }
        });
        // The ten spawn points serve the player side's hits and the six enemy points serve the others,
        // matching counts of 10 and 6.
        enemySlots = (new int[][] {
            new int[] {
                ScreenLayout.enemyPoints[0][0], ScreenLayout.enemyPoints[0][1]
            }, new int[] {
                ScreenLayout.enemyPoints[1][0], ScreenLayout.enemyPoints[1][1]
            }, new int[] {
                ScreenLayout.enemyPoints[2][0], ScreenLayout.enemyPoints[2][1]
            }, new int[] {
                ScreenLayout.enemyPoints[3][0], ScreenLayout.enemyPoints[3][1]
            }, new int[] {
                ScreenLayout.enemyPoints[4][0], ScreenLayout.enemyPoints[4][1]
            }, new int[] {
                ScreenLayout.enemyPoints[5][0], ScreenLayout.enemyPoints[5][1]
            }
        });
        // playerSide must be set before configure, which reads it.
        playerSide = enemy.isFriendly;
        configure(enemy);
    }

    private void configure(Enemy enemy)
    {
        switch(enemy.type)
        {
        // Hit mode: every slot starts at value 200 with its own timer.
        case 13: // '\r'
            stage = 2;
            if(playerSide)
                count = 10;
            else
                count = 6;
            hitStates = new int[count];
            hitValues = new int[count];
            hitTimers = new int[count];
            for(int i = 0; i < count; i++)
            {
                hitStates[i] = 0;
                hitValues[i] = 200;
                hitTimers[i] = 0;
            }

            image = Resources.getFishImageSized(35, 200);
            break;

        case 11: // '\013'
            stage = 0;
            // Stop-screen mode: the flash state set below is undone in tickStopScreen after 80
            // updates.
            stopSprite = Resources.getStopScreenGroup();
            // Anchor 17 places the sprite by its top centre: at the bottom edge for the player
            // side, at the top otherwise.
            stopSprite.setAnchor(17);
            if(playerSide)
            {
                stopSprite.setPosition(GameCanvas.screenWidth / 2, GameCanvas.screenHeight - stopSprite.currentAnimation().getHeight());
                SceneDispatcher.scene.playerFlash.playerSide = true;
                SceneDispatcher.scene.playerFlash.active = true;
            } else
            {
                stopSprite.setPosition(GameCanvas.screenWidth / 2, 0);
                SceneDispatcher.scene.rivalFlash.pending = true;
                SceneDispatcher.scene.rivalFlash.playerSide = true;
            }
            break;

        case 12: // '\f'
            stage = 1;
            bombSprite = Resources.getBombEffectGroup();
            // Anchor 3 centres the bomb both ways on a point 15 px above the enemy.
            bombSprite.setAnchor(3);
            bombSprite.setPosition(enemy.x, enemy.y - 15);
            break;
        }
    }

    public void update()
    {
        // The stage check runs only while the scene is not finished, so a finished scene freezes
        // timers and removal.
        if(!SceneDispatcher.scene.finished)
            switch(stage)
            {
            case 0: // '\0'
                tickStopScreen();
                break;

            case 1: // '\001'
                tickBomb();
                break;

            case 2: // '\002'
                tickHits();
                break;
            }
    }

    private void tickHits()
    {
        for(int i = 0; i < count; i++)
        {
            hitTimers[i]++;
            // Until a slot's timer passes 12 + offsets[i] it keeps its value. After that it loses
            // 2 per update; slot 0 first drops on update 13.
            if(hitTimers[i] <= 12 + offsets[i])
                continue;
            hitStates[i] = 1;
            hitValues[i] -= 2;
            // The image is shared by all slots and the last slot past its threshold wins. It stays
            // image 35 until update 17, when slot 1 (threshold 16) joins and image 36 takes over.
            if(i == 0)
                image = Resources.getFishImageSized(35, 200);
            else
                image = Resources.getFishImageSized(36, 200);
        }
        // The last slot starts latest. For the player side, it drops below 10 on update 140 (44 + 96);
        // otherwise on update 128.
        if(hitValues[count - 1] < 10)
        {
            SceneDispatcher.scene.removeEffect(this);
            SceneDispatcher.scene.playerSwiftBusy = false;
        }
    }

    private void tickBomb()
    {
        // Kills happen only during the first four animation frames. hitTest returning nonzero
        // counts as overlap, and immune, dead or not-yet-visible enemies are skipped, so no enemy
        // is killed twice.
        if(bombSprite.currentAnimation().getFrameIndex() < 4)
            for(int i = 0; i < SceneDispatcher.scene.frontLayers.size(); i++)
            {
                Enemy enemy = (Enemy)SceneDispatcher.scene.frontLayers.elementAt(i);
                if(enemy.isDead() || !enemy.enteredView || enemy.immune || bombSprite.hitTest(enemy.getSprite()) == 0)
                    continue;
                enemy.isFriendly = playerSide;
                enemy.kill();
                SceneDispatcher.scene.onLayerItem(enemy, null);
            }

    }

    private void tickStopScreen()
    {
        // The limit is passed on update 81, after which the side's flash state and flyer busy flag
        // are cleared.
        timer++;
        if(timer > 80)
        {
            if(playerSide)
            {
                SceneDispatcher.scene.playerFlash.active = false;
                SceneDispatcher.scene.playerFlash.playerSide = false;
                SceneDispatcher.scene.playerFlyerBusy = false;
            } else
            {
                SceneDispatcher.scene.rivalFlash.pending = false;
                SceneDispatcher.scene.rivalFlash.playerSide = false;
                SceneDispatcher.scene.rivalFlyerBusy = false;
            }
            SceneDispatcher.scene.removeEffect(this);
        }
    }

    public void paint(Graphics g)
    {
        switch(stage)
        {
        case 0: // '\0'
            paintStopScreen(g);
            break;

        case 1: // '\001'
            paintBomb(g);
            break;

        case 2: // '\002'
            paintHits(g);
            break;
        }
    }

    private void paintHits(Graphics g)
    {
        // A slot is drawn from the update after offsets[i] until its value falls to 10, at the
        // slot's top centre (anchor 17).
        for(int i = 0; i < count; i++)
            if(hitTimers[i] > offsets[i] && hitValues[i] > 10)
                if(playerSide)
                    g.drawImage(image, spawnSlots[i][0], spawnSlots[i][1], 17);
                else
                    g.drawImage(image, enemySlots[i][0], enemySlots[i][1], 17);

    }

    private void paintBomb(Graphics g)
    {
        if(bombSprite != null)
        {
            bombSprite.paint(g);
            // Removal happens here in paint once the animation reports finished, and the frame is
            // still advanced afterwards, so the bomb's pace follows paint calls.
            if(bombSprite.currentAnimation().isFinished())
                SceneDispatcher.scene.removeEffect(this);
            bombSprite.update(false);
        }
    }

    private void paintStopScreen(Graphics g)
    {
        if(stopSprite != null)
        {
            stopSprite.paint(g);
            // The stop sprite also animates in paint, but it is removed by the timer in update.
            stopSprite.update(false);
        }
    }

    /**
     * 0 stop-screen, 1 bomb, 2 hits; set only by configure.
     */
    public int stage;
    private int timer;
    private Sprite stopSprite;
    private Sprite bombSprite;
    private int hitStates[];
    private int hitTimers[];
    private int hitValues[];
    private int offsets[];
    private Image image;
    private int spawnSlots[][];
    private int enemySlots[][];
    private int count;
    private boolean playerSide;
}
