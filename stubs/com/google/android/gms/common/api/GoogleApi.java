/* Stand-in for Play Services' GoogleApi, of which only its Settings are used. */
package com.google.android.gms.common.api;

public final class GoogleApi {
    private GoogleApi() {
    }

    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
