package tries;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The try runner: starts the Activity named by -Dscreen behind the app's checks (the shadows set
 * the decoder flag and the signature checks aside for this run only), with the extras of
 * -Dextras=name=value,... (value as int:N, long:N, bool:B or a string), drives nothing, prints what
 * the screen shows and saves a PNG. -Dwait=N lets N seconds pass first, on the main looper's clock and
 * on the wall clock for work on other threads.
 * Services the screen starts are run as the host would, each until it stops itself (up to 5 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryScreen {
    @Test
    public void tryScreen() throws Exception {
        Class<? extends Activity> screen =
                Class.forName(System.getProperty("screen")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        String extras = System.getProperty("extras", "");
        for (String extra : extras.split(",")) {
            if (extra.contains("=")) {
                putExtra(intent, extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (long tenth = 0; tenth < 10 * Long.parseLong(System.getProperty("wait", "0")); tenth++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        Intent started;
        while ((started = Shadows.shadowOf(activity).getNextStartedService()) != null && started.getComponent() != null) {
            Service service = Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Service.class), started).create().startCommand(0, 1).get();
            for (int i = 0; i < 100 && !Shadows.shadowOf(service).isStoppedBySelf(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println("service ran: " + started.getComponent().getShortClassName()
                    + ", stopped itself: " + Shadows.shadowOf(service).isStoppedBySelf());
        }
        Screens.show(activity, "try-" + screen.getSimpleName() + ".png");
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("next started: " + (next == null ? "none" : next));
    }

    private static void putExtra(Intent intent, String name, String value) {
        if (value.startsWith("int:")) {
            intent.putExtra(name, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("long:")) {
            intent.putExtra(name, Long.parseLong(value.substring(5)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(name, Boolean.parseBoolean(value.substring(5)));
        } else {
            intent.putExtra(name, value);
        }
    }
}
