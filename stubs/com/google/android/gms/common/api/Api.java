/* Stand-in for Play Services' Api (Nearby.CONNECTIONS_API). */
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
