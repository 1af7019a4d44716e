/*
 * Static helpers that convert between ints, floats and strings, flatten and rebuild 2D int tables
 * as string arrays, split and join strings, and draw random numbers. Callers pass data in and get
 * new arrays back, except getRandomNum, which reorders the array it is given.
 */
package android.tlcs.utils;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Title: 关于 String 与各类型的转换
 */
public class Maths {

	public Maths() {

	}

	/**
	 * 各种类型转为String
	 * 
	 * @param i
	 *            String
	 * @return String
	 */
	public static String getString(int i) {
		return Integer.toString(i);
	}

	/**
	 * 将整型转换成字符型数组
	 */
	public static String[] getStringArray(int[] s) {
		String[] ss = new String[s.length];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = getString(s[i]);
		}
		return ss;
	}

	public static String[] getStringArrayData(int s[][]) {
		// Flattens row by row and assumes every row is as long as row 0; for a 2x3 table, index 4
		// reads s[4/3][4%3], which is s[1][1].
		String[] ss = new String[s.length * s[0].length];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = getString(s[i / s[0].length][i % s[0].length]);
		}
		return ss;
	}

	/**
	 * 将字符型数组转换为整型数组
	 */
	public static int[] getIntArray(String[] s) {
		int[] array = new int[s.length];
		for (int i = 0; i < array.length; i++) {
			array[i] = getInt(s[i]);
		}
		return array;
	}

	public static int[][] getIntArrayData(String[] s, int line) {
		int length[] = new int[] { s.length / line, line };
		int array[][] = new int[length[0]][length[1]];
		for (int i = 0; i < array.length; i++) {
			for (int k = 0; k < array[0].length; k++) {
				array[i][k] = getInt(s[i * line + k]);
			}
		}
		return array;
	}

	public static String getString(Hashtable ht, String key) {
		return ht.get(key).toString();
	}

	public static int getInt(String s) {
		return Integer.parseInt(s.toString());
	}

	public static int getIntValue(String s) {
		return Integer.valueOf(s).intValue();
	}

	public static float getFloatValue(String s) {
		return Float.valueOf(s).floatValue();
	}

	/**
	 * @param v
	 *            vector
	 * @param i
	 *            index
	 * @return int
	 */
	public static int getVectorInt(Vector v, int i) {
		return ((Integer) v.elementAt(i)).intValue();
	}

	public static int[] getVectorArray(Vector v) {
		int array[] = new int[v.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = getVectorInt(v, i);
		}
		return array;
	}

	/**
	 * 把String 分隔成String[]数组
	 * 
	 * @param seperator
	 *            分割符
	 * @param source
	 *            原始String
	 * @return String[]
	 */
	public static String[] splitString(String source, String seperator) {
		Vector pieces = new Vector();
		while (true) {
			int where = source.indexOf(seperator);
			if (where == -1) {
				break;
			}
			String single = source.substring(0, where);
			source = source.substring(where + seperator.length());
			// Empty pieces are skipped, so "a,,b" with "," gives {"a","b"}, and text after the
			// last separator is added only if non-empty.
			if (!single.equals(""))
				pieces.addElement(single);
		}
		if (!source.equals("")) {
			pieces.addElement(source);
		}
		String[] all = new String[pieces.size()];
		pieces.copyInto(all);
		return all;
	}

	/**
	 * 用分割符把String[]数组连接成一个String
	 * 
	 * @param seperator
	 *            分割符
	 * @param st
	 *            待连接的数组
	 * @return String
	 */
	public static String addString(String seperator, String st[]) {
		String source = "";
		for (int i = 0; i < st.length; i++) {
			if (i > 0)
				source += seperator;
			source += st[i];
		}
		return source;
	}

	/**
	 * 按单字符分割符拆分字符串，保留空段
	 * @param s
	 *            待取字串
	 * @param t
	 *            分割符
	 * @return
	 */
	public static String[] split(String s, String t) {
		// A string of length L has at most L separators, so L+1 slots hold every segment.
		String temp[] = new String[s.length() + 1];
		int k = 0;
		int n = 0;
		for (int m = 0; m < s.length(); m++) {
			// Empty segments are kept, so "a,,b" yields three entries, unlike splitString.
			if (s.substring(m, m + 1).equals(t)) {
				temp[n] = s.substring(k, m);
				k = m + 1;
				n++;
			}
		}
		// The segment after the last separator is always appended, even when empty: "a,b," gives
		// {"a","b",""}.
		if (s.indexOf(t) != s.length()) {
			temp[n] = s.substring(k, s.length());
			n++;
		}
		String result[] = new String[n];
		System.arraycopy(temp, 0, result, 0, n);
		return result;
	}

	public static final int nextInt(int max) {
		// Masking clears the sign bit so the remainder falls in 0 to max-1; max must be positive.
		return (Tools.r.nextInt() & 0x7fffffff) % max;
	}

	public static final int nextInt(int x, int y) {
		int r = 0;
		// Redraws until the value is at least y, giving y to x-1; y must be below x or the loop
		// never ends.
		while (r < y)
			r = (Tools.r.nextInt(x) & 0x7fffffff) % x;
		return r;
	}

	public static int getRandomNum(int i, int[] num) {
		Random r = new Random();
		int _size = num.length;
		// One swap step of a shuffle from the end: with i = 0, 1, 2, ... each call picks from the
		// first length-i slots and parks the pick at slot length-1-i, so results are distinct; i
		// must stay below the length.
		int _index = (r.nextInt() & 0x7fffffff) % (_size - i);
		int tempInt = num[_size - 1 - i];
		num[_size - 1 - i] = num[_index];
		num[_index] = tempInt;
		return num[_size - 1 - i];
	}

	public static int getLow(int[] num, int low) {
		int temp = low;
		for (int i = 0; i < num.length; i++) {
			// Jumps to the first element smaller than num[low] and repeats from there, ending at
			// an index holding the minimum; for {3,1,2} and low 0 it jumps to index 1 and returns
			// 1.
			if (num[i] < num[low]) {
				temp = i;
				break;
			}
		}
		if (temp != low) {
			low = getLow(num, temp);
		}
		return low;
	}
}
