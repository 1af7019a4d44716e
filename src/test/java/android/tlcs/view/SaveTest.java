package android.tlcs.view;

import static android.tlcs.main.Taps.CASTLE;
import static android.tlcs.main.Taps.CASTLE_GO;
import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.TAX;
import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Progress saved in TLCS_AYX_SAVE is read back at the next start; the daily counters reset on a new day. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
	@Test
	public void theProgressSavedWhenTheAppLeavesIsReadBackAtTheNextStart() throws Exception {
		// Castle level 2 collects 206 gold; the stored day is later than any test day.
		Device d = Device.menu("SAVE_Gold=100", "SAVE_BuildingLevel=2,1,3,1,1", "SAVE_Time=0,99991231",
				"SAVE_RemainCount=3,1", "SAVE_Item=0,0,5,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
		tap(d, START, CASTLE, CASTLE_GO, TAX);
		assertEquals(306, TLData.Gold);
		long collect = TLData.collectTime[0];
		// The surface goes away as the app goes to the background, which saves.
		d.canvas().surfaceDestroyed(null);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TLCS_AYX_SAVE", 0);
		Map<String, String> saved = new HashMap<>();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			saved.put(e.getKey(), (String) e.getValue());
		}
		prefs.edit().clear().commit();
		for (Field f : TLData.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				scramble(f);
			}
		}

		Device next = new Device(saved, 0);
		assertEquals(306, TLData.Gold);
		assertEquals(collect, TLData.collectTime[0]);
		assertEquals(5, TLData.item[2]);
		assertArrayEquals(new int[] { 2, 1, 3, 1, 1 }, TLData.buildingLevel);
		assertArrayEquals(new int[] { 3, 1 }, TLData.remainCount);
		// Saving again writes back every key as it was read.
		MainCanvas.saveData();
		assertEquals(saved, prefs.getAll());
		next.ticks(90);
		next.settle();
		assertEquals(MainCanvas.SCREEN_WELCOME, next.screen());
	}

	@Test
	public void theDailyCountersResetOnlyWhenTheSavedDayIsPast() {
		new Device(Device.save("SAVE_Time=0,20000101", "SAVE_RemainCount=0,0"), 0);
		assertArrayEquals(new int[] { 10, 4 }, TLData.remainCount);
		assertTrue(TLData.TIME[1] > 20000101);
		new Device(Device.save("SAVE_Time=0,99991231", "SAVE_RemainCount=0,0"), 0);
		assertArrayEquals(new int[] { 0, 0 }, TLData.remainCount);
		assertEquals(99991231, TLData.TIME[1]);
	}

	/** Puts -1 in a TLData field and all its entries, so what matches after a start was read. */
	static void scramble(Field f) throws IllegalAccessException {
		if (f.getType() == int.class) {
			f.setInt(null, -1);
		} else {
			fill(f.get(null));
		}
	}

	static void fill(Object array) {
		if (array instanceof int[]) {
			Arrays.fill((int[]) array, -1);
		} else if (array instanceof long[]) {
			Arrays.fill((long[]) array, -1);
		} else {
			for (Object a : (Object[]) array) {
				fill(a);
			}
		}
	}
}
