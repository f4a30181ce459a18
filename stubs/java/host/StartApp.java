// Host part, not app code: `main` of the start. Starts the Instagram replacement on a free 127.0.0.1 port, points the
// app's API address setting at it, and runs the app in Robolectric (StartRun).
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import instagram.InstagramServer;

public class StartApp {
    public static void main(String[] args) throws Exception {
        InstagramServer server = InstagramServer.start(0);
        System.setProperty("instagrab.api", server.apiUrl());
        System.out.println("Instagram replacement: " + server.apiUrl());
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
