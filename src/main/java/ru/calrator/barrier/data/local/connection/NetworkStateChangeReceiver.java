package ru.calrator.barrier.data.local.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Listens for connectivity broadcasts and emits whether the device is connected, one value per
 * change. One instance serves the whole app, so register and unregister may be called by several
 * presenters in turn.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    private final PublishSubject<Boolean> mConnectionSubject = PublishSubject.create();
    private boolean mIsRegistered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        mConnectionSubject.onNext(networkInfo != null && networkInfo.isConnected());
    }

    public Observable<Boolean> registerReceiver(Context context) {
        if (!mIsRegistered) {
            context.registerReceiver(this,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mIsRegistered = true;
        }
        return mConnectionSubject;
    }

    /**
     * Does nothing when the receiver is not registered.
     */
    public void unregisterReceiver(Context context) {
        if (mIsRegistered) {
            context.unregisterReceiver(this);
            mIsRegistered = false;
        }
    }
}
