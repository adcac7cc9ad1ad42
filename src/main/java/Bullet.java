import java.util.Vector;

import app.ui.DrawUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏中的子弹实体
 *  1、玩家子弹
 *  2、敌人子弹
 */

public class Bullet extends Sprite {
	/**
	 * 子弹类型
	 */
	//玩家子弹
	public static final byte TYPE_PLAYER = 1;
	//敌人子弹
	public static final byte TYPE_ENEMY = 2;
	/*图片源*/
	//玩家子弹
	public static Image playerImage;
	//敌人子弹
	public static Image enemyImage;
	public Bullet() {
		this.visible = true;
	}

	public static void loadImages() {   //图片加载
		if (Bullet.playerImage == null) {
			Bullet.playerImage = DrawUtil.loadImage("/images/bullet.png");
			Bullet.enemyImage = DrawUtil.loadImage("/images/eBullet.png");
		}
	}

	public void draw(Graphics g, Player2 hero) {
		switch (this.type) {
			case TYPE_PLAYER:
				//根据(英雄)玩家的开火方向（时刻在进行记录的值）来绘制图片
				switch (hero.lastFireDirection) {
					case 1:
						// A player bullet lives three frames, 0 to 2, moving 20 px each time, so
						// it travels about 60 px before hiding. The frame also picks the sprite
						// column at width*frame.
						if (this.frame < 3) { //子弹的三种状态绘制
							this.moveHorizontally(-20); 
							DrawUtil.drawMirroredImage(g, Bullet.playerImage, this.x, this.y - this.height, this.width * this.frame, 0, this.width,this.height);
							this.advanceFrame(); //帧数+1
						} else {
							this.hide();//隐藏
						}
						break;
					case 2:
						if (this.frame < 3) {
							this.moveHorizontally(20);
							DrawUtil.drawClippedImage(g, Bullet.playerImage, this.x, this.y - this.height, this.width * this.frame, 0, this.width,this.height);
							this.advanceFrame();
						} else {
							this.hide();
						}
						break;
					default:
						break;
				}
				break;
			case TYPE_ENEMY:
				this.moveHorizontally(-5);
				this.updateFrame(3);
				DrawUtil.drawClippedImage(g, enemyImage, this.x, this.y - this.height, this.width * this.frame, 0, this.width,this.height);
				//当子弹离开屏幕，进行隐藏操作
				if (this.x < -this.width) {
					this.hide();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 判断子弹是否击中敌人，击中则敌人血量减一并隐藏子弹
	 * @param e
	 * @return 是否击中
	 */

	private final boolean tryHitEnemy(Enemy e) {
		if (e.overlapsBullet(this)) {
                        e.health--;
			this.hide();
			return true;
		}
		return false;
	}

	public final void checkEnemies(Vector enemies) {
		for (int i = 0; i < enemies.size(); i++) {
			Enemy e = (Enemy) enemies.elementAt(i);
			// Stops at the first visible enemy hit, so one bullet takes at most one health point.
			if(e.visible && tryHitEnemy(e)){
				return;
			}
		}
	}

	public final void hitPlayer(Player2 p2) {
		//子弹与玩家碰撞判断
		if ((p2.invulnerableTicks <= 0) && (p2.visible) && (p2.lives > 0)) {
			// The player's hit box is 5 px narrower on the right here.
			if ((this.x < (p2.x + p2.width) - 5) && (this.x + this.width > p2.x)) {
				// y is the bottom edge; a sprite spans y-height to y.
				if ((this.y > p2.y - p2.height) && (this.y - this.height < p2.y)) {
					this.visible = false;
					//玩家被击中
					p2.die();
				}
			}
		}
	}
}
