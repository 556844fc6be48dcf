/*
 * Splash tests, with the database pointed at different exports. They check that a failed sign-in
 * shows a retry control that signs in again, and that a successful load finishes the splash and
 * opens the tag list with the banner, the app key and one paired post for each tag. With the
 * interstitial switched on, nothing is started before the ad. Each PostMix is flattened to a
 * single string so that whole lists compare at once.
 */
package com.valtatia.messagesgroupchatscallstips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.velmeria.model.PostMix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesgroupchatscallstipsSplashActivityTest {

    @Test
    public void failedSignInShowsRetryThatSignsInAgain() {
        // With no export set, sign-in fails, so the retry control shows and no screen is started.
        Host.useExport(null);
        MessagesgroupchatscallstipsSplashActivity splash = Host.start(MessagesgroupchatscallstipsSplashActivity.class, null);
        View retry = splash.findViewById(R.id.wrpBtnTry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(Host.next(splash));

        // The export is set before the click so that the second sign-in succeeds.
        Host.useExport("app.json");
        retry.performClick();
        Host.idle();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(MessagesgroupchatscallstipsTagListActivity.class.getName(), Host.next(splash).getComponent().getClassName());
    }

    @Test
    public void loadPairsEachTagWithItsRawNameAndOnePostThenOpensTheTagList() {
        Host.useExport("app.json");
        MessagesgroupchatscallstipsSplashActivity splash = Host.start(MessagesgroupchatscallstipsSplashActivity.class, null);
        Intent tagList = Host.next(splash);
        assertTrue(splash.isFinishing());
        assertEquals("banner.png", tagList.getStringExtra("Banner"));
        assertEquals("-app1", tagList.getStringExtra("keyApp"));
        // Of a tag's last two posts by key, the first tag takes the second, the others the first.
        assertEquals(PAIRED, entries(tagList.<PostMix>getParcelableArrayListExtra("postMixList")));
    }

    /**
     * Each string holds the tag name, raw name, key, title, cover and timestampid; for example,
     * the all tag pairs with -k30, P1, c1.png and timestamp 1.
     */
    private static final List<String> PAIRED = Arrays.asList("all Tips -k30 P1 c1.png 1",
            "calls Calls -c1 C1 c-1.png 40", "groups Groups -g1 G1 g-1.png 50");

    /**
     * Putting all fields in one string means a mismatch shows every field of every entry.
     */
    private static List<String> entries(List<PostMix> postMixList) {
        List<String> entries = new ArrayList<>();
        for (PostMix entry : postMixList) {
            entries.add(entry.getTagName() + " " + entry.getRawTagName() + " " + entry.getKey() + " "
                    + entry.getTitle() + " " + entry.getImageCover() + " " + entry.getTimestampid());
        }
        return entries;
    }

    @Test
    public void interstitialOnLeavesOnlyAfterTheAd() {
        Host.useExport("ads-switched.json");
        MessagesgroupchatscallstipsSplashActivity splash = Host.start(MessagesgroupchatscallstipsSplashActivity.class, null);
        // With the interstitial switched on, the tag list is not opened before the ad.
        assertNull(Host.next(splash));
        assertEquals("inter-id", splash.mInterstitialAd.getAdUnitId());
    }

    @Test
    public void aFirstTagWithASinglePostKeepsEachEntryWithItsTag() {
        Host.useExport("ads-switched.json");
        // ads-switched.json gives the first tag a single post, yet the pairing comes out the same
        // as with app.json.
        assertEquals(PAIRED, entries(Host.start(MessagesgroupchatscallstipsSplashActivity.class, null).postMixList));
    }
}
