/*
 * Shared Robolectric setup. prepare must run before start in every test so that no wallet, sound
 * or vibration state is left over from an earlier test in the same JVM. start then returns a
 * MainActivity whose first screen is in place.
 */
package zalravik.where_logic;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import zalravik.where_logic.b.GoldWallet;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric host set-up shared by the start and the tests.
 */
final class Host {

    private Host() {
    }

    /**
     * Tells the host about the media, so that MediaPlayer.create returns a player, and clears the
     * app's singletons, which outlive one run.
     */
    static void prepare() {
        // Every data source gets a default MediaInfo, which lets the shadow players be created for
        // the app's music and clicks.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        SoundManager.release();
        GoldWallet.clearInstance();
        VibrationManager.reset();
    }

    /**
     * Starts MainActivity as the launcher does and lets its first screen settle.
     */
    static Activity start() {
        // setup() drives the activity through create, start and resume, so onResume already starts
        // the music. The idle then runs the pending fragment commit so the menu is present.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
