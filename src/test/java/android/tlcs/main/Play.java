package android.tlcs.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): plays the game from MainActivity with the steps given in -Dsteps, saving the
 * frame after each step as target/play/NN.png and printing the screen. Steps: "x,y" taps, "back",
 * "wait:N" runs N frames. -Dsave names a properties file of saved progress to start from; the
 * progress at the end, or when the game ends its process, is written to target/play/save.properties. Not a test: plain test runs
 * leave it out.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		PrintStream out = System.out;
		File dir = new File("target/play");
		dir.mkdirs();
		Map<String, String> save = null;
		String saveFile = System.getProperty("save", "");
		if (!saveFile.isEmpty()) {
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(saveFile)) {
				p.load(in);
			}
			save = new HashMap<>();
			for (String k : p.stringPropertyNames()) {
				save.put(k, p.getProperty(k));
			}
		}
		Device d = new Device(save, 50);
		d.frameErrors = out;
		d.settle();
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		int n = 0;
		d.savePng(dir + "/00.png");
		out.println("00 start -> screen " + d.screen());
		for (String step : steps) {
			if (step.isEmpty()) {
				continue;
			}
			if (step.equals("back")) {
				d.back();
			} else if (step.startsWith("wait:")) {
				d.ticks(Integer.parseInt(step.substring(5)));
			} else {
				String[] xy = step.split(",");
				d.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
			d.settle();
			String png = String.format("%s/%02d.png", dir, ++n);
			d.savePng(png);
			out.println(String.format("%02d %s -> screen %d, %s", n, step, d.screen(), png));
			if (d.exitStatus != null) {
				out.println("The game ended its process, exit status " + d.exitStatus);
				break;
			}
		}
		if (d.exitStatus == null) {
			// The surface goes away as the run ends, which saves as on a device.
			d.canvas().surfaceDestroyed(null);
		}
		Properties p = new Properties();
		p.putAll(d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0).getAll());
		try (FileOutputStream o = new FileOutputStream(dir + "/save.properties")) {
			p.store(o, "TLCS_AYX_SAVE");
		}
	}
}
