/*
 * Stand-in for ActiveAndroid, which no registry serves: the application that opens the store.
 */
package com.activeandroid.app;

import com.activeandroid.Cache;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Cache.initialize(this);
    }
}
