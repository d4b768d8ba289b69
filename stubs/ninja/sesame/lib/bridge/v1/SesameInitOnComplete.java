/*
 * Stand-in for the Sesame bridge library (ninja.sesame.lib.bridge.v1), which no registry reachable
 * here serves. Callback of SesameFrontend.init.
 */
package ninja.sesame.lib.bridge.v1;

public interface SesameInitOnComplete {
    void onConnect();

    void onDisconnect();
}
