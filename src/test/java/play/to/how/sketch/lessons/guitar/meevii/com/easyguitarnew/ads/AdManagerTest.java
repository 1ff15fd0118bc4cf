/*
 * A Robolectric test that runs AdManager.init against the local ContentServer stub and checks that
 * the newer ad config it serves replaces the bundled version 1 config, both in the saved file and
 * in the stored version.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void initAppliesTheServersNewerConfig() throws Exception {
        ContentServer.start();
        App app = (App) RuntimeEnvironment.getApplication();
        // init runs once per process; other tests in this JVM may have run it already
        Field initialized = AdManager.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        // Clearing the flag through reflection makes init run its full path in this test.
        initialized.set(null, false);

        AdManager.init(app, app);
        // Right after init the loaded config is still version 1, before the download finishes.
        assertEquals("1", AdManager.parseVersionInfo(AdManager.loadConfig(false)).configVersion);

        File saved = new File(app.getFilesDir(), "guitar_ad_config.json");
        // Polls for up to 400 × 25 ms, about 10 seconds, idling the main looper so posted
        // callbacks can write the file.
        for (int i = 0; i < 400 && !saved.exists(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String served = new String(Files.readAllBytes(new File("stubs/content/matrix/adconfig/getADConfig.json").toPath()), "UTF-8");
        assertEquals(served, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        // The version saved in Prefs and the config loaded from the file both move to 2.
        assertEquals("2", Prefs.getInstance().getString("save_ad_version", "0"));
        assertEquals("2", AdManager.parseVersionInfo(AdManager.loadConfig(false)).configVersion);
    }
}
