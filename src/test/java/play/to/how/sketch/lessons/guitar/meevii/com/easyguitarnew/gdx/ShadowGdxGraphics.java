package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.glutils.GLVersion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the EGL parts of the libGDX Android backend: GL ES 2.0 is reported present, a new
 * surface gets StandInGL20 as its GL (instead of asking EGL for the context), and destroy() runs
 * its last frame at once instead of waiting for a GL thread.
 */
@Implements(AndroidGraphics.class)
public class ShadowGdxGraphics {
    @RealObject
    private AndroidGraphics graphics;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ReflectionHelpers.setField(graphics, "glVersion",
                new GLVersion(Application.ApplicationType.Android, "OpenGL ES 2.0 stand-in", "", ""));
        graphics.setGL20(StandInGL20.create());
        ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime());
    }

    @Implementation
    protected void destroy() {
        ReflectionHelpers.setField(graphics, "running", false);
        ReflectionHelpers.setField(graphics, "destroy", true);
        graphics.onDrawFrame(null);
    }
}
