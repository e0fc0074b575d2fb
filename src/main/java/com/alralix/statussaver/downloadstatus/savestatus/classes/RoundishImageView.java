/*
 * Image view that clips its drawing to a rectangle whose corners are rounded only where a bit mask
 * selects them. The radius and the mask come from XML attributes, both defaulting to 0, and can be
 * changed through setters. The clip path is rebuilt when the size, radius or mask changes, and
 * onDraw applies it before the image is drawn.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alralix.statussaver.downloadstatus.savestatus.R;

public class RoundishImageView extends AppCompatImageView {
    /**
     * Bit order top-left, top-right, bottom-right, bottom-left matches the corner order of the
     * radii array in Path.addRoundRect.
     */
    private static final int[] cornerFlags = {
            1,						/* Top Left */
            1 << 1,		/* Top Right */
            1 << 2,	/* Bottom Right */
            1 << 3	/* Bottom Left */
    };
    private int cornerRadius;
    private int roundedCornersMask;
    private final Path clipPath = new Path();

    public RoundishImageView(Context context) {
        this(context, null);
    }

    public RoundishImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundishImageView);

        cornerRadius		= array.getDimensionPixelSize(	R.styleable.RoundishImageView_roundishCornerRadius,			0);

        roundedCornersMask = array.getInt(R.styleable.RoundishImageView_roundishCorners, 0);

        array.recycle();
    }

    private void updateClipPath() {
        clipPath.rewind();

        // A radius below 1 or an empty mask leaves the path empty, which turns clipping off in
        // onDraw. Each flagged corner sets its x and y radius pair, e.g. mask 5 gives radii
        // r,r,0,0,r,r,0,0.
        if (cornerRadius >= 1.0f && roundedCornersMask != 0) {
            float[] radii = new float[8];
            for (int i = 0; i < 4; i++) {
                if (hasCorner(cornerFlags[i])) {
                    radii[i * 2]       = cornerRadius;
                    radii[i * 2 + 1]   = cornerRadius;
                }
            }

            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        }
    }

    public boolean hasCorner(int corner) {
        // A value with several bits set is true only when every one of those bits is in the mask.
        return (roundedCornersMask & corner) == corner;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The clip rectangle uses the current width and height, so it has to be rebuilt on each
        // size change.
        updateClipPath();
    }

    public void setCornerRadius(int newRadius) {
        if (cornerRadius != newRadius) {
            cornerRadius = newRadius;
            updateClipPath();
            invalidate();
        }
    }

    public void setRoundedCorners(int newRounding) {
        if (roundedCornersMask != newRounding) {
            roundedCornersMask = newRounding;
            updateClipPath();
            invalidate();
        }
    }

}
