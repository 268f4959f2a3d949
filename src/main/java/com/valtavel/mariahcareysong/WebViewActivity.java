/*
 * Shows a web page in a WebView, loading the URL passed in the launching intent's "url" extra. The
 * page can be refreshed by pulling down, shows a progress bar and title while loading, and uses
 * the Back key to step through page history. Fullscreen video is shown as a view placed over the
 * whole window. File uploads go out through startActivityForResult with request code 100 and come
 * back in onActivityResult. A floating button menu opens and closes through mFABMenuOpen, and its
 * other buttons share, open a link, or start other activities.
 */
package com.valtavel.mariahcareysong;

import androidx.appcompat.app.AppCompatActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * One onClick handles every floating button, telling them apart by view id.
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used only by the older-SDK branch of onActivityResult under request code 1; it gets a single
     * Uri or null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Holds the pending file-chooser callback from onShowFileChooser until onActivityResult
     * answers it; at most one is pending at a time.
     */
    public ValueCallback<Uri[]> uploadMessageLollipop;

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history; only when there is none left does the
        // activity handle it.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class ErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Only a failure of the main page replaces the content with a message; failed images
            // or scripts leave the page as it is.
            if (webResourceRequest.isForMainFrame()) {
                webView.loadData( "Sorry your Internet is not stable", "text/html", "utf-8");
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // Every link is loaded by this same WebView; returning true tells WebView the app has
            // handled the navigation itself.
            webView.loadUrl(str);
            return true;
        }
    }

    public class FullscreenChromeClient extends WebChromeClient {
        /**
         * These fields are saved in onShowCustomView so onHideCustomView can restore the window
         * exactly as it was.
         */
        public int originalOrientation;
        public View customView;
        public CustomViewCallback customViewCallback;
        public int originalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A poster bitmap is returned only while a custom view is showing; otherwise null is
            // returned.
            if (this.customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(WebViewActivity.this.getApplicationContext().getResources(), R.drawable.adaptive_ic);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).removeView(this.customView);
            // Removes the fullscreen view, restores the saved UI flags and orientation, then tells
            // WebView it is hidden. It relies on onShowCustomView having stored the callback
            // first.
            this.customView = null;
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            WebViewActivity.this.setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // A second show request while one view is up tears the current view down instead of
            // stacking another on top.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // The current state is captured before it is changed so that hiding can put it back.
            this.originalSystemUiVisibility = WebViewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = WebViewActivity.this.getRequestedOrientation();
            this.customViewCallback = customViewCallback;
            ((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    public FloatingActionButton fab1;
    public FloatingActionButton fab2;
    public FloatingActionButton fab3;
    public FloatingActionButton fab4;
    public FloatingActionButton fab5;
    /**
     * A closed menu keeps the four secondary buttons 100 px below their place and fully
     * transparent; opening animates them to offset 0 and alpha 1.
     */
    public float fabTranslationY = 100f;
    public boolean mFABMenuOpen = false;
    public OvershootInterpolator interpolator = new OvershootInterpolator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        fab5 = findViewById(R.id.rating);
        fab4 = findViewById(R.id.mediaSosial);
        fab3 = findViewById(R.id.leantudongan);
        fab1 = findViewById(R.id.fabmain);
        fab2 = findViewById(R.id.media);

        // Buttons start hidden and offset to match mFABMenuOpen being false.
        fab3.setAlpha(0f);
        fab4.setAlpha(0f);
        fab5.setAlpha(0f);
        fab2.setAlpha(0f);

        fab3.setTranslationY(fabTranslationY);
        fab5.setTranslationY(fabTranslationY);
        fab2.setTranslationY(fabTranslationY);
        fab4.setTranslationY(fabTranslationY);

        fab3.setOnClickListener(this);
        fab5.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab4.setOnClickListener(this);
        fab2.setOnClickListener(this);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progresbar);

        // The extra can be null when the activity is started without it.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }

        // JavaScript is on and zoom is off. File and content access are allowed, but pages loaded
        // from file URLs cannot read other files or other origins.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new ErrorWebViewClient());
        webView.loadUrl(url);
        webView.setWebChromeClient(new FullscreenChromeClient());
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // The spinner is cleared right away; the progress bar tracks the actual reload.
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // This anonymous client replaces the FullscreenChromeClient set just above. It keeps that
        // class's fullscreen handling and adds progress and file-chooser handling.
        webView.setWebChromeClient(new FullscreenChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Each update shows the bar and a "Loading..." title; for example, 40 sets the bar
                // to 40. At 100 the bar is hidden and the title becomes the page title.
                WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                WebViewActivity.this.progressBar.setProgress(i);
                WebViewActivity.this.setTitle("Loading...");
                if (i == 100) {
                    WebViewActivity.this.progressBar.setVisibility(View.GONE);
                    WebViewActivity.this.setTitle(webView.getTitle());
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                Intent intent;
                // A callback that is still pending is answered with null so WebView is not left
                // waiting, and then the new one is stored.
                if (uploadMessageLollipop != null) {
                    uploadMessageLollipop.onReceiveValue(null);
                    uploadMessageLollipop = null;
                }
                uploadMessageLollipop = valueCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent();
                } else {
                    intent = null;
                }
                try {
                    // Request code 100 is the one onActivityResult matches to deliver the chosen
                    // files.
                    WebViewActivity.this.startActivityForResult(intent, 100);
                    return true;
                } catch (ActivityNotFoundException unused) {
                    // The callback is dropped and false is returned, so WebView treats the chooser
                    // as never shown.
                    uploadMessageLollipop = null;
                    Toast.makeText(WebViewActivity.this.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        });
    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // On Lollipop and later only request 100 is handled. parseResult turns the result code and
        // data into a Uri array, or null on cancel. The callback is then cleared so the next
        // chooser starts fresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (i == 100) {
                if (uploadMessageLollipop != null) {
                    uploadMessageLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(i2, intent));
                    uploadMessageLollipop = null;
                }
            }
        } else if (i != 1) {
            Toast.makeText(getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue((intent == null || i2 != RESULT_OK) ? null : intent.getData());
            uploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Other keys, or Back with no history, go to the default handling; otherwise the key press
        // is consumed after going back.
        if (i != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }


    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.fabmain:
                Log.i("Facebook", "onClick:menu utama");
                // Closing rotates the main button back to 0 and slides the others down by
                // fabTranslationY while fading them out. All animations use overshoot and take 300
                // ms.
                if (mFABMenuOpen == true) {
                    mFABMenuOpen = !mFABMenuOpen;
                    fab1.animate()
                            .setInterpolator(interpolator)
                            .rotation(0f)
                            .setDuration(300)
                            .start();
                    fab2.animate().translationY(fabTranslationY).alpha(0f).setInterpolator(interpolator).setDuration(300).start();
                    fab4.animate().translationY(fabTranslationY).alpha(0f).setInterpolator(interpolator).setDuration(300).start();
                    fab3.animate().translationY(fabTranslationY).alpha(0f).setInterpolator(interpolator).setDuration(300).start();
                    fab5.animate().translationY(fabTranslationY).alpha(0f).setInterpolator(interpolator).setDuration(300).start();


                } else {
                    mFABMenuOpen = !mFABMenuOpen;
                    // Opening uses rotationBy, so after a close has reset rotation to 0 the main
                    // button turns from 0 to 180.
                    fab1.animate()
                            .setInterpolator(interpolator)
                            .rotationBy(180f)
                            .setDuration(300)
                            .start();
                    fab2.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(300).start();
                    fab4.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(300).start();
                    fab3.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(300).start();
                    fab5.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(300).start();
                }
                break;
            case R.id.leantudongan:
                Log.i("Facebook", "onClick:share");
                // Shares a fixed text plus the share_app_link string as plain text through a
                // system chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Mariah Carey songs Offline" + "\n" + getString(R.string.share_app_link));
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share link"));
                break;
            case R.id.rating:
                Log.i("Facebook", "onClick:rating");
                // Opens the share_app_link string with ACTION_VIEW, leaving it to whichever app
                // handles that URI.
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri.parse(getString(R.string.share_app_link)));
                startActivity(i2);
                break;
            case R.id.mediaSosial:
                Log.i("Facebook", "onClick:menu utama");
                // Starts the MariahCareySongsCollection activity on top of this one.
                startActivity(new Intent(getApplicationContext(), MariahCareySongsCollection.class));
                break;
            case R.id.media:
                Log.i("Facebook", "onClick:menu utama");
                // Starts MainActivity; this activity stays on the back stack.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                break;
        }

    }

}
