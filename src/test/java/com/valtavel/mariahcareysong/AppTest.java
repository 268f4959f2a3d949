/*
 * Drives the app's activities under Robolectric and checks their visible effects through shadows.
 * Before each test, start() opens a WebViewActivity on URL. A test then calls that activity's
 * WebView clients, buttons or back handling directly and reads back what was loaded, started or
 * shown. Tests that cross screens build the next activity from the intent the previous one
 * started, so every hand-off goes through the real "url" extra. The file-chooser test first
 * installs WebViewProviderStub so that the picker's result can be parsed into URIs.
 */
package com.valtavel.mariahcareysong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The launcher test compares the loaded page with this value, so it must equal
     * R.string.home_url.
     */
    private static final String HOME = "https://m.youtube.com/results?search_query=Mariah+Carey+songs";
    private static final String URL = "https://m.youtube.com/results?search_query=Mariah+Carey+Hero";
    /**
     * Both the share text and the rating intent are expected to carry exactly this address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.valtavel.mariahcareysong";

    /**
     * Set by start() before each test; web is the shadow of activity.webView and records what the
     * activity asked the WebView to load, reload or go back to.
     */
    private WebViewActivity activity;
    private ShadowWebView web;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so the "url" extra has
        // already been loaded when a test begins.
        activity = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", URL)).setup().get();
        web = shadowOf(activity.webView);
    }

    private WebChromeClient chrome() {
        return web.getWebChromeClient();
    }

    /**
     * Returns the next intent the activity started, or null if there is none; reading it removes
     * it from the shadow's queue, so each started intent is seen once.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomePageAndFinishes() {
        // The launcher finishes itself in onCreate, so isFinishing is already true after setup;
        // the intent it started is fed to a fresh WebViewActivity to check the hand-off end to
        // end.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(HOME, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void loadsUrlWithProgressThenPageTitle() {
        assertEquals(URL, web.getLastLoadedUrl());
        // Progress below 100 must show the bar with that value and the "Loading..." title; 100
        // must hide the bar and switch to the WebView's own title.
        chrome().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals("Loading...", activity.getTitle());
        chrome().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(activity.webView.getTitle(), activity.getTitle());
    }

    @Test
    public void linkLoadsInSameView() {
        String link = "https://m.youtube.com/watch?v=song";
        // True means the client handled the link itself, and the last loaded URL confirms that it
        // went into the same WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, link));
        assertEquals(link, web.getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsMessageOnlyForThePage() {
        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "offline"; }
        };
        // The first pass reports a failed subresource and must load nothing, which the null check
        // at the start of the second pass proves; only the main-frame pass may load the error
        // text.
        for (boolean page : new boolean[]{false, true}) {
            assertNull(web.getLastLoadData());
            // The proxy answers getUrl with URL and every other request method with page, so
            // isForMainFrame is false on the first pass and true on the second.
            WebResourceRequest request = (WebResourceRequest) WebViewProviderStub.proxy(WebResourceRequest.class,
                    (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(URL) : page);
            web.getWebViewClient().onReceivedError(activity.webView, request, error);
        }
        assertEquals("Sorry your Internet is not stable", web.getLastLoadData().data);
    }

    @Test
    public void backGoesThroughHistoryThenLeaves() {
        // While there is history, both the BACK key and onBackPressed must step back in the
        // WebView, giving two goBack calls, rather than closing; with no history, back finishes
        // the activity.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullReloadsAndStopsSpinner() {
        activity.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener")).onRefresh();
        assertEquals(1, web.getReloadInvocations());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void videoCoversWindowThenLeaves() {
        View video = new View(activity);
        boolean[] hidden = {false};
        // The flag records that the custom-view callback was told when the view was hidden. The
        // video must hang on the window's decor view while shown and be detached afterwards.
        chrome().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(activity.getWindow().getDecorView(), video.getParent());
        assertNotNull(chrome().getDefaultVideoPoster());
        chrome().onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
    }

    /**
     * Only createIntent carries content, an any-type GET_CONTENT intent; the other getters return
     * zero, false or null.
     */
    private static WebChromeClient.FileChooserParams params() {
        return new WebChromeClient.FileChooserParams() {
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
            @Override public int getMode() { return 0; }
            @Override public String[] getAcceptTypes() { return null; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
        };
    }

    @Test
    public void pickedFileGoesBackToPage() {
        // Swaps in the proxy provider so that the picker result can be parsed into URIs; this has
        // to happen before receiveResult delivers the result.
        WebViewProviderStub.install();
        Uri[][] received = new Uri[1][];
        assertTrue(chrome().onShowFileChooser(activity.webView, uris -> received[0] = uris, params()));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be started for a result with request code 100. A RESULT_OK reply with
        // one data URI must reach the page's callback as a one-element array.
        assertEquals(100, picker.requestCode);
        Uri picked = Uri.parse("content://media/external/audio/7");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);
    }

    @Test
    public void noPickerAppShowsToast() {
        // checkActivities(true) makes starting an activity fail when nothing can handle the
        // intent, so onShowFileChooser must return false and show the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(chrome().onShowFileChooser(activity.webView, uris -> { }, params()));
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuShowsAndHidesTheOtherButtons() {
        View share = activity.findViewById(R.id.leantudongan);
        View menu = activity.findViewById(R.id.fabmain);
        // Each click starts an animation, and idling the main looper for a second lets it finish
        // before the alpha is read: 1 after the first click and 0 after the second.
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, share.getAlpha(), 0f);
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, share.getAlpha(), 0f);
    }

    @Test
    public void shareSendsAppLink() {
        // The leantudongan button must start a chooser whose EXTRA_INTENT is a SEND intent; its
        // text is a fixed line followed by STORE.
        Intent send = click(R.id.leantudongan).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Mariah Carey songs Offline\n" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStorePage() {
        Intent view = click(R.id.rating);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE), view.getData());
    }

    @Test
    public void songsListOpensPickedSong() {
        // The list screen is built from the intent that the mediaSosial button started. Its
        // ListView sits directly in android.R.id.content, so it is child 0. Position 1 must give
        // the second title and open the second entry of song_urls.
        Activity songs = Robolectric.buildActivity(MariahCareySongsCollection.class, click(R.id.mediaSosial)).setup().get();
        ListView list = (ListView) ((ViewGroup) songs.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Without You", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(songs).getNextStartedActivity()).setup().get();
        assertEquals("https://m.youtube.com/results?search_query=Mariah+Carey+Without+You",
                shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void homeOpensLauncherThenHomePage() {
        // The media button must start MainActivity, which in turn starts a page with HOME in its
        // "url" extra.
        Activity launcher = Robolectric.buildActivity(MainActivity.class, click(R.id.media)).setup().get();
        assertEquals(HOME, shadowOf(launcher).getNextStartedActivity().getStringExtra("url"));
    }
}
