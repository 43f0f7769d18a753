/*
 * Checks the rules behind the screens. These are the gold wallet's floor and its digest check, how
 * DialogUtils picks the stored level, the level range Hero.load accepts and Hero's round trip
 * through a Parcel. Each test starts from Host.prepare, so the wallet is built again from
 * preferences.
 */
package zalravik.where_logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalravik.where_logic.a.DialogUtils;
import zalravik.where_logic.b.GoldWallet;
import zalravik.where_logic.b.Hero;
import zalravik.where_logic.b.Hero.Round;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The rules that the screens rest on: the gold wallet, the stored levels and the level data.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.prepare();
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void walletStartsAt100AndFloorsSpendingAtZero() {
        GoldWallet wallet = GoldWallet.getInstance(context);
        assertEquals(100L, wallet.getGold());

        // addGold returns the new balance. 100 - 120 is floored at 0, not -20, and the wallet
        // built again reads back that same 0.
        assertEquals(0L, wallet.addGold(-120L));
        GoldWallet.clearInstance();
        assertEquals(0L, GoldWallet.getInstance(context).getGold());
    }

    @Test
    public void walletResetsABalanceChangedWithoutItsDigest() {
        // The balance is saved as 70 with its digest. Then only "gold" is overwritten with 5000,
        // so the stored digest no longer matches.
        GoldWallet.getInstance(context).addGold(-30L);
        GoldWallet.clearInstance();
        prefs.edit().putLong("gold", 5000L).commit();

        try {
            GoldWallet.getInstance(context);
            fail("a changed balance was accepted");
        } catch (RuntimeException expected) {
            // the wallet refuses it and saves 0 with a matching digest
        }
        assertEquals(0L, GoldWallet.getInstance(context).getGold());
    }

    @Test
    public void roundOneLevelIsTheLargerOfItsTwoKeys() {
        // Round 1 takes the larger of "LEVEL" and "LEVEL_ROUND_1", here 2 over 1. Round 2 ignores
        // "LEVEL" and gives its own 1.
        prefs.edit().putInt("LEVEL", 2).putInt("LEVEL_ROUND_1", 1).putInt("LEVEL_ROUND_2", 1).commit();
        assertEquals(2, DialogUtils.getLevel(prefs, Round.ROUND_1));
        assertEquals(1, DialogUtils.getLevel(prefs, Round.ROUND_2));

        prefs.edit().putInt("LEVEL_ROUND_1", 3).commit();
        // Now "LEVEL_ROUND_1" is the larger, at 3 over 2, so it wins.
        assertEquals(3, DialogUtils.getLevel(prefs, Round.ROUND_1));
    }

    @Test
    public void heroLoadsOnlyWithinTheRound() {
        // Valid levels run from 0 to getCount() - 1. Both -1 and the count itself give null.
        assertNull(Hero.load(context, -1, Round.ROUND_2));
        assertNull(Hero.load(context, Round.ROUND_2.getCount(), Round.ROUND_2));
        assertEquals("Chef", Hero.load(context, Round.ROUND_2.getCount() - 1, Round.ROUND_2).name);
    }

    @Test
    public void heroSurvivesAParcel() {
        Hero hero = Hero.load(context, 1, Round.ROUND_3);
        Parcel parcel = Parcel.obtain();
        hero.writeToParcel(parcel, 0);
        // The parcel must be rewound to its start, or createFromParcel would read from the end of
        // the written data.
        parcel.setDataPosition(0);

        Hero copy = Hero.CREATOR.createFromParcel(parcel);

        assertEquals(hero.name, copy.name);
        assertEquals(hero.hint, copy.hint);
        assertEquals(hero.imageRes, copy.imageRes);
        assertEquals(hero.hintRes, copy.hintRes);
        assertEquals(hero.level, copy.level);
    }
}
