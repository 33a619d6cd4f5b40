/*
 * Caches one DaoSession per database name, opened through DevOpenHelper on the application
 * context. The whole method is synchronized so concurrent callers share the cache, and a changed
 * application context empties the cache first.
 */
package utils;

import android.content.Context;

import com.zj.dao.DaoMaster;
import com.zj.dao.DaoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库会话：每个应用、每个数据库名一个DaoSession
 */
public class DBUtils {
    private static final Map<String, DaoSession> sessions = new HashMap<>();
    private static Context sessionsContext;

    public static synchronized DaoSession getDaoSession(Context context, String dbName) {
        Context appContext = context.getApplicationContext();
        if (appContext != sessionsContext) {
            sessions.clear();
            sessionsContext = appContext;
        }
        DaoSession daoSession = sessions.get(dbName);
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, dbName, null);
            // If getWritableDatabase throws, nothing is cached and the next call retries.
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
            sessions.put(dbName, daoSession);
        }
        return daoSession;
    }
}
