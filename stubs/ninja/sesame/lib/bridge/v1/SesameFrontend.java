/*
 * Stand-in for the Sesame bridge library (ninja.sesame.lib.bridge.v1), which no registry reachable
 * here serves. The real bridge talks to the Sesame app; this one connects only when that app
 * (ninja.sesame.app.edge) is installed and runs shortcut actions as plain intents. Without the app
 * there is nobody to authorise or to hand look and feel preferences to.
 */
package ninja.sesame.lib.bridge.v1;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Map;

public final class SesameFrontend {

    static final String SESAME_PACKAGE = "ninja.sesame.app.edge";

    private static boolean connected;

    private SesameFrontend() {
    }

    public static void init(Context context, SesameInitOnComplete callback) {
        try {
            context.getPackageManager().getPackageInfo(SESAME_PACKAGE, 0);
            connected = true;
        } catch (PackageManager.NameNotFoundException e) {
            connected = false;
        }
        if (connected) {
            callback.onConnect();
        } else {
            callback.onDisconnect();
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void addPackageAuth(Context context, Intent intent) {
    }

    public static void runAction(Context context, Intent action) {
        context.startActivity(action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void setLookFeelPreferences(Map<String, String> preferences) {
    }
}
