package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.text.TextUtils;

public class UrlUtils {

    public static String buildUrl(String path) {
        return buildUrl(path, false);
    }

    /**
     * Returns "" for a null or empty path.
     */
    public static String buildUrl(String path, boolean returnCloudFrontUrl) {
        if(TextUtils.isEmpty(path)) {
            return "";
        }

        String url = "";
        try {
            // Keeps only the last segment with its leading "/": "a/b/c.png" gives "/c.png". A path
            // without "/" makes lastIndexOf return -1, substring throws, and "" is returned.
            String subPath = path.substring(path.lastIndexOf("/"), path.length());
            if (!returnCloudFrontUrl) {
                url = "https://assets.sample-host.example/easyguitar" + subPath;
            } else {
                url = "https://cdn.sample-host.example/easyguitar" + subPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
