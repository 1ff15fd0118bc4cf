// Stand-in for the maker's ad SDK: one ad unit (a group of network placements) by its id.
package com.meevii.adsdk.adsdk_lib.notify;

import android.app.Activity;

public interface IADGroupSet {
    boolean IsCanShowAD();

    void SetNotify(IADGroupSetNotify notify);

    void ShowAD(Activity activity);

    void CloseAD();

    void SetAutoRequestWhenConsume(boolean auto);

    boolean IsRequestFinish();

    void StartRequest();
}
