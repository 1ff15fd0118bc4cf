/*
 * The constructor builds a translucent black overlay holding a centred vertical box with a
 * spinner, a message and a retry text, then hides it. setStatus alone switches which of these show
 * and whether the overlay is visible. Statuses other than 1 and 4, such as 2 or 3, hide it just
 * like 5.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Overlay over a screen's content: status 1 shows loading with an optional message, status 4 an
 * error with a retry button, any other status (5 = content) hides the overlay.
 */
public class MultiStatusLayout extends FrameLayout {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_CONTENT = 5;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView retryView;

    public MultiStatusLayout(Context context) {
        this(context, null);
    }

    public MultiStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#CC000000"));
        // Being clickable, the overlay consumes touches, so the screen beneath cannot be tapped
        // while it shows.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        retryView = new TextView(context);
        retryView.setText(R.string.status_retry);
        retryView.setTextColor(Color.parseColor("#FFC569"));
        retryView.setPadding(40, 20, 40, 20);
        box.addView(progressBar);
        box.addView(messageView);
        box.addView(retryView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay starts hidden until a caller asks for loading or an error.
        setStatus(STATUS_CONTENT);
    }

    public void setStatus(int status) {
        // This passes no listener, so an error set this way shows no retry button.
        setStatus(status, null);
    }

    public void setStatus(int status, View.OnClickListener retryListener) {
        if (status == STATUS_LOADING) {
            progressBar.setVisibility(VISIBLE);
            retryView.setVisibility(GONE);
            // Loading always restores the default text. For a custom message, call setMessage
            // after setStatus.
            messageView.setText(R.string.status_loading);
            setVisibility(VISIBLE);
        } else if (status == STATUS_ERROR) {
            progressBar.setVisibility(GONE);
            messageView.setText(R.string.status_error);
            // The retry text appears only with a listener. Passing null also clears any listener
            // from an earlier error.
            retryView.setVisibility(retryListener != null ? VISIBLE : GONE);
            retryView.setOnClickListener(retryListener);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void hide() {
        setStatus(STATUS_CONTENT);
    }

    public void setMessage(String message) {
        // Visibility is left unchanged, and the next loading or error status overwrites this text.
        messageView.setText(message);
    }
}
