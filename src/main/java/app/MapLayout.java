package app;

import com.game.ui.GameCanvas;

import java.io.DataInputStream;
import java.io.IOException;

class MapLayout {
	public int x;
	public int y;
	public int[][] entries;
	private final LevelData owner;

	/**
	 * Format: x, y, count, then count entries of six ints. An x of 240 or a y of
	 * 320 is replaced by the actual screen size.
	 */
	public MapLayout(LevelData owner, DataInputStream stream) {
		this.owner = owner;
		try {
			x = stream.readInt();
			y = stream.readInt();
			if (x == 240) {
				x = GameCanvas.screenWidth;
			}
			if (y == 320) {
				y = GameCanvas.screenHeight;
			}
			int count = stream.readInt();
			entries = new int[count][6];
			for (int i = 0; i < count; i++) {
				entries[i][0] = stream.readInt();
				entries[i][1] = stream.readInt();
				entries[i][2] = stream.readInt();
				entries[i][3] = stream.readInt();
				entries[i][4] = stream.readInt();
				entries[i][5] = stream.readInt();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
