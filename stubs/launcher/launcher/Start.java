// The phone's stand-in for the start: starts the backend stand-in on the port of the app's base_url,
// then runs Phone, which launches MainActivity under Robolectric, waits for the home feed, prints the
// texts on the screen and saves target/screen.png.
package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.BackendServer;

public class Start {

    public static void main(String[] args) {
        BackendServer server = BackendServer.start(BackendServer.portFromAppSetting());
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + "/");
        Result result = new JUnitCore().run(Phone.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
