package com.valtatia.messagesgroupchatscallstips;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MessagesgroupchatscallstipsContentLandingActivityTest {

    private static MessagesgroupchatscallstipsContentLandingActivity open(String keyContent) {
        Host.useExport("app.json");
        return Host.start(MessagesgroupchatscallstipsContentLandingActivity.class, new Intent()
                .putExtra("keyContent", keyContent).putExtra("keyApp", "-app1").putExtra("title", "P5"));
    }

    @Test
    public void showsThePostAsHtmlUnderItsTitleAndUpCloses() {
        MessagesgroupchatscallstipsContentLandingActivity content = open("-k26");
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
    public void aMissingPostRendersNothing() {
        ShadowWebView page = shadowOf((WebView) open("-gone").findViewById(R.id.txtContent));
        assertNull(page.getLastLoadDataWithBaseURL());
    }
}
