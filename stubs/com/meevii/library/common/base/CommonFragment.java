// Stand-in for the maker's base fragment.
package com.meevii.library.common.base;

import android.support.v4.app.Fragment;

public class CommonFragment extends Fragment {
}
