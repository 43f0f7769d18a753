/*
 * A lazily created singleton handles audio. Short effects play through a SoundPool, loaded on
 * first use and cached by resource id, and background music plays through a MediaPlayer that
 * cycles through three raw tracks. The sound and music switches are read from default shared
 * preferences and saved back to them. Music does not start on construction: playMusic starts it
 * and pauseMusic pauses it. release tears down both players and drops the instance, so the next
 * getInstance rebuilds it.
 */
package zalravik.where_logic.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;

import zalravik.where_logic.R;

import java.util.HashMap;
import java.util.Random;

public class SoundManager {

    private static SoundManager instance;
    private static Context appContext;
    private final SoundPool soundPool;
    private MediaPlayer musicPlayer;
    private boolean musicEnabled = true;
    private boolean soundEnabled = true;
    private final SharedPreferences prefs;

    private HashMap<Integer, Integer> soundIds;
    int currentTrack = 0;
    int[] musicTracks;

    private SoundManager(Context context) {
        // The context from the first getInstance call is kept in a static field and reused to load
        // effects and later tracks.
        appContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        soundEnabled = prefs.getBoolean("PREF_SOUND", true);
        musicEnabled = prefs.getBoolean("PREF_MUSIC", true);
        // At most 5 effects play at once on the music stream; srcQuality 0 is the default.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        soundIds = new HashMap<Integer, Integer>();
        musicTracks = new int[]{
                R.raw.music1,
                R.raw.music2,
                R.raw.music3
        };
        // The first track is always music1, at index 0; the completion listener picks later tracks
        // at random.
        musicPlayer = MediaPlayer.create(context, musicTracks[currentTrack]);
        musicPlayer.setLooping(false);
        // when a track ends, start a random next one
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The finished player is released. Each new player gets this same listener, so
                // music keeps cycling. It starts without checking musicEnabled and may pick the
                // same track again.
                mp.release();
                musicPlayer = MediaPlayer.create(appContext, musicTracks[new Random().nextInt(musicTracks.length)]);
                musicPlayer.start();
                musicPlayer.setOnCompletionListener(this);
            }
        });
    }

    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }

        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.musicPlayer.stop();
            instance.musicPlayer.release();
            instance.soundPool.release();
        }
        // instance is set to null even when it already was, so a second release has no further
        // effect.
        instance = null;
    }

    public void playSound(int soundId) {
        if (soundEnabled) {
            if (!soundIds.containsKey(soundId)) {
                // load returns the pool's id right away and decodes the file asynchronously, so a
                // play that comes before loading finishes may be silent. The map links resource id
                // to pool id, so each file is loaded only once.
                soundIds.put(soundId, soundPool.load(appContext, soundId, 1));
            }

            Log.d("applog_", "playSound: " + soundId + "; " + soundIds.get(soundId));
            // Plays at 0.25 volume on both channels, priority 3, with no loop and normal rate.
            soundPool.play(soundIds.get(soundId), 0.25f, 0.25f, 3, 0, 1f);
        }
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        // Saves the switch right away, so it survives a rebuild of the singleton.
        prefs.edit().putBoolean("PREF_SOUND", this.soundEnabled).commit();
    }

    public void playMusic() {
        if (musicEnabled && musicPlayer != null) {
            musicPlayer.start();
        }
    }

    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
        prefs.edit().putBoolean("PREF_MUSIC", this.musicEnabled).commit();
        // Saves the choice first, then applies it: enabling resumes or starts the current player,
        // and disabling pauses it.
        if (this.musicEnabled) {
            playMusic();
        } else {
            pauseMusic();
        }
    }

    public void pauseMusic() {
        // The isPlaying check means a call while stopped or paused does nothing.
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public boolean isMusicEnabled() {
        return this.musicEnabled;
    }
}
