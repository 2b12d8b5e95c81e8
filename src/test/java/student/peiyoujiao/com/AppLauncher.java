/*
 * Drives the app from its launcher intent under Robolectric for a fixed span. Every 100 ms it
 * checks whether the app started a new screen, and it prints each screen's class name and the
 * visible texts that Screens gathers. The app reaches whichever server the server.url property
 * names.
 */
package student.peiyoujiao.com;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as Android's launcher would: the Application, then the launcher screen,
 * against the server that -Dserver.url names. Prints each screen that shows and its visible texts.
 * Run: mvn test -Dtest=AppLauncher -Dserver.url=http://127.0.0.1:8080/ [-Dlaunch.seconds=10]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Screens.start(intent);
        print(screen);
        // The bound counts looper milliseconds handed to Screens.run. With launch.seconds unset it
        // is 10, which makes 100 rounds of 100 ms each.
        for (long t = 0; t < Long.getLong("launch.seconds", 10) * 1000; t += 100) {
            Screens.run(100);
            Activity next = Screens.next();
            if (next != null) {
                screen = next;
                print(screen);
            }
        }
        // The final screen is printed once more so its texts show after the app has had the whole
        // span to fill them in.
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + Screens.texts(screen));
    }
}
