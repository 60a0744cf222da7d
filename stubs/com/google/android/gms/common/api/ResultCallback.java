// Stand-in for Play services' result callback (a sign-in service and a game's server, not rebuilt).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
