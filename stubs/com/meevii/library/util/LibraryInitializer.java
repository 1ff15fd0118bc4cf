// Stand-in for the maker's utility library initializer: keeps the application context for
// ContextHolder.
package com.meevii.library.util;

import android.app.Application;

public class LibraryInitializer {
    public static void init(Application application) {
        ContextHolder.setContext(application);
    }
}
