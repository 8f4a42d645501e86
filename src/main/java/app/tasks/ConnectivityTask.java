/*
 * Either sends a pending request or forwards a sensor registration, depending on which constructor
 * built it. Kind 0 queues a StoreAction, sends the request now when an active network is
 * connected, and otherwise queues a RetryAction. Kind 1 passes its values to b0_2.b. The fields
 * are shared between both shapes: listener holds the request or the sensor listener, onDone holds
 * the callback or the sensor, and retry holds the attempt number or the sampling period.
 */
package app.tasks;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ui.AppComponents;

import com.applovin.impl.b0_2;

import java.util.Objects;

import queue.QueueException;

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
     * attempt is the attempt number passed to send and to RetryAction.
     */
    public ConnectivityTask(AppComponents owner, PendingRequest request, int attempt, Runnable onDone) {
        this.kind = 0;
        this.owner = owner;
        this.listener = request;
        this.retry = attempt;
        this.onDone = onDone;
    }

    /**
     * The sensor goes into onDone and the sampling period into retry, which the default branch of
     * run() casts back.
     */
    public ConnectivityTask(b0_2 owner, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        this.kind = 1;
        this.owner = owner;
        this.listener = listener;
        this.onDone = sensor;
        this.retry = samplingPeriodUs;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AppComponents components = (AppComponents) owner;
                PendingRequest request = (PendingRequest) listener;
                int attempt = retry;
                Runnable callback = (Runnable) onDone;
                TaskQueue taskQueue = components.taskQueue;
                try {
                    Dispatcher dispatcher = components.dispatcher;
                    // If the dispatcher is unset, this throws NullPointerException before anything
                    // is queued. The finally block still runs the callback.
                    Objects.requireNonNull(dispatcher);
                    StoreAction cleanUp = new StoreAction(dispatcher, 1);
                    // The StoreAction is queued before the network check, so it is queued on both
                    // the send and the retry path.
                    taskQueue.execute(cleanUp);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) components.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // A null active network counts as not connected.
                    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    if (isConnected) {
                        components.send(request, attempt);
                    } else {
                        RetryAction retryAction = new RetryAction(components, request, attempt);
                        taskQueue.execute(retryAction);
                    }
                } catch (QueueException e) {
                    // If the queue rejects work, the request is handed to the scheduler with the
                    // attempt number raised by one; for example, attempt 2 is rescheduled as
                    // attempt 3.
                    components.scheduler.schedule(request, attempt + 1, false);
                } finally {
                    // The callback runs in finally, so it fires after sending, after queuing a
                    // retry, after rescheduling, and also when another exception escapes.
                    callback.run();
                }
                break;
            default:
        b0_2.b((b0_2) owner, (SensorEventListener) listener,
                                (Sensor) onDone, retry);
                break;
        }
    }
}
