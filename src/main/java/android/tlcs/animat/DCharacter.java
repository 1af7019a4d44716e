package android.tlcs.animat;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one DAnimat: the current action (direCur) and its current frame, at the point last
 * passed to paint or logicAnimation.
 * <p>
 * A null DAnimat (ResManager.getDAnimat failed) draws nothing and is always over, so callers
 * waiting on isOver go on.
 */
public class DCharacter {
	/**
	 * The action being played, set through setDire.
	 */
	public int direCur;
	/**
	 * true repeats every action, even those the file plays once.
	 */
	public boolean isCirculate;

	private DAnimat animat;
	private int frameCur;
	/**
	 * Paint calls the current frame has been shown.
	 */
	private int time;
	private boolean over;
	private int x, y;

	public DCharacter(DAnimat animat) {
		this.animat = animat;
	}

	/**
	 * Starts action dire from its first frame. Setting the action already playing changes
	 * nothing, so callers may set it on every tick.
	 */
	public void setDire(int dire) {
		if (dire != direCur) {
			direCur = dire;
			frameCur = 0;
			time = 0;
			over = false;
		}
	}

	/**
	 * True once the action has shown its last frame. An action played once stays over until the
	 * next setDire; a repeating one is over only until the next paint, so each pass counts once.
	 */
	public boolean isOver() {
		return animat == null || over;
	}

	/**
	 * Draws the current frame at (x, y), then moves on.
	 */
	public void paint(Graphics g, int x, int y) {
		this.x = x;
		this.y = y;
		drawAnimation(g);
		nextFrame();
	}

	/**
	 * The logic half of paint: takes the position and moves on one frame.
	 */
	public void logicAnimation(int x, int y) {
		this.x = x;
		this.y = y;
		nextFrame();
	}

	/**
	 * The drawing half of paint: draws the current frame at the last position.
	 */
	public void drawAnimation(Graphics g) {
		if (animat == null) {
			return;
		}
		int[] f = getFrame();
		if (animat.image[f[DAnimat.IMAGE]] != null) {
			g.drawImage(animat.image[f[DAnimat.IMAGE]], x + f[DAnimat.OFFX], y + f[DAnimat.OFFY], 0);
		}
	}

	/**
	 * Counts one more showing of the current frame and moves to the next frame once it has been
	 * shown for its time. After the last frame a repeating action starts again.
	 */
	private void nextFrame() {
		if (animat == null) {
			return;
		}
		boolean repeat = isCirculate || animat.loop[direCur];
		if (repeat) {
			over = false;
		}
		if (++time < getFrame()[DAnimat.TIME]) {
			return;
		}
		time = 0;
		if (frameCur < animat.frame[direCur].length - 1) {
			frameCur++;
		} else {
			over = true;
			if (repeat) {
				frameCur = 0;
			}
		}
	}

	private int[] getFrame() {
		return animat.frame[direCur][frameCur];
	}

	/**
	 * Recycles the frame images; the character cannot be drawn afterwards.
	 */
	public void removeAllImage() {
		if (animat != null) {
			animat.removeAllImage();
		}
	}

	private int box(int k) {
		return animat == null ? 0 : getFrame()[k];
	}

	public int getColX() {
		return x + box(DAnimat.COLX);
	}

	public int getColY() {
		return y + box(DAnimat.COLY);
	}

	public int getColW() {
		return box(DAnimat.COLW);
	}

	public int getColH() {
		return box(DAnimat.COLH);
	}

	public int getAtkX() {
		return x + box(DAnimat.ATKX);
	}

	public int getAtkY() {
		return y + box(DAnimat.ATKY);
	}

	public int getAtkW() {
		return box(DAnimat.ATKW);
	}

	public int getAtkH() {
		return box(DAnimat.ATKH);
	}
}
