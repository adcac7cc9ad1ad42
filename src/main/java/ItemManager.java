/*
 * Holds the current level's enemies in one Vector. loadLevel rebuilds the list from a per-level
 * table, and updateAndPaint advances and draws each visible enemy every frame while dropping
 * hidden ones. save and load write and read the list as an int count followed by each enemy's own
 * record in list order. Enemy images are loaded once, when the manager is constructed.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemManager {

	private GameCanvas game;
	private int[][] layouts;
	public Vector items;

	public ItemManager(GameCanvas game) {
		this.game = game;
		items = new Vector();
		Enemy.loadImages(game);
	}

	/**
	 * Records are written in list order, so load rebuilds the Vector in the same order.
	 */
	public final void save(DataOutputStream output) {
		try {
			output.writeInt(items.size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < items.size(); i++) {
			Enemy enemy = (Enemy) items.elementAt(i);
			enemy.save(output);
		}
	}

	/**
	 * If the count cannot be read, size stays 0 and nothing is added. Loaded enemies are appended
	 * to whatever items already holds, because this method does not clear the list first.
	 */
	public final void load(DataInputStream input) {
		int size = 0;
		try {
			size = input.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < size; i++) {
			Enemy enemy = new Enemy();
			enemy.load(input);
			items.addElement(enemy);
		}
	}

	public final void clear() {
		items.removeAllElements();
	}

	/**
	 * The list is always emptied first. A level outside 1 to 3 matches no case and reuses whatever
	 * table layouts last held. Level 1 yields 32 enemies, level 2 yields 31 and level 3 yields 35.
	 */
	public final void loadLevel() {
		clear();
		// each row is handed unchanged to the Enemy constructor
		switch (game.level) {
		case 1:
			layouts = new int[][] {
					{ 163, 1, 288, 395 },
					{ 163, 2, 468, 515 },
					{ 163, 3, 648, 0 },
					{ 163, 1, 828, 863 },
					{ 163, 2, 1008, 1091 },
					{ 163, 3, 1224, 0 },
					{ 163, 1, 1296, 1403 },
					{ 163, 2, 1584, 1667 },
					{ 163, 3, 1728, 0 },
					{ 163, 2, 1836, 1883 },
					{ 163, 1, 1944, 1979 },
					{ 163, 1, 2160, 2231 },
					{ 163, 3, 2340, 0 },
					{ 163, 2, 2376, 2423 },
					{ 163, 1, 2556, 2627 },
					{ 163, 3, 2736, 0 },
					{ 163, 2, 2772, 2927 },
					{ 163, 5, 360, 0 },
					{ 163, 5, 720, 0 },
					{ 163, 5, 1080, 0 },
					{ 163, 5, 1440, 0 },
					{ 163, 5, 1800, 0 },
					{ 163, 5, 2340, 0 },
					{ 163, 5, 2700, 0 },
					{ 163, 4, 252, 0 },
					{ 163, 4, 540, 0 },
					{ 163, 4, 900, 0 },
					{ 163, 4, 1260, 0 },
					{ 163, 4, 1620, 0 },
					{ 163, 4, 1980, 0 },
					{ 163, 4, 2160, 0 },
					{ 163, 4, 2520, 0 } };
			break;
		case 2:
			layouts = new int[][] {
					{ 163, 2, 216, 263 },
					{ 163, 1, 324, 431 },
					{ 163, 2, 576, 659 },
					{ 163, 3, 144, 0 },
					{ 163, 1, 756, 791 },
					{ 163, 3, 972, 0 },
					{ 163, 2, 1044, 1091 },
					{ 163, 1, 1188, 1259 },
					{ 163, 3, 1404, 0 },
					{ 163, 1, 1584, 1619 },
					{ 163, 3, 1692, 0 },
					{ 163, 2, 1728, 1847 },
					{ 163, 1, 1872, 1907 },
					{ 163, 1, 2268, 2303 },
					{ 163, 2, 2376, 2495 },
					{ 163, 3, 2556, 0 },
					{ 163, 1, 2592, 2627 },
					{ 163, 2, 2664, 2783 },
					{ 163, 5, 360, 0 },
					{ 163, 5, 900, 0 },
					{ 163, 5, 1440, 0 },
					{ 163, 5, 1980, 0 },
					{ 163, 5, 2520, 0 },
					{ 163, 5, 3060, 0 },
					{ 163, 4, 252, 0 },
					{ 163, 4, 684, 0 },
					{ 163, 4, 1224, 0 },
					{ 163, 4, 1692, 0 },
					{ 163, 4, 2340, 0 },
					{ 163, 4, 2808, 0 },
					{ 163, 4, 3240, 0 } };
			break;
		case 3:
			layouts = new int[][] {
					{ 163, 1, 216, 251 },
					{ 163, 2, 324, 407 },
					{ 163, 3, 108, 0 },
					{ 163, 3, 468, 0 },
					{ 163, 1, 612, 647 },
					{ 163, 2, 864, 947 },
					{ 163, 1, 972, 1043 },
					{ 163, 1, 1116, 1187 },
					{ 163, 3, 1260, 0 },
					{ 163, 2, 1332, 1379 },
					{ 163, 1, 1620, 1655 },
					{ 163, 2, 1692, 1775 },
					{ 163, 3, 1872, 0 },
					{ 163, 1, 1908, 1979 },
					{ 163, 2, 2124, 2207 },
					{ 163, 1, 2376, 2411 },
					{ 163, 3, 2484, 0 },
					{ 163, 2, 2556, 2603 },
					{ 163, 1, 2664, 2735 },
					{ 163, 3, 2808, 0 },
					{ 163, 5, 360, 0 },
					{ 163, 5, 720, 0 },
					{ 163, 5, 1080, 0 },
					{ 163, 5, 1440, 0 },
					{ 163, 5, 1800, 0 },
					{ 163, 5, 2340, 0 },
					{ 163, 5, 2700, 0 },
					{ 163, 4, 252, 0 },
					{ 163, 4, 540, 0 },
					{ 163, 4, 900, 0 },
					{ 163, 4, 1260, 0 },
					{ 163, 4, 1620, 0 },
					{ 163, 4, 1980, 0 },
					{ 163, 4, 2160, 0 },
					{ 163, 4, 2520, 0 } };

		}
		// One enemy is added per row in table order, so the Vector's order matches the rows.
		for (int i = 0; i < layouts.length; i++) {
			Enemy enemy = new Enemy(layouts[i][0], layouts[i][1],
					layouts[i][2], layouts[i][3]);
			items.addElement(enemy);
		}
	}

	/**
	 * Visibility is checked before update, so an enemy that update hides is still drawn this pass
	 * and is removed on the next one.
	 */
	public final void updateAndPaint(Graphics g) {
		int i = 0;
		while (i < items.size()) {
			Enemy enemy = (Enemy) items.elementAt(i);
			if (enemy.visible) {
				enemy.update();
				enemy.draw(g);
				i++;
			} else {
				// Removing an entry shifts later entries down, so i stays put and the same index
				// is checked again. For example, with [hidden A, B], A is removed, B moves to
				// index 0 and is drawn, and then i becomes 1 and the loop ends.
				items.removeElementAt(i);
			}
		}
	}

}
