/*
 * Runs the game as a full-screen Android activity. onCreate sets up the window, the music volume
 * stream, log redirection and screen scale factors, publishes the activity statically, loads the
 * properties file and installs a MainCanvas. Key presses go straight to the canvas. Pause and
 * resume pause and restart the canvas's music player. Destruction notifies the SMS library, stops
 * the music and ends the process.
 */
package android.tlcs.main;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.tlcs.animat.ResManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.game189.sms.SMS;

import j2ab.android.io.LogOutputStream;

import java.io.PrintStream;
import java.util.Properties;

public class TLCSActivity extends Activity {
	MainCanvas game;
	public Intent intent;
	private static final String JAD_PROPERTIES = "properties/jad.properties";
	private static final String SYSTEM_OUT = "System.out";
	private static final String SYSTEM_ERR = "System.err";

	public static Properties DEFAULT_APPLICATION_PROPERTIES;
	public static TLCSActivity DEFAULT_ACTIVITY;
	private void createMIDlet() {
		Properties properties = new Properties();
		try {
			properties.load(ResManager
					.openFileStream("/" + JAD_PROPERTIES));
		} catch (Exception e) {
			throw new RuntimeException("error loading " + JAD_PROPERTIES, e);
		}
		DEFAULT_APPLICATION_PROPERTIES = properties;
	}

	public static float sx=0,sy=0;//屏幕的拉伸系数
	public static TLCSActivity getInstance(){
		return DEFAULT_ACTIVITY;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above must come before setContentView, which is why window setup
		// runs first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//设置声音
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		//日志打印
		System.setErr(new PrintStream(new LogOutputStream(SYSTEM_ERR)));
		System.setOut(new PrintStream(new LogOutputStream(SYSTEM_OUT)));
		
		//设置屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scale from a 1280x720 layout to the real screen; a 1920x1080 display gives sx = sy =
		// 1.5.
		sx = dm.widthPixels / 1280.0f;
		sy = dm.heightPixels / 720.0f;
		
		// Set before createMIDlet and the canvas are built, so code reached from them can use
		// getInstance.
		DEFAULT_ACTIVITY = this;
		createMIDlet();
		game = new MainCanvas(this);
		setContentView(game);
		SMS.gameStart(this);
	}
	@Override
	protected void onDestroy() {
		SMS.gameExit(this);
		if(game!=null&&game.music!=null)
		{
			game.music.music_stop();
		}
		super.onDestroy();
		
		// Killing the process discards all static state, such as DEFAULT_ACTIVITY and sx/sy, so a
		// later launch starts fresh.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		game.keyPressed(keyCode);
		// Returning false leaves the event unconsumed, so default key handling still runs.
		return false;
	}

	@Override
	protected void onPause() {
		if (game!=null&&game.music!=null&&game.music.player.isPlaying()) 
		{
			game.music.player.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (game!=null &&game.music!=null&&!game.music.player.isPlaying()) 
		{
			game.music.player.start();
		}
		super.onResume();
	}
}
