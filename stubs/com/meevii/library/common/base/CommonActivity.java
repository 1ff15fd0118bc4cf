// Stand-in for the maker's base activity.
package com.meevii.library.common.base;

import android.support.v7.app.AppCompatActivity;

public class CommonActivity extends AppCompatActivity {
}
