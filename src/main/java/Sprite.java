/*
 * Base for positioned, animated objects. Public fields hold position, size, visibility, animation
 * frame, type and direction, and helpers move the object, set direction, step the frame and test
 * rectangle overlap. save and load use one fixed field order (a boolean, then seven ints), so the
 * two methods must change together. I/O errors are printed, not rethrown.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class Sprite {

	public static final byte TYPE_STATIC = 1;
	public static final byte TYPE_MOVING = 2;
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean visible;
	public int frame;
	public int type;
	public int direction;

	public void save(DataOutputStream output) {
		try {
			output.writeBoolean(visible);
			output.writeInt(x);
			output.writeInt(y);
			output.writeInt(width);
			output.writeInt(height);
			output.writeInt(frame);
			output.writeInt(type);
			output.writeInt(direction);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void load(DataInputStream input) {
		try {
			visible = input.readBoolean();
			x = input.readInt();
			y = input.readInt();
			width = input.readInt();
			height = input.readInt();
			frame = input.readInt();
			type = input.readInt();
			direction = input.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Because reset happens only once frame is at least length, frame also takes the value length.
	 * With length 3 the sequence is 0, 1, 2, 3, 0.
	 */
	public final void updateFrame(int length) {
		if (frame >= length) {
			resetFrame();
		} else {
			advanceFrame();
		}
	}

	public void advanceFrame() {
		frame++;
	}

	public final void resetFrame() {
		frame = 0;
	}

	/**
	 * direction uses 1 for left, toward smaller x, and 2 for right.
	 */
	public final void setDirectionRight() {
		direction = 2;
	}

	public final void setDirectionLeft() {
		direction = 1;
	}

	public void moveHorizontally(int dx) {
		x += dx;
	}

	public void moveVertically(int dy) {
		y += dy;
	}

	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}

	/**
	 * The comparisons are strict, so rectangles whose edges just touch count as overlapping. For
	 * example, x1=0, width1=10 and x2=10 give 10 > 10, which is false.
	 */
	public final boolean overlaps(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		if (x1 > x2 + width2 || x2 > x1 + width1 || y1 > y2 + height2
				|| y2 > y1 + height1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * This uses the same test as overlaps, rewritten, but it is static and needs no instance.
	 */
	public static final boolean rectsOverlap(int x1, int y1, int width1,
			int height1, int x2, int y2, int width2, int height2) {
		if (x2 + width2 < x1 || x2 > x1 + width1 || y2 + height2 < y1
				|| y2 > y1 + height1) {
			return false;
		} else {
			return true;
		}
	}

}
