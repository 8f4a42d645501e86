// Stand-in for Firebase's FirebaseMessaging: topic subscriptions, recorded in subscribedTopics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class FirebaseMessaging {
    public static final Set<String> subscribedTopics = new ConcurrentSkipListSet<>();
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        subscribedTopics.remove(topic);
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }
}
