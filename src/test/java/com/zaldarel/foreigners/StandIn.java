package com.zaldarel.foreigners;

import java.io.IOException;

import server.StandInServer;

/**
 * The stand-in server for tests, on a free loopback port, with the app's setting pointed at it.
 * Start it in @BeforeClass (before the app reads the setting). One server serves every test class
 * of the JVM: the app's API client is made once per JVM and keeps the first base it read.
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
        System.setProperty("foreigners.speech.base", base);
        return base;
    }

    public static StandInServer server() {
        return server;
    }

    /** Leaves the server running for the next test class; it ends with the JVM. */
    public static void stop() {
    }
}
