/*
 * Restarts the stub server with another secret key before the game is built, so the activation's
 * sign no longer matches. Init must then answer code 2 and never code 1.
 */
package com.fennerix.example;

import com.fennerix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotEquals;

public class InitRefusedTest extends GameTestBase {

    /** A server that knows another secret key refuses the activation's sign. */
    @Before
    public void refusingServer() throws Exception {
        // The same port is reused so that the game's host setting still reaches the restarted
        // server.
        int port = server.getPort();
        server.stop();
        server = StubServer.start(port, "1", "another_secret_key");
    }

    @Test
    public void refusedActivationAnswersCode2() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitResult(2);
        // results holds every answer the game received, each an array whose first element is the
        // code.
        for (Object[] result : game.results) {
            assertNotEquals(1, result[0]);
        }
    }
}
