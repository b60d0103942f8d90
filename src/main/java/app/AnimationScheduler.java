/*
 * Drives an automatic cannon and three timed level events, one tick per update call. Each tick
 * first swings the cannon's angle back and forth. Sweeps alternate with pauses, and the cannon
 * launches during the pauses. Then, while running is set, at most one timed event fires whose
 * period, in seconds from the level's point pairs, has passed. Nothing advances while the
 * dispatcher's current scene is finished or suspended is set. The remaining public methods trigger
 * the same actions directly and leave the timers alone.
 */
package app;

import javax.microedition.lcdui.Graphics;

import app.effects.FlashEffect;
import app.game.scene.RunnerScreen;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;

public class AnimationScheduler
{
    private int[] gunTypes = { 9, 10, 11 };
    public Cannon cannon;
    private int angle;
    private boolean movingUp;
    private boolean sweeping;
    private boolean launching;
    /**
     * Pause lengths in ticks; one is drawn at random before each pause.
     */
    private final int[] waitDurations = new int[] { 40, 60, 80, 100 };
    private int waitTicks;
    private int waitElapsed;
    /**
     * Sweep lengths in ticks, drawn the same way before each sweep.
     */
    private final int[] sweepLengths = new int[] { 4, 6, 8, 10, 12, 14 };
    private int sweepLength;
    private int sweepCount;
    private final int interval = 20;
    private int launchTicks = 0;
    public boolean suspended;
    public boolean finished;
    private long lastFireTime;
    private long lastFlashTime;
    private long lastSpawnTime;
    /**
     * Indexed by event: 0 spawns pieces, 1 adds a flash, 2 fires the cannon; periods holds each
     * event's interval in seconds.
     */
    private boolean[] enabled = new boolean[] { false, false, false };
    private int[] periods = new int[] { 1, 1, 1 };
    public boolean running = true;

    public AnimationScheduler(LevelData level)
    {
        cannon = new Cannon(false, gunTypes);
        cannon.setType(level.pointIds[0]);
        angle = cannon.getAngle();
        movingUp = GameCanvas.randomBelow(2) == 0;
        sweeping = true;
        launching = false;
        waitTicks = waitDurations[GameCanvas.randomBelow(waitDurations.length - 1)];
        waitElapsed = 0;
        sweepLength = sweepLengths[GameCanvas.randomBelow(sweepLengths.length - 1)];
        sweepCount = 0;
        suspended = false;
        finished = false;
        // All three timers start at construction, so no event fires before one full period has
        // passed.
        lastFireTime = System.currentTimeMillis();
        lastFlashTime = System.currentTimeMillis();
        lastSpawnTime = System.currentTimeMillis();
        // Each pair is {event id 1 to 3, period in seconds}. The id minus one indexes enabled and
        // periods, so an id outside 1..3 throws, and a repeated id keeps the last pair's period.
        for (int i = 0; i < level.pointPairs.length; ++i)
        {
            enabled[level.pointPairs[i][0] - 1] = true;
            periods[level.pointPairs[i][0] - 1] = level.pointPairs[i][1];
        }
    }

    public void update()
    {
        if (SceneDispatcher.scene.finished)
        {
            return;
        }
        if (suspended)
        {
            return;
        }
        updateSweep();
        updateLaunch();
        // running gates only the timed events; sweep and launches still advance.
        if (running)
        {
            fireTimers();
        }
    }

    /**
     * The angle turns at 320 and 220 in steps of 5. The tick that reverses direction leaves the
     * angle unchanged but still counts toward sweepCount. E.g. with sweepLength 4, ticks 1 to 5
     * move the cannon, and the fifth turns sweeping off and starts a pause.
     */
    private void updateSweep()
    {
        if (sweeping)
        {
            if (movingUp)
            {
                if (angle < 320)
                {
                    angle += 5;
                }
                else
                {
                    movingUp = false;
                }
            }
            else if (angle > 220)
            {
                angle -= 5;
            }
            else
            {
                movingUp = true;
            }
            cannon.setAngle(angle);
            ++sweepCount;
            // A sweep lasts sweepLength + 1 ticks. A pause of waitTicks + 1 ticks with launching on
            // follows.
            if (sweepCount > sweepLength)
            {
                sweeping = false;
                waitTicks = waitDurations[GameCanvas.randomBelow(waitDurations.length - 1)];
                waitElapsed = 0;
                launching = true;
            }
            return;
        }
        // During a pause the angle holds still and launching stays on. A new direction and sweep
        // length are drawn only when the pause ends.
        ++waitElapsed;
        if (waitElapsed > waitTicks)
        {
            sweeping = true;
            movingUp = GameCanvas.randomBelow(2) == 0;
            sweepLength = sweepLengths[GameCanvas.randomBelow(sweepLengths.length - 1)];
            sweepCount = 0;
            launching = false;
        }
    }

    private void updateLaunch()
    {
        if (launching)
        {
            ++launchTicks;
            // launchTicks is never reset, so the launch rhythm carries over from one pause to the
            // next.
            if (launchTicks % 20 == 0)
            {
                cannon.launch();
            }
        }
    }

    /**
     * The else-if chain fires at most one event per tick, in the priority fire, flash, spawn; a
     * due lower event waits until no higher one is due. Timers are not refreshed while running is
     * false or update returns early, so an event that became due meanwhile fires on the first
     * running tick. The spawn branch casts the scene to RunnerScreen, so enabling event 0 in any
     * other scene throws ClassCastException.
     */
    private void fireTimers()
    {
        // Periods are seconds, so periods[2] of 3 needs more than 3000 ms since the last fire.
        if (enabled[2] && (int) (System.currentTimeMillis() - lastFireTime) > periods[2] * 1000)
        {
            cannon.fire();
            lastFireTime = System.currentTimeMillis();
        }
        else if (enabled[1] && (int) (System.currentTimeMillis() - lastFlashTime) > periods[1] * 1000)
        {
            SceneDispatcher.scene.addPanel(new FlashEffect(false));
            lastFlashTime = System.currentTimeMillis();
        }
        else if (enabled[0] && (int) (System.currentTimeMillis() - lastSpawnTime) > periods[0] * 1000)
        {
            ((RunnerScreen) SceneDispatcher.scene).spawnPieces(false);
            lastSpawnTime = System.currentTimeMillis();
        }
    }

    public void paint(Graphics g)
    {
        cannon.draw(g);
    }

    /**
     * Manual triggers act at once and do not reset the timers, so a timed event of the same kind
     * can follow right after.
     */
    public void fire()
    {
        cannon.fire();
    }

    public void addFlash()
    {
        SceneDispatcher.scene.addPanel(new FlashEffect(false));
    }

    public void spawnPieces()
    {
        SceneDispatcher.scene.spawnPieces(false);
    }

    public void nextGun()
    {
        cannon.nextChoice();
    }
}
