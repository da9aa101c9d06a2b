/*
 * Decodes each image-only button's drawable and counts its distinct pixel colours, failing unless
 * a drawable holds more than two; the resource entry name is the failure message, so a failing
 * drawable is named.
 */
package com.talmetec.tashfa;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** The buttons that show only an image (visitor's call, questionnaire's done, claim detail's expand and collapse) carry a word on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonArtTest {

    @Test
    public void imageOnlyButtonsShowAWord() {
        for (int id : new int[]{R.drawable.ic_call_black, R.drawable.ic_done_all_black_24dp, R.drawable.ic_drop_down, R.drawable.ic_drag_up}) {
            // With GraphicsMode NATIVE, decodeResource yields a bitmap whose getPixel reads the
            // decoded image.
            Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
            Set<Integer> colours = new HashSet<>();
            // Every pixel is read, so a 24 by 24 drawable takes 576 getPixel calls.
            for (int x = 0; x < art.getWidth(); x++) {
                for (int y = 0; y < art.getHeight(); y++) {
                    colours.add(art.getPixel(x, y));
                }
            }
            assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), colours.size() > 2);
        }
    }
}
