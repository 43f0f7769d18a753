/*
 * Static helpers shared by the dialogs and level code: they read the saved progress for a round,
 * count a round's levels from LevelData and clear a dialog window's background.
 */
package zalravik.where_logic.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import zalravik.where_logic.b.Hero;
import zalravik.where_logic.b.LevelData;

public class DialogUtils {
    public static int getLevel(SharedPreferences prefs, Hero.Round round) {
        // The key is "LEVEL_" plus the enum name, e.g. LEVEL_ROUND_2. Round 1 also checks the
        // plain "LEVEL" key and keeps the larger value, so LEVEL=4 and LEVEL_ROUND_1=2 give 4.
        // Missing keys count as 0.
        if (round == Hero.Round.ROUND_1)
            return Math.max(prefs.getInt("LEVEL", 0),
                    prefs.getInt("LEVEL_" + round, 0));
        else
            return prefs.getInt("LEVEL_" + round, 0);
    }
    
    public static int getLevelCount(Hero.Round round) {
        int levelCount = 0;
        // There is no default branch. Every Round constant is covered, and a null round throws
        // NullPointerException at the switch.
        switch (round) {
            case ROUND_1:
                levelCount = LevelData.round1Ids.length;
                break;
            case ROUND_2:
                levelCount = LevelData.round2Ids.length;
                break;
            case ROUND_3:
                levelCount = LevelData.round3Ids.length;
        }
        return levelCount;
    }

    /**
     * Only the window is changed; context and v are accepted but not read.
     */
    public 	static void applyTransparentBackground(Context context, Window window, View v) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
