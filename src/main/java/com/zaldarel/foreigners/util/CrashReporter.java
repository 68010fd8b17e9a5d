/*
 * A process-wide singleton that, once init has run, sits in front of the default
 * uncaught-exception handler. It writes the crash to a file, then passes the same thread and
 * throwable to the handler it displaced. Calling init again only replaces logDir, because the
 * reporter is already installed.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the stack trace of an uncaught exception to crash-&lt;time&gt;.log in the log folder given
 * to init, then hands the exception on to the handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static CrashReporter instance;

    private Thread.UncaughtExceptionHandler previousHandler;
    private String logDir;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void init(Context context, String logDir) {
        this.logDir = logDir;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping this when already installed keeps previousHandler from pointing at this object,
        // which would make uncaughtException call itself without end.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The log is written before delegating, because the previous handler may end the process.
        writeLog(thread, throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeLog(Thread thread, Throwable throwable) {
        // Before init, or with a null folder, nothing is written, but the exception is still
        // passed on.
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names have one-second resolution. Two crashes in the same second share a file name, and
        // the non-appending FileWriter makes the later one overwrite the earlier.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            // A failed write is logged and swallowed, so uncaughtException still goes on to
            // delegate.
            AppLogger.errorWithThrowable("CrashReporter", "write crash log", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
