/*
 * Keeps the list of live Explosion effects. The spawn methods append new effects. paint draws each
 * visible effect and drops hidden ones. save and load write and read a count followed by each
 * effect in list order. Creating a list also makes sure the shared explosion image is loaded.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectList {


    private Vector effects;


    public EffectList() {

        effects = new Vector();


        // Explosion.loadImage only loads when its static image is still null, so building several
        // lists loads the image once.
        Explosion.loadImage();
    }

    // 保存方法
    public final void save(DataOutputStream output) {
        try {
            // The count goes first so load knows how many records follow; if writing it throws,
            // the records are still written after it.
            output.writeInt(effects.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int index = 0; index < effects.size(); index++) {
            Explosion explosion = (Explosion) effects.elementAt(index);
            explosion.save(output);
        }
    }

    // 读取方法
    public final void load(DataInputStream input) {
        int size = 0;
        try {
            // If reading the count throws, size stays 0 and no effects are read.
            size = input.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int index = 0; index < size; index++) {
            Explosion explosion = new Explosion();
            explosion.load(input);
            // Loaded effects are appended after any already in the list, because load does not
            // clear the list first.
            add(explosion);
        }
    }

    // 绘图方法，同时移除不可见的效果
    public void paint(Graphics canvas) {

        // The index only advances when an element is kept, because removeElementAt shifts the
        // later elements down into the same slot.
        for (int index = 0; index < effects.size(); ) {
            Explosion explosion = (Explosion) effects.elementAt(index);

            // An effect that hides itself during its own paint call, as a blast does at frame 4,
            // is removed on the next call.
            if (explosion.visible) {
                explosion.paint(canvas);
                effects.setElementAt(explosion, index);
                index++;
            } else {
                effects.removeElementAt(index);
            }
        }
    }

    // 清空
    public void clear() {
        effects.removeAllElements();
    }

    // 添加
    public final void add(Explosion sprite) {
        effects.addElement(sprite);
    }

    public void spawnBig(int x, int y) {
        add(new Explosion(x, y, Explosion.KIND_BLAST));
    }

    public void spawnSmall(int x, int y) {
        add(new Explosion(x, y, Explosion.KIND_SPARK));
    }
}
