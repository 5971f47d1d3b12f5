/*
 * Prepares the ActiveAndroid database when the process starts, before any screen queries or saves
 * Helper rows. Also offers a connectivity check that uses the given activity only to reach the
 * system service.
 */
package com.jaltenor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.activeandroid.ActiveAndroid;

public class VideoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }

    public boolean isOnline(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // There is no active network info when no network is available, so a null result counts as
        // offline.
        return info != null && info.isConnected();
    }
}
