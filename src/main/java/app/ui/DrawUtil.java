/*
 * Static drawing helpers for a fixed 176×208 screen, plus image loading and bounded random
 * numbers. drawTextLines relies on maxTextWidth to centre a block of lines. The two clip-based
 * image helpers restore a full-screen clip afterwards, so callers do not inherit a narrowed clip.
 */
package app.ui;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawUtil {
    public static final boolean enabled = true;
    public static final int screenWidth = 176;
    public static final int screenHeight = 208;
    public static final Font defaultFont = Font.getDefaultFont();
    public static final byte leftSoftKey = -6;
    public static final byte rightSoftKey = -7;
    public static final byte spacing=11;
    public static final int zero=0;
    public static final int redColor=16711680;
    private static final Random random = new Random();
    public static final String[] contactLines = new String[]{"\u793a\u4f8b\u5de5\u4f5c\u5ba4", "\u5ba2\u670d\u90ae\u7bb1\uff1a", "support@studio.example", "\u5ba2\u670d\u7535\u8bdd\uff1a", "\uff08000\uff0900000000", "\u8054\u7cfb\u4eba\uff1a\u5f20\u4e09"};

    public DrawUtil() {
    }

    /**
     * Returns null when the image cannot be created, after printing the path, so callers must
     * check the result.
     */
    public static Image loadImage(String path) {
        Image image;

        try {
            image = Image.createImage(path);

        } catch (Exception e) {
            System.out.println("path" + path);
            image = null;
            e.printStackTrace();
        }

        return image;
    }


    public static final void drawTextLines(Graphics canvas, String[] lines, int startidx, int endidx, int firstlineY) {
        // The block's left edge centres the widest non-title line; a widest width of 100 gives
        // (176-100)/2 = 38.
        int startx = (screenWidth - maxTextWidth(lines, startidx, endidx, defaultFont)) / 2;
        // The line pitch is the font height plus a 3-pixel gap.
        int vertspace = defaultFont.getHeight() + 3;
        canvas.setColor(0);
        canvas.setFont(defaultFont);
        int lineadjust = 0;

        // lineadjust counts lines drawn, so the n-th line from startidx sits at firstlineY + n *
        // vertspace; an endidx past lines.length ends the loop early.
        for (int i = startidx; i < endidx && i < lines.length; ++lineadjust) {
            // Lines containing "T" are titles: drawn centred without their first character
            if (lines[i].indexOf("T") != -1) {
                String title = lines[i].substring(1, lines[i].length());
                // Each title is centred on its own width, independent of the block's left edge.
                canvas.drawString(title, (screenWidth - defaultFont.stringWidth(title)) / 2, firstlineY + lineadjust * vertspace, 0);
            } else {
                canvas.drawString(lines[i], startx, firstlineY + lineadjust * vertspace, 0);
            }

            ++i;
        }

    }


    public static final void drawClippedImage(Graphics canvas, Image image, int posx, int posy, int dx, int dy, int width, int height) {
        // The clip is set to the destination box, then the whole image is shifted by (dx, dy) so
        // only the source region starting there shows.
        canvas.setClip(posx, posy, width, height);
        canvas.drawImage(image, posx - dx, posy - dy, 0);
        canvas.setClip(0, 0, screenWidth, screenHeight);
    }

    public static final void drawMirroredImage(Graphics canvas, Image image, int posx, int posy, int dx, int dy, int width, int height) {
        // Draws one-pixel columns: destination column i shows source column dx + width - 1 - i.
        // With width 4 and dx 0, column 0 shows source column 3, flipping the region horizontally.
        for (int i = 0; i < width; ++i) {
            canvas.setClip(posx + i, posy, 1, height);
            canvas.drawImage(image, posx + i - dx - width + i + 1, posy - dy, 0);
        }

        canvas.setClip(0, 0, screenWidth, screenHeight);
    }

    public static final int randomInt(int lowlimit, int highlimit) {
        // The remainder lies strictly between -(high-low) and high-low, so after abs the result is
        // in [lowlimit, highlimit - 1]; randomInt(2, 5) returns 2, 3 or 4. Equal limits make the
        // divisor zero and throw ArithmeticException.
        return Math.abs(random.nextInt() % (highlimit - lowlimit)) + lowlimit;
    }

    private static final int maxTextWidth(String[] lines, int startidx, int endidx, Font font) {
        int width = 0;

        for(int i = startidx; i < endidx && i < lines.length; ++i) {
            // Title lines are skipped because drawTextLines centres them separately; the result is
            // 0 when every line is a title or the range is empty.
            if (lines[i].indexOf("T") == -1 && width < font.stringWidth(lines[i])) {
                width = font.stringWidth(lines[i]);
            }
        }

        return width;
    }
}
