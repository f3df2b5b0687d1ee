/*
 * Creates the shared LocaleManager at startup, which reapplies any saved language; the static
 * field stays null until onCreate runs.
 */
package com.solvibex.Utility;

import android.app.Application;

/** The application: it applies the language the user chose last. */
public class App extends Application {

    public static LocaleManager localeManager;

    @Override
    public void onCreate() {
        super.onCreate();
        localeManager = new LocaleManager(this);
    }
}
