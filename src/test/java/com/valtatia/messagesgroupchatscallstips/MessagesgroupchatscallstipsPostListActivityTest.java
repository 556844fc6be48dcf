/*
 * Tests of the tag's post pager, fed the intent the splash builds from app.json and redirected to
 * this activity with a tapped position. They check the page count, the titles, the start page,
 * each page's header design and the banner ad from the export. They also check that a banner
 * switched off hides its container, and that destroying the screen before the looper runs leaves
 * the banner empty.
 */
package com.valtatia.messagesgroupchatscallstips;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesgroupchatscallstipsPostListActivityTest {

    /** The tag list's intent for its row of the entry at position. */
    static Intent postListAt(int position) {
        // Reuses the splash's extras, such as the banner, the app key and the entry list; setClass
        // redirects the intent, because the splash's intent targets the tag list.
        return Host.fromSplash("app.json").setClass(RuntimeEnvironment.getApplication(), MessagesgroupchatscallstipsPostListActivity.class)
                .putExtra("tagid_position", position);
    }

    @Test
    public void onePagePerEntryOpensOnTheTappedTagAfterTheFirstLoad() {
        MessagesgroupchatscallstipsPostListActivity posts = Host.start(MessagesgroupchatscallstipsPostListActivity.class, postListAt(2));
        MaterialViewPager pager = posts.findViewById(R.id.materialViewPager);
        // After loading, the progress bar is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, posts.findViewById(R.id.pgBarSplash).getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());

        PagerAdapter pages = pager.getViewPager().getAdapter();
        // There are three pages, one for each entry the splash paired: all, calls and groups.
        assertEquals(3, pages.getCount());
        // Page 0 is titled with the app name plus " All", while later pages use their entry's raw
        // name, such as Calls.
        assertEquals(posts.getString(R.string.app_name) + " All", pages.getPageTitle(0));
        assertEquals("Calls", pages.getPageTitle(1));
        // A tagid_position of 2 opens directly on page 2.
        assertEquals(2, pager.getViewPager().getCurrentItem());
        HeaderDesign all = posts.materialViewPagerListener.getHeaderDesign(0);
        // Page 0's header uses the Banner extra over the light theme colour, while page 2 uses the
        // groups entry's cover, g-1.png.
        assertEquals("banner.png", all.getImageUrl());
        assertEquals(ContextCompat.getColor(posts, R.color.theme_primary_light), all.getColor());
        assertEquals("g-1.png", posts.materialViewPagerListener.getHeaderDesign(2).getImageUrl());

        FrameLayout banner = posts.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("banner-id", ((AdView) banner.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void bannerIsGoneWhileSwitchedOff() {
        // postListAt runs the splash on app.json first; the export is switched only afterwards, so
        // this screen reads the switched-off banner setting.
        Intent intent = postListAt(0);
        Host.useExport("ads-switched.json");
        MessagesgroupchatscallstipsPostListActivity posts = Host.start(MessagesgroupchatscallstipsPostListActivity.class, intent);
        assertEquals(View.GONE, posts.findViewById(R.id.bannerContainer).getVisibility());
    }

    @Test
    public void closedBeforeTheBannerSettingArrivesItStopsListening() {
        ActivityController<MessagesgroupchatscallstipsPostListActivity> posts = Robolectric.buildActivity(
                MessagesgroupchatscallstipsPostListActivity.class, postListAt(0)).create().start();
        FrameLayout banner = posts.get().findViewById(R.id.bannerContainer);
        posts.destroy();
        Host.idle();
        // Once the destroyed screen's queued callbacks run, no banner view has been added.
        assertEquals(0, banner.getChildCount());
    }
}
