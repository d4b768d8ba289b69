/*
 * Dialog button handler that opens a URL taken from a string resource with ACTION_VIEW, so any app
 * that handles that link can show it.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import projekt.launcher.R;
import projekt.launcher.fragments.advanced.IntegrationsFragment;

public final class GoogleCompanionClickListener implements DialogInterface.OnClickListener {

    public final IntegrationsFragment fragment;

    public GoogleCompanionClickListener(IntegrationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The URL is read through the fragment at click time, so the fragment must still be
        // attached; which button was pressed is ignored.
        Intent data = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(fragment.getString(R.string.google_companion_dialog_url)));
        fragment.startActivity(data);
    }
}
