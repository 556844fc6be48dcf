/*
 * Robolectric tests of the post screen, each building it from an intent with a post key, the app
 * key and a title after pointing the database at a JSON export. One checks the loaded post's HTML,
 * the toolbar title and the native ad, then that Up finishes the screen. One opens a key that is
 * absent from an export with ads off. One destroys the screen before the looper runs and checks
 * that no ad view appears afterwards.
 */
package com.valtatia.messagesgroupchatscallstips;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MessagesgroupchatscallstipsContentLandingActivityTest {

    /**
     * The app key and title are fixed, so only the post key varies between the tests.
     */
    private static Intent post(String keyContent) {
        return new Intent().putExtra("keyContent", keyContent).putExtra("keyApp", "-app1").putExtra("title", "P5");
    }

    /**
     * The export is set before start, because start drains the looper and the data callbacks run
     * then.
     */
    private static MessagesgroupchatscallstipsContentLandingActivity open(String export, String keyContent) {
        Host.useExport(export);
        return Host.start(MessagesgroupchatscallstipsContentLandingActivity.class, post(keyContent));
    }

    @Test
    public void showsThePostAsHtmlUnderItsTitleAndUpCloses() {
        MessagesgroupchatscallstipsContentLandingActivity content = open("app.json", "-k26");
        // Reads the HTML last passed to loadDataWithBaseURL, and each expected fragment comes from
        // the -k26 post in app.json.
        String html = shadowOf((WebView) content.findViewById(R.id.txtContent)).getLastLoadDataWithBaseURL().data;
        for (String part : new String[] {">P5</h1>", ">I5</p>", "src=c5.png", "<p>Body 5</p>"}) {
            assertTrue(part, html.contains(part));
        }
        assertEquals("P5", content.getSupportActionBar().getTitle());
        assertTrue(((ViewGroup) content.findViewById(R.id.adsContainer)).getChildAt(0) instanceof NativeExpressAdView);

        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }

    @Test
    public void aMissingPostOrAdSettingShowsNothing() {
        MessagesgroupchatscallstipsContentLandingActivity content = open("ads-switched.json", "-gone");
        ShadowWebView page = shadowOf((WebView) content.findViewById(R.id.txtContent));
        // Null means the WebView was never loaded at all, which is different from being loaded
        // with an empty page.
        assertNull(page.getLastLoadDataWithBaseURL());
        assertEquals(0, ((ViewGroup) content.findViewById(R.id.adsContainer)).getChildCount());
        assertEquals(View.GONE, content.findViewById(R.id.bannerContainer).getVisibility());
    }

    @Test
    public void closedBeforeItsDataArrivesItStopsListening() {
        Host.useExport("app.json");
        // Only create and start run, with no idle, so the data callbacks stay queued until after
        // destroy.
        ActivityController<MessagesgroupchatscallstipsContentLandingActivity> content = Robolectric.buildActivity(
                MessagesgroupchatscallstipsContentLandingActivity.class, post("-k26")).create().start();
        ViewGroup banner = content.get().findViewById(R.id.bannerContainer);
        ViewGroup ads = content.get().findViewById(R.id.adsContainer);
        content.destroy();
        // Runs the queued callbacks after destroy; any listener still attached would add ad views
        // here.
        Host.idle();
        assertEquals(0, banner.getChildCount() + ads.getChildCount());
    }
}
