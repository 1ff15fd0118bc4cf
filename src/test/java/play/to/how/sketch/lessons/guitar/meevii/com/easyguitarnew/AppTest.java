/*
 * A Robolectric test that checks what App.onCreate leaves behind: the App singletons and version
 * name, an OkDownload singleton built with App's connection factory, a Calligraphy interceptor in
 * ViewPump with its font asset present, and a PurchaseManager with no active purchase.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.liulishuo.okdownload.OkDownload;
import com.meevii.billing.BillingHelper;

import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateReadiesTheSingletons() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertSame(app, App.getAppContext());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, App.getVersionName());
        assertEquals("2.1.0", App.getVersionName());

        // Reads the private static field so the test sees the instance set during onCreate, not
        // one OkDownload.with() could build on demand.
        Field singleton = OkDownload.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        OkDownload built = (OkDownload) singleton.get(null);
        assertNotNull(built);
        assertSame(built, OkDownload.with());
        // The connection factory class must be nested inside App.
        assertEquals(App.class, built.connectionFactory().getClass().getEnclosingClass());

        boolean calligraphy = false;
        for (Interceptor interceptor : ViewPump.get().interceptors()) {
            calligraphy |= interceptor instanceof CalligraphyInterceptor;
        }
        assertTrue(calligraphy);
        assertNotNull(app.getAssets().open("fonts/hs.ttf"));

        assertFalse(PurchaseManager.getInstance().hasActivePurchase());
        assertEquals("$4.99", PurchaseManager.getInstance().getPrice("7_days_trial"));
        // A purchase launched with no activity must not mark the product as bought.
        BillingHelper.getInstance().launchPurchase(null, "unlimitlife");
        assertFalse(PurchaseManager.getInstance().isPurchased("unlimitlife"));
    }
}
