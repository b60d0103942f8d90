/*
 * Loads one level's spawn script from a binary record and then spawns enemies from it each time
 * update is called. A static factory picks the record index, and the constructor resets all state
 * before load reads the record. load then removes repeated ids, fills the four per-edge spawn
 * pools and passes the ids to Resources.setFishData. Each update refreshes the elapsed seconds and
 * then runs two independent spawners. The first replays the scripted timed events as formations or
 * chains. The second, every spawnInterval milliseconds, rolls random waves along the top, bottom,
 * left and right edges of the scene's clip area, limited by the cooldown timestamps kept in
 * getSpawnAllowance.
 */
package app;

import java.io.DataInputStream;
import java.util.Vector;

import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.pub.Assets;
import com.pub.StringTable;

public class LevelData {

    /**
     * Static and shared by every instance. It indexes levelOrder and drives getChapter and
     * getStage, so it must stay within 0 to 39, the 40 entries of levelOrder.
     */
    public static int levelIndex = 0;
    /**
     * Maps levelIndex to a record index in level_data: levelIndex 0 loads record 4 and levelIndex
     * 39 loads record 43. Records 0, 1, 2 and 0x2c are reached only through the fixed stage
     * factories.
     */
    private static int[] levelOrder = {
        4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
        24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43
    };
    /**
     * Starts as a one-element array holding 0, so parseIds still has an element to read when the
     * record's id list is empty. After load it holds the de-duplicated ids.
     */
    public int[] activeIds;
    public int levelType;
    /**
     * -1 means the clock has not started. updateElapsed sets it on the first update, so time spent
     * between construction and the first update does not count.
     */
    private long startTime;
    public int elapsedSeconds;
    /**
     * Elapsed second of the last timed event that fired in the current cycle. It starts at -1 so
     * an event scheduled at second 0 still matches the check in runTimedEvents.
     */
    private int lastEventSecond;
    /**
     * -1 lets the very first runWaves call spawn a wave at once, without waiting a full
     * spawnInterval.
     */
    private long lastSpawnTime;
    private int lastTriggerSecond;
    /**
     * Parallel to events: eventTimes[i] is the elapsed second at which every MapLayout in
     * events[i] is spawned. The last entry marks the end of the cycle.
     */
    private int[] eventTimes;
    private MapLayout[][] events;
    /**
     * '#'-separated id string read from the record. For level type 4, load appends the first value
     * of each track point to it before parseIds runs.
     */
    private String idList;
    public int bonusCount;
    public int[] bonusParams;
    public int singleParam;
    public int[][] pairs;
    public int[][] triples;
    public int[][] trackPoints;
    public int[][] pointPairs;
    public int[] pointIds;
    private static int[][][] spawnTable;
    private boolean timedEventsEnabled;
    private boolean wavesEnabled;
    /**
     * Milliseconds between random waves, compared against lastSpawnTime in runWaves.
     */
    private int spawnInterval;
    private long lastSlowSpawnTime;
    private long lastSpawn11Time;
    private long lastSpawn12Time;
    private long lastSpawn13Time;
    private long lastSpawn23Time;
    private long lastBoostTime;
    /**
     * How many units of the shared budget for types 8, 20, 28 and 29 have been handed out.
     * getSpawnAllowance caps it at 2.
     */
    private int boostCount;
    /**
     * Static and computed once, from the clip height of the scene active on the first
     * computeSpawnPoints call. Later levels reuse that value.
     */
    private static int margin;
    /**
     * Four min/max pairs, one per spawn edge, read by getRangeCount. Edge e uses countRanges[2e]
     * and countRanges[2e+1]. load overwrites the defaults given here.
     */
    private int[] countRanges;
    /**
     * primaryIds, secondaryIds, tertiaryIds and quaternaryIds each have one row per spawn edge, in
     * the order top, bottom, left, right. A row holding only -1 means that category has no path on
     * that edge.
     */
    private static int[][] primaryIds;
    private static int[][] secondaryIds;
    private static int[][] tertiaryIds;
    private static int[][] quaternaryIds;
    private static int[][] allowedIds;
    /**
     * Enemy types that may spawn on each edge. fillPools fills them, and they stay empty when
     * waves are disabled, so pickFromPool then returns -1.
     */
    private Vector spawnPoolTop;
    private Vector spawnPoolBottom;
    private Vector spawnPoolLeft;
    private Vector spawnPoolRight;

    /**
     * Example: with levelIndex 3 this loads record 7. A levelIndex outside 0 to 39 throws
     * ArrayIndexOutOfBoundsException before any loading starts.
     */
    public static LevelData forCurrentLevel() {
        return new LevelData(levelOrder[levelIndex]);
    }

    public static LevelData createStageOne() {
        return new LevelData(0);
    }

    public static LevelData createStageTwo() {
        return new LevelData(1);
    }

    public static LevelData createStageThree() {
        return new LevelData(2);
    }

    public static LevelData createStageFortyFour() {
        return new LevelData(0x2c);
    }

    /**
     * Every field gets its default before load runs. A record that fails partway through therefore
     * leaves usable values in every field that was not yet read.
     */
    private LevelData(int level) {
        activeIds = new int[1];
        startTime = -1L;
        elapsedSeconds = 0;
        lastEventSecond = -1;
        lastSpawnTime = -1L;
        lastTriggerSecond = -1;
        timedEventsEnabled = true;
        wavesEnabled = true;
        spawnInterval = 3000;
        lastSlowSpawnTime = 0L;
        lastSpawn11Time = 0L;
        lastSpawn12Time = 0L;
        lastSpawn13Time = 0L;
        lastSpawn23Time = 0L;
        lastBoostTime = 0L;
        boostCount = 0;
        countRanges = new int[]{
            0, 2, 0, 2, 2, 4, 2, 4
        };
        spawnPoolTop = new Vector();
        spawnPoolBottom = new Vector();
        spawnPoolLeft = new Vector();
        spawnPoolRight = new Vector();
        load(Resources.readDataStream("level_data", -1, level));
    }

    /**
     * Restarts only the timed-event cycle, so the scripted events replay from second 0.
     * lastSpawnTime is left alone, so the random waves keep their own rhythm.
     */
    private void resetTimers() {
        startTime = System.currentTimeMillis();
        elapsedSeconds = 0;
        lastEventSecond = -1;
        lastTriggerSecond = -1;
    }

    /**
     * The reads must follow the record layout exactly. An exception is printed and swallowed,
     * leaving constructor defaults in the fields not yet read and skipping parseIds, fillPools and
     * setFishData.
     */
    private void load(DataInputStream dataInputStream) {
        try {
            // The two flags decide whether update calls runTimedEvents and runWaves, and the waves
            // flag also decides whether fillPools runs.
            timedEventsEnabled = dataInputStream.readBoolean();
            wavesEnabled = dataInputStream.readBoolean();
            for (int i = 0; i < 8; i++) {
                countRanges[i] = dataInputStream.readInt();
            }

            // Event block: a count, then for each event its trigger second, a group count and that
            // many MapLayout records.
            int eventCount = dataInputStream.readInt();
            eventTimes = new int[eventCount];
            events = new MapLayout[eventCount][];
            for (int i = 0; i < eventCount; i++) {
                eventTimes[i] = dataInputStream.readInt();
                int groupCount = dataInputStream.readInt();
                events[i] = new MapLayout[groupCount];
                for (int j = 0; j < groupCount; j++) {
                    // Each MapLayout constructor reads its own fields from the same stream. It
                    // must consume exactly its own bytes, or every later read in this method is
                    // misaligned.
                    events[i][j] = new MapLayout(this, dataInputStream);
                }
            }

            idList = dataInputStream.readUTF();
            levelType = dataInputStream.readInt();
            // The bonus block, bonusCount plus three bonusParams, exists in the record only for
            // non-zero level types.
            if (levelType != 0) {
                bonusCount = dataInputStream.readInt();
                bonusParams = new int[3];
                for (int i = 0; i < 3; i++) {
                    bonusParams[i] = dataInputStream.readInt();
                }
            }

            // A type-specific tail follows. Types 1 to 4 each read their own shape, and any other
            // type reads nothing more.
            switch (levelType) {
                case 1:
                    singleParam = dataInputStream.readInt();
                    break;

                case 2:
                    int pairCount = dataInputStream.readInt();
                    pairs = new int[pairCount][2];
                    for (int i = 0; i < pairCount; i++) {
                        pairs[i][0] = dataInputStream.readInt();
                        pairs[i][1] = dataInputStream.readInt();
                    }
                    break;

                case 3:
                    int tripleCount = dataInputStream.readInt();
                    triples = new int[tripleCount][3];
                    for (int i = 0; i < tripleCount; i++) {
                        triples[i][0] = dataInputStream.readInt();
                        triples[i][1] = dataInputStream.readInt();
                        triples[i][2] = dataInputStream.readInt();
                    }
                    break;

                case 4:
                    trackPoints = new int[3][2];
                    for (int i = 0; i < 3; i++) {
                        trackPoints[i][0] = dataInputStream.readInt();
                        trackPoints[i][1] = dataInputStream.readInt();
                        // Example: an idList of "3#5" and track points whose first values are 7, 8
                        // and 9 becomes "3#5#7#8#9". Those ids are then loaded along with the
                        // rest.
                        idList = (new StringBuffer()).append(idList).append("#").append(trackPoints[i][0]).toString();
                    }

                    int pointPairCount = dataInputStream.readInt();
                    pointPairs = new int[pointPairCount][2];
                    for (int i = 0; i < pointPairCount; i++) {
                        pointPairs[i][0] = dataInputStream.readInt();
                        pointPairs[i][1] = dataInputStream.readInt();
                    }

                    int pointIdCount = dataInputStream.readInt();
                    pointIds = new int[pointIdCount];
                    for (int i = 0; i < pointIdCount; i++) {
                        pointIds[i] = dataInputStream.readInt();
                    }
                    break;
            }
            dataInputStream.close();
            // parseIds must run before fillPools, because fillPools indexes usedIds by the
            // de-duplicated activeIds.
            parseIds();
            if (wavesEnabled) {
                fillPools();
            }
            Resources.setFishData(activeIds, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Splits the '#'-separated id list and drops repeated ids
    private void parseIds() {
        // When idList is null or empty, activeIds keeps its default one-element array.
        if (idList != null && !idList.equals("")) {
            String[] parts = StringTable.split(idList, "#");
            activeIds = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                activeIds[i] = Integer.parseInt(parts[i]);
            }
        }

        // The first occurrence of each id is kept and later repeats are marked -1. Example: {3, 5,
        // 3, 7} becomes {3, 5, -1, 7} and then activeIds {3, 5, 7}, in the original order. Because
        // -1 is the marker, an id of -1 would be dropped as well.
        int[] ids = new int[activeIds.length];
        ids[0] = activeIds[0];
        for (int i = 1; i < activeIds.length; i++) {
            ids[i] = activeIds[i];
            for (int j = 0; j < i; j++) {
                if (activeIds[i] == activeIds[j]) {
                    ids[i] = -1;
                    break;
                }
            }
        }

        int count = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != -1) {
                count++;
            }
        }

        activeIds = new int[count];
        int index = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != -1) {
                activeIds[index] = ids[i];
                index++;
            }
        }
    }

    /**
     * A layout with several entries spawns one of them, chosen uniformly. A single-entry layout
     * always uses entry 0.
     */
    private void spawnEvent(MapLayout mapLayout) {
        int entryIndex = 0;
        if (mapLayout.entries.length > 1) {
            entryIndex = GameCanvas.randomBelow(mapLayout.entries.length);
        }
        spawnEventAt(mapLayout, entryIndex);
    }

    /**
     * Places a leader at the edge point and scatters count-1 followers near it on the
     * screen-outward side. All of them share the same path, speed, delay and pause. A count of 0
     * spawns nothing.
     */
    private void spawnFormation(int posX, int posY, int enemyType, int count, int speed, int pathIndex, int delay, int pauseOffset) {
        if (count == 0) {
            return;
        }
        int[] path = LevelLoader.findPath(pathIndex);
        Enemy leader = new Enemy(enemyType, path);
        leader.setSpeed(speed);
        moveToEdge(leader, posX, posY);
        leader.setDelay(delay);
        leader.setTarget(leader.x, leader.y);
        leader.setPause(pauseOffset);
        SceneDispatcher.scene.addFrontLayer(leader);

        // The region comes from the leader's position after moveToEdge, so it decides the
        // direction in which followers are scattered.
        int region = locateRegion(leader.x, leader.y);
        int leaderX = leader.x;
        int leaderY = leader.y;

        for (int i = 1; i < count; i++) {
            Enemy follower = new Enemy(enemyType, path);
            follower.setSpeed(speed);
            // For i = 1, i/2 is 0 so side is +1. From i = 2 on, i/2 is at least 1, so side is -1.
            int side = (i / 2 == 0) ? 1 : -1;
            switch (region) {
                case 0:
                    // Region 0 (left of the screen): followers sit up to one width further left
                    // and within two heights above or below. Regions 1 to 3 mirror this for the
                    // right, top and bottom. Region 4 stacks every follower on the leader.
                    follower.setPosition(leaderX - GameCanvas.randomBelow(follower.getWidth()),
                            leaderY + side * GameCanvas.randomBelow(2 * follower.getHeight()));
                    break;
                case 1:
                    follower.setPosition(leaderX + GameCanvas.randomBelow(follower.getWidth()),
                            leaderY + side * GameCanvas.randomBelow(2 * follower.getHeight()));
                    break;
                case 2:
                    follower.setPosition(leaderX + side * GameCanvas.randomBelow(2 * follower.getWidth()),
                            leaderY - GameCanvas.randomBelow(follower.getHeight()));
                    break;
                case 3:
                    follower.setPosition(leaderX + side * GameCanvas.randomBelow(2 * follower.getWidth()),
                            leaderY + GameCanvas.randomBelow(follower.getHeight()));
                    break;
                case 4:
                    follower.setPosition(leaderX, leaderY);
                    break;
            }
            follower.setDelay(delay);
            follower.setTarget(follower.x, follower.y);
            follower.setPause(pauseOffset);
            SceneDispatcher.scene.addFrontLayer(follower);
        }
    }

    /**
     * Every enemy in a chain starts on the leader's spot and uses the same path. Each follower's
     * pause grows by spacing, so they set off one after another in single file.
     */
    private void spawnChain(int posX, int posY, int enemyType, int count, int speed, int pathIndex, int delay) {
        int[] path = LevelLoader.findPath(pathIndex);
        Enemy leader = new Enemy(enemyType, path);
        leader.slowFrames();
        leader.stopped = true;
        leader.setSpeed(speed);
        moveToEdge(leader, posX, posY);
        leader.setDelay(delay);
        leader.setTarget(leader.x, leader.y);
        SceneDispatcher.scene.addFrontLayer(leader);

        int firstRegion = path[0];
        // Spacing is one body length, taken along the path's first value, plus 3 times speed,
        // divided by speed. Example: width 30, path[0] = 0, speed 2 gives (30 + 6) / 2 = 18, so
        // follower 2 pauses 36. Speed is a divisor and must be non-zero.
        int spacing = (chooseCoord(leader.getWidth(), leader.getHeight(), firstRegion) + speed * 3) / speed;

        for (int i = 1; i < count; i++) {
            Enemy follower = new Enemy(enemyType, path);
            follower.slowFrames();
            follower.stopped = true;
            follower.setSpeed(speed);
            follower.setPosition(leader.x, leader.y);
            follower.setPause(spacing * i);
            follower.setDelay(delay);
            follower.setTarget(follower.x, follower.y);
            SceneDispatcher.scene.addFrontLayer(follower);
        }
    }

    /**
     * Entry columns are: enemy type, count, formation type, speed, path index and delay. The delay
     * is stored one higher than it is used. A formation type other than 0 or 1 spawns nothing.
     */
    private void spawnEventAt(MapLayout mapLayout, int entryIndex) {
        int posX = mapLayout.x;
        int posY = mapLayout.y;
        int enemyType = mapLayout.entries[entryIndex][0];
        int count = mapLayout.entries[entryIndex][1];
        int formationType = mapLayout.entries[entryIndex][2];
        int speed = mapLayout.entries[entryIndex][3];
        int pathIndex = mapLayout.entries[entryIndex][4];
        int delay = mapLayout.entries[entryIndex][5] - 1;

        if (formationType == 0) {
            spawnFormation(posX, posY, enemyType, count, speed, pathIndex, delay, 0);
        } else if (formationType == 1) {
            spawnChain(posX, posY, enemyType, count, speed, pathIndex, delay);
        }
    }

    /**
     * A point on or beyond a screen edge is pushed half the enemy's width or height further
     * outward. A point inside the screen is used as given.
     */
    private void moveToEdge(Enemy enemy, int posX, int posY) {
        switch (locateRegion(posX, posY)) {
            case 0:
                enemy.setPosition(posX - enemy.getWidth() / 2, posY);
                break;
            case 1:
                enemy.setPosition(posX + enemy.getWidth() / 2, posY);
                break;
            case 2:
                enemy.setPosition(posX, posY - enemy.getHeight() / 2);
                break;
            case 3:
                enemy.setPosition(posX, posY + enemy.getHeight() / 2);
                break;
            case 4:
                enemy.setPosition(posX, posY);
                break;
        }
    }

    private int chooseCoord(int width, int height, int mode) {
        int coord = 0;
        switch (mode) {
            case 0:
            case 4:
                coord = width;
                break;
            case 2:
            case 6:
                coord = height;
                break;
            default:
                coord = Assets.rotatedSize(width, height);
                break;
        }
        return coord;
    }

    /**
     * The checks run in order, so a corner point such as (0, 0) counts as left (0), and left or
     * right always wins over top or bottom. Region 4 means strictly inside the screen.
     */
    private int locateRegion(int x, int y) {
        if (x <= 0) {
            return 0;
        }
        if (x >= GameCanvas.screenWidth) {
            return 1;
        }
        if (y <= 0) {
            return 2;
        }
        if (y >= GameCanvas.screenHeight) {
            return 3;
        }
        return 4;
    }

    /**
     * Elapsed time is refreshed before either spawner runs, so both see the same second within one
     * call. While the scene is paused or finished nothing advances.
     */
    public void update() {
        if (SceneDispatcher.scene.paused) {
            return;
        }
        if (SceneDispatcher.scene != null && SceneDispatcher.scene.isFinished()) {
            return;
        }
        updateElapsed();
        if (timedEventsEnabled) {
            runTimedEvents();
        }
        if (wavesEnabled) {
            runWaves();
        }
    }

    private void updateElapsed() {
        if (startTime == -1L) {
            startTime = System.currentTimeMillis();
        }
        // Whole seconds since startTime, with the fraction dropped: 2999 ms counts as 2.
        elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000L);
    }

    /**
     * An event fires when its time falls in the interval (lastEventSecond, elapsedSeconds], so
     * several events passed within one call all fire. Example: times {5, 10}. At second 5 event 0
     * fires. At second 10 event 1 fires, lastEventSecond becomes 10, which reaches the last time,
     * and resetTimers restarts the cycle. While spawning is halted the check is skipped, so events
     * passed during that time fire together once it resumes.
     */
    private void runTimedEvents() {
        if (SceneDispatcher.scene.isSpawnHalted()) {
            return;
        }
        for (int i = 0; i < eventTimes.length; i++) {
            int eventTime = eventTimes[i];
            if (lastEventSecond < eventTime && eventTime <= elapsedSeconds) {
                MapLayout[] eventGroup = events[i];
                for (int j = 0; j < eventGroup.length; j++) {
                    spawnEvent(eventGroup[j]);
                }
                lastEventSecond = elapsedSeconds;
            }
        }
        if (lastEventSecond >= eventTimes[eventTimes.length - 1]) {
            resetTimers();
        }
    }

    /**
     * Eight stages per chapter, both counted from 1. Example: levelIndex 9 gives chapter 2 and
     * getStage gives stage 2.
     */
    public int getChapter() {
        return levelIndex / 8 + 1;
    }

    public int getStage() {
        return levelIndex % 8 + 1;
    }

    private void runWaves() {
        if (SceneDispatcher.scene.isSpawnHalted()) {
            return;
        }
        // The timestamp is taken after spawnAll returns, so the interval runs from the end of one
        // wave to the start of the next.
        if (lastSpawnTime == -1L || System.currentTimeMillis() - lastSpawnTime >= (long) spawnInterval) {
            spawnAll();
            lastSpawnTime = System.currentTimeMillis();
        }
    }

    /**
     * Runs the same steps for each edge in the order top, bottom, left, right. Those steps are:
     * roll a point count, spread the points, pick a type from the edge pool, limit its count, roll
     * a speed and pick a path, then spawn a formation. An empty pool gives type -1 and is skipped.
     * An allowance of 0 reaches spawnFormation, which returns at once.
     */
    private void spawnAll() {
        int count0 = getRangeCount(0);
        if (count0 > 0) {
            int[][] spawnPoints = computeSpawnPoints(0, count0);
            for (int i = 0; i < spawnPoints.length; i++) {
                int posX = spawnPoints[i][0];
                int posY = spawnPoints[i][1];
                int enemyType = pickFromPool(0);
                int allowance = getSpawnAllowance(enemyType);
                if (enemyType != -1 && allowance >= 0) {
                    int speed = getSpawnRoll(enemyType);
                    int pathIndex = pickIdFromCategory(enemyType, 0);
                    if (pathIndex != -1) {
                        spawnFormation(posX, posY, enemyType, allowance, speed, pathIndex, 0, 0);
                    }
                }
            }
        }

        int count1 = getRangeCount(1);
        if (count1 > 0) {
            int[][] spawnPoints = computeSpawnPoints(1, count1);
            for (int i = 0; i < spawnPoints.length; i++) {
                int posX = spawnPoints[i][0];
                int posY = spawnPoints[i][1];
                int enemyType = pickFromPool(1);
                int allowance = getSpawnAllowance(enemyType);
                if (enemyType != -1 && allowance >= 0) {
                    int speed = getSpawnRoll(enemyType);
                    int pathIndex = pickIdFromCategory(enemyType, 1);
                    if (pathIndex != -1) {
                        spawnFormation(posX, posY, enemyType, allowance, speed, pathIndex, 0, 0);
                    }
                }
            }
        }

        // Only one of the left/right sides gets a delayed start
        int pauseA = 0;
        int pauseB = 0;
        // If roll is 1 the left edge's formations get a pause of 18; otherwise the right edge's
        // formations do.
        int roll = GameCanvas.randomBelow(2);
        if (roll == 1) {
            pauseA = 18;
        } else {
            pauseB = 18;
        }

        int count2 = getRangeCount(2);
        if (count2 > 0) {
            int[][] spawnPoints = computeSpawnPoints(2, count2);
            for (int i = 0; i < spawnPoints.length; i++) {
                int posX = spawnPoints[i][0];
                int posY = spawnPoints[i][1];
                int enemyType = pickFromPool(2);
                int allowance = getSpawnAllowance(enemyType);
                if (enemyType != -1 && allowance >= 0) {
                    int speed = getSpawnRoll(enemyType);
                    int pathIndex = pickIdFromCategory(enemyType, 2);
                    if (pathIndex != -1) {
                        spawnFormation(posX, posY, enemyType, allowance, speed, pathIndex, 0, pauseA);
                    }
                }
            }
        }

        int count3 = getRangeCount(3);
        if (count3 > 0) {
            int[][] spawnPoints = computeSpawnPoints(3, count3);
            for (int i = 0; i < spawnPoints.length; i++) {
                int posX = spawnPoints[i][0];
                int posY = spawnPoints[i][1];
                int enemyType = pickFromPool(3);
                int allowance = getSpawnAllowance(enemyType);
                if (enemyType != -1 && allowance >= 0) {
                    int speed = getSpawnRoll(enemyType);
                    int pathIndex = pickIdFromCategory(enemyType, 3);
                    if (pathIndex != -1) {
                        spawnFormation(posX, posY, enemyType, allowance, speed, pathIndex, 0, pauseB);
                    }
                }
            }
        }
    }

    // Limits how often certain enemy types may appear
    private int getSpawnAllowance(int enemyType) {
        // Types 9, 23, 11, 12 and 13 each get one enemy per cooldown window and 0 otherwise. Each
        // has its own timestamp, which starts at 0, so its first request passes. Types 8, 20, 28
        // and 29 share one budget. The first request grants 2 - boostCount, which is 2. After that
        // nothing is granted until 60000 ms have passed. Then the base count is granted, which is
        // 1, and boostCount drops to 1. The next call then grants 1 more immediately and
        // boostCount returns to 2.
        if (enemyType < 0) {
            return 0;
        }
        int allowance = getBaseCount(enemyType);
        long now = System.currentTimeMillis();
        switch (enemyType) {
            case 9:
                if (now - lastSlowSpawnTime >= 0x493e0L) {
                    lastSlowSpawnTime = now;
                    allowance = 1;
                } else {
                    allowance = 0;
                }
                break;

            case 23:
                if (now - lastSpawn23Time >= 0x2bf20L) {
                    lastSpawn23Time = now;
                    allowance = 1;
                } else {
                    allowance = 0;
                }
                break;
            case 8, 20, 28, 29:
                if (boostCount < 2) {
                    lastBoostTime = now;
                    allowance = 2 - boostCount;
                    boostCount += allowance;
                } else if (now - lastBoostTime >= 60000L) {
                    lastBoostTime = now;
                    if (allowance > 2) {
                        allowance = 2;
                        boostCount = 2;
                    } else {
                        boostCount = allowance;
                    }
                } else {
                    allowance = 0;
                }
                break;

            case 11:
                if (now - lastSpawn11Time >= 30000L) {
                    lastSpawn11Time = now;
                    allowance = 1;
                } else {
                    allowance = 0;
                }
                break;

            case 12:
                if (now - lastSpawn12Time >= 30000L) {
                    lastSpawn12Time = now;
                    allowance = 1;
                } else {
                    allowance = 0;
                }
                break;

            case 13:
                if (now - lastSpawn13Time >= 30000L) {
                    lastSpawn13Time = now;
                    allowance = 1;
                } else {
                    allowance = 0;
                }
                break;

            default:
                break;
        }
        return allowance;
    }

    /**
     * Every id listed here returns 1. Any other id gets GameCanvas.randomRange(1, 3).
     */
    private int getBaseCount(int enemyId) {
        int base = 0;
        switch (enemyId) {
            case 1:
            case 2:
            case 3:
            case 15:
            case 16:
            case 17:
                base = 1;
                break;

            case 24:
            case 25:
            case 27:
                base = 1;
                break;

            case 26:
            case 28:
                base = 1;
                break;

            case 18:
            case 19:
            case 4:
            case 5:
            case 6:
            case 7:
            case 21:
                base = 1;
                break;

            case 29:
                base = 1;
                break;

            case 20:
                base = 1;
                break;

            case 22:
                base = 1;
                break;

            case 8:
                base = 1;
                break;

            case 9:
                base = 1;
                break;

            case 10:
                base = 1;
                break;

            case 11:
                base = 1;
                break;

            case 12:
                base = 1;
                break;

            case 13:
                base = 1;
                break;

            case 14:
                base = 1;
                break;

            case 23:
                base = 1;
                break;

            default:
                base = GameCanvas.randomRange(1, 3);
                break;
        }
        return base;
    }

    /**
     * The result is used as the formation's speed. The listed types get GameCanvas.randomRange(1,
     * 2), and every other type is fixed at 2. The argument passed in is an enemy type.
     */
    private int getSpawnRoll(int formationType) {
        int roll = 0;
        switch (formationType) {
            case 1:
            case 2:
            case 3:
            case 15:
            case 16:
            case 17:
            case 24:
            case 25:
            case 27:
                roll = GameCanvas.randomRange(1, 2);
                break;

            case 10:
                roll = GameCanvas.randomRange(1, 2);
                break;

            case 22:
                roll = GameCanvas.randomRange(1, 2);
                break;

            case 4:
            case 5:
            case 7:
            case 14:
            case 18:
            case 19:
            case 21:
                roll = GameCanvas.randomRange(1, 2);
                break;

            default:
                roll = 2;
                break;
        }
        return roll;
    }

    /**
     * Spreads count points along one edge of the clip area, starting one step in. Example:
     * clipWidth 240 and count 4 give step 60 and x at clipX + 60, 120, 180 and 240. Each point is
     * then pushed outward by randomBelow(2) times 40. Callers pass only a count above 0, which
     * matters because count is a divisor.
     */
    private int[][] computeSpawnPoints(int edge, int count) {
        if (margin == 0) {
            margin = SceneDispatcher.scene.clipHeight / 10;
        }
        int[][] points = new int[count][2];
        int step = 0;
        int jitter = 20;

        switch (edge) {
            case 0:
                step = SceneDispatcher.scene.clipWidth / count;
                for (int i = 0; i < count; i++) {
                    points[i][0] = SceneDispatcher.scene.clipX + step * (i + 1);
                    points[i][1] = SceneDispatcher.scene.clipY - GameCanvas.randomBelow(2) * (jitter * 2);
                }
                break;

            case 1:
                step = SceneDispatcher.scene.clipWidth / count;
                for (int i = 0; i < count; i++) {
                    points[i][0] = SceneDispatcher.scene.clipX + step * (i + 1);
                    points[i][1] = SceneDispatcher.scene.clipY + SceneDispatcher.scene.clipHeight + GameCanvas.randomBelow(2) * (jitter * 2);
                }
                break;

            case 2:
                // Left and right edges leave a margin at both ends of the height. Example:
                // clipHeight 300 gives margin 30, and count 3 gives step (300 - 120) / 3 = 60, so
                // y falls at clipY + 90, 150 and 210.
                step = (SceneDispatcher.scene.clipHeight - 4 * margin) / count;
                for (int i = 0; i < count; i++) {
                    points[i][0] = SceneDispatcher.scene.clipX - GameCanvas.randomBelow(2) * (jitter * 2);
                    points[i][1] = SceneDispatcher.scene.clipY + margin + step * (i + 1);
                }
                break;

            case 3:
                step = (SceneDispatcher.scene.clipHeight - 4 * margin) / count;
                for (int i = 0; i < count; i++) {
                    points[i][0] = SceneDispatcher.scene.clipX + SceneDispatcher.scene.clipWidth + GameCanvas.randomBelow(2) * (jitter * 2);
                    points[i][1] = SceneDispatcher.scene.clipY + margin + step * (i + 1);
                }
                break;
        }
        return points;
    }

    /**
     * Picks uniformly from the edge's pool. It returns -1 for an empty pool or an edge number
     * outside 0 to 3.
     */
    private int pickFromPool(int edge) {
        int result = -1;
        switch (edge) {
            case 0:
                if (spawnPoolTop.size() > 0) {
                    int randomIndex = GameCanvas.randomBelow(spawnPoolTop.size());
                    result = ((Integer) spawnPoolTop.elementAt(randomIndex)).intValue();
                }
                break;

            case 1:
                if (spawnPoolBottom.size() > 0) {
                    int randomIndex = GameCanvas.randomBelow(spawnPoolBottom.size());
                    result = ((Integer) spawnPoolBottom.elementAt(randomIndex)).intValue();
                }
                break;

            case 2:
                if (spawnPoolLeft.size() > 0) {
                    int randomIndex = GameCanvas.randomBelow(spawnPoolLeft.size());
                    result = ((Integer) spawnPoolLeft.elementAt(randomIndex)).intValue();
                }
                break;

            case 3:
                if (spawnPoolRight.size() > 0) {
                    int randomIndex = GameCanvas.randomBelow(spawnPoolRight.size());
                    result = ((Integer) spawnPoolRight.elementAt(randomIndex)).intValue();
                }
                break;
        }
        return result;
    }

    /**
     * The enemy type's category selects the table and the edge selects the row. Example: type 12
     * is category 3, so on the top edge it gets 17 from quaternaryIds. A row of -1, or a type with
     * category -1, yields -1, and spawnAll skips it.
     */
    private int pickIdFromCategory(int formationType, int category) {
        int result = -1;
        switch (getCategory(formationType)) {
            case 0:
                int primaryIndex = GameCanvas.randomBelow(primaryIds[category].length);
                result = primaryIds[category][primaryIndex];
                break;

            case 1:
                int secondaryIndex = GameCanvas.randomBelow(secondaryIds[category].length);
                result = secondaryIds[category][secondaryIndex];
                break;

            case 2:
                int tertiaryIndex = GameCanvas.randomBelow(tertiaryIds[category].length);
                result = tertiaryIds[category][tertiaryIndex];
                break;

            case 3:
                int quaternaryIndex = GameCanvas.randomBelow(quaternaryIds[category].length);
                result = quaternaryIds[category][quaternaryIndex];
                break;
        }
        return result;
    }

    /**
     * Edge e draws a count between countRanges[2e] and countRanges[2e + 1]. Any other value
     * returns 0.
     */
    private int getRangeCount(int category) {
        switch (category) {
            case 0:
                return GameCanvas.randomRange(countRanges[0], countRanges[1]);
            case 1:
                return GameCanvas.randomRange(countRanges[2], countRanges[3]);
            case 2:
                return GameCanvas.randomRange(countRanges[4], countRanges[5]);
            case 3:
                return GameCanvas.randomRange(countRanges[6], countRanges[7]);
        }
        return 0;
    }

    /**
     * Groups enemy types into the four path-table categories used by pickIdFromCategory. Types not
     * listed return -1.
     */
    private int getCategory(int formationType) {
        switch (formationType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 15:
            case 16:
            case 17:
            case 24:
            case 25:
            case 27:
                return 0;
            case 18:
            case 19:
            case 21:
            case 22:
                return 1;
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 20:
            case 23:
            case 26:
            case 28:
            case 29:
                return 2;
            case 12:
                return 3;
        }
        return -1;
    }

    /**
     * Each pool is the intersection of allowedIds for its edge with activeIds, kept in allowedIds
     * order. Ids outside 0 to 99 overflow usedIds, and the exception is caught in load. The top
     * edge admits only category 0 types plus 12. The bottom edge adds category 1. The left and
     * right edges admit categories 0, 1 and 2 but not type 12.
     */
    private void fillPools() {
        int[] usedIds = new int[100];
        for (int i = 0; i < activeIds.length; i++) {
            usedIds[activeIds[i]] = 1;
        }

        int[] zone0 = allowedIds[0];
        for (int i = 0; i < zone0.length; i++) {
            if (usedIds[zone0[i]] == 1) {
                spawnPoolTop.addElement(new Integer(zone0[i]));
            }
        }

        int[] zone1 = allowedIds[1];
        for (int i = 0; i < zone1.length; i++) {
            if (usedIds[zone1[i]] == 1) {
                spawnPoolBottom.addElement(new Integer(zone1[i]));
            }
        }

        int[] zone2 = allowedIds[2];
        for (int i = 0; i < zone2.length; i++) {
            if (usedIds[zone2[i]] == 1) {
                spawnPoolLeft.addElement(new Integer(zone2[i]));
            }
        }

        int[] zone3 = allowedIds[3];
        for (int i = 0; i < zone3.length; i++) {
            if (usedIds[zone3[i]] == 1) {
                spawnPoolRight.addElement(new Integer(zone3[i]));
            }
        }
    }

    static {
        spawnTable = (new int[][][]{
            {
                {
                    15, 1, 0, 3, 0
                }, {
                    0x1a, 1, 0, 3, -1
                }, {
                    0x3c, 1, 2, 3, 0
                }, {
                    100, 1, 1, 4, 0
                }, {
                    0x96, 1, -1, 3, 0
                }
            }, {
                new int[0], new int[0]
            }
        });
        margin = 0;
        // Each value in these tables is a path index passed to LevelLoader.findPath.
        primaryIds = (new int[][]{
            {
                11, 12, 15, 16, 17, 18, 19, 20, 21, 32,
                33, 34, 35, 38, 39, 40, 41, 48, 49
            }, {
                29, 30, 31, 36, 37, 46, 47, 50, 51
            }, {
                1, 2, 3, 7, 8, 13, 14, 22, 24, 42,
                43
            }, {
                4, 5, 6, 9, 10, 23, 25, 26, 27, 28,
                44, 45
            }
        });
        secondaryIds = (new int[][]{
            {
                -1
            }, {
                29, 30, 31, 36, 37, 46, 47, 50, 51
            }, {
                1, 2, 8, 13, 24, 42
            }, {
                4, 5, 10, 25, 26, 27, 28, 44
            }
        });
        tertiaryIds = (new int[][]{
            {
                -1
            }, {
                -1
            }, {
                1
            }, {
                4
            }
        });
        quaternaryIds = (new int[][]{
            {
                17
            }, {
                29
            }, {
                -1
            }, {
                -1
            }
        });
        allowedIds = (new int[][]{
            {
                1, 2, 3, 4, 5, 7, 15, 16, 17, 24,
                25, 27, 12
            }, {
                1, 2, 3, 4, 5, 7, 15, 16, 17, 24,
                25, 27, 18, 19, 21, 22, 12
            }, {
                1, 2, 3, 4, 5, 7, 15, 16, 17, 24,
                25, 27, 18, 19, 21, 22, 6, 8, 9, 10,
                11, 13, 14, 20, 23, 26, 28, 29
            }, {
                1, 2, 3, 4, 5, 7, 15, 16, 17, 24,
                25, 27, 18, 19, 21, 22, 6, 8, 9, 10,
                11, 13, 14, 20, 23, 26, 28, 29
            }
        });
    }
}
