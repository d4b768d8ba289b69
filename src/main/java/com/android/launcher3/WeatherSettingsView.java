package com.android.launcher3;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * The views of the weather location dialog (weather_location_dialog.xml).
 */
public final class WeatherSettingsView {
    public final LinearLayout root;
    public final EditText manualCityName;
    public final RadioButton radioAuto;
    public final RadioButton radioManual;

    /**
     * Only holds the views passed in. It inflates and checks nothing.
     */
    public WeatherSettingsView(LinearLayout root, EditText manualCityName, RadioButton radioAuto,
            RadioButton radioManual) {
        this.root = root;
        this.manualCityName = manualCityName;
        this.radioAuto = radioAuto;
        this.radioManual = radioManual;
    }
}
