package art.mintstech.bohe;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.TabHomeActivity;
import art.mintstech.bohe.activity.TabMarketingActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLeadsToHomeTabAndTheBarOpensTheMarket() throws Exception {
        MainActivity main = Screen.launch();
        TabHost tabs = main.getTabHost();
        assertTrue(main.getCurrentActivity() instanceof TabHomeActivity);
        assertTrue(tabs.getCurrentView().isShown());

        main.findViewById(R.id.radio_manage).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentActivity() instanceof TabMarketingActivity);
        assertTrue(tabs.getCurrentView().isShown());
    }
}
