/*
 * Process-wide singleton holding shared SDK state: a lazily built thread pool, a logger
 * configuration and a session id. getLoggerConfig returns null until initConfig has run, which
 * fills the config with the SDK version, user id and a log directory under external storage, then
 * hands it to a_2.a.
 */
package com.tencent.taisdk;

import android.content.Context;
import android.os.Environment;

import com.tencent.taisdkinner.k.a_2;
import com.tencent.tiw.logger.TIWLoggerConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TAIManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes scale with the CPU count; with 4 processors the core size is 5 and the maximum is
     * 9.
     */
    private static final int CORE_POOL_SIZE = TAIManager.CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = (TAIManager.CPU_COUNT * 2) + 1;
    private static final long KEEP_ALIVE = 3L;

    /**
     * Created eagerly at class load, so getInstance always returns this same object.
     */
    private static TAIManager instance = new TAIManager();
    private ExecutorService mThreadPool;
    private TIWLoggerConfig loggerConfig;
    private String sessionId;

    private TAIManager() {
    }

    public static TAIManager getInstance() {
        return instance;
    }

    public synchronized ExecutorService executorService() {
        // The pool is built on first use and shared until it is shut down, after which a new
        // one replaces mThreadPool.
        if (mThreadPool == null || mThreadPool.isShutdown()) {
            mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return mThreadPool;
    }

    public TIWLoggerConfig getLoggerConfig() {
        return loggerConfig;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Each call replaces any earlier config rather than updating it.
     */
    public void initConfig(String userId, Context context) {
        loggerConfig = new TIWLoggerConfig();
        loggerConfig.nativeSdkVersion = getVersion();
        loggerConfig.business = "taisdk";
        loggerConfig.enterId = 0;
        loggerConfig.userId = userId;
        loggerConfig.fileDir = getTIWLogDir(context);
        a_2.a(context, loggerConfig);
    }

    public static String getVersion() {
        return "1.2.3.116";
    }

    /**
     * Only builds a path, such as external storage root + /tencent/com.example.app; nothing here
     * creates the directory.
     */
    public static String getTIWLogDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent"
                + File.separator + context.getPackageName();
    }
}
