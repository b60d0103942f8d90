package app;

import java.io.DataInputStream;
import java.io.IOException;

public class LevelLoader {

	private static int[] levelIds;

	private static int[][] levelData;

	public static int[] FIRST_LEVEL = new int[] { 0 };

	public static int[] SECOND_LEVEL = new int[] { 4 };

	public static int[] LEVEL_SIZES = new int[] { 6, 6, 6, 6, 6, 6, 4 };

	/**
	 * Format: int count, then count pairs of an int id and UTF digits. On IOException the arrays
	 * stay partly filled.
	 */
	public static void loadLevels() {
		DataInputStream stream = Resources.readDataStream("level_data", -1, 3);
		try {
			int count = stream.readInt();
			levelIds = new int[count];
			levelData = new int[count][];
			for (int i = 0; i < count; i++) {
				levelIds[i] = stream.readInt();
				String digits = stream.readUTF();
				levelData[i] = parseLevel(digits);
			}
			stream.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An unknown id falls back to the first level. loadLevels must run first.
	 */
	public static int[] findLevel(int levelId) {
		int index = 0;
		for (int j = 0; j < levelIds.length; j++) {
			if (levelIds[j] == levelId) {
				index = j;
				break;
			}
		}
		return levelData[index];
	}

	/**
	 * One digit per character, and a non-digit throws NumberFormatException. An empty string gives
	 * an empty array.
	 */
	public static int[] parseLevel(String digits) {
		int[] levels = new int[digits.length()];
		for (int i = 0; i < digits.length(); i++) {
			levels[i] = Integer.parseInt(digits.substring(i, i + 1));
		}
		return levels;
	}
}
