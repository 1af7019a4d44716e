/*
 * Background music player around one MediaPlayer that loops an OGG track from assets, chosen by
 * index into SOUND_RES. start reloads only when the requested ID differs from the current one, and
 * index begins at -1 so the first call always loads.
 */
package j2ab.android.music;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.tlcs.main.TLCSActivity;

public class Music {
	public static final int	SOUND_UI		= 0;
	public static final int	SOUND_MAINCITY1	= 1;
	public static final int	SOUND_MAINCITY2	= 2;
	public static final int	SOUND_OPENING	= 3;
	public static final int	SOUND_MAP1		= 4;
	public static final int	SOUND_MAP2		= 5;
	public static final int	SOUND_MAP3		= 6;
	public static final int	SOUND_BATTLE	= 7;
	public static final String[] SOUND_RES={"ui","maincity1","maincity2","opening","map1","map2","map3","battle"};
	
	private int				index			= -1;
	public MediaPlayer		player;
	float					curVolume		= 0;

	public Music() {
		curVolume = (float) ((AudioManager) TLCSActivity.DEFAULT_ACTIVITY
				.getSystemService(TLCSActivity.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		music_load();
	}

	public int getIndex() {
		return index;
	}

	public void music_load() 
	{
		player = new MediaPlayer();
	}
	
	public void music_stop() {
		try {
			player.stop();// 停止
			// After release this MediaPlayer cannot be reused; music_load must create a new one
			// before start.
			player.release();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setVolume(float i) {
		try {
			// Re-read on every call so changes to the system music volume are picked up.
			curVolume = (float) ((AudioManager) TLCSActivity.DEFAULT_ACTIVITY
					.getSystemService(TLCSActivity.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
			// The factor is i/100 of the stream volume, e.g. stream volume 5 and level 10 give
			// 5*10/100 = 0.5 per channel.
			player.setVolume(curVolume * i / 100f, curVolume * i / 100f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start(int soundID) {
		AssetFileDescriptor assetFileDescriptor;
		try {
			if(getIndex()!=soundID){
				setIndex(soundID);
				// reset returns the player to idle so a new data source is accepted after the
				// previous track.
				player.reset();
				assetFileDescriptor = TLCSActivity.DEFAULT_ACTIVITY.getAssets().openFd("sound/"+SOUND_RES[soundID]+".ogg");
				player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
						assetFileDescriptor.getLength());
				assetFileDescriptor.close();
				player.setLooping(true);// loop
				player.prepare();
				player.start();// play
				setVolume(GameSet.yy_level);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
