/*
 * Finds the user's assistant and starts it from the application context. getAssistantComponent
 * reads the secure assistant setting and falls back to the voice interaction service setting.
 * launchAssistant uses that component's package to target a voice command intent. If nothing
 * handles that intent, it becomes a generic assist request. If starting still throws, the app
 * details screen of whatever the intent resolves to is opened instead.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import projekt.launcher.App;

public final class AssistantLauncher {

    public static ComponentName getAssistantComponent() {
        String assistantId = Settings.Secure.getString(App.Companion.getInstance()
                .getContentResolver(), "assistant");

        ComponentName assistant;

        // Missing and empty values are treated alike; when both settings are empty the method
        // returns null.
        if (assistantId == null || assistantId.isEmpty()) {
            String voiceInteractionId = Settings.Secure.getString(App.Companion.getInstance()
                    .getContentResolver(), "voice_interaction_service");

            if (voiceInteractionId == null || voiceInteractionId.isEmpty()) {
                return null;
            }

            assistant = ComponentName.unflattenFromString(voiceInteractionId);
        } else {
            assistant = ComponentName.unflattenFromString(assistantId);
        }

        // A value that does not parse as a flattened package/class name gives null from
        // unflattenFromString, which makes checkNotNull throw.
        Intrinsics.checkNotNull(assistant);
        return assistant;
    }

    public static void launchAssistant() {
        ComponentName componentName = AssistantLauncher.getAssistantComponent();
        // With no component the package stays unset, so any voice command handler may answer.
        String assistantPackageName = componentName == null ? null : componentName.getPackageName();

        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not an activity.
        Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND)
                .setPackage(assistantPackageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(App.Companion.getInstance().getPackageManager()) == null) {
            // Clearing the package lets any assist handler answer the fallback.
            intent.setPackage(null);
            // Try generic assist if assistant is not available
            intent.setAction(Intent.ACTION_ASSIST);
        }

        try {
            App.Companion.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no such activity to launch
            ComponentName resolved = intent.resolveActivity(App.Companion.getInstance()
                    .getPackageManager());
            // If the intent resolves to nothing, the failure is dropped without feedback.
            if (resolved != null) {
                LauncherApps launcherApps = ContextCompat.getSystemService(
                        App.Companion.getInstance(), LauncherApps.class);
                if (launcherApps != null) {
                    launcherApps.startAppDetailsActivity(resolved,
                            android.os.Process.myUserHandle(), null, null);
                }
            }
        }
    }
}
