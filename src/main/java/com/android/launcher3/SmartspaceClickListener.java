/*
 * Click handler for smartspace content whose behavior is picked by id. Id 0 opens the calendar app
 * whose package is saved under "pref_calendar_app", launching it through the Launcher; id 1 starts
 * a weather activity from a VIEW intent. Both ignore the click while the SmartspaceView in target
 * is paused, and both expect context to be a Context. Missing packages, intents or handlers end
 * the click silently.
 */
package com.android.launcher3;


import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import projekt.launcher.App;
import projekt.launcher.views.smartspace.SmartspaceView;

public final class SmartspaceClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object context;

    public SmartspaceClickListener(int id, Object target, Object context) {
        this.id = id;
        this.target = target;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            // Calendar click: opens the calendar app chosen in the preferences
            if (!((SmartspaceView) target).isPaused()) {
                // The built calendar time URI is not used
                ContentUris.appendId(CalendarContract.CONTENT_URI.buildUpon().appendPath("time"),
                        System.currentTimeMillis());
                try {
                    // With no calendar package stored there is nothing to open, so the click does
                    // nothing.
                    String calendarPackage = App.getPreferences()
                            .getString("pref_calendar_app", null);
                    if (calendarPackage == null) {
                        return;
                    }
                    Context ctx = (Context) context;
                    // The flags start the calendar in a fresh task, clearing any existing task for
                    // it.
                    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(calendarPackage);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    }
                    // A null launch intent, for example when the package is not installed or has
                    // no launcher activity, ends the click.
                    if (intent == null) {
                        return;
                    }
                    // launchComponent needs an explicit component, so an intent without one is
                    // dropped.
                    ComponentName component = intent.getComponent();
                    if (component == null) {
                        return;
                    }
                    // The calendar is launched through the Launcher with a LaunchIntentAction
                    // wrapping the context and the flagged intent.
                    Launcher.getLauncher(ctx).launchComponent(component, new LaunchIntentAction(ctx, intent));
                } catch (ActivityNotFoundException e) {
                    // No activity to handle the calendar intent
                }
            }
        } else if (id == 1) {
            // Weather click
            if (!((SmartspaceView) target).isPaused()) {
                try {
                    // Unlike the calendar, the weather activity is started straight from the
                    // context, not through the Launcher; if nothing handles the URI,
                    // ActivityNotFoundException is caught and ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("dynact://velour/weather/WeatherActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((Context) context).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No activity to handle the weather intent
                }
            }
        } else {
            // Any id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

}
