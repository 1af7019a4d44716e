/*
 * Overlap tests between axis-aligned rectangles, an attack box or a collision box of one object
 * against a box of another, read through getters on DCharacter or CollisionFather. Every
 * comparison uses <= or >=, so rectangles whose edges only touch count as a hit.
 */
package android.tlcs.function;

import android.tlcs.animat.DCharacter;

public class Collision {

	/**
	 * Both rectangles are attack boxes; the first two comparisons test overlap on X and the last
	 * two on Y, and evaluation stops at the first one that fails.
	 */
	public static boolean atkAndAtk(CollisionFather c1, CollisionFather c2) {
		return c1.getAtkX() <= c2.getAtkX() + c2.getAtkW() && c1.getAtkX() + c1.getAtkW() >= c2.getAtkX() && c1.getAtkY() <= c2.getAtkY() + c2.getAtkH() && c1.getAtkY() + c1.getAtkH() >= c2.getAtkY();
	}

	public static boolean atkAndCol(DCharacter c1, DCharacter c2) {
		return c1.getAtkX() <= c2.getColX() + c2.getColW() && c1.getAtkX() + c1.getAtkW() >= c2.getColX() && c1.getAtkY() <= c2.getColY() + c2.getColH() && c1.getAtkY() + c1.getAtkH() >= c2.getColY();
	}

	public static boolean atkAndCol(CollisionFather c1, DCharacter c2) {
		return c1.getAtkX() <= c2.getColX() + c2.getColW() && c1.getAtkX() + c1.getAtkW() >= c2.getColX() && c1.getAtkY() <= c2.getColY() + c2.getColH() && c1.getAtkY() + c1.getAtkH() >= c2.getColY();
	}

	public static boolean atkAndCol(CollisionFather c1, CollisionFather c2) {
		return c1.getAtkX() <= c2.getColX() + c2.getColW() && c1.getAtkX() + c1.getAtkW() >= c2.getColX() && c1.getAtkY() <= c2.getColY() + c2.getColH() && c1.getAtkY() + c1.getAtkH() >= c2.getColY();
	}

	/**
	 * adjust is added to the far edge of both boxes on each axis, so the boxes may be up to adjust
	 * units apart and still hit. For example, an attack box at x 0 with width 10 against a
	 * collision box at x 15 fails with adjust 0, but passes with adjust 5 because 0 + 10 + 5 >=
	 * 15.
	 */
	public static boolean atkAndCol(CollisionFather c1, CollisionFather c2, int adjust) {
		return c1.getAtkX() <= c2.getColX() + c2.getColW() + adjust && c1.getAtkX() + c1.getAtkW() + adjust >= c2.getColX() && c1.getAtkY() <= c2.getColY() + c2.getColH() + adjust
				&& c1.getAtkY() + c1.getAtkH() + adjust >= c2.getColY();
	}

	public static boolean colAndAtk1(CollisionFather c1, DCharacter c2) {
		return c1.getColX() <= c2.getAtkX() + c2.getAtkW() && c1.getColX() + c1.getColW() >= c2.getAtkX() && c1.getColY() <= c2.getAtkY() + c2.getAtkH()
				&& c1.getColY() + c1.getColH() >= c2.getAtkY();
	}

	public static boolean colAndCol(DCharacter c1, DCharacter c2) {
		return c1.getColX() <= c2.getColX() + c2.getColW() && c1.getColX() + c1.getColW() >= c2.getColX() && c1.getColY() <= c2.getColY() + c2.getColH()
				&& c1.getColY() + c1.getColH() >= c2.getColY();
	}

	public static boolean colAndCol(CollisionFather c1, DCharacter c2) {
		return c1.getColX() <= c2.getColX() + c2.getColW() && c1.getColX() + c1.getColW() >= c2.getColX() && c1.getColY() <= c2.getColY() + c2.getColH()
				&& c1.getColY() + c1.getColH() >= c2.getColY();
	}

	public static boolean colAndCol(CollisionFather c1, CollisionFather c2) {
		return c1.getColX() <= c2.getColX() + c2.getColW() && c1.getColX() + c1.getColW() >= c2.getColX() && c1.getColY() <= c2.getColY() + c2.getColH()
				&& c1.getColY() + c1.getColH() >= c2.getColY();
	}
}
