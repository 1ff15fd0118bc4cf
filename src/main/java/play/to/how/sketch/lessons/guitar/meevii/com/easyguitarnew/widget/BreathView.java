package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

/**
 * The song list's action button: an icon left of its label, breathing like BreathButton.
 */
public class BreathView extends BreathButton {

    public BreathView(Context context) {
        super(context);
    }

    public BreathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImgResId(@DrawableRes int imgResId) {
        setCompoundDrawablesWithIntrinsicBounds(imgResId, 0, 0, 0);
    }
}
