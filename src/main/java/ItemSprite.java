/*
 * Pickups that scroll with the level: a tool adds a life to the hero, and types 2 to 6 are fruit
 * worth 5 points each. Images and the game reference are static, so loadImages must run before any
 * item is drawn. setType places and sizes an item, draw tests for overlap with the hero before
 * painting, and update moves the item and hides it once it leaves the screen.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.DrawUtil;

public class ItemSprite extends Sprite {
	public static final byte TYPE_TOOL = 1;
	public static final byte TYPE_FRUIT = 2;
	private static Image fruitImage;
	private static Image toolImage;
	/**
	 * Shared by every fruit and advanced once per fruit drawn, so several fruit on screen step the
	 * bob faster.
	 */
	private static int frameCounter = 0;
	private static GameCanvas game;
	
	public static void loadImages(GameCanvas owner) {
		game = owner;
		toolImage = DrawUtil.loadImage("/images/tool.png");
		fruitImage = DrawUtil.loadImage("/images/fruit.png");
	}
	
	public final void save(DataOutputStream stream) {
		super.save(stream);
	}
	
	public final void load(DataInputStream stream) {
		super.load(stream);
	}
	
	/**
	 * Tools keep their current y; fruit sit at 101 minus DrawUtil.randomInt(0, 20), with limitY at
	 * 163.
	 */
	public void setType(int posX, int itemType) {
		show();
		x = posX;
		type = itemType;
		switch (type) {
		case TYPE_TOOL: // 1
			width = 12;
			height = 12;
			break;
		case TYPE_FRUIT: // 2
		case 3:
		case 4:
		case 5:
		case 6:
			y = game.limitY - 32 - 30
					- DrawUtil.randomInt(0, 20);
			width = 15;
			height = 16;
			frame = Math.abs(game.random.nextInt() % 6);
		}
		resetFrame();
	}
	
	public void draw(Graphics g) {
		switch (type) {
		case TYPE_TOOL: // 1
			checkCollision(game.hero);
			DrawUtil.drawClippedImage(g, toolImage, x, y - height, 0, 0,
					width, height);
			removeIfOffscreen();
			break;
		case TYPE_FRUIT: // 2
		case 3:
		case 4:
		case 5:
		case 6:
			// The sprite column follows the type: types 2 to 4 use columns 2 to 4, type 5 uses
			// column 0 and type 6 column 1.
			frame = type % 5;
			checkCollision(game.hero);
			frameCounter++;
			frameCounter %= 7;
			// Of each seven counts, four draw at rest and three one pixel lower, giving a bob.
			if (frameCounter <= 3)
				DrawUtil.drawClippedImage(g, fruitImage, x, y - height,
						width * frame, 0, width, height);
			else {
				DrawUtil.drawClippedImage(g, fruitImage, x, y - height + 1,
						width * frame, 0, width, height);
			}
			removeIfOffscreen();
			break;
		}
	}
	
	/**
	 * Box overlap test where items and player are anchored at their bottom edge: y is the base and
	 * y - height the top.
	 */
	private final void checkCollision(Player2 player) {
		if (player.visible && player.lives > 0 && x < player.x + player.width
				&& x + width > player.x && y - height < player.y
				&& y > player.y - player.height) {
			switch (type) {
			case TYPE_TOOL: // 1
				player.addLife();
				hide();
				game.playSound("getGood");
				break;
			case TYPE_FRUIT: // 2
			case 3:
			case 4:
			case 5:
			case 6:
				game.score += 5;
				hide();
				game.playSound("hit");
			}

		}
	}
	
	public void update(int dx) {
		moveHorizontally(dx);
		removeIfOffscreen();
	}
	
	/**
	 * Hidden once fully past the left edge or below the screen.
	 */
	private final void removeIfOffscreen() {
		if (x < -width || y > DrawUtil.screenHeight)
			hide();
}
}
