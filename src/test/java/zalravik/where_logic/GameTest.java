/*
 * Drives the game through real clicks under Robolectric, from the menu's Play to the result, end
 * and dialog screens. Each test first resets the app's singletons with Host.prepare. It shares the
 * default SharedPreferences with the app, so levels stored before play() decide which hero is
 * shown. The click, text and screen helpers come from MenuTest.
 */
package zalravik.where_logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.where_logic.Host.start;
import static zalravik.where_logic.MenuTest.click;
import static zalravik.where_logic.MenuTest.screen;
import static zalravik.where_logic.MenuTest.text;

/**
 * The game, result and end screens and their dialogs, reached from the menu's Play.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.prepare();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The app opens the round stored under "ROUND". With none stored this is round 1, as
     * MenuTest's start shows.
     */
    private static Activity play() {
        Activity activity = start();
        click(activity, R.id.button_play);
        return activity;
    }

    private static void answer(Activity activity, String answer) {
        ((EditText) activity.findViewById(R.id.edit_answer)).setText(answer);
        click(activity, R.id.button_check);
    }

    /**
     * The dialog must already be showing under that tag. Idling runs the posted work its button
     * starts, such as a fragment transaction.
     */
    private static void clickInDialog(Activity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightAnswerStoresTheLevelAddsGoldAndShowsOneRowOfTiles() {
        // Level 1 of round 1 is "Ice cream". The nine letter tiles match the name's length, and
        // the gold is 100 + 9 = 109.
        prefs.edit().putInt("LEVEL_ROUND_1", 1).commit();
        Activity activity = play();

        answer(activity, " ice CREAM");

        assertEquals(2, prefs.getInt("LEVEL_ROUND_1", 0));
        assertTrue(screen(activity) instanceof ResultFragment);
        assertEquals("109", text(activity, R.id.text_coins));
        assertEquals("+ 9", text(activity, R.id.text_coins_plus));
        assertEquals("Lvl 2", text(activity, R.id.text_level));
        assertEquals(9, ((LinearLayout) activity.findViewById(R.id.llBlackLettersContainer)).getChildCount());
    }

    @Test
    public void faceAnswerShowsTwoRowsOfTiles() {
        // With round 3 and no stored level, level 0 is played. Its ten answer letters are shown as
        // two rows of five tiles.
        prefs.edit().putInt("ROUND", 3).commit();
        Activity activity = play();

        answer(activity, "mariecurie");

        assertEquals(1, prefs.getInt("LEVEL_ROUND_3", 0));
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.llBlackLettersContainer1)).getChildCount());
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.llBlackLettersContainer2)).getChildCount());
    }

    @Test
    public void wrongOrEmptyAnswerShakesAndStoresNothing() {
        Activity activity = play();
        EditText edit = activity.findViewById(R.id.edit_answer);

        // The animation is checked right after the click. Idling afterwards lets it run before the
        // next answer.
        for (String wrong : new String[]{"", "Moon"}) {
            edit.setText(wrong);
            activity.findViewById(R.id.button_check).performClick();
            assertNotNull(edit.getAnimation());
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(screen(activity) instanceof BaseGameFragment);
        assertFalse(prefs.contains("LEVEL_ROUND_1"));
        // The gold stays at the starting 100, because only a right answer adds any.
        assertEquals("100", text(activity, R.id.text_coins));
    }

    @Test
    public void nextLeadsLevelByLevelToTheEndScreen() {
        Activity activity = play();
        // These are the round 1 names in play order. After the third, Next reaches the end screen,
        // which asks for a rating because "rated" was never stored.
        String[] names = {"Sun", "Ice cream", "Moon"};

        for (int level = 0; level < names.length; level++) {
            assertEquals("Lvl " + (level + 1), text(activity, R.id.text_level));
            answer(activity, names[level]);
            click(activity, R.id.buttonNext);
        }

        assertTrue(screen(activity) instanceof EndFragment);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("RATE_US"));
    }

    @Test
    public void boughtHintIsShownAndTakesTwentyGold() {
        Activity activity = play();

        click(activity, R.id.button_hint);
        // The bought hint is level 0's text, and its price is shown by the gold falling from 100
        // to 80.
        clickInDialog(activity, "BUY_HINT", R.id.fbOk);

        DialogFragment hint = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SHOW_HINT");
        assertEquals("It shines yellow in the sky by day: the Sun.",
                ((TextView) hint.getDialog().findViewById(R.id.tvHint)).getText().toString());
        assertEquals("80", text(activity, R.id.text_coins));
    }

    @Test
    public void adDialogOkShowsTheAd() {
        Activity activity = play();

        click(activity, R.id.button_ad);
        clickInDialog(activity, "AD", R.id.fbOk);

        // InterstitialAd shows a plain AlertDialog whose message is "Ad", so it can be found as
        // the latest alert dialog.
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
    }

    @Test
    public void ratingOkIsStoredOpensTheStoreAndIsNotAskedAgain() {
        // A stored level of 3 equals round 1's count, so Play opens EndFragment directly, and that
        // screen shows RATE_US.
        prefs.edit().putInt("LEVEL_ROUND_1", 3).commit();
        Activity activity = play();

        clickInDialog(activity, "RATE_US", R.id.fbOk);

        assertTrue(prefs.getBoolean("rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("/details?id=zalravik.where_logic", store.getDataString());
        // Going back and pressing Play again builds a new end screen. With "rated" now true it
        // shows no dialog.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.button_play);
        assertTrue(screen(activity) instanceof EndFragment);
        assertNull(activity.getFragmentManager().findFragmentByTag("RATE_US"));
    }
}
