import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.DrawUtil;

public class Explosion extends Sprite {

    public static final byte KIND_BLAST = 1;
    public static final byte KIND_SPARK = 2;


    private static Image explodeImage;


    public Explosion() {
    }

    public Explosion(int x, int y, int kind) {
        visible = true;

        this.x = x;
        this.y = y;

        resetFrame();

        // The kind is kept in type, and both the size switch and paint read it from there. A kind
        // other than the two constants leaves width and height unchanged.
        type = kind;

        switch (type) {
            case KIND_BLAST:
                width = 37;
                height = 45;
                break;
            case KIND_SPARK:
                width = 85;
                height = 25;
                break;
        }
    }

    // 保存方法
    public final void save(DataOutputStream output) {
        super.save(output);
    }

    // 读取方法
    public final void load(DataInputStream input) {
        super.load(input);
    }

    // 加载系统的图像
    public static void loadImage() {
        // Loaded once and shared by all explosions, so constructing another EffectList does not
        // reload it.
        if (explodeImage == null) {
            explodeImage = DrawUtil.loadImage("/images/explode.png");
        }
    }

    // 绘图方法
    public void paint(Graphics canvas) {
        switch (type) {

            case KIND_BLAST:
                // Frames sit side by side in explode.png, with frame n at source x = width * n.
                // For example, a blast's frame 2 starts at 74. The frame is drawn with its bottom
                // edge at y.
                DrawUtil.drawClippedImage(canvas, explodeImage, x, y - height, width * frame, 0, width, height);
                // The frame is drawn before this check, so frame 4 is still shown once before the
                // explosion hides.
                if (frame >= 4) {
                    hide();
                } else {
                    advanceFrame();
                }
                break;
        }
    }
}
