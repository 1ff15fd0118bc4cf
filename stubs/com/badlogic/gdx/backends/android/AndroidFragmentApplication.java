// Stand-in for libGDX 1.11.0's AndroidFragmentApplication. The served one is an AndroidX fragment,
// and this app hosts its fragments with the support library, so this one is a support-library
// Fragment. It runs a libGDX listener in a view through the served Android backend (AndroidGraphics,
// input, audio, files, net), with only the members the app and the backend call.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;

public class AndroidFragmentApplication extends Fragment implements AndroidApplicationBase {

    /** The hosting activity closes the screen when the game exits. */
    public interface Callbacks {
        void exit();
    }

    protected AndroidGraphics graphics;
    protected AndroidInput input;
    protected AndroidAudio audio;
    protected AndroidFiles files;
    protected AndroidNet net;
    protected AndroidClipboard clipboard;
    protected ApplicationListener listener;
    public Handler handler;
    protected boolean firstResume = true;
    protected final Array<Runnable> runnables = new Array<Runnable>();
    protected final Array<Runnable> executedRunnables = new Array<Runnable>();
    protected final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<LifecycleListener>(LifecycleListener.class);
    protected int logLevel = LOG_INFO;
    protected ApplicationLogger applicationLogger;
    protected Callbacks callbacks;

    /**
     * When neither the activity nor a parent fragment implements Callbacks, this stub leaves
     * callbacks null and exit() then does nothing. libGDX's fragment also checks the target
     * fragment and otherwise throws a RuntimeException.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof Callbacks) {
            callbacks = (Callbacks) activity;
        } else if (getParentFragment() instanceof Callbacks) {
            callbacks = (Callbacks) getParentFragment();
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public View initializeForView(ApplicationListener listener) {
        return initializeForView(listener, new AndroidApplicationConfiguration());
    }

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // Unlike libGDX's version, this stub neither rejects Android versions below libGDX's
        // minimum API level nor applies the config's immersive-mode setting.
        GdxNativesLoader.load();
        setApplicationLogger(new AndroidApplicationLogger());
        graphics = new AndroidGraphics(this, config,
                config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
        input = createInput(this, getActivity(), graphics.getView(), config);
        audio = createAudio(getActivity(), config);
        files = new DefaultAndroidFiles(getResources().getAssets(), getActivity(), true);
        net = new AndroidNet(this, config);
        this.listener = listener;
        handler = new Handler();
        clipboard = new AndroidClipboard(getActivity());
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void resume() {
                audio.resume();
            }

            @Override
            public void pause() {
                audio.pause();
            }

            @Override
            public void dispose() {
                audio.dispose();
            }
        });
        setGdxStatics();
        return graphics.getView();
    }

    private void setGdxStatics() {
        Gdx.app = this;
        Gdx.input = getInput();
        Gdx.audio = getAudio();
        Gdx.files = getFiles();
        Gdx.graphics = getGraphics();
        Gdx.net = getNet();
    }

    @Override
    public void onPause() {
        boolean continuous = graphics.isContinuousRendering();
        boolean enforced = AndroidGraphics.enforceContinuousRendering;
        // The pause (and on leaving, the dispose) runs on the next frame, so frames must keep coming.
        AndroidGraphics.enforceContinuousRendering = true;
        graphics.setContinuousRendering(true);
        graphics.pause();
        input.onPause();
        // libGDX's fragment also destroys the graphics when any parent fragment is being removed;
        // this stub checks only this fragment and the activity.
        if (isRemoving() || getActivity().isFinishing()) {
            graphics.clearManagedCaches();
            graphics.destroy();
        }
        AndroidGraphics.enforceContinuousRendering = enforced;
        graphics.setContinuousRendering(continuous);
        graphics.onPauseGLSurfaceView();
        super.onPause();
    }

    @Override
    public void onResume() {
        setGdxStatics();
        input.onResume();
        graphics.onResumeGLSurfaceView();
        if (firstResume) {
            firstResume = false;
        } else {
            graphics.resume();
        }
        super.onResume();
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public AndroidInput getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) applicationLogger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) applicationLogger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.applicationLogger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return applicationLogger;
    }

    @Override
    public Application.ApplicationType getType() {
        return Application.ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(getActivity().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return clipboard;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void exit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null) {
                    callbacks.exit();
                }
            }
        });
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(listener, true);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public Array<Runnable> getRunnables() {
        return runnables;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return executedRunnables;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public Window getApplicationWindow() {
        return getActivity().getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Does nothing in this stub. libGDX's version, given true on a device that supports it, sets
     * the window decor view's system UI flags for immersive full screen.
     */
    @Override
    public void useImmersiveMode(boolean use) {
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
        return new DefaultAndroidAudio(context, config);
    }

    @Override
    public AndroidInput createInput(Application application, Context context, Object view, AndroidApplicationConfiguration config) {
        return new DefaultAndroidInput(this, getActivity(), graphics.getView(), config);
    }
}
