/*
 * An immutable record of one level's hero holds its name, hint text, image and hint resource ids
 * and the zero-based level index, and can be passed between components as a Parcelable. load
 * builds a Hero from a Round, which pairs the string-array resources for names and hints with the
 * LevelData id arrays, and returns null for an index outside the round. Parcel reading and writing
 * use the same field order.
 */
package zalravik.where_logic.b;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import zalravik.where_logic.R;

import java.io.Serializable;
import java.util.Locale;

public class Hero implements Parcelable, Serializable {

    public final int level;
    public final String name;
    public final int imageRes;
    public final int hintRes;
    public final String hint;

    /**
     * Fields are read in the order name, hint, imageRes, level, hintRes, matching writeToParcel.
     * Changing one order without the other scrambles restored heroes.
     */
    protected Hero(Parcel in) {
        name = in.readString();
        hint = in.readString();
        imageRes = in.readInt();
        level = in.readInt();
        hintRes = in.readInt();
    }

    public Hero(String name, String hint, int imageRes, int hintRes, int level) {
        this.name = name;
        this.hint = hint;
        this.imageRes = imageRes;
        this.level = level;
        this.hintRes = hintRes;
    }


    /**
     * The range check uses only the image id count, so the name and hint string arrays need at
     * least that many entries or indexing throws. For example, level 5 of a round with 5 images
     * returns null.
     */
    public static Hero load(Context context, int level, Hero.Round round) {

        Log.d("applog_", "loadHero: level="+level+"; "+ Locale.getDefault().toString().toLowerCase());
        if (level < round.getCount() && level >= 0) {
            return new Hero(context.getResources().getStringArray(round.getNameRes())[level],
                    context.getResources().getStringArray(round.getHintsRes())[level],
                    round.getImageIds()[level],
                    round.getHintIds()[level],
                    level);
        }
        return null;
    }

    /**
     * Level index 0 is shown as level 1.
     */
    public int getLevelNumber() {
        return level + 1;
    }

    public static final Creator<Hero> CREATOR = new Creator<Hero>() {
        @Override
        public Hero createFromParcel(Parcel source) {
            return new Hero(source);
        }

        @Override
        public Hero[] newArray(int size) {
            return new Hero[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(hint);
        dest.writeInt(imageRes);
        dest.writeInt(level);
        dest.writeInt(hintRes);
    }

    public enum Round {
        /**
         * Round 1 passes round1Ids for both its image and hint ids, while rounds 2 and 3 share
         * hintIds.
         */
        ROUND_1(R.array.Pictures, R.array.Pictures_Hints, LevelData.round1Ids, LevelData.round1Ids),
        ROUND_2(R.array.Who, R.array.Who_Hints, LevelData.round2Ids, LevelData.hintIds),
        ROUND_3(R.array.Face, R.array.Face_Hints, LevelData.round3Ids, LevelData.hintIds);

        private int nameRes;
        private int hintsRes;
        private int[] imageIds;
        private int[] hintIds;

        Round(int nameRes, int hintsRes, int[] imageIds, int[] hintIds) {
            this.nameRes = nameRes;
            this.hintsRes = hintsRes;
            this.imageIds = imageIds;
            this.hintIds = hintIds;
        }

        /**
         * The count comes from the image id array only.
         */
        public int getCount() {
            return imageIds.length;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getHintsRes() {
            return hintsRes;
        }

        public int[] getHintIds() {
            return hintIds;
        }

        public int[] getImageIds() {
            return imageIds;
        }
    }
}
