/*
 * A lazily created singleton holds the player's gold in default shared preferences next to an
 * MD5-based digest of the amount. Every read and change first recomputes the digest and compares
 * it with the stored one; on a mismatch the gold is reset to 0 and a RuntimeException is thrown.
 * Changes clamp the amount at zero, rehash it and commit both keys.
 */
package zalravik.where_logic.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class GoldWallet {

    private static GoldWallet instance;
    protected long gold;
    protected String hash;
    protected final SharedPreferences prefs;

    protected final MessageDigest digest;

    private GoldWallet(Context context) {

        try {

            digest = MessageDigest.getInstance("MD5");

            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            gold = prefs.getLong("gold", 100L);
            int level = prefs.getInt("LEVEL", 0);

            // first start
            if (gold == 100L && level == 0) {
                // Only the default state, 100 gold with LEVEL 0, gets a fresh digest instead of a
                // check.
                hash = computeHash(gold);
                save();

                // verify
            } else {
                hash = prefs.getString("hash_gold", "");

                // A failed check throws out of the constructor, wrapped again by the catch, so
                // instance stays null. resetGold has already saved 0 with its digest, so the next
                // getInstance passes the check.
                verify();
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public static GoldWallet getInstance(Context context) {
        if (instance == null) {
            instance = new GoldWallet(context);
        }

        return instance;
    }

    /**
     * Dropping the instance makes the next getInstance reload the gold and digest from
     * preferences.
     */
    public static void clearInstance() {
        instance = null;
    }

    private void save() {
        prefs.edit().putLong("gold", gold).commit();
        prefs.edit().putString("hash_gold", hash).commit();
    }

    private void verify() {
        if (!computeHash(gold).equals(hash)) {
            resetGold();
            throw new RuntimeException("Incorrect hash!");
        }
    }

    public long addGold(long value) {
        verify();
        gold += value;
        // Clamps at zero, so 10 plus -20 gives -10, which is stored as 0.
        gold = (gold >= 0) ? gold : 0;
        hash = computeHash(gold);
        save();

        return gold;
    }

    public long getGold() {
        verify();
        return gold;
    }

    protected String computeHash(long gold) {
        // The digest bytes are turned into a String with the platform charset and URL-encoded so
        // the result can be stored as preference text. The same amount always gives the same
        // string.
        return URLEncoder.encode(new String(digest.digest(("asdyl" + gold + "gold35as").getBytes())));
    }

    public void resetGold() {
        gold = 0;
        hash = computeHash(gold);
        save();
    }
}
