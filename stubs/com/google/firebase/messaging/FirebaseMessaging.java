/*
 * Stand-in for FCM's topic subscriptions (see FirebaseMessagingService): it keeps the topics.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        // Kept in memory only, while the real call subscribes through the server.
        topics.add(topic);
    }

    public Set<String> getTopics() {
        return topics;
    }
}
