package com.mivaren.conect;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its Context for code that is handed none.
 */
public class MainApplication extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }
}
