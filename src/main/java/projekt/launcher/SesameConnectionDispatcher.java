/*
 * Registered with the Sesame bridge in App.onCreate, it relays each connect and disconnect to
 * every listener in App's static set, in HashSet's unspecified order.
 */
package projekt.launcher;

import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;

/**
 * Forwards Sesame connection callbacks to the registered listeners.
 */
public final class SesameConnectionDispatcher implements SesameInitOnComplete {
    @Override
    public void onConnect() {
        for (SesameInitOnComplete listener : App.connectionListeners) {
            listener.onConnect();
        }
    }

    @Override
    public void onDisconnect() {
        for (SesameInitOnComplete listener : App.connectionListeners) {
            listener.onDisconnect();
        }
    }
}
