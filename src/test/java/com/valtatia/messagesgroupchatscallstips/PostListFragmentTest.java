/*
 * Tests of the all tag's page, found among the post list's fragments by its tagid argument. They
 * follow the paging of app.json's thirty posts: a first page of 25, a next page loaded by reaching
 * the end or by onLoadMore, and nothing further after P30. They also cover a recreated view, a
 * refresh that replaces the list, reaching the end while a refresh is pending, and tapping a post
 * to open its content with its key, app key and title.
 */
package com.valtatia.messagesgroupchatscallstips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.adapter.PostItemAdapter;
import com.velmeria.fragment.PostListFragment;
import com.velmeria.model.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The posts of the "all" tag, page 0 of the post list. */
@RunWith(RobolectricTestRunner.class)
public class PostListFragmentTest {
    /**
     * This and the next two fields are set afresh before every test by openAll.
     */
    private MessagesgroupchatscallstipsPostListActivity posts;
    private PostListFragment fragment;
    private RecyclerView list;

    @Before
    public void openAll() {
        // The fragment is picked by its tagid argument rather than by its position in the fragment
        // manager.
        posts = Host.start(MessagesgroupchatscallstipsPostListActivity.class, MessagesgroupchatscallstipsPostListActivityTest.postListAt(0));
        for (Fragment page : posts.getSupportFragmentManager().getFragments()) {
            if ("all".equals(page.getArguments().getString("tagid"))) {
                // If no fragment carries tagid all, fragment stays null and the lookup of its view
                // below throws.
                fragment = (PostListFragment) page;
            }
        }
        list = fragment.getView().findViewById(R.id.rvList);
    }

    private List<String> shown() {
        List<String> titles = new ArrayList<>();
        for (Post post : ((PostItemAdapter) list.getAdapter()).getItemList()) {
            // A null item is the progress row, which shows while a page loads.
            titles.add(post == null ? "progress" : post.getTitle());
        }
        return titles;
    }

    /** Titles P<from> to P<to>, which is timestampid order. */
    private static List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            titles.add("P" + i);
        }
        return titles;
    }

    private void scrollToEnd() {
        // Reaching the last row asks for the next page, and the idle lets the database callback
        // deliver it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle();
    }

    @Test
    public void firstPageThenEachScrollToTheEndAddsTheNextUntilTheNewest() {
        // The first page holds 25 posts and the next adds P26 to P30; a third scroll adds nothing,
        // because P30 is the newest.
        assertEquals(titles(1, 25), shown());
        scrollToEnd();
        assertEquals(titles(1, 30), shown());
        scrollToEnd();
        assertEquals(titles(1, 30), shown());
    }

    @Test
    public void theNextPageIsInsertedAfterTheShownRows() {
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        fragment.onLoadMore();
        Host.idle();
        assertEquals(titles(1, 30), shown());
        // The first row keeps its view holder, so the new rows were inserted after it rather than
        // the whole list being reset.
        assertSame(first, list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void aRecreatedViewShowsTheFirstPageOnce() {
        // Detach and attach destroy and rebuild only the fragment's view, and the first page must
        // not then appear twice.
        posts.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        posts.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        Host.idle();
        list = fragment.getView().findViewById(R.id.rvList);
        assertEquals(titles(1, 25), shown());
    }

    @Test
    public void reachingTheEndWhileARefreshIsPendingPagesAfterIt() {
        // Without an idle, the refresh's result is still pending when the end is reached.
        fragment.onRefresh();
        // Scrolls far past the end, which leaves the list stopped at its last row.
        list.scrollBy(0, 100000);
        Host.idle();
        // While the refresh is pending, reaching the end loads nothing.
        assertEquals(titles(1, 25), shown());
        // Once the refresh has landed, moving again at the end loads the page after the refreshed
        // first page.
        list.scrollBy(0, -1);
        Host.idle();
        assertEquals(titles(1, 30), shown());
    }

    @Test
    public void refreshReplacesTheList() {
        scrollToEnd();
        // The refresh drops the loaded second page and shows only the first 25 posts again.
        fragment.onRefresh();
        Host.idle();
        assertEquals(titles(1, 25), shown());
    }

    @Test
    public void tappingAPostOpensItsContent() {
        // Row 1 is P2, whose key in app.json is -k29.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent content = Host.next(posts);
        assertEquals(MessagesgroupchatscallstipsContentLandingActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("-k29", content.getStringExtra("keyContent"));
        assertEquals("-app1", content.getStringExtra("keyApp"));
        assertEquals("P2", content.getStringExtra("title"));
    }
}
