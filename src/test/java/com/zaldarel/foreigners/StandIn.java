package com.zaldarel.foreigners;

import java.io.IOException;

import server.StandInServer;

/**
 * The stand-in server for tests: one per test class, on a free loopback port, with the app's setting
 * pointed at it. Start it in @BeforeClass (before the app reads the setting) and stop it in @AfterClass.
 */
public final class StandIn {
    private static StandInServer server;
    private static String base;

    public static String start() throws IOException {
        if (server == null) {
            server = new StandInServer(StandInServer.readWords());
            base = "http://127.0.0.1:" + server.start(0) + "/";
        }
        System.setProperty("foreigners.api.base", base);
        return base;
    }

    /**
     * The app's HTTP client keeps the first base URL for the whole JVM, so the server stays up for
     * the test classes that follow; each test's fresh device gets its own account there.
     */
    public static void stop() {
    }
}
