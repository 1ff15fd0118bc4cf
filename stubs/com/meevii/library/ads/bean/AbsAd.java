// Stand-in for the maker's ads library: an ad that puts its view into a container.
package com.meevii.library.ads.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsAd {
    private View view;

    protected abstract View createView(Context context, ViewGroup container);

    /** False when the ad made no view. */
    public boolean show(Context context, ViewGroup container) {
        view = createView(context, container);
        if (view == null) {
            return false;
        }
        container.removeAllViews();
        container.addView(view);
        return true;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
