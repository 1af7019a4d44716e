package android.tlcs.view;

import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Welcome to the main menu, and what each menu button leads to. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
	/** Centres of the menu buttons: the two columns and their four rows. */
	public static final int LEFT = 320, RIGHT = 960;
	public static final int[] ROW = {130, 255, 380, 505};

	private static void open(Device d, int x, int y, int screen) {
		tap(d, new int[] { x, y });
		assertEquals(screen, d.screen());
	}

	@Test
	public void backOnWelcomeOpensTheMenuWhichTakesTapsOnceSlidInWhileItsWalkerMoves() {
		Device d = new Device(Device.save(), 0);
		d.settle();
		d.ticks(80);
		d.settle();
		assertEquals(MainCanvas.SCREEN_WELCOME, d.screen());
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
		// Still sliding in: the tap on Shop is ignored.
		open(d, RIGHT, ROW[1], MainCanvas.SCREEN_MENU);
		d.ticks(25);
		// The walker crosses the centre icon.
		Bitmap before = Bitmap.createBitmap(d.frame, 480, 340, 320, 120);
		d.tick();
		assertFalse(before.sameAs(Bitmap.createBitmap(d.frame, 480, 340, 320, 120)));
		open(d, RIGHT, ROW[1], MainCanvas.SCREEN_SHOP);
	}

	@Test
	public void moreGamesStartsAViewIntentForItsLinkAndRechargeOpensItsScreen() {
		Device d = Device.menu();
		tap(d, new int[] { LEFT, ROW[3] });
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://a.10086.cn", it.getDataString());
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
		open(d, LEFT, ROW[1], MainCanvas.SCREEN_CHARGE);
	}

	@Test
	public void exitAfterAFirstLaunchSavesAndEndsTheProcess() {
		// TLData is static: as in a new process, nothing is seen yet.
		TLData.FIRST = 0;
		Device d = new Device(null, 0);
		d.settle();
		d.ticks(80);
		d.settle();
		assertEquals(MainCanvas.SCREEN_OPENING, d.screen());
		d.back();
		d.settle();
		tap(d, new int[] { 640, 360 });
		d.ticks(25);
		TLData.Gold = 1234;
		d.tap(RIGHT, ROW[3]);
		d.tick();
		assertEquals(Integer.valueOf(0), d.exitStatus);
		// TLCSActivity.onDestroy ran: the music player is stopped and released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(d.canvas().music.player).getState());
		SharedPreferences save = d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0);
		assertEquals("1", save.getString("SAVE_First", ""));
		assertEquals("1234", save.getString("SAVE_Gold", ""));
	}
}
