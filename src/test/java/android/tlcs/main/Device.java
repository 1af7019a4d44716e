package android.tlcs.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.tlcs.data.Bit;
import android.tlcs.game.MainGame;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.meltetia.yingxiongmm.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.lcdui.Graphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the device's part for MainActivity under Robolectric, whose SurfaceHolder gives no canvas:
 * each frame is what MainCanvas.run does with the surface's canvas, drawn over a 1280x720 bitmap;
 * taps go to MainCanvas.onTouchEvent and Back to TLCSActivity.onKeyDown.
 */
public class Device {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	/** Milliseconds a frame takes, as MainCanvas.cureTime paces the device's loop; 0 runs frames back to back. */
	public long pace;
	/**
	 * The status the game ended its process with (System.exit in TLCSActivity.onDestroy), or null
	 * while it runs. An ended process runs no more frames.
	 */
	public Integer exitStatus;
	/**
	 * Where the start (Play) prints what a frame throws and goes on, as MainCanvas.run does; null
	 * in tests, where it fails the test.
	 */
	public PrintStream frameErrors;

	/**
	 * Stops System.exit from ending the JVM and keeps its status. Not instrumented: Robolectric's
	 * hooks in it would ask it for permissions again, without end.
	 */
	@DoNotInstrument
	static class NoExit extends SecurityManager {
		Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}

	/** Starts MainActivity, first writing the given TLCS_AYX_SAVE entries (null: a first launch). */
	public Device(Map<String, String> save, long pace) {
		this.pace = pace;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class);
		if (save != null) {
			SharedPreferences.Editor editor = org.robolectric.RuntimeEnvironment.getApplication()
					.getSharedPreferences("TLCS_AYX_SAVE", 0).edit();
			for (Map.Entry<String, String> e : save.entrySet()) {
				editor.putString(e.getKey(), e.getValue());
			}
			editor.commit();
		}
		controller.create();
		// A device's MediaPlayer reports start() before any track as an error; Robolectric's throws.
		shadowOf(MainCanvas.mc.music.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		activity = controller.start().postCreate(null).resume().visible().get();
	}

	/**
	 * The saved game in game.properties (past the tutorials, the starting hero only), with the
	 * given "SAVE_Key=value" entries put over it.
	 */
	public static Map<String, String> save(String... entries) {
		Properties p = new Properties();
		try (InputStream in = Device.class.getResourceAsStream("/game.properties")) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Map<String, String> save = new HashMap<>();
		for (String k : p.stringPropertyNames()) {
			save.put(k, p.getProperty(k));
		}
		for (String e : entries) {
			int i = e.indexOf('=');
			save.put(e.substring(0, i), e.substring(i + 1));
		}
		return save;
	}

	/**
	 * Starts from the saved game with these entries over it, runs the logos, taps Welcome and waits
	 * until the main menu's buttons have slid in.
	 */
	public static Device menu(String... entries) {
		Device d = new Device(save(entries), 0);
		d.settle();
		d.ticks(90);
		d.settle();
		d.tap(640, 360);
		d.settle();
		d.ticks(40);
		return d;
	}

	/** As menu, then Start: the main city. */
	public static Device city(String... entries) {
		Device d = menu(entries);
		d.tap(640, 90);
		d.settle();
		return d;
	}

	public MainCanvas canvas() {
		return MainCanvas.mc;
	}

	public int screen() {
		return MainCanvas.mc.screenIndex;
	}

	/**
	 * True while process_set builds the next screen on its thread, or the map's MainGame.process_set
	 * its next state (map, battle, chest, story); the loading view shows (Bit.NETING) until the
	 * thread has freed it.
	 */
	public boolean loading() {
		try {
			Field f = MainCanvas.class.getDeclaredField("processLock");
			f.setAccessible(true);
			Field g = MainGame.class.getDeclaredField("processLock");
			g.setAccessible(true);
			MainGame mg = MainCanvas.mc.mg;
			return f.getBoolean(MainCanvas.mc) || Bit.NETING
					|| (screen() == MainCanvas.SCREEN_GAME && mg != null && g.getBoolean(mg));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One frame of MainCanvas.run, under the surface holder's lock as there. */
	public void tick() {
		if (exitStatus != null) {
			return;
		}
		long begin = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
		Canvas canvas = new Canvas(frame);
		MainCanvas mc = MainCanvas.mc;
		Graphics g = new Graphics(canvas, mc.p);
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			synchronized (mc.surfaceHolder) {
				canvas.scale(TLCSActivity.sx, TLCSActivity.sy);
				canvas.save();
				mc.process_tick();
				// A loading thread recycles the loading view's images as it ends, and a frame
				// drawing them just then uses freed pixels (a native crash here), so no frame is
				// drawn while one runs.
				if (!loading()) {
					mc.paint(g);
				}
			}
		} catch (Exception e) {
			if (noExit.status == null && frameErrors == null) {
				throw new IllegalStateException("a frame threw", e);
			} else if (noExit.status == null) {
				e.printStackTrace(frameErrors);
			}
		} finally {
			System.setSecurityManager(null);
			exitStatus = noExit.status;
		}
		long rest = (loading() ? Math.max(pace, 5) : pace) - (System.currentTimeMillis() - begin);
		if (rest > 0) {
			SystemClock.sleep(rest);
		}
		if (loading()) {
			// SystemClock.sleep only moves Robolectric's clock: the loading thread needs real time.
			LockSupport.parkNanos(5000000L);
		}
	}

	public void ticks(int n) {
		for (int i = 0; i < n; i++) {
			tick();
		}
	}

	/**
	 * Runs frames until no screen is loading, then a few more so the new screen settles. A load
	 * takes about 2 s here, several times that on a busy machine; the guard allows 100 s.
	 */
	public void settle() {
		int guard = 0;
		do {
			tick();
			if (++guard > 20000) {
				throw new IllegalStateException("screen " + screen() + " never finished loading");
			}
		} while (loading());
		ticks(3);
		while (loading()) {
			tick();
		}
	}

	/** A tap at (x, y) in the 1280x720 layout: down, then up. */
	public void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * TLCSActivity.sx, y * TLCSActivity.sy, 0);
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x * TLCSActivity.sx, y * TLCSActivity.sy, 0);
		MainCanvas.mc.onTouchEvent(down);
		MainCanvas.mc.onTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	public void savePng(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
