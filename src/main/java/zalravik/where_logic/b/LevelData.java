/*
 * Static tables of resource ids. Each round has one picture per level in play order, so every
 * round here has three levels. The first click sound is the one the screens play.
 */
package zalravik.where_logic.b;

import zalravik.where_logic.R;

/**
 * Level pictures of each round, in play order. The length of a round's array is its level count.
 */
public class LevelData {

    public static final int[] round1Ids = new int[]{
            R.drawable.image_00,
            R.drawable.image_01,
            R.drawable.image_02};

    public static final int[] round2Ids = new int[]{
            R.drawable.who_image_01,
            R.drawable.who_image_02,
            R.drawable.who_image_03};

    public static final int[] round3Ids = new int[]{
            R.drawable.face_image_01,
            R.drawable.face_image_02,
            R.drawable.face_image_03};

    /**
     * Hint ids of rounds 2 and 3. There is no hint art, so they are the round 2 pictures.
     */
    public static final int[] hintIds = round2Ids;

    /**
     * A one-element array. The screens always read index 0.
     */
    public static final int[] clickSoundIds = new int[]{R.raw.click};
}
