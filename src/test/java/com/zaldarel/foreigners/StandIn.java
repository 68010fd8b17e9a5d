package com.zaldarel.foreigners;

import java.io.IOException;

import server.StandInServer;

/**
 * The stand-in server for tests: one per test class, on a free loopback port, with the app's setting
 * pointed at it. Start it in @BeforeClass (before the app reads the setting) and stop it in @AfterClass.
 */
public final class StandIn {
    private static StandInServer server;

    public static String start() throws IOException {
        server = new StandInServer(StandInServer.readWords());
        String base = "http://127.0.0.1:" + server.start(0) + "/";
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
