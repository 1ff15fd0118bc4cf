/*
 * Base for libGDX screens that builds the game view with 8-bit colour and alpha channels on a
 * translucent surface, wraps the context for ViewPump, and offers guarded EventBus registration.
 * The lifetime field starts when createGameView runs and becomes a duration in onDestroy, which
 * getElapsedSeconds then reports.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.ApplicationListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.EventBus;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GdxConfigHelper;

public abstract class BaseGameActivity extends AndroidApplication {

    private long lifetimeMillis;

    protected View createGameView(ApplicationListener listener) {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        GdxConfigHelper.configure(config);
        // Eight bits each for alpha, blue, green and red, assigned after GdxConfigHelper.configure
        // so these values override anything it set for the same fields.
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;

        View gameView = initializeForView(listener, config);
        if (gameView instanceof SurfaceView) {
            GLSurfaceView glSurfaceView = (GLSurfaceView) graphics.getView();
            // A translucent format with media-overlay z-order lets the GL surface keep its alpha
            // and sit above other surface views in the window.
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glSurfaceView.setZOrderMediaOverlay(true);
        }
        lifetimeMillis = System.currentTimeMillis();
        return gameView;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void registerEventBus() {
        // The isRegistered checks keep repeated calls from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifetimeMillis = System.currentTimeMillis() - lifetimeMillis;
    }

    protected String getElapsedSeconds() {
        // Only after onDestroy does the field hold a duration; integer division drops the
        // remainder, so 2500 ms gives "2".
        return String.valueOf(lifetimeMillis / 1000L);
    }
}
