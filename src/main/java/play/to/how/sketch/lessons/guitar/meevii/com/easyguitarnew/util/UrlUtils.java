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
                url = local("https://assets.sample-host.example/easyguitar" + subPath);
            } else {
                url = local("https://cdn.sample-host.example/easyguitar" + subPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The app's hosts can't be reached on this machine. When the system property
     * guitar.content.server names the content server standing in for them (e.g.
     * "http://127.0.0.1:8765"), a URL on any host is sent there with its path kept; otherwise it is
     * returned unchanged.
     */
    public static String local(String url) {
        String server = System.getProperty("guitar.content.server");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server);
    }
}
