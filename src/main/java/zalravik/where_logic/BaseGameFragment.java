/*
 * Runs one level of a round. onCreate takes the round from the "E_ROUND" argument, reads its
 * stored level through DialogUtils.getLevel and loads that Hero, and onCreateView then shows the
 * hero's picture, its level number and the gold. On Check, the typed text and the hero's name are
 * compared by their letters. A match stores the next level, adds gold and replaces the screen with
 * ResultFragment, which gets the hero. The static instance is set in onCreate and cleared in
 * onDestroy, and every click ends with the first click sound and a vibration.
 */
package zalravik.where_logic;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zalravik.where_logic.a.AdDialog;
import zalravik.where_logic.a.DialogUtils;
import zalravik.where_logic.a.HintPurchaseDialog;
import zalravik.where_logic.b.FontCache;
import zalravik.where_logic.b.GoldWallet;
import zalravik.where_logic.b.Hero;
import zalravik.where_logic.b.Hero.Round;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

import java.util.Locale;

/**
 * Game screen for the round in "E_ROUND": shows the current level's picture, and the player types
 * its name. A right answer stores the next level, adds the gold and opens the result screen.
 */
public class BaseGameFragment extends Fragment implements View.OnClickListener {

    /**
     * The game on screen, for the dialogs that refresh it.
     */
    private static BaseGameFragment instance;

    /**
     * These are fetched in onCreateView, not in onCreate, so onClick relies on the view having
     * been created first.
     */
    private SoundManager soundManager;
    private VibrationManager vibrationManager;
    private SharedPreferences prefs;

    private Round round;
    private Hero hero;

    private EditText answerEdit;
    private TextView coinsText;

    public static BaseGameFragment newInstance() {
        return new BaseGameFragment();
    }

    public static BaseGameFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newly created game fragment overwrites this reference, and onDestroy clears it only
        // for its own instance.
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The caller must pass arguments that hold "E_ROUND". Without them getArguments() is null
        // and this line throws.
        round = (Round) getArguments().getSerializable("E_ROUND");
        // Hero.load gives null for a level outside the round, as RulesTest shows. This screen may
        // therefore only open while the round has a level left, and the menu opens EndFragment
        // instead once the round is finished.
        hero = Hero.load(getActivity(), DialogUtils.getLevel(prefs, round), round);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        soundManager = SoundManager.getInstance(getActivity());
        vibrationManager = VibrationManager.getInstance(getActivity());

        View v = inflater.inflate(R.layout.fragment_game, container, false);

        v.findViewById(R.id.button_check).setOnClickListener(this);
        v.findViewById(R.id.button_hint).setOnClickListener(this);
        v.findViewById(R.id.button_ad).setOnClickListener(this);
        v.findViewById(R.id.button_back).setOnClickListener(this);

        ((ImageView) v.findViewById(R.id.im_hero)).setImageResource(hero.imageRes);
        ((TextView) v.findViewById(R.id.text_level)).setText(getString(R.string.lvl) + " " + hero.getLevelNumber());

        answerEdit = (EditText) v.findViewById(R.id.edit_answer);
        // The font file is taken from FontCache rather than loaded again each time the view is
        // made.
        answerEdit.setTypeface(FontCache.getInstance().getTypeface("DejaVuSansMono-Bold.ttf", getActivity()));

        coinsText = (TextView) v.findViewById(R.id.text_coins);
        // This must come after coinsText is found, because updateCoinsText writes to it.
        updateCoinsText();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a replace, the new game fragment's onCreate can run before this onDestroy. This guard
        // keeps that newer registration from being wiped.
        if (instance == this) {
            instance = null;
        }
    }

    public void updateCoinsText() {
        coinsText.setText("" + GoldWallet.getInstance(getActivity()).getGold());
    }

    /**
     * The letters that count in an answer: case, spaces and the '|' between two names are left out.
     */
    private static String letters(String answer) {
        // The '|' inside the brackets is literal, so both " ice CREAM" and "Ice cream" become
        // "icecream". Locale.ROOT keeps the lowercasing the same on every device locale.
        return answer.replaceAll("[\\s|]", "").toLowerCase(Locale.ROOT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_check:
            // An empty answer becomes "" and never equals a non-empty name, so it shakes like any
            // other wrong answer.
            if (letters(answerEdit.getText().toString()).equals(letters(hero.name))) {
                // "LEVEL_" + round is the key that DialogUtils.getLevel reads.
                prefs.edit().putInt("LEVEL_" + round, hero.level + 1).commit();
                // The gold is the name's full length, spaces included. "Ice cream" gives +9, so
                // 100 becomes 109.
                GoldWallet.getInstance(getActivity()).addGold(hero.name.length());

                final Fragment fragment = new ResultFragment();
                Bundle b = new Bundle();
                b.putSerializable("E_HERO", hero);
                fragment.setArguments(b);
                // The transaction is not added to a back stack, so Back is handled by
                // MainActivity, which brings back the menu.
                getActivity().getFragmentManager().beginTransaction().replace(R.id.flConteiner, fragment, "").commit();
            } else {
                // A wrong answer only plays the shake. The level and the gold are left unchanged.
                answerEdit.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.word_error));
            }
            break;
        case R.id.button_hint:
            HintPurchaseDialog.newInstance(hero).show(getFragmentManager(), "BUY_HINT");
            break;
        case R.id.button_ad:
            new AdDialog().show(getFragmentManager(), "AD");
            break;
        case R.id.button_back:
            getActivity().onBackPressed();
            break;
        }

        // This is outside the switch, so it runs after every button, including Back.
        soundManager.playSound(LevelData.clickSoundIds[0]);
        vibrationManager.vibrate();
    }
}
