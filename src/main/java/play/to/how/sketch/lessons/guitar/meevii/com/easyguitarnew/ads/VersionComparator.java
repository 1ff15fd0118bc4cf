/*
 * Compares dotted version strings part by part as integers, returning 1, -1 or 0.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.text.TextUtils;

public class VersionComparator {
    /**
     * Null or empty parts count as 0. A part that Integer.parseInt rejects also counts as 0 after
     * its stack trace is printed, so "1.a" compares equal to "1.0".
     */
    private static int parseVersionPart(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        int value = 0;
        try {
            value = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * The shorter version is padded with zeros, so "1.2" equals "1.2.0". "1.10" beats "1.9"
     * because 10 > 9, and a null version acts as all zeros.
     */
    public static int compareVersions(String v1, String v2) {
        String[] v1parts = v1 == null ? null : v1.split("\\.");
        String[] v2parts = v2 == null ? null : v2.split("\\.");
        int length1 = v1parts == null ? 0 : v1parts.length;
        int length2 = v2parts == null ? 0 : v2parts.length;
        int length = Math.max(length1,length2);
        for(int i =0;i<length;i++){
            int v1value = i>=length1 ? 0: parseVersionPart(v1parts[i]);
            int v2value = i>=length2 ? 0: parseVersionPart(v2parts[i]);

            if (v1value > v2value) {
                return 1;
            } else if (v1value < v2value) {
                return -1;
            }
        }

        return 0;
    }
}
