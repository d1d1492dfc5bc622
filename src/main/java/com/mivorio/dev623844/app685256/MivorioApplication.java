package com.mivorio.dev623844.app685256;

import android.app.Application;

/**
 * The app's Application, kept so that code without a context of its own can reach one.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
