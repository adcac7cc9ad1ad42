import java.io.DataInputStream;
import java.io.DataOutputStream;

import app.ui.DrawUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Sprite
{   //敌人类型
	public static final byte TYPE_ENEMY1 = 1;
	public static final byte TYPE_ENEMY2 = 2;
	public static final byte TYPE_ENEMY3 = 3;
	public static final byte TYPE_ENEMY4 = 4;
	public static final byte TYPE_ENEMY5 = 5;
	public static final byte TYPE_THORN = 6;
	/**
	 * Static, so changing it changes the speed of every patrolling enemy and every TYPE_ENEMY5 at
	 * once.
	 */
	public static  byte speed=4;   //移动速度
	/**
	 * 敌人图片源
	 */
	private static Image enemy1Image;
	private static Image enemy2Image;
	private static Image enemy3Image;
	private static Image enemy4Image;
	private static Image enemy5Image;
	private static Image currentImage;
	//边界
	private int leftBound;
	private int rightBound;
	private static Image thornImage;
	private static GameCanvas game;
	private static Stage stage;
	public int health; //控制敌人的血量
	public int frameCount;//帧数
	private static final byte IDLE_STATE = 2;
	/**
	 * For TYPE_ENEMY4 this holds the vertical velocity. It is reset to -19 and gains 2 on each
	 * update, so the first step is -17.
	 */
	public int jumpVelocity;//跳跃敌人的竖直速度
	
        public Enemy() {
    }

	/**
	 * For TYPE_ENEMY3, right is a flag (1 raises it 16 px) rather than a bound. Types 3 to 6 place
	 * x at left, and TYPE_ENEMY4 adds 4 px.
	 */
	public Enemy(int y, int type, int left, int right) {
		//利用显示方法控制敌人第一帧的图像显示
		this.show();
		//进行边界的赋值操作
		this.leftBound = left;
		this.rightBound = right;
		this.y = y;
		//第一帧自动为0
		this.resetFrame();
		this.type = type; //获取敌人的类型
		this.frameCount = 0;
		//跳跃敌人的初始竖直速度
		this.jumpVelocity = -19;
		switch(this.type) {
			case Enemy.TYPE_ENEMY1:
                            this.x = DrawUtil.randomInt(left, right);
				this.width = 37;//设置有效大小
				this.height = 21;
				this.direction = 1;
				this.health = 2;//可攻击2次
				break;
			case Enemy.TYPE_ENEMY2:
                            this.x = DrawUtil.randomInt(left, right);
				this.width = 19;
				this.height = 37;
				this.direction = 1;
                                this.health = 2;
				break;
			case Enemy.TYPE_ENEMY3: 
				this.x = left; 
				switch(right) {
					case 1:
						this.y -= 16;
						break;
					default:
						break;
				}
				this.width = 28;//设置有效大小
				this.height = 47;
				this.health=2;
				break;
			case Enemy.TYPE_ENEMY4:
				this.x = left+4;
				this.y = 163-50;
				this.width = 25;//设置有效大小
				this.height = 147;
				this.health=2;//血量为2
				break;
			case Enemy.TYPE_ENEMY5:
				this.x = left; 
				this.y = 163-60;
				this.width = 31;//设置有效大小
				this.height = 32;
				this.health=1;
				break;
			case Enemy.TYPE_THORN:
				this.x = left;
				this.y = 160+10;
                                this.width = 11;
				this.height = 49;  //尖刺的高度宽度
		                this.health=2;
				break;
		}
	}

	/**
	 * Field order must match load: health, leftBound, rightBound after the Sprite data. Write
	 * errors are only printed.
	 */
	public final void save(DataOutputStream outs) {
		super.save(outs);
		try {
			outs.writeInt(this.health);
			outs.writeInt(this.leftBound);
			outs.writeInt(this.rightBound);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors save. If the stream ends early, the fields not yet read keep their old values.
	 */
	public final void load(DataInputStream ins) {
		super.load(ins);
		try {
			this.health = ins.readInt();
			this.leftBound = ins.readInt();
			this.rightBound = ins.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * game and stage are static and set only here, so this must run before any update or draw.
	 * Images load once, but game and stage are replaced on every call.
	 */
	public static void loadImages(GameCanvas game) {
            Enemy.game = game;    //进行游戏画面的置位
            Enemy.stage = Enemy.game.levelScreen; //进行游戏等级的置位
            //图片加载点
                if (Enemy.enemy1Image == null) {
                        Enemy.enemy1Image = DrawUtil.loadImage("/images/enemy1.png");
                }
                if (Enemy.enemy2Image == null) {
                        Enemy.enemy2Image = DrawUtil.loadImage("/images/enemy2.png");
                }
                if (Enemy.enemy3Image == null) {
                        Enemy.enemy3Image = DrawUtil.loadImage("/images/enemy3.png");
                }
                if (Enemy.enemy4Image == null) {
                        Enemy.enemy4Image = DrawUtil.loadImage("/images/enemy4.png");
                }
                if (Enemy.enemy5Image == null) {
                        Enemy.enemy5Image = DrawUtil.loadImage("/images/enemy5.png");
                }
                if (Enemy.thornImage == null) {
                        Enemy.thornImage = DrawUtil.loadImage("/images/thorn.png");
                }
	}

	public void update() {
		if (Enemy.game.hero.lives > 0) {
                    this.checkPlayerCollision(Enemy.game.hero);
		}
		switch(this.type) {
			case Enemy.TYPE_ENEMY1:
				this.patrol();
				this.updateFrame(3);
				break;
			case Enemy.TYPE_ENEMY2:
				this.patrol();
				this.updateFrame(1);
				break;
			case Enemy.TYPE_ENEMY3:
				// TYPE_ENEMY3 fires once every 36 updates. frame counts 0 to 34, then at 35 a
				// bullet spawns and frame resets.
				if (this.frame < 35) {
					this.advanceFrame();
				} else {
					// Fires only while fully left of the 176 px view edge. The bullet gets screen
					// coordinates, unlike enemies.
					if (Enemy.stage.toScreenX(this.x) < DrawUtil.screenWidth -this.width ) {
						this.fireBullet(Enemy.stage.toScreenX(this.x) - 6 ,this.y - 4);
					}
					//发射完毕后重置
					this.resetFrame();
				}
				break;
			case Enemy.TYPE_ENEMY4:
				//跳跃敌人
				this.jumpVelocity = this.jumpVelocity + 2;
				this.moveVertically(jumpVelocity);
				// Reaching y >= 128 starts a new jump at velocity -19.
				if (this.y >= 128) {
					this.jumpVelocity = -19;
				}
				this.updateFrame(2);
				break;
			case Enemy.TYPE_ENEMY5:
				// Stays still until within 30 px past the 176 px view edge, then animates. It is
				// hidden once fully off the left.
				if (Enemy.stage.toScreenX(this.x) < DrawUtil.screenWidth + 30) {
					this.updateFrame(3);
					this.moveHorizontally(-this.speed);
					if (Enemy.stage.toScreenX(this.x) < -this.width) {
						this.hide();
					}
				}
				break;
			case Enemy.TYPE_THORN:
				if (Enemy.stage.toScreenX(this.x) < DrawUtil.screenWidth + 30) {
					this.updateFrame(2);
					if (Enemy.stage.toScreenX(this.x) < -this.width) {
						this.hide();
					}
				}
				break;
		}
		// Wraps so frameCount stays in 0..99.
		this.frameCount++;
		this.frameCount = this.frameCount % 100;
		this.die();
	}

	/**
	 * 发射子弹
	 * @param x
	 * @param y
	 */
	private final void fireBullet(int x, int y) {
		Bullet b = new Bullet();
		b.x = x;
		b.y = y;
		b.type = Bullet.TYPE_ENEMY;
		b.width = 28;
		b.height = 19;
		// Added to game.bullets, not to the Stage held in Enemy.stage.
		Enemy.game.bullets.add(b);
	}

	/**
	 * 敌人的移动控制
	 */
	private final void patrol() {
		// Direction 1 walks left and 2 walks right. It flips only after passing a bound, so x can
		// overshoot by up to speed.
		switch(this.direction) {
			case 1:
				this.moveHorizontally(-this.speed);
				if (this.x < this.leftBound) {
					this.direction = 2;
				}
				break;
			case 2:
				this.moveHorizontally(this.speed);
				if (this.x > this.rightBound) {
					this.direction = 1;
				}
				break;
		}
	}

	public void draw(Graphics g) 
	{
		switch(type) {
			case Enemy.TYPE_ENEMY1:
				currentImage = enemy1Image;
				switch(this.direction) {
					case 1:
                                                if(Enemy.stage.isVisible(this))
						{
                                                        DrawUtil.drawClippedImage(g, currentImage, Enemy.stage.toScreenX(this.x), this.y - this.height, this.width * this.frame, 0, this.width,this.height);
						}
						break;
					case 2:
                                                if(Enemy.stage.isVisible(this))
						{
                                                        DrawUtil.drawMirroredImage(g, currentImage, Enemy.stage.toScreenX(this.x), this.y - this.height, this.width * this.frame, 0, this.width,this.height);
						}
						break;
					default:
						break;
				}
				break;
			case Enemy.TYPE_ENEMY2:
				currentImage = enemy2Image;
				if(Enemy.stage.isVisible(this))
				{
					switch(this.direction) {
						case 1:
							DrawUtil.drawClippedImage(g,currentImage,Enemy.stage.toScreenX(this.x), this.y - this.height,this.width * this.frame, 0, this.width, this.height);
							break;
						case 2:
							DrawUtil.drawMirroredImage(g, currentImage, Enemy.stage.toScreenX(this.x), this.y - this.height,this.width * this.frame, 0, this.width, this.height);
							break;
						default:
							break;
					}
				}
				break;
			case Enemy.TYPE_ENEMY3:
				currentImage = enemy3Image;
				if(Enemy.stage.isVisible(this))
				{
                                        g.drawImage(currentImage, Enemy.stage.toScreenX(this.x),this.y - this.height, 0);
				}
				break;
			case Enemy.TYPE_ENEMY4:
				currentImage = enemy4Image;
				if(Enemy.stage.isVisible(this))
				{
					// Column 0 is always drawn under the current animation frame.
					DrawUtil.drawClippedImage(g, currentImage,Enemy.stage.toScreenX(this.x), this.y - this.height,0, 0, this.width,this.height);
					//怪物进行跳动动画
                                        DrawUtil.drawClippedImage(g, currentImage,Enemy.stage.toScreenX(this.x), this.y - this.height,this.width * this.frame, 0, this.width,this.height);
				}
				break;
			case Enemy.TYPE_ENEMY5:
				currentImage = enemy5Image;
				if(Enemy.stage.isVisible(this))
				{
                                        DrawUtil.drawClippedImage(g, currentImage,Enemy.stage.toScreenX(this.x), this.y - this.height,this.width * this.frame, 0, this.width,this.height);
				}
				break;
			case Enemy.TYPE_THORN:
				currentImage = thornImage;
				if(Enemy.stage.isVisible(this))
				{
                                        DrawUtil.drawClippedImage(g, thornImage,Enemy.stage.toScreenX(this.x), this.y - this.height,this.width * this.frame, 0, this.width,this.height);
				}
				break;    
		}
	}
        
	/**
	 * 敌人死亡判断
	 */
	private final void die() {
		// Several hits can push health below zero; any value <= 0 counts as dead.
		if (this.health <= 0) {
                    this.hide();
                    Enemy.game.score+=20;
                    Enemy.game.explosions.spawnBig(Enemy.stage.toScreenX(this.x),this.y);
                    //敌人的死亡爆炸
                    Enemy.game.playSound("explode");
		}
	}

	/**
	 * 主角与敌人相碰判定
	 * @param p2
	 */
	public final void checkPlayerCollision(Player2 p2) {
		// An invulnerable player is never hit by contact.
		if (p2.invulnerableTicks > 0) {
			return;
		}
		// Enemy x is in world space and is converted here; the player's x is already in screen
		// space.
		int x = Enemy.stage.toScreenX(this.x);
		if (x < p2.x + p2.width && x + this.width > p2.x) {  //涉及X和Y方向上
			    if (this.y > p2.y - p2.height&& this.y - this.height < p2.y) {
				p2.die();
				Enemy.game.playSound("hit");
			}
		}
	}

	/**
	 * 子弹与敌人碰撞判定
	 * @param bullet
	 * @return 是否相碰
	 */
	public final boolean overlapsBullet(Bullet bullet) {
		// Bullet coordinates are in screen space, so only the enemy's x is converted.
		int x = Enemy.stage.toScreenX(this.x);
		if (x < bullet.x + bullet.width && x + this.width >bullet.x) {
			if (this.y > bullet.y - bullet.height && this.y - this.height < bullet.y) {
				return true;
			}
		}
		return false;
	}
}
