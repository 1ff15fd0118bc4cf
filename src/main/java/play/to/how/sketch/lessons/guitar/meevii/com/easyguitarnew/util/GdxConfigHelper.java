package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

public class GdxConfigHelper {
    /**
     * Overwrites only q, h and j on the passed config; other fields keep their values.
     */
    public static void configure(com.badlogic.gdx.backends.android.b_2 config){
        config.q = 6;
        config.h = false;
        config.j = false;
    }
}
