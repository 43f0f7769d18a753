/*
 * Asks the player to confirm buying a hint for the hero passed in through the arguments bundle. On
 * OK it plays click feedback, opens PrettyHintDialog with the same hero, takes 20 gold from
 * GoldWallet, refreshes the coin label on the game fragment and closes. Cancel gives feedback and
 * closes. The hero travels as a Parcelable under the "hero" key, so instances should come from
 * newInstance.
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
import zalravik.where_logic.b.GoldWallet;
import zalravik.where_logic.b.Hero;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

public class HintPurchaseDialog extends DialogFragment {
    private Hero hero;
    private BaseGameFragment gameFragment;
    private View contentView;

    /**
     * Putting the hero in the arguments lets the framework restore it when it recreates the
     * fragment. onCreate reads it back under the same key.
     */
    public static final HintPurchaseDialog newInstance(Hero hero) {
        HintPurchaseDialog dialog = new HintPurchaseDialog();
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
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        gameFragment = BaseGameFragment.getInstance();
        // getArguments() is null if the dialog was built without newInstance, and this line would
        // then throw.
        hero = getArguments().getParcelable("hero");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The shared layout's title is hidden below, leaving only the message and the two buttons.
        contentView = inflater.inflate(R.layout.dialog_default, null);

        ((TextView) contentView.findViewById(R.id.tvTitle)).setVisibility(View.GONE);

        TextView tvMessage = ((TextView) contentView.findViewById(R.id.tvMessage));
        tvMessage.setText(R.string.dialog_hint);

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

                PrettyHintDialog dialog = PrettyHintDialog.newInstance(hero);
                // The hint dialog is shown through this fragment's manager before dismiss, so it
                // stays up after this one closes.
                dialog.show(getFragmentManager(), "SHOW_HINT");

                // No balance check happens here. GoldWallet clamps the result at zero, so a
                // balance of 15 becomes 15 - 20 = -5, which is stored as 0, and the hint is still
                // shown.
                GoldWallet.getInstance(getActivity()).addGold(-20L);
                // Runs after addGold has saved the new balance.
                gameFragment.updateCoinsText();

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
        // Repeats the transparent background once the dialog window has started.
        DialogUtils.applyTransparentBackground(getActivity(), getDialog().getWindow(), contentView);
    }
}
