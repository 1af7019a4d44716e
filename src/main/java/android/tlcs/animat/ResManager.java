/*
 * Turns resource names into streams read from the app's assets through the default activity's
 * AssetManager. getDAnimat picks a directory by type, openDataFileStream adds the ".role" suffix,
 * and getInputStreamFromRes drops the leading '/' and opens the asset. A failure there becomes a
 * RuntimeException, which getDAnimat catches so that it returns null. openStream and loadSubStream
 * read blocks that start with an int length from an already open stream.
 */
package android.tlcs.animat;

import android.content.res.AssetManager;
import android.tlcs.debug.Debug;
import android.tlcs.main.TLCSActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResManager {
	private static InputStream getInputStreamFromRes(String filename){
		InputStream in = null;
		try {
			AssetManager asset = TLCSActivity.DEFAULT_ACTIVITY.getAssets();
			// asset paths are relative, so drop the leading '/'
			filename=filename.substring(1);
			in=asset.open(filename);
			Debug.pl("fileName:"+filename);
		} catch (Exception e) {
			throw new RuntimeException("error loading file "+filename,e);
		}
		return in;
	}
	public static DAnimat getDAnimat(String fileName, int type)
	{
		DAnimat res = null;
		try
		{
			// Types 1 to 7 add a directory prefix, while type 0 and any other value keep the name;
			// e.g. ("/boss", 5) becomes "/role/enemy/boss", then "/role/enemy/boss.role", opened
			// as asset "role/enemy/boss.role".
			switch(type){
				case 0:
					break;
				case 1:
					fileName = "/role" + fileName;
					break;
				case 2:
					fileName = "/role/player" + fileName;
					break;
				case 3:
					fileName = "/role/icon" + fileName;
					break;
				case 4:
					fileName = "/role/skill"+ fileName;
					break;
				case 5:
					fileName = "/role/enemy" + fileName;
					break;
				case 6:
					fileName = "/map" +  fileName;
					break;
				case 7:
					fileName = "/orihero" +  fileName;
					break;
			}
			DataInputStream dis = openDataFileStream(fileName);
			res = new DAnimat(dis, fileName, type);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			res = null;
		}
		return res;
	}
	public static DataInputStream loadSubStream( DataInputStream dis)throws IOException
	{
		return new DataInputStream(new ByteArrayInputStream(openStream(dis)));
	}
	public static DataInputStream openDataFileStream(String filename)
	{
		// The suffix is appended only when ".role" appears nowhere in the name.
		if(filename.indexOf(".role") < 0)
			filename += ".role";
		
		return new DataInputStream(openFileStream(filename));
	}
	public static InputStream openFileStream(String filename){
		return getInputStreamFromRes(filename);
	}
	public static byte[] openStream(DataInputStream dis)throws IOException
	{
		return openStream(dis, 0);
	}
	// skips offset bytes, then reads a length-prefixed block
	public static byte[] openStream(DataInputStream dis, int offset)throws IOException
	{
		dis.skip(offset);
		byte[] res = new byte[dis.readInt()];
		dis.readFully(res);
		return res;
	}
}
