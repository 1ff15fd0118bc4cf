/*
 * Drives the main fretboard screen on a 640×360 dp landscape device with the sound pool shadowed.
 * open resets the default EventBus and starts the screen as the splash does; helpers reach into
 * the chord fragment's libGDX screen by reflection to aim touches at string bounds projected
 * through its viewport, and identify played samples by asset offset. Tests cover chord strings and
 * timed rhythm patterns, left-hand mirroring, scrolling the chord strip, back-press handling, the
 * menu's entries and the tuner's permission request, and the video ad's progress loop. Teardown
 * destroys a still-open screen and drops cached prefs and manager singletons.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.SoundPaths;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui.SampleSoundPoolShadow;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx.GdxTestBase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui.ChordLibraryActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.activity.FreeGuitarActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune.TuneActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.ChordModeScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings.ChordBoard;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings.ChordStringButton;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.RhythmicPatternContainer;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Landscape size fixes the layout positions the mirroring test measures; the shadow records loaded
 * and played samples.
 */
@Config(qualifiers = "w640dp-h360dp-land", shadows = SampleSoundPoolShadow.class)
public class GuitarActivityTest extends GdxTestBase {
    private ActivityController<GuitarActivity> fretboard;
    private GuitarActivity activity;

    @After
    public void closeAndForgetThePrefs() {
        // the fretboard leaves the (static) EventBus only when destroyed
        if (!activity.isDestroyed()) {
            // Ends the screen's EventBus subscription before the next test.
            fretboard.pause().stop().destroy();
        }
        // the next test's app, as a new install, has not shown the promo and is right-handed
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Prefs.class, "instanceCache")).clear();
        // Dropping these singletons makes the next test read fresh prefs.
        ReflectionHelpers.setStaticField(LeftModeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GuitarTypeManager.class, "instance", null);
    }

    /** Opens the fretboard as the splash does. */
    private void open() {
        // a new process: earlier tests' screens stay subscribed to the old event bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Activity splash = Robolectric.setupActivity(Activity.class);
        GuitarActivity.start(splash, 2);
        fretboard = Robolectric.buildActivity(GuitarActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        activity = fretboard.get();
        // A few frames let the libGDX board lay out before touches are aimed at it.
        runFrames(3);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aStringPlaysTheChosenChordAndAPatternPlaysItsStepsAtTheChosenBpm() throws Exception {
        int loaded = SampleSoundPoolShadow.OFFSETS.size();
        ChordPlayer.INSTANCE.reload();
        open();
        // Waits in real time, up to 5 s, for 40 new samples to load.
        for (int i = 0; i < 250 && SampleSoundPoolShadow.OFFSETS.size() < loaded + 40; i++) {
            Thread.sleep(20);
        }
        ViewGroup strip = (ViewGroup) view(R.id.chordView);
        // the strip holds Am, Dm, G, C, F, E; C is x32010, G 320003
        strip.getChildAt(3).performClick();
        // Reading C x32010 from string 6 to 1, string 2 is on fret 1.
        touchString(2);
        assertEquals(offset(SoundPaths.getSoundPath(2, 1)), lastPlayed());
        int played = SampleSoundPoolShadow.PLAYED.size();
        touchString(6);
        // String 6 is an x in C, so touching it plays nothing.
        assertEquals("C mutes string 6", played, SampleSoundPoolShadow.PLAYED.size());
        strip.getChildAt(2).performClick();
        // In G 320003 string 2 is open, fret 0.
        touchString(2);
        assertEquals(offset(SoundPaths.getSoundPath(2, 0)), lastPlayed());

        // C again, 120 BPM: the first saved pattern, B323 1232, plays once, one step per eighth
        strip.getChildAt(3).performClick();
        ((SeekBar) view(R.id.bpm_seek_bar)).setProgress(90);
        RecyclerView saved = (RecyclerView) view(R.id.rp_recycle);
        // Each step is {string, fret} with C held: B is string 5 fret 3, the root, then 3 is
        // string 3 open, 2 is string 2 fret 1, 1 is string 1 open.
        int[][] steps = {{5, 3}, {3, 0}, {2, 1}, {3, 0}, {1, 0}, {2, 1}, {3, 0}, {2, 1}};
        int before = SampleSoundPoolShadow.PLAYED.size();
        saved.getChildAt(0).findViewById(R.id.rp_image).performClick();
        // At 120 BPM an eighth lasts 60 / 120 / 2 = 0.25 s, so each step plays at once, nothing
        // follows for 249 ms, and the next comes at 250 ms.
        for (int i = 0; i < steps.length; i++) {
            assertEquals(before + i + 1, SampleSoundPoolShadow.PLAYED.size());
            assertEquals(offset(SoundPaths.getSoundPath(steps[i][0], steps[i][1])), lastPlayed());
            ShadowLooper.idleMainLooper(249, TimeUnit.MILLISECONDS);
            assertEquals(before + i + 1, SampleSoundPoolShadow.PLAYED.size());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        }
        // No ninth sound after the last step: the pattern plays once.
        assertEquals(before + steps.length, SampleSoundPoolShadow.PLAYED.size());
    }

    @Test
    public void leftHandModeMirrorsTheScreen() {
        open();
        int width = view(R.id.container).getWidth();
        int[] ids = {R.id.finger, R.id.guitar_type, R.id.to_song_tv, R.id.to_setting_iv, R.id.chordView};
        // Right edges before mirroring: a view at left 10 that is 40 px wide ends at 50, so
        // mirrored it must start at width − 50.
        int[] rightEdges = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rightEdges[i] = left(view(ids[i])) + view(ids[i]).getWidth();
        }
        // closed, the pattern panel stands at the side of the strings: the left, then the right
        View panel = view(R.id.rp_right_view);
        assertTrue(left(panel) >= 0 && left(panel) + panel.getWidth() < width / 4);
        view(R.id.leftRightMode).performClick();
        runFrames(3);

        assertEquals("Left", ((TextView) view(R.id.leftRightMode)).getText().toString());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(width - rightEdges[i], left(view(ids[i])));
        }
        assertTrue(left(panel) > width * 3 / 4 && left(panel) + panel.getWidth() <= width);
        // The board's background sprite is flipped too, not only the Android views.
        assertTrue(((Sprite) ReflectionHelpers.getField(board(), "backgroundSprite")).isFlipX());
        ViewGroup patterns = (ViewGroup) ((ViewGroup) view(R.id.rp_container)).getChildAt(0);
        // Mirroring reorders the panel's row: the right view comes first and the library container
        // third.
        assertEquals(R.id.rp_right_view, patterns.getChildAt(0).getId());
        assertEquals(R.id.rp_lib_container, patterns.getChildAt(2).getId());
    }

    @Test
    public void theChordStripScrollsToItsLastTile() {
        open();
        View add = view(R.id.chord_strip_add);
        View root = activity.getWindow().getDecorView();
        int x = left(add) + add.getWidth() / 2;
        int height = root.getHeight();
        // a swipe up the strip brings "+" whole into view, and a tap on it opens the chord library
        touch(root, MotionEvent.ACTION_DOWN, x, height - 10);
        for (int y = height - 20; y > 0; y -= 10) {
            touch(root, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(root, MotionEvent.ACTION_UP, x, 0);
        // Frames let the fling settle before the button's visible area is measured.
        runFrames(60);
        Rect seen = new Rect();
        assertTrue(add.getGlobalVisibleRect(seen));
        // The whole height is visible, so the button is fully in view.
        assertEquals(add.getHeight(), seen.height());
        // The tap goes to the centre of the visible area, through the window's root as a real
        // touch would.
        touch(root, MotionEvent.ACTION_DOWN, seen.centerX(), seen.centerY());
        touch(root, MotionEvent.ACTION_UP, seen.centerX(), seen.centerY());
        runFrames(1);
        assertEquals(ChordLibraryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFirstClosesThePatternPanelThenAsksForASecondPress() {
        open();
        RhythmicPatternContainer panel = (RhythmicPatternContainer) view(R.id.rp_container);
        view(R.id.open_view).performClick();
        // Frames let the panel's opening animation finish.
        runFrames(40);
        assertTrue(panel.isOpen());

        back();
        assertFalse(panel.isOpen());
        // The first back press is used by the panel, so no exit toast appears.
        assertEquals(null, ShadowToast.getLatestToast());
        back();
        assertEquals(activity.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        // Only the press after the toast finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuOpensEachScreenTheTunerOnceMicIsGrantedAndShowsTheGuitarType() {
        open();
        view(R.id.to_setting_iv).performClick();
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        NewMainActivity menu = controller.get();
        runFrames(1);
        TextView guitarType = menu.findViewById(R.id.chooseGuitar);
        assertEquals(menu.getString(R.string.acoustic_guitar), guitarType.getText().toString());
        GuitarTypeManager.getInstance().setGuitarType(GuitarTypeManager.GuitarType.CLASSIC);
        // Pausing and resuming makes the menu show the type just set.
        controller.pause().resume();
        assertEquals(menu.getString(R.string.classic_guitar), guitarType.getText().toString());

        RecyclerView list = menu.findViewById(R.id.rv_module);
        assertEquals(FreeGuitarActivity.class.getName(),
                opened(menu, () -> tap(list, 1)).getComponent().getClassName());
        Intent library = opened(menu, () -> tap(list, 2));
        assertEquals(ChordLibraryActivity.class.getName(), library.getComponent().getClassName());
        Intent songs = opened(menu, () -> menu.findViewById(R.id.chordGame).performClick());
        assertEquals(MainActivity.class.getName(), songs.getComponent().getClassName());
        // Songs and rhythms open the same MainActivity, told apart by KEY_TAB 0 and 1.
        assertEquals(0, songs.getIntExtra("KEY_TAB", -1));
        Intent rhythms = opened(menu, () -> menu.findViewById(R.id.rhythmGame).performClick());
        assertEquals(1, rhythms.getIntExtra("KEY_TAB", -1));
        assertEquals(MainActivity.class.getName(), rhythms.getComponent().getClassName());
        Intent chooser = opened(menu, () -> menu.findViewById(R.id.guitar).performClick());
        assertEquals(GeneralActivity.class.getName(), chooser.getComponent().getClassName());

        // the tuner entry asks for the microphone first: the system's dialog, not the tuner, opens
        Intent ask = opened(menu, () -> menu.findViewById(R.id.premium).performClick());
        // Without the grant a permission request is started, not the tuner.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Granting under the same request code 101 opens the tuner.
        menu.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(TuneActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        tap(list, 0);
        // The first list entry closes the menu.
        assertTrue(menu.isFinishing());
    }

    /** Runs the click and returns the intent it started, or null; lets ButterKnife take clicks again. */
    private static Intent opened(Activity menu, Runnable click) {
        click.run();
        runFrames(1);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static void tap(RecyclerView list, int position) {
        View item = list.getChildAt(position);
        // Down and up 10 px inside the item's top-left corner, with no frame between.
        touch(list, MotionEvent.ACTION_DOWN, item.getX() + 10, item.getY() + 10);
        touch(list, MotionEvent.ACTION_UP, item.getX() + 10, item.getY() + 10);
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Frames after the key events let the panel and the toast react.
        runFrames(30);
    }

    private static int left(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Horizontal position in window pixels, used for every edge check.
        return location[0];
    }

    private ChordBoard board() {
        // Fragment's gameView, then the screen's chord view, then its private board.
        return ReflectionHelpers.getField(screen().getChordModeView(), "chordBoard");
    }

    private ChordModeScreen screen() {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return ReflectionHelpers.getField(fragment, "gameView");
    }

    /** Touches the middle of a string (1..6) on the board and lifts the finger. */
    private void touchString(int string) {
        // Buttons are listed by string, so string 1 is index 0.
        ChordStringButton.StringBounds bounds = board().getChordButtons().get(string - 1).getBounds();
        Viewport viewport = ReflectionHelpers.getField(screen(), "viewport");
        // The middle of the string's bounds in world units, projected to screen pixels by the
        // screen's viewport.
        Vector2 point = viewport.project(new Vector2((bounds.minX + bounds.maxX) / 2, (bounds.minY + bounds.maxY) / 2));
        View glView = ((ViewGroup) view(R.id.container)).getChildAt(0);
        // project gives y up; touches count y down.
        float y = Gdx.graphics.getHeight() - point.y;
        touch(glView, MotionEvent.ACTION_DOWN, point.x, y);
        // Frames while held so the board handles the press before the release.
        runFrames(2);
        touch(glView, MotionEvent.ACTION_UP, point.x, y);
        runFrames(2);
    }

    private long offset(String path) throws Exception {
        // The asset's start offset identifies the file, matching what the shadow records.
        try (AssetFileDescriptor afd = activity.getAssets().openFd(path)) {
            return afd.getStartOffset();
        }
    }

    private static long lastPlayed() {
        List<Integer> played = SampleSoundPoolShadow.PLAYED;
        // Offset recorded for the id of the most recent play.
        return SampleSoundPoolShadow.OFFSETS.get(played.get(played.size() - 1));
    }

    /** The fretboard's second start, after the first stored its recommendation flag, shows the video ad. */
    private VideoView openWithTheVideoAd() {
        // Must be stored before create, which reads it to decide on the ad.
        Prefs.getInstance().putBoolean("key_recommend_show", false);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Activity splash = Robolectric.setupActivity(Activity.class);
        GuitarActivity.start(splash, 2);
        // Only create runs so the video's length can be set before playback ticks.
        fretboard = Robolectric.buildActivity(GuitarActivity.class,
                shadowOf(splash).getNextStartedActivity()).create();
        activity = fretboard.get();
        VideoView video = (VideoView) view(R.id.pre_video);
        // the bundled video lasts 10 s (Robolectric's VideoView knows no length); set before its first tick
        ReflectionHelpers.setField(shadowOf(video), "duration", 10000);
        // The rest of the lifecycle starts the video.
        fretboard.start().postCreate(null).resume().visible().topActivityResumed(true);
        runFrames(3);
        assertTrue(view(R.id.main_ads).isShown());
        assertTrue(video.isPlaying());
        return video;
    }

    private boolean progressLoopRuns() {
        // A pending message 0 on the private progress handler means the ad's progress loop is
        // still scheduled.
        return ((Handler) ReflectionHelpers.getField(activity, "progressHandler")).hasMessages(0);
    }

    @Test
    public void skippingTheVideoAdShowsTheStaticAdAndEndsItsProgressLoop() {
        VideoView video = openWithTheVideoAd();
        runFrames(330); // the 5 s countdown
        // The loop is still running when the skip button is shown.
        assertTrue(progressLoopRuns());
        assertTrue(view(R.id.img_skip_frame).isShown());
        view(R.id.img_skip_frame).performClick();
        assertFalse(video.isPlaying());
        assertTrue(view(R.id.ad_static).isShown());
        // Skipping removes the pending loop message.
        assertFalse(progressLoopRuns());
    }

    @Test
    public void leavingTheFretboardDuringTheVideoAdEndsItsProgressLoop() {
        openWithTheVideoAd();
        // Destroying the screen during the video must remove the pending loop message too.
        fretboard.pause().stop().destroy();
        assertFalse(progressLoopRuns());
    }
}
