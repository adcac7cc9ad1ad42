/*
 * Message box for the game canvas: setType picks a message set and resets to its first page, draw
 * renders it centred near y 94 on a white box, or shows the save image, and onKeyPressed turns
 * pages and then sends the matching command to GameCanvas. messages holds pages of lines; each set
 * defined here has one page of two lines.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.DrawUtil;

public class MessagePopup {
	public static final byte TYPE_LEVEL_CLEAR = 1;
	public static final byte TYPE_SAVE_DONE = 2;
	public static final byte TYPE_RETURN = 3;
	public static final byte TYPE_LOSE = 4;
	public static final byte TYPE_WIN = 5;
	public static final byte TYPE_LIFE_LOST = 6;
	private byte type;
	private int lineIndex;
	private String[][] messages;
	private Font font = DrawUtil.defaultFont;
	private GameCanvas owner;
	private Image saveImage;
	
	public MessagePopup(GameCanvas owner) {
		this.owner = owner;
		saveImage = DrawUtil.loadImage("/images/save.png");
	}
	
	/**
	 * TYPE_RETURN and unknown types keep whatever messages held before.
	 */
	public void setType(byte newType) {
		type = newType;
		lineIndex = 0;
		switch (type) {
		case TYPE_LEVEL_CLEAR: // 1
			messages = new String[][] { { "恭喜过关", "按任意键继续" } };
			break;
		case TYPE_RETURN:
		default:
			break;
		case TYPE_SAVE_DONE: // 2
			messages = new String[][] { { "保存进度成功", "按任意键返回" } };
			break;
		case TYPE_LOSE: // 4
			messages = new String[][] { { "敌人占领阵地", "游戏结束" } };
			break;
		case TYPE_WIN: // 5
			messages = new String[][] { { "成功守住阵地", "援救部队赶到" } };
			break;
		case TYPE_LIFE_LOST: // 6
			messages = new String[][] { { "敌人登陆成功", "失去一条生命" } };
		}
	}
	
	/**
	 * The box is sized from the first line only: ten pixels wider than it, five on each side, and
	 * 30 plus one font height tall.
	 */
	public void draw(Graphics g) {
		switch (type) {
		case TYPE_LEVEL_CLEAR: // 1
		case TYPE_RETURN: // 3
		case TYPE_LOSE: // 4
		{
			if (type == TYPE_LOSE)
				System.out.println("fail");
			int x;
			int width;
			byte y = 94;
			byte h = 30;
			x = (DrawUtil.screenWidth - font.stringWidth(messages[lineIndex][0])) / 2;
			width = font.stringWidth(messages[lineIndex][0]) + 10;
			fillBackground(g, x - 5, y - 5, width, h + font.getHeight());
			g.setColor(0xFF0000);
			g.setFont(font);
			drawLines(g, messages[lineIndex], 0, messages[lineIndex].length,
					0, y);
			break;
		}
		case TYPE_SAVE_DONE: // 2
			g.drawImage(saveImage, (DrawUtil.screenWidth - saveImage.getWidth()) / 2, 40,
					Graphics.LEFT | Graphics.TOP);
			break;
		case TYPE_WIN: // 5
		case TYPE_LIFE_LOST: // 6
		{
			byte y = 94;
			byte h = 30;
			int x = (DrawUtil.screenWidth - font.stringWidth(messages[lineIndex][0])) / 2;
			int width = font.stringWidth(messages[lineIndex][0]) + 10;
			fillBackground(g, x - 5, y - 5, width, h + font.getHeight());
			drawLines(g, messages[lineIndex], 0, messages[lineIndex].length,
					0, y);
			break;
		}
		}
	}
	
	private void fillBackground(Graphics g, int x, int y, int width,
			int height) {
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
	}
	
	/**
	 * With a single page, lineIndex 0 already equals messages.length - 1, so the first key press
	 * sends the command.
	 */
	public void onKeyPressed(int keyCode) {
		if (lineIndex < messages.length - 1) {
			lineIndex++;
		} else {
			switch (type) {
			case TYPE_SAVE_DONE:
				owner.handleCommand("保存进度返回");
				return;
			case TYPE_RETURN:
				owner.handleCommand("开始游戏");
				return;
			case TYPE_LOSE:
				owner.handleCommand("游戏结束");
				return;
			case TYPE_WIN:
				owner.handleCommand("主菜单");
				return;
			case TYPE_LIFE_LOST:
				owner.handleCommand("主角死亡继续");
				return;
			case TYPE_LEVEL_CLEAR:
			default:
				return;
			}
		}
	}
	
	// Lines containing "T" are drawn centred without their first character
	public final void drawLines(Graphics g, String[] lines, int start,
			int end, int widthIndex, int y) {
		// Lines without T start at the x that centres lines[widthIndex], so shorter lines line up
		// at its left edge.
		int x = (DrawUtil.screenWidth - font.stringWidth(lines[widthIndex])) / 2;
		int lineHeight = font.getHeight();
		g.setColor(0xFF0000);
		g.setFont(font);
		int index = start;
		// Drawing stops at end or at the array's end, whichever comes first; row counts drawn
		// lines, so the first sits at y.
		for (int row = 0; index < end && index < lines.length; ++row) {
			String text;
			if (lines[index].indexOf("T") != -1) {
				text = lines[index].substring(1, lines[index].length());
				g.drawString(text,
						(DrawUtil.screenWidth - font.stringWidth(text)) / 2,
						y + lineHeight * row, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawString(lines[index], x, y + lineHeight * row,
						Graphics.LEFT | Graphics.TOP);
			}
			index++;
		}
	}
}
