/*
 * Handles a click in the popup's drop-down list. It resolves the chosen item, writes it into the
 * text view, passes the click on to the text view's own item listener if one is set, and then
 * dismisses the popup.
 */
package com.android.launcher3;

import android.view.View;
import android.widget.AdapterView;

public class ListPopupItemClickListener implements AdapterView.OnItemClickListener {

    public final PopupAutoCompleteTextView popup;

    public ListPopupItemClickListener(PopupAutoCompleteTextView popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Object item;
        // A negative position means no row was given, so the item comes from the list's current
        // selection, or is null when the popup is hidden.
        if (position < 0) {
            ListPopup popupWindow = popup.listPopup;
            item = !popupWindow.isShowing() ? null
                    : popupWindow.dropDownList.getSelectedItem();
        } else {
            item = popup.getAdapter().getItem(position);
        }

        PopupAutoCompleteTextView.updateText(popup, item);

        AdapterView.OnItemClickListener clickListener = popup.getOnItemClickListener();
        if (clickListener != null) {
            // When the view or the position is missing, all three click arguments are read from
            // the list's selection. A hidden popup gives null, -1 and Long.MIN_VALUE.
            if (v == null || position < 0) {
                ListPopup popupWindow = popup.listPopup;
                v = !popupWindow.isShowing() ? null
                        : popupWindow.dropDownList.getSelectedView();
                ListPopup popupWindow2 = popup.listPopup;
                position = !popupWindow2.isShowing() ?
                        -1 : popupWindow2.dropDownList.getSelectedItemPosition();
                ListPopup popupWindow3 = popup.listPopup;
                id = !popupWindow3.isShowing() ?
                        Long.MIN_VALUE : popupWindow3.dropDownList.getSelectedItemId();
            }

            clickListener.onItemClick(
                    popup.listPopup.dropDownList, v, position, id
            );
        }

        // This runs after every selection read above, because those reads depend on isShowing; it
        // also runs when no listener is set.
        popup.listPopup.dismiss();
    }
}
