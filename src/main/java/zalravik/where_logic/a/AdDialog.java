/*
 * Shows a title-less dialog asking whether to watch an ad, built from the shared default dialog
 * layout with a fixed header and message. The OK button plays the first click sound, vibrates,
 * asks the host MainActivity to show an interstitial ad and closes; Cancel gives the same feedback
 * and only closes. The window background is made transparent in onCreateView and again in onStart
 * through DialogUtils, so the layout's own drawables shape the visible dialog.
 */
package zalravik.where_logic.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import zalravik.where_logic.BaseGameFragment;
import zalravik.where_logic.MainActivity;
import zalravik.where_logic.R;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

public class AdDialog extends DialogFragment {
    private BaseGameFragment gameFragment;
    private View contentView;

    public AdDialog() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The game fragment comes from a static accessor rather than from the arguments, so it is
        // whatever instance that accessor holds when this dialog is created.
        gameFragment = BaseGameFragment.getInstance();

        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme but removes the window title,
        // so tvTitle in the layout is the only heading.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with no parent; the dialog window becomes the parent once the view is returned.
        contentView = inflater.inflate(R.layout.dialog_default, null);
        TextView tvTitle = ((TextView) contentView.findViewById(R.id.tvTitle));
        tvTitle.setText(R.string.dialog_ad_header);

        TextView tvMessage = ((TextView) contentView.findViewById(R.id.tvMessage));
        tvMessage.setText(R.string.dialog_ad_message);

        ImageButton fbOk = ((ImageButton) contentView.findViewById(R.id.fbOk));
        fbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback runs before the ad call. The host activity must be MainActivity, or the
                // cast throws ClassCastException before dismiss is reached.
                SoundManager
                        .getInstance(getActivity())
                        .playSound(LevelData.clickSoundIds[0]);
                VibrationManager
                        .getInstance(getActivity())
                        .vibrate();
                ((MainActivity) getActivity()).showInterstitialAd();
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
        // Runs after the window exists and repeats the transparent background; DialogUtils reads
        // only the window, not the activity or view passed in.
        DialogUtils.applyTransparentBackground(getActivity(), getDialog().getWindow(), contentView);
    }
}
