/*
 * Robolectric tests for the web-ad page opened for ad 103. Before each test, the page is opened
 * and its WebView is found. The tests then call the WebView's shadowed chrome and view clients,
 * click the views tagged 1 to 4, and call the "cweb" JavaScript interface as page script would.
 * Results are read back from what the shadows record: loaded URL, go-back, go-forward and reload
 * counts, and the next started activity.
 */
package com.dorretec.media;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorretec.Phone;
import com.dorretec.m.inter.JavaInterCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Fresh per test, set by openWebAd.
     */
    MDActivity page;
    View root;
    WebView web;

    @Before
    public void openWebAd() throws Exception {
        Phone.boot();
        page = Phone.open(0, Phone.ad(103));
        root = page.getWindow().getDecorView();
        web = Phone.find(root, WebView.class, null);
    }

    @Test
    public void theAdsPageLoadsAndTheFourButtonsActOnIt() throws Exception {
        ShadowWebView shadow = shadowOf(web);
        // The page must load from the local ad server's files folder.
        assertEquals("http://127.0.0.1:8765/files/page.html", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, Phone.find(root, ProgressBar.class, null).getProgress());

        // False means a link on the same server stays inside the WebView.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/files/next.html"));
        // Registers a browser activity that handles http VIEW intents, so the external link has an
        // activity to resolve to.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, links);
        assertTrue("another site must open in the browser, away from cweb",
                shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/news"));
        // Returning true above must go together with starting that activity for the URL.
        assertEquals("http://example.com/news", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Two history entries give the back and forward buttons somewhere to go.
        shadow.pushEntryToHistory("http://127.0.0.1:8765/files/page.html");
        shadow.pushEntryToHistory("http://127.0.0.1:8765/files/next.html");
        // Tags 1, 2 and 3 must each call goBack, goForward and reload exactly once; tag 4 must
        // close the page.
        root.findViewWithTag(1).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        root.findViewWithTag(2).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        root.findViewWithTag(3).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        root.findViewWithTag(4).performClick();
        Phone.runUntil(page::isFinishing);
    }

    @Test
    public void thePageSharesReportsThroughCwebAndTheBackKeyClosesIt() throws Exception {
        // Fetches the object registered under the name "cweb" and calls it directly, as the page's
        // script would.
        JavaInterCallback cweb = (JavaInterCallback) shadowOf(web).getJavascriptInterface("cweb");
        cweb.share("Ad page", "http://127.0.0.1:8765/files/page.html");
        // share must start a chooser wrapping a send intent whose text is the title, a space, then
        // the URL.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ad page http://127.0.0.1:8765/files/page.html", share.getStringExtra(Intent.EXTRA_TEXT));

        cweb.updateClickState(103, 2, 7);
        // The arguments 103, 2, 7 must produce a report with values=2,7,-32,103.
        Phone.runUntil(() -> Phone.serverOutput().contains("values=2,7,-32,103"));
        page.onBackPressed();
        Phone.runUntil(page::isFinishing);
    }
}
