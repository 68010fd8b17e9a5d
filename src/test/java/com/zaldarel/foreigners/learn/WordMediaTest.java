/*
 * Starts a lesson through the Lesson helpers, takes the visible card, which must be a
 * TypeLearnFragment, and polls its image view. centre renders the current drawable into a 16×16
 * bitmap and reads its middle pixel, and the test waits until that pixel equals the expected
 * colour; the NATIVE graphics mode lets this drawing produce real pixels.
 */
package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Word media: a lesson's word card shows the word's picture, which the app's CDN setting fetches from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WordMediaTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void aWordCardShowsItsPictureFromTheStandIn() throws Exception {
        AppStart app = new AppStart();
        FragmentActivity study = Lesson.startLesson(app, Lesson.home(app));
        Fragment card = LessonStartTest.visible(study);
        assertTrue(card instanceof TypeLearnFragment);
        ImageView picture = card.getView().findViewById(R.id.image);
        int shown = 0;
        // Polls at most 100 times with settle(50), ending early once the colour appears; otherwise
        // the assertion reports the last pixel read.
        for (int wait = 0; wait < 100 && shown != 0xFFF2B84B; wait++) {
            AppStart.settle(50);
            shown = centre(picture.getDrawable());
        }
        // Both colours are compared as hex strings, so a failure shows them in readable form.
        assertEquals("the stand-in's placeholder picture, not the card's default", Integer.toHexString(0xFFF2B84B), Integer.toHexString(shown));
    }

    private static int centre(Drawable drawable) {
        Bitmap drawn = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // With no drawable the new bitmap stays all zero, so the centre reads 0 and the loop keeps
        // waiting.
        if (drawable != null) {
            // Bounds of 16×16 scale the drawable to fill the bitmap, which makes (8, 8) its
            // middle.
            drawable.setBounds(0, 0, 16, 16);
            drawable.draw(new Canvas(drawn));
        }
        return drawn.getPixel(8, 8);
    }
}
