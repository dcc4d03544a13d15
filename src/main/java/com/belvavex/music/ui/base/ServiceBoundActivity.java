/*
 * Binds to the music service in onCreate and unbinds in onDestroy, and fans service events out to
 * other listeners. Once the connection is up it registers itself as a listener of the service,
 * then relays every ServiceEventListener callback to each listener added through
 * addServiceListener, in the order they were added. onDestroy detaches only the activity itself
 * from the service; listeners added here are removed by whoever added them.
 */
package com.belvavex.music.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.pservices.listeners.ServiceEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen bound to MusicService for its lifetime. It listens to the service and hands each
 * change on to the listeners registered with it.
 */
public abstract class ServiceBoundActivity extends BaseActivity implements ServiceEventListener {

    /**
     * Plain ArrayList: a listener added twice is called twice, and adding or removing one from
     * inside a callback during a dispatch loop throws ConcurrentModificationException.
     */
    private final List<ServiceEventListener> listeners = new ArrayList<>();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers this activity with the service PlaybackUtils returns, before the listeners
            // hear that the connection is up.
            PlaybackUtils.getService().addServiceListener(ServiceBoundActivity.this);
            // The qualifier is required: inside the anonymous class the name onServiceConnected
            // resolves to the connection's own two-argument method, so an unqualified no-argument
            // call would not compile.
            ServiceBoundActivity.this.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ServiceBoundActivity.this.onServiceDisconnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaybackUtils.bindToService(this, connection);
    }

    @Override
    protected void onDestroy() {
        MusicService service = PlaybackUtils.getService();
        // When no service is returned, there is nothing to detach from and only the unbind runs.
        if (service != null) {
            service.removeServiceListener(this);
        }
        // Unbinding happens before super.onDestroy, while the activity is still a valid context.
        PlaybackUtils.unbindFromService(this);
        super.onDestroy();
    }

    public void addServiceListener(ServiceEventListener listener) {
        listeners.add(listener);
    }

    public void removeServiceListener(ServiceEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onServiceConnected() {
        for (ServiceEventListener listener : listeners) listener.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected() {
        for (ServiceEventListener listener : listeners) listener.onServiceDisconnected();
    }

    @Override
    public void onPlayingMetaChanged() {
        for (ServiceEventListener listener : listeners) listener.onPlayingMetaChanged();
    }

    @Override
    public void onQueueChanged() {
        for (ServiceEventListener listener : listeners) listener.onQueueChanged();
    }

    @Override
    public void onPlayStateChanged() {
        for (ServiceEventListener listener : listeners) listener.onPlayStateChanged();
    }

    @Override
    public void onMediaStoreChanged() {
        for (ServiceEventListener listener : listeners) listener.onMediaStoreChanged();
    }

    @Override
    public void onRepeatModeChanged() {
        for (ServiceEventListener listener : listeners) listener.onRepeatModeChanged();
    }

    @Override
    public void onShuffleModeChanged() {
        for (ServiceEventListener listener : listeners) listener.onShuffleModeChanged();
    }
}
