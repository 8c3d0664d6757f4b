/*
 * Subscribes this app instance to a named Firebase Cloud Messaging topic without observing the
 * result.
 */
package org.norvinia.app.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

public class TopicSubscriber {
    public static void subscribe(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }
}
