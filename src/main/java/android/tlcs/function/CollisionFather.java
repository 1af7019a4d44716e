/*
 * Abstract base whose attack and collision rectangle getters all forward to the DCharacter in
 * character, so Collision can test it like a character; character must be set before any getter
 * runs.
 */
package android.tlcs.function;

import android.tlcs.animat.DCharacter;

/**
 * 攻击范围及碰撞矩形
 */
public abstract class CollisionFather {

	public DCharacter character;

	public int getAtkH() {
		return character.getAtkH();
	}

	public int getAtkW() {
		return character.getAtkW();
	}

	public int getAtkX() {
		return character.getAtkX();
	}

	public int getAtkY() {
		return character.getAtkY();
	}

	public int getColH() {
		return character.getColH();
	}

	public int getColW() {
		return character.getColW();
	}

	public int getColX() {
		return character.getColX();
	}

	public int getColY() {
		return character.getColY();
	}

}
