package com.briletro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apistub.ApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the API replacement as the app's HTTP and HTTPS proxy, trusts its key, and waits for
 * answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String FARGO = "https://api.fargo.directory.test/";
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = ApiServer.start(0);
        // These properties are JVM-wide and stay set after stopServer.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "localhost");
        // HTTPS goes through the separate tunnel port, not the plain HTTP port.
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        // Installed as the default factory so HttpsURLConnection accepts the replacement's
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.tls(null).getSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The ten-second limit is measured in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances 50 ms of main-looper time so posted responses run before the condition is
            // checked. A condition that already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Gives background threads real time to deliver responses.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
