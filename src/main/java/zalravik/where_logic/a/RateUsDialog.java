/*
 * Asks the player to rate the app. OK stores the "rated" flag in default shared preferences, opens
 * the app's store page with an ACTION_VIEW intent and closes. Cancel plays click feedback,
 * vibrates and closes without storing anything. The title view is hidden, so only the prompt text
 * shows.
 */
package zalravik.where_logic.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import zalravik.where_logic.R;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

public class RateUsDialog extends DialogFragment {
    private View contentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = inflater.inflate(R.layout.dialog_default, null);

        ((TextView) contentView.findViewById(R.id.tvTitle)).setVisibility(View.GONE);

        TextView tvMessage = ((TextView) contentView.findViewById(R.id.tvMessage));
        tvMessage.setText(R.string.rate_us);

        ImageButton fbOk = ((ImageButton) contentView.findViewById(R.id.fbOk));
        fbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously before any intent is launched, so the flag is
                // stored whichever launch branch runs.
                PreferenceManager
                        .getDefaultSharedPreferences(getActivity())
                        .edit()
                        .putBoolean("rated", true)
                        .commit();

                // If no installed activity handles the first URI, the ActivityNotFoundException
                // switches to a web address carrying the same app id.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("/details?id=zalravik.where_logic")));
                } catch (ActivityNotFoundException exc) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=zalravik.where_logic")));
                }

                // dismiss runs after startActivity returns; the new activity opens on top while
                // this dialog closes.
                dismiss();
            }
        });


        ImageButton fbCancel = ((ImageButton) contentView.findViewById(R.id.fbCancel));
        fbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager
                        .getInstance(getActivity())
                        .playSound(LevelData.clickSoundIds[0]);
                VibrationManager
                        .getInstance(getActivity())
                        .vibrate();
                dismiss();
            }
        });

        return contentView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background again once the window has started.
        DialogUtils.applyTransparentBackground(getActivity(), getDialog().getWindow(), contentView);
    }
}
