import java.io.DataInputStream;
import java.io.DataOutputStream;

import app.ui.DrawUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 该类用来维护游戏关卡，包括游戏中所需要的素材，并记录关卡中部分数据。
 * 并负责关卡中物理碰撞的检测。
 */


public class Stage  {
        public static final byte WORLD_1 = 1;
	public static final byte WORLD_2 = 2; 
	public static final byte WORLD_3 = 3;  
	/**
	 * 场景物件的宽度和高度。
	 */
	public static final int OBSTACLE_WIDTH = 36;
	public static final int HOLE_WIDTH = 36;
	public static final int WALL_OFFSET = 16;
	public static final int PIT_MARGIN = 24;
	public static final int TREE_OFFSET = 31;
	public static int groundY = 160;
	public static int initialGroundY;
	public static int TILE_SIZE=32;
	public static int ROW_HEIGHT=32;
	/**
	 * 保存场景中每个物件的坐标。
	 * x, y, type:
	 *  1  -   坑
	 *  2  -   挡板
	 *  3  -   树
	 */
	 private final int[][] level1Objects= {
		//挡板
                {324,ROW_HEIGHT*4-10,2},{360,ROW_HEIGHT*4-10,2},{684,ROW_HEIGHT*4-10,2},
		{720,ROW_HEIGHT*4-10,2},
		{936,ROW_HEIGHT*4-10,2},{972,ROW_HEIGHT*4-10,2},
		{1008,ROW_HEIGHT*4-10,2},
		{1188,ROW_HEIGHT*4-10,2},{1224,ROW_HEIGHT*4-10,2},{1260,ROW_HEIGHT*4-10,2},
		{1620,ROW_HEIGHT*4-10,2},{1656,ROW_HEIGHT*4-10,2},
		{1944,ROW_HEIGHT*4-10,2},{1980,ROW_HEIGHT*4-10,2},
		{2160,ROW_HEIGHT*4-10,2},{2196,ROW_HEIGHT*4-10,2},
		{2232,ROW_HEIGHT*4-10,2},
		{2376,ROW_HEIGHT*4-10,2},{2412,ROW_HEIGHT*4-10,2},
		//shugan
		{216,ROW_HEIGHT*5+6,3},{252,ROW_HEIGHT*5+6,3},
		{576,ROW_HEIGHT*5+6,3},
		{540,ROW_HEIGHT*5+6,3},
		{864,ROW_HEIGHT*5+6,3},
		{1116,ROW_HEIGHT*5+6,3},
		{1440,ROW_HEIGHT*5+6,3},{1466,ROW_HEIGHT*5+6,3},
		{1764,ROW_HEIGHT*5+6,3},
		{2268,ROW_HEIGHT*5+6,3},
		{2448,ROW_HEIGHT*5+6,3},{2484,ROW_HEIGHT*5+6,3},	
		//keng
		{108,groundY,1},
		{432,groundY,1},
		{612,groundY,1},
		{792,groundY,1},
		{972,groundY,1},
		{1260,groundY,1},
		{1548,groundY,1},
		{1800,groundY,1},
		{2088,groundY,1},
		{2304,groundY,1},
		{2520,groundY,1},
	 };
	
	 /**
	  * Same x, y, type layout. x is in world pixels, mostly multiples of OBSTACLE_WIDTH (36) so
	  * neighbours tile. Walls sit at 32*4-10 = 118 and trees at 32*5+6 = 166.
	  */
	 private final int[][] level2Objects= {
		//挡板
		{612,ROW_HEIGHT*4-10,2},{648,ROW_HEIGHT*4-10,2},
		{756,ROW_HEIGHT*4-10,2},
		{900,ROW_HEIGHT*4-10,2},
		{936,ROW_HEIGHT*4-10,2},
		{1224,ROW_HEIGHT*4-10,2},
		{1260,ROW_HEIGHT*4-10,2},
		{1296,ROW_HEIGHT*4-10,2},
		{1728,ROW_HEIGHT*4-10,2},
		{1764,ROW_HEIGHT*4-10,2},
		{1836,ROW_HEIGHT*4-10,2},
		{1872,ROW_HEIGHT*4-10,2},
		{2052,ROW_HEIGHT*4-10,2},
		{2088,ROW_HEIGHT*4-10,2},{2124,ROW_HEIGHT*4-10,2},
		{2412,ROW_HEIGHT*4-10,2},{2448,ROW_HEIGHT*4-10,2},
		//树
		{504,ROW_HEIGHT*5+6,3},{684,ROW_HEIGHT*5+6,3},
		{1332,ROW_HEIGHT*5+6,3},{1512,ROW_HEIGHT*5+6,3},{1548,ROW_HEIGHT*5+6,3},
		{2026,ROW_HEIGHT*5+6,3},
		{2160,ROW_HEIGHT*5+6,3},
		{2232,ROW_HEIGHT*5+6,3},
		//坑
		{180,groundY,1},
		{288,groundY,1},{468,groundY,1},{540,groundY,1},
		{828,groundY,1},
		{1008,groundY,1},
		{1152,groundY,1},
		{1440,groundY,1},
		{1656,groundY,1},
		{1944,groundY,1},
		{2196,groundY,1},
		{2340,groundY,1},
		{2520,groundY,1},                 
	 };
private final int[][] level3Objects= {
    //挡板
    {360,ROW_HEIGHT*4-10,2},{396,ROW_HEIGHT*4-10,2},
    {900,ROW_HEIGHT*4-10,2},
    {936,ROW_HEIGHT*4-10,2},
    {972,ROW_HEIGHT*4-10,2},
    {1152,ROW_HEIGHT*4-10,2},
    {1188,ROW_HEIGHT*4-10,2},
    {1656,ROW_HEIGHT*4-10,2},
    {1692,ROW_HEIGHT*4-10,2},
    {1728,ROW_HEIGHT*4-10,2},
    {1908,ROW_HEIGHT*4-10,2},
    {1944,ROW_HEIGHT*4-10,2},
    {2412,ROW_HEIGHT*4-10,2},
    {2448,ROW_HEIGHT*4-10,2},
    //树
    {180,ROW_HEIGHT*5+6,3},
    {504,ROW_HEIGHT*5+6,3},
    {756,ROW_HEIGHT*5+6,3},
    {1404,ROW_HEIGHT*5+6,3},
    {2088,ROW_HEIGHT*5+6,3},
    {2340,ROW_HEIGHT*5+6,3},
    {2880,ROW_HEIGHT*5+6,3},
    //坑
    {144,groundY,1},
    {288,groundY,1},
    {576,groundY,1},
    {684,groundY,1},
    {828,groundY,1},
    {1080,groundY,1},
    {1296,groundY,1},
    {1440,groundY,1},
    {1512,groundY,1},
    {1584,groundY,1},
    {1800,groundY,1},
    {2016,groundY,1},
    {2232,groundY,1},
    {2304,groundY,1},
    {2520,groundY,1},
    {2628,groundY,1},
    {2772,groundY,1},
};
	private Image backgroundImage; 
	private Image groundImage;
	private Image holeImage;
	private Image wallImage;
	private Image squatImage; //树
	private Image treeImage; 
        //血滴
	private Image bloodImage;
	private Image numberImage;
	private Image lifeImage;
	
	private GameCanvas gameView;
	
	private final int jumpStep = 2;
	private final int fallStep = 2;
	private final int hudX = 144;
	private final int hudY = 8;
	/**
	 * 场景的卷轴位置，即画布左边缘在场景世界坐标中的值。
	 */
	public int scrollX;
	/**
	 * Points at one of the level arrays chosen by loadAssets.
	 */
	public int[][] objects;
	int animFrame = 0;
	int spawnX = 0;
	
	public static  int spawnCounter = 0;
	public static  int respawnY = 0;
	public static  int respawnState = 0;

	/**
	 * @param gameCanvas
	 */
	public Stage(GameCanvas gameCanvas) {
		this.gameView = gameCanvas;
		// groundY and initialGroundY are static, so every new Stage resets them to 160 for all
		// users.
		this.groundY = 160;
		this.initialGroundY = 160;
	}

	public final void writeState(DataOutputStream outs) {
		try {
			outs.writeInt(this.scrollX);
		} catch (Exception e) {
			 e.printStackTrace();
	}
}

	public final void readState(DataInputStream ins) {
		try {
			this.scrollX = ins.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断Hero角色是否已经到了场景末尾
	 * @return true
	 */
	public final boolean reachedEnd() {
		boolean flag = false;
		// True once scrollX > 2900 (3096 - 176 - 20).
		if (this.scrollX > 3096 - DrawUtil.screenWidth - 20) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 把场景中的世界坐标换算为画布上的坐标。
	 * @param wx
	 * @return
	 */
	public final int toScreenX(int wx) {
		// For example, wx 324 at scrollX 300 gives 24.
		return wx - this.scrollX;
	}

	public final boolean isVisible(Sprite sprite) {
		// True if any part of the sprite overlaps the window [scrollX, scrollX + 176).
		return sprite.x + sprite.width > this.scrollX && sprite.x < this.scrollX + DrawUtil.screenWidth;
	}

	/**
	 * 加载某个场景相关的一些图片。
	 * 加载场景就确定了本关的游戏数据（数组数据）
	 */
	public void loadAssets() {
		// The background reloads on every call so a level change swaps it; the other images load
		// only once. An unknown level keeps the previous background and objects.
		switch(this.gameView.level) {
			case Stage.WORLD_1:
				this.backgroundImage = DrawUtil.loadImage("/images/back1.png");
				break;
			case Stage.WORLD_2:
				this.backgroundImage = DrawUtil.loadImage("/images/back2.png");
				break;
			case Stage.WORLD_3:
				this.backgroundImage = DrawUtil.loadImage("/images/back3.png");
				break;
			default:
				break;
		}
		if (this.groundImage == null) {
			this.groundImage = DrawUtil.loadImage("/images/ground1.png");
		}
		if (this.holeImage == null) {
			this.holeImage = DrawUtil.loadImage("/images/hole.png");
		}
		if (this.wallImage == null) {
			this.wallImage = DrawUtil.loadImage("/images/wall.png");
		}
                //树
		if (this.treeImage == null) {
			this.treeImage = DrawUtil.loadImage("/images/tree.png");
		}
		if (this.squatImage == null) {
			this.squatImage = DrawUtil.loadImage("/images/squat.png");
		}
		//血液
		if (this.bloodImage == null) {
			this.bloodImage = DrawUtil.loadImage("/images/imgBlood.png");
		}
		/*数字 */
		if (this.numberImage == null) {
			this.numberImage = DrawUtil.loadImage("/images/number.png");
		}
		if (this.lifeImage == null) {
			this.lifeImage = DrawUtil.loadImage("/images/life.png");
		}
                
		this.scrollX = 0;
		switch(this.gameView.level) {
			case Stage.WORLD_1:
				this.objects=level1Objects;
				break;
			case Stage.WORLD_2:
                                this.objects=level2Objects;
				break;
			case Stage.WORLD_3:
				this.objects=level3Objects;
				break;
		}
	}

	public void paint(Graphics g) {
            //背景按屏幕宽度循环拼接绘制
            int tempscrollX=scrollX%DrawUtil.screenWidth;
     g.drawImage(this.backgroundImage,-tempscrollX-DrawUtil.screenWidth,0,0);
     g.drawImage(this.backgroundImage,-tempscrollX,0,0);
     g.drawImage(this.backgroundImage,DrawUtil.screenWidth-tempscrollX,0,0);
     
     g.drawImage(this.treeImage,-tempscrollX-DrawUtil.screenWidth,65,0);
    g.drawImage(this.treeImage,-tempscrollX,65,0);
     g.drawImage(this.treeImage,DrawUtil.screenWidth-tempscrollX,65,0);

     g.drawImage(this.groundImage,-tempscrollX-DrawUtil.screenWidth,160, 0);
     g.drawImage(this.groundImage,-tempscrollX,160, 0);
     g.drawImage(this.groundImage,DrawUtil.screenWidth-tempscrollX,160, 0);
    this.drawObjects(g);
	}

	private final void drawObjects(Graphics g) {
		for (int i = 0; i < this.objects.length; i++) {
			int screenX = this.objects[i][0] - this.scrollX;
			// Only objects whose left edge lies in (-36, 176) are drawn.
			if (screenX > -Stage.OBSTACLE_WIDTH && screenX < DrawUtil.screenWidth) {
				switch(this.objects[i][2]) {
					case 1:
						screenX = this.toScreenX(this.objects[i][0]);
						// Pits are drawn at Stage.groundY, not at their stored y.
						g.drawImage(this.holeImage, screenX, Stage.groundY, 0);
						break;
					case 2:
						screenX = this.toScreenX(this.objects[i][0]);
						int screenY = this.objects[i][1];
						// Walls are drawn 16 px above their y and trees 31 px above it.
						g.drawImage(this.wallImage, screenX, screenY - Stage.WALL_OFFSET, 0);
						break;
					case 3:
						screenX = this.toScreenX(this.objects[i][0]);
						screenY = this.objects[i][1];
						g.drawImage(this.squatImage, screenX, screenY - TREE_OFFSET, 0);
						break;
				}
			}
		}
		// animFrame cycles 0..8.
		this.animFrame++;
		this.animFrame = this.animFrame % 9;
	}

	/**
	 * 碰撞检测
	 * @param p2
	 * @return true 
	 */
	private final boolean collideWithObstacle(Player2 p2) {
		for (int i = 0; i < this.objects.length; i++) {
			int screenX = this.objects[i][0] - this.scrollX;
			if (p2.x + p2.width> screenX&&p2.x < screenX + Stage.OBSTACLE_WIDTH) {
				switch(this.objects[i][2]) {
					case 1:
						// Matches y in [groundY-5, groundY+10). The player is snapped to groundY+5
						// and stopped, and the first match returns.
						if ((p2.y + 5 >= Stage.groundY) && (p2.y - 10 < Stage.groundY)) {
							p2.y = Stage.groundY + 5;  //当检测到主角y在groundY附近时调整位置
							p2.velocityY = 0;  //不移动
							return true;
						}
						break;
				}
			}
		}
		return false;
	}
	
	/**
	 * 主角复活时重置位置和方向
	 * @param p2
	 */
	public final void resetPlayer(Player2 p2)
	{
		p2.y = respawnY;
		p2.direction = respawnState;
		
	}
	/**
	 * 判断Player前面是否有可用的条件进一步运动
	 * @param p2
	 * @return true 
	 */
	public final boolean canMoveForward(Player2 p2) {
		for (int i = 0; i < this.objects.length; i++) {
			int screenX = this.objects[i][0] - this.scrollX;
			int y = this.objects[i][1];
			// Looks 15 px past the player's right edge, at objects whose left edge is ahead of the
			// player's x.
			if (p2.x + p2.width + 15 > screenX && p2.x < screenX) {
				switch(this.objects[i][2]) {
					case 1:
						// Blocked when the player is more than 5 px below the object's y, since
						// larger y is lower.
						if (p2.y > y + 5) {
							return false;
						}
						break;
					case 2:
						if (p2.y > y + 5) {
							return false;
						}
						break;
				}
			}
		}
		return true;
	}

	public final boolean isOnBlock(Player2 p2) {
		for (int i = 0; i < this.objects.length; i++) {
			int screenX = this.objects[i][0] - this.scrollX;
			int y = Stage.groundY;
			if (p2.x + p2.width - 24 > screenX && p2.x < screenX) {
				switch(this.objects[i][2]) {
				case 1:
					if (p2.y > y) {
						return true;
					}
					break;
				}
			}
		}
		return false;
	}

	/**
	 * 主角应用下落原理绘制函数
	 * @param p2
	 */
	public final void applyPhysics(Player2 p2) {
		switch(p2.type) {
		case Player2.STATE_RUN:
		case Player2.STATE_IDLE:
		case Player2.STATE_RUN_START:
			// In these states, y is never left greater than the ground line 163 after this call.
			if (!this.collideWithObstacle(p2) && p2.y < this.gameView.limitY && p2.isOffBlocks(this.objects)) {
				p2.fall();
				if (p2.y > this.gameView.limitY) {
					p2.y = this.gameView.limitY;
				}
			} else if (p2.y > this.gameView.limitY) {
				p2.y = this.gameView.limitY;
			}
			break;
		case Player2.STATE_JUMP:
			// Landing is checked only while moving down or still, so a rising jump passes through.
			if ((p2.velocityY >= 0) && (this.collideWithObstacle(p2))) {
				p2.land();
			}
			break;
		}
	}

	/**
	 * 游戏头部面板显示：生命数与分数
	 */
	public void drawHud(Graphics g) {
		DrawUtil.drawClippedImage(g, lifeImage, 2, 2, 0, 0, 30, 19);

		// Lives are drawn as 2 digits and the score as 4. A longer value shows only its low
		// digits, so 12345 shows 2345.
		this.drawNumber(g, this.gameView.lives, 2, this.hudY + 24, this.hudY);

		DrawUtil.drawClippedImage(g, lifeImage, 114, 2, 30, 0, 30, 19);

		this.drawNumber(g, this.gameView.score, 4, this.hudX, this.hudY);
	}
	
	/**
	 * 整个世界的动态偏移
	 * @param amount
	 */
	public void scroll(int amount) {
		// A move that would make scrollX negative is dropped, not clamped: at scrollX 3, scrolling
		// by -5 does nothing.
		if ((this.scrollX + amount) >= 0) {
			this.scrollX = this.scrollX + amount;
			// The item slots and game.bullets shift opposite to the scroll, so they keep their
			// world positions.
			this.gameView.itemSlots.advance(-amount);  //物品槽相对移动
			this.gameView.bullets.shiftX(-amount);
		}
	}

	/**
	 * 图片数字计分系统
	 * @param g
	 * @param x
	 * @param y
	 * @param digit
	 */
	private final void drawDigit(Graphics g, int x, int y, int digit) {
		// number.png holds 7x10 digits side by side; digit d starts at x d*7.
		DrawUtil.drawClippedImage(g, this.numberImage, x, y, digit * 7, 0, 7, 10);
	}

	/**
	 * 游戏过程中文本是动态变化
	 * 
	 * 图片数字计分系统
	 * @param g
	 * @param v
	 * @param digits
	 * @param x
	 * @param y
	 */
	private void drawNumber(Graphics g, int v, int digits, int x, int y) {
		int[] buf = new int[digits];
		int rest = v;
		int i = 0;

		for (int z = buf.length - 1; z >= 0; z--) {
			buf[z] = 0;
		}

		// buf[0] is the least significant digit and unused places stay 0. For example, v 42 with 4
		// digits gives {2,4,0,0}, drawn as 0042.
		while (rest != 0 && i < buf.length) {
			buf[i++] = rest % 10;
			rest /= 10;
		}

		for (int z = buf.length - 1; z >= 0; z--) {
			this.drawDigit(g, x + (buf.length - 1 - z) * 7, y, buf[z]);
		}
	}
}
