/*
 * Keeps a fixed row of five ItemSprite slots moving and recycled. layout spreads them out from
 * mid-screen at a set spacing plus a random offset. advance passes the same units to every slot.
 * paint draws visible slots and moves each hidden one past the rightmost slot. save and load go
 * through the slots in the same array order, so the stream layout depends on that order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

import app.ui.DrawUtil;

public class SlotPanel {

    private ItemSprite[] slots;

    private GameCanvas host;

    /**
     * Horizontal distance in pixels between successive slots.
     */
    private final int spacing = 40;// 步进值


    public SlotPanel(GameCanvas parent) {
        this.host = parent;


        // The array always holds five slots; save and load rely on this count matching on both
        // sides.
        slots = new ItemSprite[5];

        for (int index = 0; index < slots.length; index++) {
            slots[index] = new ItemSprite();
        }
        // Item images are loaded after the slots exist, with the host passed to the loader.
        ItemSprite.loadImages(parent);
    }

    // 保存方法
    public final void save(DataOutputStream output) {
        for (int index = 0; index < slots.length; index++) {
            slots[index].save(output);
        }
    }

    // 读取方法
    public final void load(DataInputStream input) {
        for (int index = 0; index < slots.length; index++) {
            slots[index].load(input);
        }
    }

    // 从屏幕中间开始按间距排列所有槽位
    public void layout() {

        int startX = DrawUtil.screenWidth / 2;

        for (int index = 0; index < slots.length; index++) {

            // Example: slot 3 is placed 40 * 3 = 120 px right of mid-screen before its random
            // offset from randomInt(0, 20).
            slots[index].setType(startX + spacing * index + DrawUtil.randomInt(0, 20), 2);
        }
    }

    public void advance(int units) {
        for (int index = 0; index < slots.length; index++) {

            slots[index].update(units);
        }
    }

    // 绘图方法，不可见的槽位重新排到最右侧槽位之后
    public void paint(Graphics canvas) {
        for (int index = 0; index < slots.length; index++) {

            if (slots[index].visible) {
                slots[index].draw(canvas);
            } else {
                // The rightmost x is found again for each hidden slot, so the slot is placed one
                // spacing plus a random offset beyond it.
                int maxExtent = maxExtent();
                slots[index].setType(maxExtent + spacing + DrawUtil.randomInt(0, 20), 2 + DrawUtil.randomInt(0, 4));
            }
        }
    }

    // 求最大横坐标
    private final int maxExtent() {
        // Starting from 0 means the result is never negative, so if every slot is left of 0, a
        // recycled slot is placed relative to 0.
        int maxExtent = 0;

        for (int index = 0; index < slots.length; index++) {

            if (maxExtent < slots[index].x) {
                maxExtent = slots[index].x;
            }
        }
        return maxExtent;
    }
}
