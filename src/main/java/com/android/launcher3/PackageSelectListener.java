/*
 * Dialog click handler that maps the tapped position to a package name from the adapter's
 * supported packages, hands it to the fragment's icons handler, then refreshes the fragment's
 * summary.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import projekt.launcher.fragments.theming.IconographyFragment;

public final class PackageSelectListener implements DialogInterface.OnClickListener {
    public final IconographyFragment.IconPackAdapter owner;
    public final IconographyFragment fragment;

    public PackageSelectListener(IconographyFragment.IconPackAdapter adapter, IconographyFragment iconographyFragment) {
        this.owner = adapter;
        this.fragment = iconographyFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        IconographyFragment iconographyFragment = this.fragment;
        String str = this.owner.getSupportedPackages().get(i).packageName;
        Intrinsics.checkNotNullExpressionValue(str, "supportedPackages[position].packageName");
        // The pack is set before the summary refresh below so that the summary reads the new
        // selection.
        iconographyFragment.getIconsHandler().setIconPack(str, false);
        this.fragment.updateIconPackSummary();
    }
}
