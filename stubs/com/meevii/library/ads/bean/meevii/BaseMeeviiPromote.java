// Stand-in for the maker's ads library: the maker's own cross-promotion card.
package com.meevii.library.ads.bean.meevii;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meevii.library.ads.bean.AbsAd;

public abstract class BaseMeeviiPromote extends AbsAd {
    public abstract View getAdViewGroup(Context context, ViewGroup parent);

    public abstract String getButtonTxt();

    @Override
    protected View createView(Context context, ViewGroup container) {
        return getAdViewGroup(context, container);
    }
}
