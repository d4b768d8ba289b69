/*
 * Opens a settings screen chosen from search results, then hides the keyboard.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.SearchFragment;

public final class SettingsSearchClickListener implements View.OnClickListener {
    public final SearchFragment.ResultsAdapter owner;
    public final Integer destinationId;

    public SettingsSearchClickListener(SearchFragment.ResultsAdapter owner, Integer destinationId) {
        this.owner = owner;
        this.destinationId = destinationId;
    }

    @Override
    public final void onClick(View view) {
        // Owner and destination are read into locals once, and a null destination fails when it is
        // unboxed for navigate.
        SearchFragment.ResultsAdapter owner = this.owner;
        Integer destinationId = this.destinationId;
        NavController controller = NavHostFragment.findNavController(owner.fragment);
        // Popping back to the home fragment without removing it first makes the destination sit
        // directly above home rather than above the search screen.
        controller.popBackStack(R.id.homeFragment, false);
        controller.navigate(destinationId.intValue(), (Bundle) null);
        Activity activity = (SettingsActivity) owner.fragment.requireActivity();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With nothing focused, a new view stands in so getWindowToken has a receiver and does not
        // throw.
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        // getSystemService may return null, so the keyboard is hidden only when a manager exists.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
