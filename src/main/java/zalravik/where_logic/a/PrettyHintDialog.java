/*
 * Shows one hero's hint text in its own layout, with a single OK button that plays click feedback
 * and closes. The hero arrives as a Parcelable under the "hero" argument key, set by newInstance,
 * which HintPurchaseDialog calls after taking the cost. Like the other dialogs, it drops the title
 * and clears the window background both while building the view and in onStart.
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
import zalravik.where_logic.R;
import zalravik.where_logic.b.Hero;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

public class PrettyHintDialog extends DialogFragment {
    private BaseGameFragment gameFragment;
    private View contentView;
    private Hero hero;

    public static final PrettyHintDialog newInstance(Hero hero) {
        PrettyHintDialog dialog = new PrettyHintDialog();
        Bundle args = new Bundle();
        args.putParcelable("hero", hero);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameFragment = BaseGameFragment.getInstance();

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike HintPurchaseDialog, this dialog reads the hero here, each time the view is built.
        // Without arguments, getArguments() returns null and this line throws.
        hero = getArguments().getParcelable("hero");

        contentView = inflater.inflate(R.layout.dialog_pretty_hint, null);
        TextView tvHint = ((TextView) contentView.findViewById(R.id.tvHint));
        // hero.hint is the string Hero.load took from the round's hints array at this level, so
        // the text is fixed when the Hero is built.
        tvHint.setText(hero.hint);

        ImageButton fbOk = ((ImageButton) contentView.findViewById(R.id.fbOk));
        fbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager
                        .getInstance(getActivity())
                        .playSound(LevelData.clickSoundIds[0]);
                VibrationManager
                        .getInstance(getActivity())
                        .vibrate();

                // Only closes. No gold or saved state changes here, because HintPurchaseDialog
                // takes the cost before opening this dialog.
                dismiss();
            }
        });

        return contentView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background again after the window has started.
        DialogUtils.applyTransparentBackground(getActivity(), getDialog().getWindow(), contentView);
    }
}
