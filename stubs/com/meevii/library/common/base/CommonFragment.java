// Stand-in for the maker's base fragment: keeps the host activity in `activity` while attached.
package com.meevii.library.common.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class CommonFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
