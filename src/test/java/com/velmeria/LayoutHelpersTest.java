/*
 * Tests of the layout helpers on a themed context. A spacing decoration is applied to a laid-out
 * three-column grid of six empty views, and its left, top, right and bottom offsets are read per
 * child, with and without edge spacing. Two ratio views are measured at a fixed width with an
 * unspecified height, to check the height they derive from that width.
 */
package com.velmeria;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.helper.RecyclerViewMarginDp;
import com.velmeria.view.Ration2to3ImageView;
import com.velmeria.view.RatioBannerAppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutHelpersTest {
    /**
     * The views are built on this themed context rather than on the bare application.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar);

    /** Offsets "left top right bottom" of six items in three columns, spaced 30 dp (30 px at mdpi). */
    private List<String> offsets(boolean includeEdge) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // Measuring and laying out at 300 by 600 px attaches six children, one per item, which
        // getChildAt then walks in adapter order.
        grid.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        // The decoration gets three columns and 30 dp spacing, with includeEdge taken from the
        // argument; the last flag is true in both runs.
        RecyclerViewMarginDp margin = new RecyclerViewMarginDp(context, 3, 30, includeEdge, true);
        List<String> offsets = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            margin.getItemOffsets(rect, grid.getChildAt(i), grid, null);
            offsets.add(rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom);
        }
        return offsets;
    }

    @Test
    public void marginSharesTheSpacingAcrossColumnsWithAndWithoutEdges() {
        // With edges, each column's left and right are 30/10, 20/20 and 10/30, only the first row
        // gets a top of 30, and every bottom is 30. Without edges they are 0/20, 10/10 and 20/0,
        // and only rows after the first get a top of 30. So each column's left plus right is 40 or
        // 20.
        assertEquals(Arrays.asList("30 30 10 30", "20 30 20 30", "10 30 30 30", "30 0 10 30", "20 0 20 30", "10 0 30 30"), offsets(true));
        assertEquals(Arrays.asList("0 0 20 0", "10 0 10 0", "20 0 0 0", "0 30 20 0", "10 30 10 0", "20 30 0 0"), offsets(false));
    }

    @Test
    public void ratioViewsTakeTheirHeightFromTheWidth() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Ration2to3ImageView cover = new Ration2to3ImageView(context);
        cover.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), unspecified);
        // A width of 1000 px gives 1000 * 2 / 3 = 666 after integer truncation.
        assertEquals(666, cover.getMeasuredHeight());
        RatioBannerAppBarLayout banner = new RatioBannerAppBarLayout(context);
        banner.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), unspecified);
        // The banner's height follows from the 1080 px width alone, because the height spec is
        // unspecified.
        assertEquals(527, banner.getMeasuredHeight());
    }
}
