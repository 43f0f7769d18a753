/*
 * Tests the main menu through MainActivity: round switching, the sound and music settings, the
 * music player, Play and Back. Each test resets the singletons with Host.prepare and works against
 * the app's default SharedPreferences. The static helpers here are shared with GameTest.
 */
package zalravik.where_logic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import zalravik.where_logic.b.SoundManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.where_logic.Host.start;

/**
 * The main menu as MainActivity shows it: rounds, settings, Play and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.prepare();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling after the click runs posted fragment transactions, so the next assertion sees the new
     * screen.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Object screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.flConteiner);
    }

    @Test
    public void startShowsRoundOneAndTheGold() {
        Activity activity = start();

        assertTrue(screen(activity) instanceof MainMenuFragment);
        assertEquals("Pictures", text(activity, R.id.name_round));
        // The stored level 0 is shown as 1 of the round's 3 levels.
        assertEquals("Lvl 1/3", text(activity, R.id.text_level));
        assertEquals("100", text(activity, R.id.text_coins));
    }

    @Test
    public void arrowsMoveBetweenRoundsOneAndTwoAndStopAtBothEnds() {
        Activity activity = start();

        // Left from round 1 stays on round 1. Two clicks to the right reach only round 2, and the
        // choice is saved as "ROUND".
        click(activity, R.id.difficultyLeftView);
        assertEquals("Pictures", text(activity, R.id.name_round));
        click(activity, R.id.difficultyRightView);
        click(activity, R.id.difficultyRightView);
        assertEquals("Who", text(activity, R.id.name_round));
        assertEquals(2, prefs.getInt("ROUND", 0));
        click(activity, R.id.difficultyLeftView);
        assertEquals("Pictures", text(activity, R.id.name_round));
        assertEquals(1, prefs.getInt("ROUND", 0));
    }

    @Test
    public void soundAndMusicButtonsFlipAndPersist() {
        Activity activity = start();
        // Activated means switched on, which is the default when nothing is stored.
        assertTrue(activity.findViewById(R.id.button_sound).isActivated());

        click(activity, R.id.button_sound);
        click(activity, R.id.button_music);

        assertFalse(prefs.getBoolean("PREF_SOUND", true));
        assertFalse(prefs.getBoolean("PREF_MUSIC", true));
        // Clearing the singletons makes the restarted activity read the stored settings again
        // rather than keep state held in memory.
        Host.prepare();
        Activity restarted = start();
        assertFalse(restarted.findViewById(R.id.button_sound).isActivated());
        assertFalse(restarted.findViewById(R.id.button_music).isActivated());
    }

    @Test
    public void aFinishedTrackIsReleasedAndTheNextOnePlays() throws Exception {
        start();
        // The private field is read by its name, so this test breaks if "musicPlayer" is renamed.
        Field player = SoundManager.class.getDeclaredField("musicPlayer");
        player.setAccessible(true);
        SoundManager manager = SoundManager.getInstance(RuntimeEnvironment.getApplication());
        MediaPlayer first = (MediaPlayer) player.get(manager);

        // Two seconds are enough for the shadow player's track to complete, after which the
        // manager should have moved to a new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MediaPlayer next = (MediaPlayer) player.get(manager);
        assertNotSame(first, next);
        assertTrue(next.isPlaying());
        // END is the shadow's state after release(), which shows the finished player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void playOpensTheGameOrTheEndOfAFinishedRound() {
        Activity activity = start();
        click(activity, R.id.button_play);
        assertTrue(screen(activity) instanceof BaseGameFragment);

        // The level is changed while the game is showing. Back then builds a new menu, which reads
        // it.
        prefs.edit().putInt("LEVEL_ROUND_1", 3).commit();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The end", text(activity, R.id.text_level));
        click(activity, R.id.button_play);
        assertTrue(screen(activity) instanceof EndFragment);
    }

    @Test
    public void lastLevelOfRoundTwoIsPlayableBeforeTheEnd() {
        // Level 2 is the last one, shown as 3/3, and it can still be played. Only a stored 3 makes
        // the round read as finished.
        prefs.edit().putInt("ROUND", 2).putInt("LEVEL_ROUND_2", 2).commit();
        Activity activity = start();
        assertEquals("Lvl 3/3", text(activity, R.id.text_level));

        prefs.edit().putInt("LEVEL_ROUND_2", 3).commit();
        // Round 2 is the rightmost, so the arrow does not move. The click still refreshes the text
        // with the new stored level.
        click(activity, R.id.difficultyRightView);
        assertEquals("The end", text(activity, R.id.text_level));
    }

    @Test
    public void backReturnsToTheMenuAndClosesTheAppFromIt() {
        Activity activity = start();
        click(activity, R.id.button_play);

        click(activity, R.id.button_back);
        assertTrue(screen(activity) instanceof MainMenuFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The menu passes Back to the activity's default handling, which finishes it.
        assertTrue(activity.isFinishing());
    }
}
