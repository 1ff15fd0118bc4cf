// Stand-in for the maker's build-environment helper: the suffix its analytics event names carry.
package com.meevii.library.util;

public class EnvUtil {
    /** Release builds add nothing to event names. */
    public static String getSuffix() {
        return "";
    }
}
