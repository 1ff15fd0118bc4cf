// Stand-in for the maker's ads library: an AdMob native ad drawn from the app's layout.
package com.meevii.library.ads.bean.admob.advance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meevii.library.ads.bean.AbsAd;

public abstract class BaseAdvanceNative extends AbsAd {
    protected abstract int getNativeLayoutAdView();

    /** Background of the call-to-action button; null keeps the layout's own. */
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }

    @Override
    protected View createView(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(getNativeLayoutAdView(), container, false);
    }
}
