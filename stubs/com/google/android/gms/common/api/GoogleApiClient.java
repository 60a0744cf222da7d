// Stand-in for Play services' client (a sign-in service and a game's server, not rebuilt): connect() signs
// the player in at once; the player's data on the server is kept in the application's preferences.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
    private boolean mConnected;

    private GoogleApiClient(Context context) {
        mContext = context;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient mClient;

        public Builder(Context context) {
            mClient = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mClient.mCallbacks.add(callbacks);
            return this;
        }

        /**
         * Drops the listener, so no failure is ever reported; Play services calls it when
         * connecting fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return mClient;
        }
    }

    /**
     * Succeeds synchronously here, while Play services connects asynchronously and calls back
     * later.
     */
    public void connect() {
        if (mConnected) {
            return;
        }
        mConnected = true;
        Log.d("Games", "connect: the player is signed in");
        for (ConnectionCallbacks callbacks : mCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public SharedPreferences getPlayerData() {
        return mContext.getSharedPreferences("play-games", Context.MODE_PRIVATE);
    }
}
