package app;

import com.game.ui.GameCanvas;

import java.io.DataInputStream;
import java.io.IOException;

class MapLayout {
	public int width;
	public int height;
	public int[][] entries;
	private final LevelData owner;

	/**
	 * Format: width, height, count, then count entries of six ints. A width of 240 or height of
	 * 320 is replaced by the actual screen size.
	 */
	public MapLayout(LevelData owner, DataInputStream stream) {
		this.owner = owner;
		try {
			width = stream.readInt();
			height = stream.readInt();
			if (width == 240) {
				width = GameCanvas.screenWidth;
			}
			if (height == 320) {
				height = GameCanvas.screenHeight;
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
