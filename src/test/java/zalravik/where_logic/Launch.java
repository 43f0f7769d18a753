/*
 * Starts the app as the tests do, draws the window's decor view into an ARGB bitmap and saves it
 * as a PNG. It then walks the view tree depth first and prints each visible non-empty text. NATIVE
 * graphics mode makes Robolectric really draw, so the picture is not blank.
 */
package zalravik.where_logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs MainActivity under Robolectric, writes its window to target/screen.png and
 * prints the texts that the screen shows. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Host.prepare();
        Activity activity = Host.start();

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on setup() having laid
        // out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target folder is missing. Maven's build creates that
        // folder.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, and INVISIBLE
        // views are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText are TextViews, so their texts are printed as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
