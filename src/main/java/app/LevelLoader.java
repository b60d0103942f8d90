/*
 * Reads the movement paths from level_data once, storing each as a digit array beside its id, and
 * findPath then serves them by id.
 */
package app;

import java.io.DataInputStream;
import java.io.IOException;

public class LevelLoader {

	private static int[] pathIds;

	private static int[][] paths;

	public static int[] RIGHT_PATH = new int[] { 0 };

	public static int[] LEFT_PATH = new int[] { 4 };

	public static int[] LEVEL_SIZES = new int[] { 6, 6, 6, 6, 6, 6, 4 };

	public static void loadPaths() {
		DataInputStream stream = Resources.readDataStream("level_data", -1, 3);
		try {
			// Format: an int count, then for each path an int id and a UTF digit string. An
			// IOException is printed, and any path not yet read stays null.
			int count = stream.readInt();
			pathIds = new int[count];
			paths = new int[count][];
			for (int i = 0; i < count; i++) {
				pathIds[i] = stream.readInt();
				String digits = stream.readUTF();
				paths[i] = parsePath(digits);
			}
			stream.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An unknown id falls back to the first path. loadPaths must run first.
	 */
	public static int[] findPath(int pathId) {
		int index = 0;
		for (int j = 0; j < pathIds.length; j++) {
			if (pathIds[j] == pathId) {
				index = j;
				break;
			}
		}
		return paths[index];
	}

	public static int[] parsePath(String digits) {
		int[] path = new int[digits.length()];
		for (int i = 0; i < digits.length(); i++) {
			// Each character is one digit, so "0124" becomes {0, 1, 2, 4}.
			path[i] = Integer.parseInt(digits.substring(i, i + 1));
		}
		return path;
	}
}
