/*
 * Pairs an int value with sqrtValuex100; the setters setValve and setSqrtValvex100 write them.
 */
package android.tlcs.data;

public class SqrtData {
	public int value;
	public int sqrtValuex100;
	public int getSqrtValuex100() {
		return sqrtValuex100;
	}
	public int getValue() {
		return value;
	}
	public void setSqrtValvex100(int sqrtValvex100) {
		this.sqrtValuex100 = sqrtValvex100;
	}
	public void setValve(int valve) {
		this.value = valve;
	}
	
}
