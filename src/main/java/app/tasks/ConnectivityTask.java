package app.tasks;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ui.AppComponents;

import com.applovin.impl.b0_2;

import scheduling.WorkScheduler;

import java.util.Objects;

import queue.QueueException;
import queue.QueueSource;

import requests.PendingRequest;

import scheduling.Dispatcher;
import scheduling.TaskQueue;

// kind 0 : envoie la requete si le reseau est connecte, sinon la remet en file ; sinon appel de b0_2 avec le capteur.
public final class ConnectivityTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object listener;
    public final int retry;
    public final Object onDone;

    /**
     * retry is the priority passed to send and to RetryAction.
     */
    public ConnectivityTask(AppComponents owner, PendingRequest listener, int retry, Runnable onDone) {
        this.kind = 0;
        this.owner = owner;
        this.listener = listener;
        this.retry = retry;
        this.onDone = onDone;
    }

    /**
     * Here the sensor is kept in onDone and retry is passed as the last argument to b0_2.b.
     */
    public ConnectivityTask(b0_2 owner, SensorEventListener listener, Sensor sensor, int retry) {
        this.kind = 1;
        this.owner = owner;
        this.listener = listener;
        this.onDone = sensor;
        this.retry = retry;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AppComponents oc = (AppComponents) owner;
                PendingRequest req = (PendingRequest) listener;
                int optPriority = retry;
                Runnable scheduleRunnable = (Runnable) onDone;
                QueueSource taskQueue = (QueueSource) oc.taskQueue;
                // A QueueException from either queue call reschedules the request with retry
                // increased by one.
                try {
                    Dispatcher dispatcher = (Dispatcher) oc.dispatcher;
                    Objects.requireNonNull(dispatcher);
                    // The StoreAction is queued before connectivity is checked, whatever the
                    // network state.
                    StoreAction optSince = new StoreAction(dispatcher, 1);
                    ((TaskQueue) taskQueue).execute(optSince);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) oc.context).getSystemService("connectivity")).getActiveNetworkInfo();
                    // A null active network counts as disconnected.
                    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    if (isConnected) {
                        oc.send(req, optPriority);
                    } else {
                        RetryAction optUntil = new RetryAction(oc, req, optPriority);
                        ((TaskQueue) taskQueue).execute(optUntil);
                    }
                } catch (QueueException e) {
                    ((WorkScheduler) oc.scheduler).schedule(req, optPriority + 1, false);
                } finally {
                    // onDone runs in every outcome. Exceptions other than QueueException still
                    // propagate after it.
                    scheduleRunnable.run();
                }
                break;
            default:
        b0_2.b((b0_2) owner, (SensorEventListener) listener,
                                (Sensor) onDone, retry);
                break;
        }
    }
}
