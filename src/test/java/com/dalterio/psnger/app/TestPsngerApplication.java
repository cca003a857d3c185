package com.dalterio.psnger.app;

import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mvp.mqtt.Client;
import stubs.server.StandInServer;

/**
 * Robolectric starts this in place of the manifest's PsngerApplication (its "Test" + name rule).
 * Before the app's own onCreate runs, it starts the stand-in server and a local mosquitto broker
 * once for the test JVM and saves the host settings as EnvActivity would, all on 127.0.0.1.
 * The server's push messages go to the broker through a second push client: the backend's side.
 */
public class TestPsngerApplication extends PsngerApplication {
    public static final int ENV_INDEX = 1;
    private static StandInServer server;
    private static int brokerPort;
    private static Client backend;

    /** The one stand-in server of this test JVM. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer(0, TestPsngerApplication::publish);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return server;
    }

    /** The port of the one mosquitto broker of this test JVM (Debian's mosquitto, on 127.0.0.1). */
    public static synchronized int brokerPort() {
        if (brokerPort == 0) {
            try {
                int port;
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
                File conf = File.createTempFile("mosquitto", ".conf");
                conf.deleteOnExit();
                Files.writeString(conf.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\n");
                Process broker = new ProcessBuilder("mosquitto", "-c", conf.getPath()).inheritIO().start();
                Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
                for (int i = 0; ; i++) {
                    try (Socket ignored = new Socket("127.0.0.1", port)) {
                        break;
                    } catch (IOException notYet) {
                        if (i == 100 || !broker.isAlive()) throw new IllegalStateException("mosquitto did not start");
                        Thread.sleep(50);
                    }
                }
                brokerPort = port;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return brokerPort;
    }

    /** Publishes on the suite's broker as the backend does. */
    public static synchronized void publish(String topic, String payload) {
        if (backend == null) {
            backend = new Client.Builder().addBroker("tcp://127.0.0.1:" + brokerPort()).setUserID("stand-in-backend").build();
            backend.connect();
        }
        Client.nativePublish(backend.nativeHandle, topic, 1, payload.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onCreate() {
        String host = "http://127.0.0.1:" + server().port();
        int i = ENV_INDEX;
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("key_env_index", i)
                .putString("key_env_main" + i, host + "/api/v1/")
                .putString("key_env_login" + i, host)
                .putString("key_env_pay" + i, host)
                .putString("key_env_push" + i, "tcp://127.0.0.1:" + brokerPort())
                .putString("key_env_push2" + i, "127.0.0.1")
                .commit();
        super.onCreate();
    }
}
