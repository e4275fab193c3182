/*
 * Stand-in for LitePal's LitePalApplication (LitePal is served by no registry here): the
 * Application class the manifest names, which keeps the context that LitePal opens its database
 * with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // This gives null before onCreate here, whereas LitePal throws.
        return context;
    }
}
