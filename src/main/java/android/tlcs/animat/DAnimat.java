package android.tlcs.animat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The data of one .role file: its frame images and, for each action (the value passed to
 * DCharacter.setDire), its frames.
 * <p>
 * File format, every number a big-endian int as DataInputStream reads it:
 * <pre>
 * imageCount
 * imageCount blocks: length, then length bytes of a PNG (ResManager.openStream)
 * actionCount
 * per action:
 *   loop        1: the action starts again after its last frame, 0: it stays on its last frame
 *   frameCount  at least 1
 *   per frame:  image, offX, offY, colX, colY, colW, colH, atkX, atkY, atkW, atkH, time
 * </pre>
 * image indexes the images above. offX/offY place the image's top-left corner, and the collision
 * (col) and attack (atk) boxes are given, all relative to the point passed to paint. time is the
 * number of paint calls the frame stays on screen (at least 1).
 */
public class DAnimat {
	public static final int IMAGE = 0;
	public static final int OFFX = 1;
	public static final int OFFY = 2;
	public static final int COLX = 3;
	public static final int COLY = 4;
	public static final int COLW = 5;
	public static final int COLH = 6;
	public static final int ATKX = 7;
	public static final int ATKY = 8;
	public static final int ATKW = 9;
	public static final int ATKH = 10;
	public static final int TIME = 11;
	/**
	 * Ints per frame.
	 */
	public static final int FRAME_SIZE = 12;

	public Bitmap[] image;
	/**
	 * [action]: whether the action repeats.
	 */
	public boolean[] loop;
	/**
	 * [action][frame][IMAGE..TIME]
	 */
	public int[][][] frame;

	/**
	 * Reads the whole file and closes dis. fileName and type (the folder, see ResManager) do not
	 * change how a file is read.
	 */
	public DAnimat(DataInputStream dis, String fileName, int type) throws IOException {
		try {
			image = new Bitmap[dis.readInt()];
			for (int i = 0; i < image.length; i++) {
				byte[] png = ResManager.openStream(dis);
				image[i] = BitmapFactory.decodeByteArray(png, 0, png.length);
			}
			int actionCount = dis.readInt();
			loop = new boolean[actionCount];
			frame = new int[actionCount][][];
			for (int i = 0; i < actionCount; i++) {
				loop[i] = dis.readInt() != 0;
				frame[i] = new int[dis.readInt()][FRAME_SIZE];
				for (int j = 0; j < frame[i].length; j++) {
					for (int k = 0; k < FRAME_SIZE; k++) {
						frame[i][j][k] = dis.readInt();
					}
				}
			}
		} finally {
			dis.close();
		}
	}

	public void removeAllImage() {
		if (image != null) {
			for (int i = 0; i < image.length; i++) {
				if (image[i] != null) {
					image[i].recycle();
					image[i] = null;
				}
			}
		}
	}
}
