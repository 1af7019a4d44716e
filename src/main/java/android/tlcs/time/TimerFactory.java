/*
 * Holds every created Timer in one static list and ticks them all in run, dropping any marked
 * isFree. The constructor creates the list, so it must run before createTimer.
 */
package android.tlcs.time;

import java.util.Vector;

public class TimerFactory {

	public static Vector vector;

	public TimerFactory() {
		vector = new Vector();
	}

	public static void addCollDown(Timer t) {
		vector.addElement(t);
	}

	public static Timer createTimer() {
		Timer t = new Timer();
		addCollDown(t);
		return t;
	}

	public Timer getTime(int id) {
		
		return (Timer) vector.elementAt(id);
	}

	public void removeAll() {
		if (!vector.isEmpty()) {
			vector.removeAllElements();
		}

	}

	public void run() {
		if (vector != null) {
			for (int i = 0; i < vector.size(); i++) {
				getTime(i).run();

				if (getTime(i).isFree) {
					vector.removeElementAt(i);
					// Stepping back keeps the element that shifted into slot i from being skipped.
					i--;
				}
			}
		}
	}
}
