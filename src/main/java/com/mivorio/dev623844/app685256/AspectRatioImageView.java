/*
 * Sizes the image view to follow its drawable's aspect ratio within the space it is offered. The
 * constructor reads the styled attributes once into final fields: two adjust bits, an ancestor id
 * and two ratio fractions. onMeasure starts from the incoming measure specs minus padding. It may
 * shrink that space to a fraction of a named ancestor's size. Then, depending on the adjust bits,
 * it replaces one or both specs with EXACTLY sizes worked out from the drawable's intrinsic size.
 */
package com.mivorio.dev623844.app685256;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Bit 1 of the adjust attribute; a value of 3 sets this flag and adjustHeight together.
     */
    private final boolean adjustWidth;
    private final boolean adjustHeight;

    /**
     * Id of the ancestor that limits the size; -1 means no ancestor limit.
     */
    private final int sizeParentId;

    /**
     * Fractions of the ancestor's size, both defaulting to 1.0; the ancestor limit is skipped
     * while both stay 1.0.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        this.adjustWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        this.adjustHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        this.sizeParentId = typedArray.getResourceId(R.styleable.AspectRatioImageView_sizeParent, -1);
        this.widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        typedArray.recycle();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        // Content space is the spec size minus padding, taken whatever the spec mode is.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingX;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingY;
        if (this.sizeParentId != -1 && !(this.widthRatio == 1.0d && this.heightRatio == 1.0d)) {
            // Limit the size to a fraction of the nearest ancestor with the configured id
            View parent = getParent() instanceof View ? (View) getParent() : null;
            while (parent != null) {
                if (parent.getId() == this.sizeParentId) {
                    double parentMaxWidth;
                    double parentMaxHeight;
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        // A positive pixel size in the layout params wins; MATCH_PARENT and
                        // WRAP_CONTENT are negative, so they fall back to the ancestor's last
                        // measured size, which is 0 before its first measure.
                        if (lp.width > 0) {
                            parentMaxWidth = lp.width;
                        } else {
                            parentMaxWidth = parent.getMeasuredWidth();
                        }
                        // Example: lp.width 600, widthRatio 0.5 and 20 px padding give 600*0.5-20
                        // = 280.
                        parentMaxWidth *= this.widthRatio;
                        parentMaxWidth -= paddingX;
                        if (lp.height > 0) {
                            parentMaxHeight = lp.height;
                        } else {
                            parentMaxHeight = parent.getMeasuredHeight();
                        }
                        parentMaxHeight = (parentMaxHeight * this.heightRatio) - paddingY;
                        // The limit only narrows the space, and a non-positive limit (e.g. an
                        // unmeasured ancestor) is ignored.
                        if (parentMaxWidth > 0.0d && maxWidth > parentMaxWidth) {
                            maxWidth = parentMaxWidth;
                        }
                        if (parentMaxHeight > 0.0d && maxHeight > parentMaxHeight) {
                            maxHeight = parentMaxHeight;
                        }
                    }
                    // Only the nearest ancestor with the id counts, even when it has no layout
                    // params.
                    break;
                } else {
                    parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                }
            }
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.adjustWidth && this.adjustHeight) {
            double drawableWidth = drawable.getIntrinsicWidth();
            double drawableHeight = drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1, so they fall through to normal
            // ImageView measuring.
            if (drawableWidth > 0.0d && drawableHeight > 0.0d) {
                // Scale by the smaller factor so the image fits both limits. Example: a 200x100
                // drawable in 300x300 gives min(1.5, 3.0) = 1.5, so 300x150 plus padding.
                double ratio = Math.min(Math.abs(maxWidth / drawableWidth), Math.abs(maxHeight / drawableHeight));
                // Adding 0.5 before the int cast rounds to nearest; padding is added back because
                // EXACTLY sizes include it.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((drawableWidth * ratio) + 0.5d)) + paddingX, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(((int) ((drawableHeight * ratio) + 0.5d)) + paddingY, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (this.adjustWidth) {
            double drawableWidth = drawable.getIntrinsicWidth();
            if (drawableWidth > 0.0d) {
                // Width spec is kept and height follows it. Example: a 200x100 drawable with
                // maxWidth 300 gets height 100*300/200 = 150 plus vertical padding.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) (((drawable.getIntrinsicHeight() * maxWidth) / drawableWidth) + 0.5d)) + paddingY, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (this.adjustHeight) {
            double drawableHeight = drawable.getIntrinsicHeight();
            if (drawableHeight > 0.0d) {
                // Mirror of the width case: height spec is kept and width is maxHeight scaled by
                // the drawable's width-to-height ratio.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (((drawable.getIntrinsicWidth() * maxHeight) / drawableHeight) + 0.5d)) + paddingX, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
