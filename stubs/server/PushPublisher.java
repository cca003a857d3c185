/*
 * Stands in for: the backend's side of the push channel (what the ride backend hands to the push
 * broker). The stand-in server calls publish() for every driver-side event; the real wiring (an
 * MQTT publisher to the local broker) is plugged in by whoever starts the server.
 */
package stubs.server;

/** Publishes one push message (UTF-8 JSON text) on a topic. */
public interface PushPublisher {

    /** The topic the app subscribes to (app/payment/PushManager.connect); a user's messages go to TOPIC + "/" + uid. */
    String TOPIC = "/p/d/get";

    void publish(String topic, String payload);

    /** No-op default: prints what would be published. */
    PushPublisher LOG_ONLY = (topic, payload) ->
            System.out.println("[stand-in push] would publish on " + topic + ": " + payload);
}
