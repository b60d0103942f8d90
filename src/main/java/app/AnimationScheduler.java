package app;

import javax.microedition.lcdui.Graphics;

import app.effects.FlashEffect;
import app.game.scene.RunnerScreen;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;

/**
 * Drives a Cannon. It sweeps the angle, pauses while launching periodically, and fires up to three
 * timed events set by the level.
 */
public class AnimationScheduler
{
    private int[] soundIds = { 9, 10, 11 };
    public Cannon view;
    private int position;
    private boolean movingUp;
    private boolean sweeping;
    private boolean blinking;
    private final int[] waitDurations = new int[] { 40, 60, 80, 100 };
    private int waitTicks;
    private int waitElapsed;
    private final int[] sweepLengths = new int[] { 4, 6, 8, 10, 12, 14 };
    private int sweepLength;
    private int sweepCount;
    private final int interval = 20;
    private int blinkTicks = 0;
    public boolean suspended;
    public boolean finished;
    private long lastCallTime;
    private long lastEventTime;
    private long lastToggleTime;
    private boolean[] enabled = new boolean[] { false, false, false };
    private int[] periods = new int[] { 1, 1, 1 };
    public boolean running = true;

    public AnimationScheduler(LevelData level)
    {
        view = new Cannon(false, soundIds);
        view.setType(level.pointIds[0]);
        position = view.getAngle();
        movingUp = GameCanvas.randomBelow(2) == 0;
        sweeping = true;
        blinking = false;
        waitTicks = waitDurations[GameCanvas.randomBelow(waitDurations.length - 1)];
        waitElapsed = 0;
        sweepLength = sweepLengths[GameCanvas.randomBelow(sweepLengths.length - 1)];
        sweepCount = 0;
        suspended = false;
        finished = false;
        // All three timers count from construction.
        lastCallTime = System.currentTimeMillis();
        lastEventTime = System.currentTimeMillis();
        lastToggleTime = System.currentTimeMillis();
        // Each pair is an id and a period in seconds. Ids must be 1 to 3 and map to index id - 1.
        // A later pair with the same id overwrites the period.
        for (int i = 0; i < level.pointPairs.length; ++i)
        {
            enabled[level.pointPairs[i][0] - 1] = true;
            periods[level.pointPairs[i][0] - 1] = level.pointPairs[i][1];
        }
    }

    public void update()
    {
        // Nothing moves after the scene finishes or while suspended.
        if (SceneDispatcher.scene.finished)
        {
            return;
        }
        if (suspended)
        {
            return;
        }
        updateSweep();
        blink();
        // running gates only the timed events; sweep and blink still advance.
        if (running)
        {
            fireTimers();
        }
    }

    private void updateSweep()
    {
        if (sweeping)
        {
            if (movingUp)
            {
                // The angle sweeps between 220 and 320 in steps of 5, reversing at either bound.
                if (position < 320)
                {
                    position += 5;
                }
                else
                {
                    movingUp = false;
                }
            }
            else if (position > 220)
            {
                position -= 5;
            }
            else
            {
                movingUp = true;
            }
            view.setAngle(position);
            ++sweepCount;
            // A sweep lasts sweepLength + 1 ticks. A pause of waitTicks + 1 ticks with blinking on
            // follows.
            if (sweepCount > sweepLength)
            {
                sweeping = false;
                waitTicks = waitDurations[GameCanvas.randomBelow(waitDurations.length - 1)];
                waitElapsed = 0;
                blinking = true;
            }
            return;
        }
        ++waitElapsed;
        if (waitElapsed > waitTicks)
        {
            sweeping = true;
            movingUp = GameCanvas.randomBelow(2) == 0;
            sweepLength = sweepLengths[GameCanvas.randomBelow(sweepLengths.length - 1)];
            sweepCount = 0;
            blinking = false;
        }
    }

    private void blink()
    {
        if (blinking)
        {
            ++blinkTicks;
            // blinkTicks is never reset, so the launch rhythm carries over from one pause to the
            // next.
            if (blinkTicks % 20 == 0)
            {
                view.launch();
            }
        }
    }

    private void fireTimers()
    {
        // At most one timer fires per call, in order of index 2, 1, 0, and a lower one waits while
        // a higher one is due. Periods are seconds compared against millisecond clocks.
        if (enabled[2] && (int) (System.currentTimeMillis() - lastCallTime) > periods[2] * 1000)
        {
            view.fire();
            lastCallTime = System.currentTimeMillis();
        }
        else if (enabled[1] && (int) (System.currentTimeMillis() - lastEventTime) > periods[1] * 1000)
        {
            SceneDispatcher.scene.addPanel(new FlashEffect(false));
            lastEventTime = System.currentTimeMillis();
        }
        else if (enabled[0] && (int) (System.currentTimeMillis() - lastToggleTime) > periods[0] * 1000)
        {
            ((RunnerScreen) SceneDispatcher.scene).spawnPieces(false);
            lastToggleTime = System.currentTimeMillis();
        }
    }

    public void paint(Graphics g)
    {
        view.draw(g);
    }

    public void reset()
    {
        view.fire();
    }

    public void notifyEvent()
    {
        SceneDispatcher.scene.addPanel(new FlashEffect(false));
    }

    public void dismiss()
    {
        SceneDispatcher.scene.spawnPieces(false);
    }

    public void release()
    {
        view.nextChoice();
    }
}
