package j2ab.android.music;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.tlcs.main.TLCSActivity;

/**
 * Short effects on a SoundPool beside the Music track. Effect ids: 0 click, 1 gold, 2 level up,
 * 3 victory, 4 defeat, 5 death, 6..30 skill cast (skill ID + 5), 31 normal attack.
 */
public class Sound {
	/**
	 * assets/sound/<name>.ogg, indexed by effect id; all skill casts share one file.
	 */
	private static final String[] SOUND_RES={"click","gold","levelup","win","lose","death",
		"skill","skill","skill","skill","skill","skill","skill","skill","skill","skill",
		"skill","skill","skill","skill","skill","skill","skill","skill","skill","skill",
		"skill","skill","skill","skill","skill","attack"};

	/**
	 * Number of effect ids, which is also the number of volume slots (one per id).
	 */
	public int					max		= SOUND_RES.length;
	private SoundPool			pool;
	/**
	 * SoundPool ids by effect id; 0 where the file failed to load, and play does nothing for 0.
	 */
	private int[]				soundID	= new int[max];
	/**
	 * Levels 0..10 by slot, starting at GameSet.yx_level.
	 */
	private int[]				level	= new int[max];

	public Sound() {
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < max; i++) {
			level[i] = GameSet.yx_level;
			// Ids that share a file share one load.
			for (int j = 0; j < i && soundID[i] == 0; j++) {
				if (SOUND_RES[j].equals(SOUND_RES[i])) {
					soundID[i] = soundID[j];
				}
			}
			if (soundID[i] == 0) {
				try {
					AssetFileDescriptor afd = TLCSActivity.DEFAULT_ACTIVITY.getAssets().openFd(
							"sound/" + SOUND_RES[i] + ".ogg");
					soundID[i] = pool.load(afd, 1);
					afd.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setVolume(int slot, int level) {
		this.level[slot] = level;
	}

	/**
	 * Plays effect id once at its slot's level; level 10 is full volume and 0 is silent.
	 */
	public void start(int id) {
		float v = level[id] / 10f;
		pool.play(soundID[id], v, v, 1, 0, 1f);
	}
}
