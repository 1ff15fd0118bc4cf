// Stand-in for the maker's ads library: a Facebook native ad drawn from the app's layout.
package com.meevii.library.ads.bean.facebook.nativa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meevii.library.ads.bean.AbsAd;

public abstract class FbNativeBase extends AbsAd {
    protected abstract ViewGroup getRootView(Context context, ViewGroup parent);

    /** Where the network's AdChoices mark goes. */
    protected abstract ViewGroup getAdChoiceContainer(View rootView);

    /** The ad root may sit inside the inflated layout; the whole layout goes into the container. */
    @Override
    protected View createView(Context context, ViewGroup container) {
        ViewGroup root = getRootView(context, container);
        if (root == null || getAdChoiceContainer(root) == null) {
            return null;
        }
        return root.getRootView();
    }
}
