/*
 * Holds the app's name and its database version as compile-time string and int constants.
 */
package app.db.columns;

public class AppConstants {
    public static final String APP_NAME = "Foreigners";
    public static final int DB_VERSION = 61;
}
