/*
 * Runs the app once as a device would and reports where it lands: the backend comes up, the launch
 * is followed to MainActivity, its startup requests are drained, then the visible texts are
 * printed and the window is saved as a PNG.
 */
package art.mintstech.bohe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import art.mintstech.bohe.activity.MainActivity;

/** The app's start under Robolectric (README): not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class Start {
    @Test
    public void start() throws Exception {
        Server.start();
        MainActivity main = Screen.launch();
        // Waits until no request is under way, so the printed texts include served data.
        Screen.waitForRequests();
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + " / " + main.getCurrentActivity().getClass().getSimpleName());
        for (String text : Screen.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = Screen.savePng(main, new File("target/screen.png").getAbsoluteFile());
        System.out.println("Screenshot: " + png);
    }
}
