/*
 * An AppBarLayout whose height is always forced to its width times 500/1024, the shape of a 1024
 * by 500 banner.
 */
package com.velmeria.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

// tỷ lệ 1024:500 cho banner
public class RatioBannerAppBarLayout extends AppBarLayout {

    public RatioBannerAppBarLayout(Context context) {
        super(context);
    }

    public RatioBannerAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates. A 1080 px width gives 1080 * 500 / 1024 = 527 px.
        int height = width * 500 / 1024; // theo image size chiều cao là 500 chiều rộng là 1024
        // An EXACTLY height spec makes the children measure against the ratio height rather than
        // whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension( width, height);
    }
}
