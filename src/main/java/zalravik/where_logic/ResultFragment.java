/*
 * Builds the screen shown after a level: a random picture, the level number, the answer spelled in
 * letter tiles, and the coins earned. The round comes from the shared preference "ROUND", and the
 * level from a Hero passed in the arguments under "E_HERO". Round 3 uses its own layout with two
 * rows of tiles, one for each part of the answer. Next opens the game or the end screen for that
 * round, Back hands over to the activity's back handling, and the gold total is re-read on every
 * resume.
 */
package zalravik.where_logic;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalravik.where_logic.b.GoldWallet;
import zalravik.where_logic.b.Hero;
import zalravik.where_logic.b.Hero.Round;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class ResultFragment extends Fragment implements View.OnClickListener {

	/**
	 * One of these four pictures is picked at random for each result screen.
	 */
	private static final int[] resultImages = new int [] {
		R.drawable.result1,
		R.drawable.result2,
		R.drawable.result3,
		R.drawable.result4};

	private SoundManager soundManager;
	private VibrationManager vibrationManager;
	private SharedPreferences prefs;
	
	private Hero hero;
	private TextView levelText;
	private TextView coinsText;
	private TextView coinsPlusText;

	/**
	 * The generator is seeded with the current time in milliseconds.
	 */
	private Random random = new Random(System.currentTimeMillis());

	private String answerFirst;
	private String answerSecond;
	private View rootView;

	/**
	 * Keeps the two child views of one tile in the view's tag, so the building loops can fill a
	 * tile without searching it again.
	 */
	public class LetterHolder {
		TextView letter;
		ImageView background;

		protected LetterHolder() {}
	}

	private ImageView resultImage;

	/**
	 * Collects only the tiles that hold a letter; spaces are left out.
	 */
	protected ArrayList<View> letterViews;
	private LinearLayout lettersContainer;
	
	private LinearLayout lettersContainerFirst;
	private LinearLayout lettersContainerSecond;
	
	private int round;
	
	private Round currentRound(){
    	Round current;
    	switch(round){
    	case 2: current = Round.ROUND_2; break;
    	case 3: current = Round.ROUND_3; break;
    	case 1: current = Round.ROUND_1; break;
    	default: current = Round.ROUND_1;
    	}
    	return current;
    }

	/**
	 * Inflates one tile without a parent, so it gets its layout params only when addView places it
	 * in a container.
	 */
	private View createLetterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.letter_black, null);

		LetterHolder holder = new LetterHolder();
		holder.letter = (TextView) view.findViewById(R.id.tvLetter);
		holder.background = (ImageView) view.findViewById(R.id.ivBackgound);

		view.setTag(holder);
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		soundManager = SoundManager.getInstance(getActivity());
		vibrationManager = VibrationManager.getInstance(getActivity());
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// This is the key MainMenuFragment writes whenever it redraws the round selector.
		round = prefs.getInt("ROUND", 1);
		if(round == 3){
			rootView = inflater.inflate(R.layout.fragment_result_face, container,
					false);
		}else{
		    rootView = inflater.inflate(R.layout.fragment_result, container,
				false);
		}
		
		rootView.findViewById(R.id.button_back).setOnClickListener(this);
		rootView.findViewById(R.id.buttonNext).setOnClickListener(this);

		rootView.setOnClickListener(this);

		resultImage = (ImageView) rootView.findViewById(R.id.resultImage);
		// nextInt over the array length gives an index from 0 to 3.
		resultImage.setImageResource(resultImages[random.nextInt(resultImages.length)]);

		// Any failure while filling the screen, such as missing arguments or a round-3 answer
		// without '|', is rethrown with the round and answer in the message.
		try{
			
			hero = (Hero)getArguments().getSerializable("E_HERO");
			if(round == 3){
				lettersContainerFirst = (LinearLayout) rootView.findViewById(R.id.llBlackLettersContainer1);
				lettersContainerSecond = (LinearLayout) rootView.findViewById(R.id.llBlackLettersContainer2);
			}else{
		        lettersContainer = (LinearLayout) rootView.findViewById(R.id.llBlackLettersContainer);
			}

		    letterViews = new ArrayList<View>();
		    
		    if(round == 3){
			// the answer holds two names separated by '|'
			answerFirst = hero.name.split("\\|")[0];
			// A round-3 name with no '|' splits into one part, so index 1 throws and control goes
			// to the catch below.
			answerSecond = hero.name.split("\\|")[1];
		
			Log.d("dev_user", "answer1: "+ answerFirst + "; " + "answer2: " + answerSecond);

			for (int i = 0; i < answerFirst.length(); ++i) {
				View view = createLetterView(inflater);
				LetterHolder holder = (LetterHolder) view.getTag();
				holder.letter.setText(""+answerFirst.charAt(i));
				holder.background.setActivated(true);
				lettersContainerFirst.addView(view);
				
				// A space still gets a tile, made invisible so it keeps its width and the gap
				// between words stays; it gets no listener and is not collected.
				if ( String.valueOf(answerFirst.charAt(i)).equals(" ") ) {
					view.setVisibility(View.INVISIBLE);
				} else {
					letterViews.add(view);
					view.setOnClickListener(this);
				}
			}
			
			for (int i = 0; i < answerSecond.length(); ++i) {
				View view = createLetterView(inflater);
				LetterHolder holder = (LetterHolder) view.getTag();
				holder.letter.setText(""+answerSecond.charAt(i));
				holder.background.setActivated(true);
				lettersContainerSecond.addView(view);
				
				if ( String.valueOf(answerSecond.charAt(i)).equals(" ") ) {
					view.setVisibility(View.INVISIBLE);
				} else {
					letterViews.add(view);
					view.setOnClickListener(this);
				}
			}
		    }else{
			  // Rounds other than 3 spell the whole name in the single container.
			  for (int i = 0; i < hero.name.length(); ++i) {
				View view = createLetterView(inflater);
				LetterHolder holder = (LetterHolder) view.getTag();
				holder.letter.setText(""+hero.name.charAt(i));
				holder.background.setActivated(true);
				lettersContainer.addView(view);
				
				if ( String.valueOf(hero.name.charAt(i)).equals(" ") ) {
					view.setVisibility(View.INVISIBLE);
				} else {
					letterViews.add(view);
					view.setOnClickListener(this);
				}
			 }
		   }
			levelText = (TextView) rootView.findViewById(R.id.text_level);
			levelText.setText(getString(R.string.lvl)+" "+hero.getLevelNumber()); 
			
			coinsText = (TextView) rootView.findViewById(R.id.text_coins);
			
		    coinsPlusText =(TextView) rootView.findViewById(R.id.text_coins_plus);
		    // The bonus shown is the full name length, so "AB CD" shows "+ 5"; in round 3 the '|'
		    // counts too.
		    coinsPlusText.setText("+ " + hero.name.length());
		    
		    return rootView;
	    }catch(final Throwable ex){
	    	// hero can still be null here if reading the arguments failed.
	    	String answer = hero != null && hero.name != null ? hero.name : "null";
			throw new RuntimeException(String.format(Locale.US, 
					"Error creating result fragment round %d answer %s", round, answer), ex);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading on every resume makes a wallet change appear when the user returns to this
		// screen.
		coinsText.setText("" + GoldWallet.getInstance(getActivity()).getGold());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonNext:
			soundManager.playSound(LevelData.clickSoundIds[0]);
			vibrationManager.vibrate();
			
			Round gameRound = currentRound();
			final Fragment fragment;
        	// The hero's level plus one is compared with the round's count. With 10 levels, level
        	// 8 leads to the game and level 9 to the end screen.
        	if (hero.level + 1 < gameRound.getCount()){
        		fragment = BaseGameFragment.newInstance();
        	}else{
        		fragment = new EndFragment();
        	}

			Bundle b = new Bundle();
			b.putSerializable("E_ROUND", gameRound);

			fragment.setArguments(b);
        	getActivity().getFragmentManager().beginTransaction().replace(R.id.flConteiner, fragment, "").commit();
			break;
		case R.id.button_back:
			soundManager.playSound(LevelData.clickSoundIds[0]);
			vibrationManager.vibrate();
			// Back is handled by the activity's own back handling, as if the system back key were
			// pressed.
			getActivity().onBackPressed();
			break;
		}
	}

}
