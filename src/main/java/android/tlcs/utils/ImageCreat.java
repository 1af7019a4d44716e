/*
 * Loads a bitmap by decoding a stream opened through ResManager, then closing that stream.
 */
package android.tlcs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.tlcs.animat.ResManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Title:帮助类 
 * Description: 加载图片
 */
public class ImageCreat {
	
	/**
	 * 加载本地图片
	 * 
	 * @param fileName
	 * @return
	 */
	public static Bitmap createImage(String fileName) {
		Bitmap map = null;
		InputStream in = ResManager.openFileStream(fileName);
		map = BitmapFactory.decodeStream(in);
		// A failed close is ignored; the decoded bitmap is still returned.
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
		return map;
	}


}
