package android.tlcs.animat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A hero's .role actions play as the battle waits on them: once to their end, or round again. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DCharacterTest {
	@Test
	public void anActionPlayedOnceEndsOverAndARepeatingOneComesRound() {
		new Device(Device.save(), 0);
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bitmap), new Paint());
		DCharacter dc = new DCharacter(ResManager.getDAnimat("/tangjikede.role", 2));
		dc.setDire(2); // attack, played once
		int paints = 0;
		while (!dc.isOver() && paints < 100) {
			dc.paint(g, 200, 300);
			paints++;
		}
		assertTrue("the attack ends", dc.isOver());
		dc.paint(g, 200, 300);
		assertTrue("and stays over", dc.isOver());
		assertTrue("the hero is drawn", bitmap.getPixel(200, 250) != 0);
		dc.setDire(0); // stand, repeating
		assertFalse(dc.isOver());
		for (int i = 0; i < 100 && !dc.isOver(); i++) {
			dc.paint(g, 200, 300);
		}
		assertTrue("a pass of the stand counts once", dc.isOver());
		dc.paint(g, 200, 300);
		assertFalse(dc.isOver());
		assertEquals(0, dc.direCur);
	}
}
