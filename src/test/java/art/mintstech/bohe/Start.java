package art.mintstech.bohe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import art.mintstech.bohe.activity.MainActivity;

/** The app's start under Robolectric (README): not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity main = Screen.launch();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + " / " + main.getCurrentActivity().getClass().getSimpleName());
        for (String text : Screen.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = Screen.savePng(main, new File("target/screen.png").getAbsoluteFile());
        System.out.println("Screenshot: " + png);
    }
}
