/*
 * Holds game progress in static fields that the rest of the game reads and updates directly.
 * recordResult folds a finished round into points, best level scores and lifetime totals, which
 * fire the achievement checks, and then saves. Two RecordStore records are written field by field
 * with DataOutputStream, so each load method must read exactly the order its save method writes.
 * canUseRecordStore tests storage with a write and read-back before it is relied on.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import app.effects.Achievement;
import app.game.scene.Scene;
import com.pelvalix.Menu;
import com.pelvalix.SceneDispatcher;

/**
 * Progress and settings shared by the whole game. The game-data record keeps the progress fields,
 * and the guide record keeps coins, the last bonus day and the guide, tips and full-clear flags.
 */
public class GameData {
    /**
     * The default for a fresh install, since loadGuide keeps it when the guide store is empty.
     */
    public static int coins = 5000;
    public static int maxCoins = 5000;
    public static int lastBonusDay = 0;
    public static int fishCaught;
    public static int fishCount;
    public static int totalWeight;
    /**
     * Bit set of one-off markers, bit f per hasFlag, saved as the first int of the game-data
     * record.
     */
    private static int flags = 0;
    public static int points;
    public static int playTime;
    public static boolean guideShown = false;
    public static boolean tutorialPlayed = false;
    public static boolean guideDone = false;
    public static boolean fullClearReached = false;
    public static boolean runnerTutorialPlayed = false;
    public static boolean tipsSeen = false;
    public static boolean helpDone = false;
    public static boolean vibrateOn = false;
    public static int lastChoice = 0;
    public static boolean tutorialDone = false;
    public static boolean debugMode = false;
    /**
     * Best score per level, indexed by LevelData.levelIndex. Its 40 entries fix 40 ints in the
     * saved record.
     */
    public static int[] levelScores = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static boolean[] levelUnlocked = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * One entry per achievement; buildMenuItems maps entry i to menu id 9 + i.
     */
    public static boolean[] achievements = new boolean[]{false, false, false, false};
    public static int scoreSum = 0;
    public static int[] thresholds = new int[]{0, 10, 30, 60, 80};
    public static int bonusOne;
    public static int bonusTwo;
    public static int bonusThree;

    /**
     * Points always grow by earned + playTimeGain, so 3 and 20 add 23. A best score changes only
     * for a positive score above the stored one. When selectedStage is below 7 it then becomes
     * levelIndex % 8 + 1, so level 10 gives 3. Saving comes last so the totals from applyResult
     * are included.
     */
    public static void recordResult(int earned, int playTimeGain, int score) {
        points += earned + playTimeGain;
        if (score > 0 && levelScores[LevelData.levelIndex] < score) {
            levelScores[LevelData.levelIndex] = score;
            sumLevelScores();
            if (Menu.selectedStage < 7) {
                Menu.selectedStage = LevelData.levelIndex % 8 + 1;
            }
        }
        applyResult(earned, playTimeGain, score);
        saveGameData();
    }

    private static void applyResult(int fish, int playT, int score) {
        // Without a scene, or when the scene is restricted, catch, play time and weight are not
        // added, yet points and best scores from recordResult still count.
        if (SceneDispatcher.scene == null || SceneDispatcher.scene.isRestricted()) return;
        addCatch(fish);
        addPlayTime(playT);
        Achievement.unlockTen();
        Achievement.unlockFirst();
        Achievement.unlockStreak();
        Achievement.unlockKing();
        // Weight grows by the session's elapsed seconds, and addWeight runs its own time
        // achievement check after the four checks above.
        addWeight(SceneDispatcher.scene.session.elapsedSeconds);
    }

    public static boolean hasFlag(int f) {
        // Shifts a 1 to bit f; f = 3 tests the value 8. Java masks int shift counts to 0..31, so f
        // = 32 tests bit 0 again.
        return (flags & 1 << f) != 0;
    }

    public static void setFlag(int f) {
        flags |= 1 << f;
    }

    public static void sumLevelScores() {
        scoreSum = 0;
        for (int i = 0; i < levelScores.length; ++i) {
            scoreSum += levelScores[i];
        }
    }

    /**
     * Builds the fallback menu ids: 7 and 8 first, then 9 + i for each earned achievement in index
     * order. With achievements {true, false, true, false} the array is {7, 8, 9, 11}.
     */
    public static void buildMenuItems() {
        int[] earned = new int[4];
        int count = 0;
        for (int i = 0; i < achievements.length; ++i) {
            if (achievements[i]) {
                earned[i] = 9 + i;
                ++count;
            } else {
                earned[i] = -1;
            }
        }
        Scene.fallbackIds = new int[2 + count];
        Scene.fallbackIds[0] = 7;
        Scene.fallbackIds[1] = 8;
        int idx = 0;
        for (int i = 0; i < earned.length; ++i) {
            if (earned[i] == -1) continue;
            // Pre-increment makes idx 1 before first use, so the first earned id lands at index 2,
            // after the two fixed ids.
            Scene.fallbackIds[1 + ++idx] = earned[i];
        }
    }

    public static void addCatch(int n) {
        fishCaught += n;
        Achievement.unlockSize();
    }

    public static void addWeight(int w) {
        totalWeight += w;
        Achievement.unlockTime();
    }

    public static void addPlayTime(int s) {
        playTime += s;
        Achievement.unlockMoney();
    }

    public static void addCoins(int n) {
        coins += n;
    }

    public static void spendCoins(int n) {
        coins -= n;
    }

    // Writes a probe record and reads it back to check that the record store works.
    public static boolean canUseRecordStore() {
        // Works in two phases, with the store closed in between, so the read-back goes through a
        // fresh open. Only a read-back value of 1 returns true.
        RecordStore probe = null;
        try {
            probe = RecordStore.openRecordStore("checkRms", true);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream ds = new DataOutputStream(bs);
            ds.writeInt(1);
            // The probe store persists between runs, so record 1 is overwritten rather than a new
            // record being added each time.
            if (probe.getNumRecords() > 0) {
                probe.setRecord(1, bs.toByteArray(), 0, bs.toByteArray().length);
            } else {
                probe.addRecord(bs.toByteArray(), 0, bs.toByteArray().length);
            }
            ds.close();
            ds = null;
            bs.close();
            bs = null;
            probe.closeRecordStore();
            probe = null;
        } catch (Exception e) {
            close(probe);
            return false;
        }
        try {
            probe = RecordStore.openRecordStore("checkRms", true);
            if (probe.getNumRecords() <= 0) {
                probe.closeRecordStore();
                return false;
            }
            byte[] data = probe.getRecord(1);
            ByteArrayInputStream bs = new ByteArrayInputStream(data);
            DataInputStream ds = new DataInputStream(bs);
            int firstRead = ds.readInt();
            ds.close();
            ds = null;
            bs.close();
            bs = null;
            probe.closeRecordStore();
            probe = null;
            if (firstRead == 1) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    public static void loadGameData() {
        try {
            int i;
            // An empty store returns at once and leaves every field at its default. On an
            // exception, fields read before the failure keep their loaded values.
            RecordStore store = RecordStore.openRecordStore("catchFishData", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                store = null;
                return;
            }
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bs = new ByteArrayInputStream(data);
            DataInputStream ds = new DataInputStream(bs);
            flags = ds.readInt();
            fishCaught = ds.readInt();
            fishCount = ds.readInt();
            totalWeight = ds.readInt();
            points = ds.readInt();
            playTime = ds.readInt();
            int i2 = 0;
            // The loop bound and the written index count together, so entries 0 to 39 are read in
            // order.
            for (i = 0; i < levelScores.length; ++i) {
                levelScores[i2] = ds.readInt();
                ++i2;
            }
            int i3 = 0;
            for (i2 = 0; i2 < levelUnlocked.length; ++i2) {
                levelUnlocked[i3] = ds.readBoolean();
                ++i3;
            }
            bonusOne = ds.readInt();
            bonusTwo = ds.readInt();
            bonusThree = ds.readInt();
            int i4 = 0;
            for (i3 = 0; i3 < achievements.length; ++i3) {
                achievements[i4] = ds.readBoolean();
                ++i4;
            }
            vibrateOn = ds.readBoolean();
            lastChoice = ds.readInt();
            tutorialDone = ds.readBoolean();
            ds.close();
            ds = null;
            bs.close();
            bs = null;
            store.closeRecordStore();
            store = null;
            data = null;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Writes 6 ints, 40 level scores, 40 unlock flags, 3 bonus ints, 4 achievements, then vibrate,
     * last choice and tutorial flag. At 4 bytes per int and 1 per boolean that is 246 bytes. A
     * field added here must be added at the same position in loadGameData.
     */
    public static void saveGameData() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("catchFishData", true);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream ds = new DataOutputStream(bs);
            ds.writeInt(flags);
            ds.writeInt(fishCaught);
            ds.writeInt(fishCount);
            ds.writeInt(totalWeight);
            ds.writeInt(points);
            ds.writeInt(playTime);
            int i = 0;
            for (int j = 0; j < levelScores.length; ++j) {
                ds.writeInt(levelScores[i]);
                ++i;
            }
            i = 0;
            for (int j = 0; j < levelUnlocked.length; ++j) {
                ds.writeBoolean(levelUnlocked[i]);
                ++i;
            }
            ds.writeInt(bonusOne);
            ds.writeInt(bonusTwo);
            ds.writeInt(bonusThree);
            i = 0;
            for (int j = 0; j < achievements.length; ++j) {
                ds.writeBoolean(achievements[i]);
                ++i;
            }
            ds.writeBoolean(vibrateOn);
            ds.writeInt(lastChoice);
            ds.writeBoolean(tutorialDone);
            // The first save adds the record, which gets id 1 in a fresh store; later saves
            // replace that record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs.toByteArray(), 0, bs.toByteArray().length);
            } else {
                store.addRecord(bs.toByteArray(), 0, bs.toByteArray().length);
            }
            ds.close();
            ds = null;
            bs.close();
            bs = null;
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            // A failed save leaves the previous record as it was and closes the store if it
            // opened.
            close(store);
        }
    }

    public static void loadGuide() {
        try {
            // Coins and the last bonus day live here, apart from game progress. An empty store or
            // a read failure leaves them at their current values.
            RecordStore store = RecordStore.openRecordStore("catchFishGuide", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                store = null;
                return;
            }
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bs = new ByteArrayInputStream(data);
            DataInputStream ds = new DataInputStream(bs);
            guideShown = ds.readBoolean();
            guideDone = ds.readBoolean();
            coins = ds.readInt();
            maxCoins = ds.readInt();
            lastBonusDay = ds.readInt();
            fullClearReached = ds.readBoolean();
            tipsSeen = ds.readBoolean();
            helpDone = ds.readBoolean();
            ds.close();
            ds = null;
            bs.close();
            bs = null;
            store.closeRecordStore();
            store = null;
            data = null;
        } catch (Exception e) {
        }
    }

    /**
     * Writes 17 bytes: two booleans, coins, maxCoins, lastBonusDay, then three booleans, in the
     * order loadGuide reads them.
     */
    public static void saveGuide() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("catchFishGuide", true);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream ds = new DataOutputStream(bs);
            ds.writeBoolean(guideShown);
            ds.writeBoolean(guideDone);
            ds.writeInt(coins);
            ds.writeInt(maxCoins);
            ds.writeInt(lastBonusDay);
            ds.writeBoolean(fullClearReached);
            ds.writeBoolean(tipsSeen);
            ds.writeBoolean(helpDone);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs.toByteArray(), 0, bs.toByteArray().length);
            } else {
                store.addRecord(bs.toByteArray(), 0, bs.toByteArray().length);
            }
            ds.close();
            ds = null;
            bs.close();
            bs = null;
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            close(store);
        }
    }

    // Closes a store that a failed write left open; a store that never opened is null.
    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false at the first missing achievement, so true means all four are earned.
     */
    public static boolean allAchievementsUnlocked() {
        for (int i = 0; i < achievements.length; ++i) {
            if (achievements[i]) continue;
            return false;
        }
        return true;
    }
}
