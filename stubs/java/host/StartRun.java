// Host part (Robolectric, the app's host here), not app code: the start. It launches the manifest's launcher activity,
// lets the splash's 3 seconds pass, logs in when -Dlogin=user:password is given, then prints the screen reached
// and its texts and writes target/start-screen.png.
package host;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.veltatix.Instagrab.Activities.LoginActivity;
import com.veltatix.Instagrab.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = Host.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Host.runFor(3100);
        screen = Host.launchNext(screen);

        String strLogin = System.getProperty("login", "");
        if (screen instanceof LoginActivity && strLogin.contains(":")) {
            ((EditText) screen.findViewById(R.id.loginEmail)).setText(strLogin.substring(0, strLogin.indexOf(':')));
            ((EditText) screen.findViewById(R.id.loginPass)).setText(strLogin.substring(strLogin.indexOf(':') + 1));
            screen.findViewById(R.id.loginButton).performClick();
            final Activity login = screen;
            Host.runUntil(() -> login.isFinishing(), 10000);
            Activity next = Host.launchNext(login);
            if (next != null) screen = next;
        }
        Host.runFor(3000);

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String strText : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + strText);
        }
        File png = new File("target/start-screen.png");
        Host.savePng(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
