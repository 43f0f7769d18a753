/*
 * Hosts all screens in flConteiner. The first screen is the main menu, added only on a fresh
 * start. The music follows the activity, playing on resume and pausing on pause. Back does not use
 * a back stack. It swaps any other screen for a new menu, or leaves the app from the menu.
 */
package zalravik.where_logic;

import android.app.Activity;
import android.os.Bundle;

import ads.InterstitialAd;
import zalravik.where_logic.b.SoundManager;

/**
 * Hosts the screens in flConteiner, starting with the main menu. Back from any other screen
 * brings the menu back; back on the menu closes the app.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the FragmentManager restores the shown screen itself. Adding a menu
        // again here would put a second fragment in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.flConteiner, new MainMenuFragment(), "").commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getInstance(this).playMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getInstance(this).pauseMusic();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().findFragmentById(R.id.flConteiner) instanceof MainMenuFragment) {
            super.onBackPressed();
        } else {
            // A new MainMenuFragment is built each time, so the menu re-reads the stored round and
            // level. This is how "The end" appears after a round is finished.
            getFragmentManager().beginTransaction().replace(R.id.flConteiner, new MainMenuFragment(), "").commit();
        }
    }

    public void showInterstitialAd() {
        new InterstitialAd(this).show();
    }
}
