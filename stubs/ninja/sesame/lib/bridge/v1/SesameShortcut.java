/*
 * Stand-in for the Sesame bridge library (ninja.sesame.lib.bridge.v1), which no registry reachable
 * here serves. A shortcut that the Sesame app offers; its actions are the intents it can run.
 */
package ninja.sesame.lib.bridge.v1;

import android.content.Intent;

public class SesameShortcut {
    public Intent[] actions;
}
