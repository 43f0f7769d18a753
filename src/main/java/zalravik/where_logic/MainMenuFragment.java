/*
 * Builds the main menu: a round selector with left and right arrows, a play button, music and
 * sound toggles, and the gold count. The selected round lives in the round field. onCreateView
 * loads it from the shared preference "ROUND", and updateRoundView writes it back each time it
 * redraws, so other screens that read that key see the latest choice. Arrow taps change the round
 * and redraw. The play tap maps the round to a Round value and swaps the container for the game or
 * the end screen. Every tap ends with a click sound and a vibration.
 */
package zalravik.where_logic;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import zalravik.where_logic.a.DialogUtils;
import zalravik.where_logic.b.GoldWallet;
import zalravik.where_logic.b.Hero.Round;
import zalravik.where_logic.b.LevelData;
import zalravik.where_logic.b.SoundManager;
import zalravik.where_logic.b.VibrationManager;

public class MainMenuFragment extends Fragment implements View.OnClickListener{

    private SoundManager soundManager;
    private VibrationManager vibrationManager;

    private ImageButton soundButton;
    private ImageButton musicButton;

    private TextView coinsText;

    private ImageView roundImage;
    private TextView levelText;
    private TextView roundName;

    private ImageView leftArrow;
    private ImageView rightArrow;

    private SharedPreferences prefs;

    /**
     * Selected round number. Values outside 1 to 3 fall back to ROUND_1 in currentRound and draw
     * nothing in updateRoundView.
     */
    private int round;

    /**
     * Maps 1, 2 and 3 to their Round constants; any other value, such as 0 or 4, yields ROUND_1.
     */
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
    
    /* Updates the round picture, the level text and the round name, and stores the selected round.
     * Past the last level of a round its ending picture is shown. */
    public void updateRoundView(){
    	int id;
    	String level;
    	switch(round){
    	    case 1:
    	    	 // Round 1 builds the picture name from the stored level as it is, while rounds 2
    	    	 // and 3 add one first. Values below 10 get a leading zero, so 3 becomes "03" and
    	    	 // 12 stays "12".
    	    	 level = String.valueOf(DialogUtils.getLevel(prefs, Round.ROUND_1));
    	    	 if(Integer.valueOf(level) < 10){
    	    		 level = "0"+level;
    	    	 }
    		     // The drawable is looked up by name at run time, so stored level 3 asks for
    		     // image_03; getIdentifier returns 0 when no drawable has that name.
    		     id = getResources().getIdentifier("zalravik.where_logic:drawable/image_"+level, null, null);
    		     // Round 1 compares the stored level itself with the number of round-1 ids. With
    		     // 20 ids, a stored level of 20 or more shows the ending picture and text instead
    		     // of a level.
    		     if(Integer.valueOf(level) >= LevelData.round1Ids.length){
    		    	 roundImage.setImageResource(R.drawable.he_the_end);
    		    	 levelText.setText(getString(R.string.theend));
    		     }else{
    		    	 roundImage.setImageResource(id);
    		    	 // The level is shown one-based, so stored level 3 reads as level 4 out of the
    		    	 // round's level count.
    		    	 levelText.setText(getString(R.string.lvl)+" "
    		    			 + (DialogUtils.getLevel(prefs, Round.ROUND_1) + 1)+"/"
    		    			 + DialogUtils.getLevelCount(Round.ROUND_1));
    		     }
    		     roundName.setText(R.string.round_1);
    		     // commit writes synchronously, so "ROUND" already matches the round just drawn
    		     // when the next screen reads it.
    		     prefs.edit().putInt("ROUND", round).commit();
    		     break;
    	    case 2:    	   
    	    	// Here the picture number is the stored level plus one, so stored level 3 gives
    	    	// "04" and the drawable who_image_04.
    	    	level = String.valueOf(DialogUtils.getLevel(prefs, Round.ROUND_2) + 1);
   	    	    if(Integer.valueOf(level) < 10){
    	    		 level = "0"+level;
    	    	 }
    		    id = getResources().getIdentifier("zalravik.where_logic:drawable/who_image_"+level, null, null);
    		    // The picture is set before the end check, and past the last level the ending
    		    // picture below replaces it.
    		    roundImage.setImageResource(id);
    		    // The end check here uses the raw stored level rather than the padded string.
    		    if(DialogUtils.getLevel(prefs, Round.ROUND_2) >= LevelData.round2Ids.length){
    		    	roundImage.setImageResource(R.drawable.he_the_end);
    		    	levelText.setText(getString(R.string.theend));
    		    }else{
    		    	roundImage.setImageResource(id);
    		    	levelText.setText(getString(R.string.lvl)+" "
    		    			+ (DialogUtils.getLevel(prefs, Round.ROUND_2) + 1)+"/"
    		    			+ DialogUtils.getLevelCount(Round.ROUND_2));
    		    }
    		    roundName.setText(R.string.round_2);
    		    prefs.edit().putInt("ROUND", round).commit();
    		    break;
    		case 3:
    			// Round 3 also adds one: stored level 9 gives "10", which needs no padding, and
    			// the drawable face_image_10.
    			level = String.valueOf(DialogUtils.getLevel(prefs, Round.ROUND_3) + 1);
    			if(Integer.valueOf(level) < 10){
    	    		 level = "0"+level;
    	    	}
    		   id = getResources().getIdentifier("zalravik.where_logic:drawable/face_image_"+level, null, null);
    		   if(DialogUtils.getLevel(prefs, Round.ROUND_3) >= LevelData.round3Ids.length){
    			   roundImage.setImageResource(R.drawable.he_the_end);
    			   levelText.setText(getString(R.string.theend));
    		   }else{
    			   roundImage.setImageResource(id);
    			   levelText.setText(getString(R.string.lvl)+" "
    					   + (DialogUtils.getLevel(prefs, Round.ROUND_3) + 1)+"/"
    					   + DialogUtils.getLevelCount(Round.ROUND_3));
    		   }
    		   roundName.setText(R.string.round_3);
    		   prefs.edit().putInt("ROUND", round).commit();
    		   break;
    		// Any other round value leaves all three views and the stored round unchanged.
    		default:
    			break;
    	}
    	Log.d("setTypeClick", "round "+ round);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.difficultyLeftView:
        	// The left arrow steps down and never goes below 1.
        	round = round - 1; 
        	if ( round <= 1 )
        		round = 1;
        	updateRoundView();
        	leftArrow.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.word_error));
        	break;
        case R.id.difficultyRightView:
        	// The right arrow steps up but is capped at 2, so from round 1 or 2 it lands on 2, and
        	// from a stored 3 it drops to 2.
        	round = round + 1;
        	if ( round >= 2 )
        		round = 2;
        	updateRoundView();
        	rightArrow.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.word_error));
        	break;
        case R.id.button_play:
        	Round gameRound = currentRound();
        	
        	final Fragment fragment;
        	// The stored level picks the screen. With a 10-level round, stored level 9 opens the
        	// game and 10 opens the end screen; either fragment gets the round under "E_ROUND".
        	if (DialogUtils.getLevel(prefs, gameRound) < gameRound.getCount()){
        		fragment = BaseGameFragment.newInstance();
        	}else{
        		fragment = new EndFragment();
        	}

			Bundle b = new Bundle();
			b.putSerializable("E_ROUND", gameRound);

			fragment.setArguments(b);
        	// addToBackStack is not called, so this replacement adds no back stack entry.
        	getActivity().getFragmentManager().beginTransaction().replace(R.id.flConteiner, fragment, "").commit();
            break;
        case R.id.button_music:
            // The toggle state lives in the button's activated flag, which is flipped first and
            // then passed to the sound manager.
            musicButton.setActivated(!musicButton.isActivated());
            soundManager.setMusicEnabled(musicButton.isActivated());
            break;
        case R.id.button_sound:
            soundButton.setActivated(!soundButton.isActivated());
            soundManager.setSoundEnabled(soundButton.isActivated());
            break;
        }
        
        // This runs after every case, including the play tap after its transaction is committed
        // and taps on ids the switch does not list.
        soundManager.playSound(LevelData.clickSoundIds[0]);
        vibrationManager.vibrate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The managers are fetched before any listener is set, since onClick uses both.
        soundManager = SoundManager.getInstance(getActivity());
        vibrationManager = VibrationManager.getInstance(getActivity());
        

        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);

        v.findViewById(R.id.button_play).setOnClickListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //getting round or default is 1
        round = prefs.getInt("ROUND", 1);

        soundButton = (ImageButton) v.findViewById(R.id.button_sound);
        // The toggles start from the sound manager's current settings, so their look matches what
        // is enabled.
        soundButton.setActivated(soundManager.isSoundEnabled());
        soundButton.setOnClickListener(this);
        
        musicButton = (ImageButton) v.findViewById(R.id.button_music);
        musicButton.setActivated(soundManager.isMusicEnabled());
        musicButton.setOnClickListener(this);
        
        roundName = (TextView) v.findViewById(R.id.name_round);
        levelText = (TextView) v.findViewById(R.id.text_level);
        
        leftArrow = (ImageView) v.findViewById(R.id.difficultyLeftView);
        leftArrow.setOnClickListener(this);
        
        rightArrow = (ImageView) v.findViewById(R.id.difficultyRightView);
        rightArrow.setOnClickListener(this);
        
        this.roundImage = (ImageView)	v.findViewById(R.id.im_diff);
        // Returning false means the image does not accept drag events.
        roundImage.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				return false;
			}
		});
        // This must come after prefs and the three views are set, since updateRoundView writes to
        // those views and stores the round.
        updateRoundView();
        
        coinsText = (TextView) v.findViewById(R.id.text_coins);
        // Gold is read only here, so a later change shows only when the view is created again.
        coinsText.setText("" + GoldWallet.getInstance(getActivity()).getGold());
        
        return v;
    }

}
