/*
 * Shows one sheet that arrives as a Serializable intent extra: its chords fill a horizontal list,
 * and its URL loads into a web view that is created in code and added to a container. A status
 * layout shows loading until the page finishes or fails, and a failure offers a retry that runs
 * the whole load again. Playback speed and stopping are passed to the page as javascript: URLs
 * that call functions in the page. onDestroy detaches and destroys the web view and then drops the
 * reference.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.logging.core.Logger;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.SheetModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.SimpleChordImageAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MultiStatusLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MyWebView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ModeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.chordImageList)
    RecyclerView mChordImageList;
    @BindView(R.id.webView)
    RelativeLayout webViewContainer;
    @BindView(R.id.speedTv)
    TextView mSpeedTv;
    @BindView(R.id.multiLayout)
    MultiStatusLayout mStatusLayout;
    /**
     * Not bound from the layout: it is created in initWebView and set to null in onDestroy.
     */
    private MyWebView webView;
    private SimpleChordImageAdapter adapter;
    /**
     * speedIndex indexes this array; the start value 2 selects 1f.
     */
    private float[] speeds = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f};
    private int speedIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Besides counting entries, this sets the toolbar's back action and shows the first speed
        // label, so it needs the bound views.
        recordEnterCount();

        // Both init calls must come before loadSheet, which uses the web view and the chord
        // adapter.
        initWebView();
        initChordList();
        loadSheet();
    }

    private void recordEnterCount() {
        // The count is read, raised by one, logged as a string and then stored; a stored 3 logs
        // "4" and saves 4.
        int count = Prefs.getInstance().getInt("KEY_ENTER_MODE_TIMES", 0);
        count ++;
        Analytics.logEvent("ModeActivity", "EnterTimes", "" + count);
        Prefs.getInstance().putInt("KEY_ENTER_MODE_TIMES", count);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        showSpeed(speedIndex);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    protected void onStart() {

        super.onStart();
        Analytics.logScreen("ModeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page to stop its playback while the screen is paused.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:stop()");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearCache(true);
            // On API 21 and up the view is detached before being destroyed; on older versions it
            // is destroyed first and then detached.
            if (Build.VERSION.SDK_INT >= 21) {
                if (webViewContainer != null) {
                    webViewContainer.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } else {
                webView.removeAllViews();
                webView.destroy();
                if (webViewContainer != null) {
                    webViewContainer.removeView(webView);
                }
            }
            // Nulling the field marks the view as gone.
            webView = null;
        }

    }

    @OnClick(R.id.speedTv)
    public void changeSpeed() {
        // Cycles through the speeds array; from index 6 (2f) the next tap wraps to index 0 (0.5f).
        speedIndex++;
        if (speedIndex >= speeds.length) {
            speedIndex = 0;
        }
        showSpeed(speedIndex);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page call carries no value, so the page itself decides its next speed.
                webView.loadUrl("javascript:changePlaySpeed()");
            }
        });
    }

    public void showSpeed(int index) {
        // The label is the speed string with the value appended, for example "1.25" at index 3.
        mSpeedTv.setText(getString(R.string.speed) + String.valueOf(speeds[index]));
    }

    private void initWebView() {
        webView = new MyWebView(this);
        webView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        webViewContainer.addView(webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new RetryWebViewClient());
        webView.setOnLongClickListener(v -> onWebViewLongClick(v));
    }

    private void initChordList() {
        mChordImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with no data; loadSheet supplies the chords through setChords.
        adapter = new SimpleChordImageAdapter(R.layout.item_simple_chord_image, null);
        mChordImageList.setAdapter(adapter);
    }

    // Consumes long presses so the web view shows no context menu
    private static boolean onWebViewLongClick(View v) {
        return true;
    }

    private void loadSheet() {
        // Called both from onCreate and from the error retry; each call reads the sheet extra
        // again and reloads its URL.
        mStatusLayout.setStatus(MultiStatusLayout.STATUS_LOADING);
        // The extra is required: without it, sheet is null and the next line throws.
        final SheetModel sheet = (SheetModel) getIntent().getSerializableExtra("KEY_SHEET");
        setChords(toChordList(sheet.getChordSet()));
        webView.loadUrl(sheet.getUrl());
        toolbar.setTitle(sheet.getTitle());
    }

    private void setChords(List<Chord> chordList) {
        adapter.setNewData(chordList);
    }

    private class RetryWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The error view's retry action runs loadSheet, which puts the layout back into the
            // loading state.
            mStatusLayout.setStatus(MultiStatusLayout.STATUS_ERROR, v -> this.retry(v));
        }

        private void retry(View v) {
            loadSheet();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Leaves the loading state once the page finishes.
            mStatusLayout.setStatus(MultiStatusLayout.STATUS_CONTENT);
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only logs progress; it changes nothing on screen.
            Logger.log("WebViewActivity", "onProgressChanged: " + newProgress);
        }
    }


    /**
     * Keeps the input order and copies each chord's name into full and its fingering into frets;
     * an empty list gives an empty list.
     */
    private List<Chord> toChordList(ArrayList<SheetModel.SheetChord> chords) {
        List<Chord> chordList = new ArrayList<>();
        for (int i = 0; i < chords.size(); i++) {
            SheetModel.SheetChord sheetChord = chords.get(i);
            Chord chord = new Chord();
            chord.setFull(sheetChord.getName());
            chord.setFrets(sheetChord.getChords());
            chordList.add(chord);
        }
        return chordList;
    }


    /**
     * Passes the sheet under the key that loadSheet reads.
     */
    public static void start(Context context, SheetModel sheet) {
        Intent intent = new Intent(context, ModeActivity.class);
        intent.putExtra("KEY_SHEET", sheet);
        context.startActivity(intent);
    }

}
