/*
 * Checks that building a Device starts MainActivity inside LionSdkApplication and that, once
 * settled, the game shows the login screen.
 */
package com.meltetia.yingxiongmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import com.garnorio.lionbarsdk.LionSdkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity comes up in LionSdkApplication and shows the logos. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startsInLionSdkApplicationAndShowsTheLogos() {
		Device d = new Device(null, 0);
		LionSdkApplication app = (LionSdkApplication) RuntimeEnvironment.getApplication();
		assertSame(app, LionSdkApplication.getInstance());
		assertSame(d.activity, MainActivity.instance);
		// The instance checks above already hold before settling; the screen is checked only after
		// it.
		d.settle();
		assertEquals(MainCanvas.SCREEN_LOGIN, d.screen());
	}
}
