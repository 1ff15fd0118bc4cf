package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew;

import com.liulishuo.okdownload.OkDownload;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * App.onCreate runs once per test in one JVM, while OkDownload takes its singleton only once per
 * process: here each App.onCreate sets it anew, as in a new process.
 */
@Implements(OkDownload.class)
public class ShadowOkDownload {
    @Implementation
    protected static void setSingletonInstance(OkDownload okDownload) {
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", okDownload);
    }
}
