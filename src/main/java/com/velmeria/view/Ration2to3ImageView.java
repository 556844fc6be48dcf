/*
 * An ImageView whose measured height is always two thirds of the width it is given, whatever
 * height the parent offers.
 */
package com.velmeria.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// chiều cao bằng 2/3 chiều rộng
public class Ration2to3ImageView extends AppCompatImageView {

    public Ration2to3ImageView(Context context) {
        super(context);
    }

    public Ration2to3ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ration2to3ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates. A width of 1000 gives a height of 666.
        int height = (2 * width) / 3;
        // Children of the measure pass see the computed height. The setMeasuredDimension call
        // after it then overrides any size the superclass chose, for example from the image's own
        // bounds.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension( width, height);
    }
}
