package com.zaldarel.foreigners;

import java.io.IOException;

import server.StandInServer;

/**
 * The stand-in server for tests: one per test class, on a free loopback port, with the app's setting
 * pointed at it. Start it in @BeforeClass (before the app reads the setting) and stop it in @AfterClass.
 */
public final class StandIn {
    private static StandInServer server;
    // The app's Retrofit keeps the base it was built with for the whole run, so each class's server takes the same port.
    private static int port;

    public static String start() throws IOException {
        server = new StandInServer(StandInServer.readWords());
        port = server.start(port);
        String base = "http://127.0.0.1:" + port + "/";
        System.setProperty("foreigners.api.base", base);
        return base;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
