/*
 * Starts the stub server, launches the main screen and waits for its requests, then checks what
 * the home tab shows. It checks the banner page count and the box names, work names and prices on
 * the page. It then switches to the market tab under a German default locale and checks that the
 * market activity became current.
 */
package art.mintstech.bohe;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.TabMarketingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class HomeTabTest {
    @Test
    public void homeTabShowsTheServersBannersBoxesAndWorksOnSale() throws Exception {
        Server.start();
        MainActivity main = Screen.launch();
        Activity home = main.getCurrentActivity();
        Screen.waitForRequests();

        Banner banner = home.findViewById(R.id.banner);
        // The Banner's first child is its ViewPager, and its adapter count is what is compared
        // with the two server banners.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        List<String> texts = Screen.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("星海盲盒", "山海经盲盒", "像素纪元盲盒")));
        assertTrue(texts.toString(), texts.containsAll(List.of("烛龙", "¥666.00", "九尾狐", "¥35.00")));

        // The market's loading page animates on a phone whose locale writes decimals with a comma.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            main.findViewById(R.id.radio_manage).performClick();
            // Idling the main looper for a second lets the tab switch and the loading page's
            // posted work run before the current activity is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(main.getCurrentActivity() instanceof TabMarketingActivity);
        } finally {
            // Restoring in finally keeps the German locale from leaking into later tests in the
            // same JVM when the click or the assertion throws.
            Locale.setDefault(locale);
        }
    }
}
