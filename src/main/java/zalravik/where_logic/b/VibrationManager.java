/*
 * A lazily created singleton wraps the system Vibrator. vibrate buzzes for vibrationMillis only
 * when the PREF_VIBRO preference is on; that preference is read once at construction and defaults
 * to true. reset drops the instance, so the next getInstance reads the preference again.
 */
package zalravik.where_logic.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class VibrationManager {
    private static VibrationManager instance;
    private Vibrator vibrator;
    /**
     * The field is static and public, so a change applies to every later vibrate call; the default
     * is 20 ms.
     */
    public static int vibrationMillis = 20;
    /**
     * The constructor always replaces this false initializer with the stored preference.
     */
    private boolean enabled = false;
    private SharedPreferences prefs;

    private VibrationManager(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        enabled = prefs.getBoolean("PREF_VIBRO", true);
    }

    public static VibrationManager getInstance(Context context) {
        if (instance == null) {
            instance = new VibrationManager(context);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public void vibrate() {
        if (enabled) {
            vibrator.vibrate(vibrationMillis);
        }
    }
}
