/*
 * Tests of the tag list, started from the intent the splash builds. The rows show raw tag names,
 * and a native ad row is placed at position 2 when ads are on. A tap opens the post list with the
 * entry's own index, so the ad row is not counted. The tests also check that destroying before the
 * ad setting arrives leaves the list without an adapter, and that back finishes the screen.
 */
package com.valtatia.messagesgroupchatscallstips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.velmeria.model.PostMix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A height of 1000dp makes the screen tall enough to lay out all four rows, so a holder is found
 * for each position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MessagesgroupchatscallstipsTagListActivityTest {

    /**
     * Position must be a laid-out row; an off-screen position yields a null holder and throws.
     */
    private static String rowText(RecyclerView rows, int position) {
        TextView text = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvItem);
        return text.getText().toString();
    }

    /**
     * Asserts that the tap opened the post list, then returns that intent for further checks.
     */
    private static Intent tap(MessagesgroupchatscallstipsTagListActivity tags, RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent postList = Host.next(tags);
        assertEquals(MessagesgroupchatscallstipsPostListActivity.class.getName(), postList.getComponent().getClassName());
        return postList;
    }

    @Test
    public void rowsShowRawTagNamesAroundTheAdRowAndOpenTheTappedTag() {
        MessagesgroupchatscallstipsTagListActivity tags = Host.start(MessagesgroupchatscallstipsTagListActivity.class, Host.fromSplash("app.json"));
        RecyclerView rows = tags.findViewById(R.id.rvList);
        // Three tag rows plus one native ad row.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Tips", rowText(rows, 0));
        assertEquals("Calls", rowText(rows, 1));
        // The ad row takes adapter position 2, so Groups, which is entry 2, moves down to position
        // 3.
        assertEquals("Groups", rowText(rows, 3));
        CardView card = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ads_card_view);
        assertEquals("native-id", ((NativeExpressAdView) card.getChildAt(0)).getAdUnitId());

        Intent postList = tap(tags, rows, 3);
        // Tapping adapter position 3 sends 2: the ad row ahead of it is not counted, which gives
        // the index into postMixList.
        assertEquals(2, postList.getIntExtra("tagid_position", -1));
        assertEquals("groups", postList.<PostMix>getParcelableArrayListExtra("postMixList").get(2).getTagName());
        assertEquals("-app1", postList.getStringExtra("keyApp"));
    }

    @Test
    public void withNativeAdsOffEachRowOpensItsOwnPosition() {
        // The intent is built from app.json; switching the export afterwards changes only the ad
        // setting the tag list reads.
        Intent intent = Host.fromSplash("app.json");
        Host.useExport("ads-switched.json");
        MessagesgroupchatscallstipsTagListActivity tags = Host.start(MessagesgroupchatscallstipsTagListActivity.class, intent);
        RecyclerView rows = tags.findViewById(R.id.rvList);
        // Without an ad row there are three rows, and each adapter position equals its entry
        // index.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Groups", rowText(rows, 2));
        assertEquals(2, tap(tags, rows, 2).getIntExtra("tagid_position", -1));
    }

    @Test
    public void closedBeforeTheAdSettingArrivesItStopsListening() {
        // Created and started but not idled, so the ad-setting callback is still queued when
        // destroy runs.
        ActivityController<MessagesgroupchatscallstipsTagListActivity> tags = Robolectric.buildActivity(
                MessagesgroupchatscallstipsTagListActivity.class, Host.fromSplash("app.json")).create().start();
        RecyclerView rows = tags.get().findViewById(R.id.rvList);
        tags.destroy();
        Host.idle();
        // A null adapter means the list was never filled after destroy.
        assertNull(rows.getAdapter());
    }

    @Test
    public void backClosesTheApp() {
        MessagesgroupchatscallstipsTagListActivity tags = Host.start(MessagesgroupchatscallstipsTagListActivity.class, Host.fromSplash("app.json"));
        // Back on this screen finishes it.
        tags.onBackPressed();
        assertTrue(tags.isFinishing());
    }
}
