/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here: showing it opens a plain
 * dialog that reads "Ad", with a button that closes it. No ad is loaded or shown from a network.
 */
package ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .show();
    }
}
