package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

/**
 * Start-up work the splash screen runs once the user has agreed to the privacy policy.
 */
public class StartupHelper {

    public static void init() {
        // the guitar chooser merges this cached tone list with the bundled guitar_data.json
        GuitarConfigLoader.fetchAndCacheConfig();
    }
}
