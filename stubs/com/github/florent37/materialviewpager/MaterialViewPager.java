/*
 * Stand-in for MaterialViewPager (not served here): a header image over a colour, a Toolbar, a tab
 * strip with the page titles and a ViewPager, built in code. The header shows the listener's
 * design for the first page shown and for each page selected.
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

public class MaterialViewPager extends LinearLayout {
    private final ImageView header;
    private final Toolbar toolbar;
    private final TitleStrip titleStrip;
    private final ViewPager viewPager;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ImageView(context);
        header.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(header, LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density));
        toolbar = new Toolbar(context);
        addView(toolbar);
        titleStrip = new TitleStrip(context);
        addView(titleStrip);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TitleStrip getPagerTitleStrip() {
        return titleStrip;
    }

    public void setMaterialViewPagerListener(final Listener listener) {
        showDesign(listener.getHeaderDesign(viewPager.getCurrentItem()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDesign(listener.getHeaderDesign(position));
            }
        });
    }

    /** A null design leaves the header as it was. */
    private void showDesign(HeaderDesign design) {
        if (design != null) {
            header.setBackgroundColor(design.getColor());
            Picasso.get().load(design.getImageUrl()).into(header);
        }
    }

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    /** Shows a pager's page titles as tabs; a tapped tab selects its page. */
    public static class TitleStrip extends TabLayout {

        TitleStrip(Context context) {
            super(context);
            setTabMode(MODE_SCROLLABLE);
        }

        /**
         * The library's strip is a PagerSlidingTabStrip; here it is a TabLayout that
         * setupWithViewPager fills.
         */
        public void setViewPager(ViewPager viewPager) {
            setupWithViewPager(viewPager);
        }
    }
}
