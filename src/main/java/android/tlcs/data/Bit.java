package android.tlcs.data;

/**
 * Screen size every screen lays out in, and the loading flag LoadView shows its spinner for.
 */
public class Bit {
	public static final int SCREEN_WIDTH = 1280;
	public static final int SCREEN_HEIGHT = 720;

	public static boolean NETING = false;// 加载中
}
