/*
 * Shows the screen at the end of a finished round. When the view is created and the "rated"
 * preference is false, it shows RateUsDialog tagged "RATE_US". Its only button plays the click,
 * vibrates and hands over to the activity's onBackPressed, which replaces this screen with the
 * menu.
 */
package zalravik.where_logic;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalravik.where_logic.a.RateUsDialog;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

/**
 * Closes a finished round. Until the player has rated the game, it asks for a rating.
 */
public class EndFragment extends Fragment implements View.OnClickListener {

    private SoundManager soundManager;
    private VibrationManager vibrationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        soundManager = SoundManager.getInstance(getActivity());
        vibrationManager = VibrationManager.getInstance(getActivity());

        View v = inflater.inflate(R.layout.fragment_end, container, false);
        v.findViewById(R.id.button_back).setOnClickListener(this);

        // "rated" is stored by RateUsDialog's OK.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("rated", false)) {
            // This check runs on every onCreateView. The rating is therefore asked for each time
            // the end screen is built, until "rated" is true.
            new RateUsDialog().show(getFragmentManager(), "RATE_US");
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_back:
            // Unlike the game screen, the sound and vibration here come only from the back button.
            soundManager.playSound(LevelData.clickSoundIds[0]);
            vibrationManager.vibrate();
            getActivity().onBackPressed();
            break;
        }
    }
}
