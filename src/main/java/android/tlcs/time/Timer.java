/*
 * Counts ticks: each run call adds one while running, and reaching maxTime stops the count and
 * sets isCD. formatTime turns a tick count into a zero-padded string.
 */
package android.tlcs.time;

public class Timer {
	public long time;
	public boolean isRun;
	public boolean isFree;
	public boolean isCD;// CD时是true
	public long maxTime;

	public Timer() {
		isCD = true;
	}

	public String format(long t, int f) {// 格式化
		if (t % f < 10)
			return "" + "0" + t % f;
		else
			return "" + t % f;
	}

	public String formatTime(long time) {
		// Example: time 12345 gives m 123, h 2 and s 0, so the result is "00:02:03:45".
		long m = time / 100;
		long h = m / 60;
		long s = h / 60;
		String _time1 = format(time, 100);
		String _time2 = format(m, 60);
		String _time3 = format(h, 60);
		String _time4 = format(s, 100);
		return _time4 + ":" + _time3 + ":" + _time2 + ":" + _time1;
	}

	public int getRCDTime() {
		return (int) (maxTime - time);
	}

	public String getStrRCDTime() {

		return formatTime(maxTime - time);
	}

	public String getStrTime() {

		return formatTime(time);
	}
	public int getTime() {
		return (int)time;
	}

	public boolean isCD() {
		return isCD;
	}

	public void reset() {
		isRun = false;
		time = 0;
	}

	public void restart() {
		isRun = true;
		time = 0;
		isCD = false;
	}

	public void run() {
		if (isRun) {

			time++;
			// With no maximum set, a running timer stops after a single tick.
			if (maxTime != 0) {
				if (time == maxTime)// 当计数达到最大时间后，停止，并进入CD
				{
					isRun = false;
					isCD = true;
				}
			} else {
				isRun = false;
				isCD = true;
			}

		}
	}

	
	public void setMax(int max) {
		// The maximum is stored doubled: setMax(50) or start(50) needs 100 run calls to finish.
		maxTime = max*2;
		isCD = true;
	}

	public void start() {
		isRun = true;
	}

	public void start(int max) {
		isRun = true;
		maxTime = max*2;
		time=0;
		isCD = false;
	}
}
