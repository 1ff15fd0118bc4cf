package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

public class GdxConfigHelper {
    /**
     * Overwrites only maxSimultaneousSounds, useAccelerometer and useCompass on the passed config; other fields keep their values.
     */
    public static void configure(com.badlogic.gdx.backends.android.AndroidApplicationConfiguration config){
        config.maxSimultaneousSounds = 6;
        config.useAccelerometer = false;
        config.useCompass = false;
    }
}
