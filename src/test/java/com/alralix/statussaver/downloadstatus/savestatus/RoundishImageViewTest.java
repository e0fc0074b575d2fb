/*
 * Checks that RoundishImageView clips only the corners named in roundishCorners: a red 100x100
 * view is drawn into a bitmap with native graphics, and pixels near each corner are read back.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alralix.statussaver.downloadstatus.savestatus.classes.RoundishImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundishImageViewTest extends AppTestBase {

    private static Bitmap draw(View view) {
        // A new ARGB_8888 bitmap is fully transparent, so any pixel the view clips reads back as
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void onlyTheChosenCornersAreRounded() {
        RoundishImageView view = new RoundishImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundishCornerRadius, "30px")
                .addAttribute(R.attr.roundishCorners, "topLeft|bottomRight")
                .build());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.setScaleType(RoundishImageView.ScaleType.FIT_XY);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        assertEquals(30, view.getCornerRadius());

        Bitmap rounded = draw(view);
        // Pixel (1,1) lies inside the 30px top-left arc, so it is cut; (98,1) and (1,98) sit in
        // unnamed corners and stay red.
        assertEquals(0, rounded.getPixel(1, 1));
        assertEquals(Color.RED, rounded.getPixel(98, 1));
        assertEquals(0, rounded.getPixel(98, 98));
        assertEquals(Color.RED, rounded.getPixel(1, 98));
        assertEquals(Color.RED, rounded.getPixel(50, 50));

        // Zero names no corner, so the same top-left pixel is painted red again.
        view.setRoundedCorners(0);
        assertEquals(Color.RED, draw(view).getPixel(1, 1));
    }
}
