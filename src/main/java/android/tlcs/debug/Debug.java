/*
 * Console logging helpers that print only while the static SHOW flag is true. SHOW starts false,
 * so every method then returns without output and callers can leave their debug calls in place.
 */
package android.tlcs.debug;

public class Debug {

	public static boolean SHOW = false;

	public static void debugCatch(Exception ex) {
		if (SHOW)
			System.out.print(ex);
	}

	public static void debugPrint(String name, String s) {
		if (!SHOW)
			return;
		if (SHOW)
			System.out.print(name + ":" + s);
	}

	public static void p(String s) {
		if (SHOW)
			System.out.print(s);
	}

	public static void pl(int i) {
		if (SHOW)
			System.out.println(i);
	}

	public static void pl(Exception e) {
		if (SHOW)
			System.out.println(e);
	}

	public static void pl(String s) {
		if (SHOW)
			System.out.println(s);
	}

	public static void pl(boolean b) {
		if (SHOW)
			System.out.println(b);
	}

	public static void throwException(String name) {
		if (SHOW)
			System.out.print(name);
	}

}
