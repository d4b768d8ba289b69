package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.launcher3.popup.PopupContainerWithArrow;

import projekt.launcher.App;

/**
 * An icon with its label; its tag is the item it shows.
 */
public class BubbleTextView extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The icon stands in the drawer's or a folder's preview; its label follows those pages' settings.
     */
    public boolean isAllAppsPreview;
    public boolean isFolderPreview;
    private final float defaultTextSize;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once at construction so that repeated scaling does not compound.
        defaultTextSize = getTextSize();
    }

    public void applyItemInfo(ComponentIntentFactory info) {
        setTag(info);
        setText(info.title);
        // With intrinsic bounds, the icon shows at its bitmap's size, unlike in applyLauncherItem.
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), info.iconBitmap), null, null);
    }

    /**
     * Shows a launcher item with the icon that the launcher draws for it (icon pack, live clock); a
     * tap opens the item and a long press opens its popup.
     */
    public void applyLauncherItem(ItemInfo info) {
        LauncherAppState app = LauncherAppState.getInstance(getContext());
        // An item whose app is not installed yet shows the default icon.
        Drawable icon = info instanceof ShortcutInfo && ((ShortcutInfo) info).hasPromiseIconUi()
                ? new BitmapDrawable(getResources(), app.iconCache.getDefaultIcon(info.user).bitmap)
                : app.model.getDrawable(info, false);
        int size = Launcher.getLauncher(getContext()).getDeviceProfile().iconSize;
        // setCompoundDrawables uses the drawable's own bounds, so this sizes the icon to the
        // device profile's icon size.
        icon.setBounds(0, 0, size, size);
        setTag(info);
        setText(info.title);
        setCompoundDrawables(null, icon, null, null);
        setOnClickListener(ShortcutClickHandler.INSTANCE);
        setOnLongClickListener(PopupContainerWithArrow::showForIcon);
    }

    /**
     * Restyles the label by the text scale of the icon's place: drawer, folder or dock.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LauncherPrefs prefs = App.getLauncherPrefs();
        float scale = 1f;
        // The drawer preview wins over the folder preview, which wins over the dock. Any other
        // icon gets scale 1.
        if (isAllAppsPreview) {
            scale = prefs.getCustomIconTextScale();
        } else if (isFolderPreview) {
            scale = prefs.getCustomFolderIconTextScale();
        } else if (getTag() instanceof ItemInfo && ((ItemInfo) getTag()).container == -101L) {
            scale = prefs.getCustomDockIconTextScale();
        }
        // For example, a 14 px default at scale 1.2 gives 16.8 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * scale);
    }

    /**
     * Marks the icon as highlighted, e.g. while it is selected.
     */
    public void setHighlighted(boolean highlighted) {
        // Uses the activated state, so it shows only where the view's drawables react to that
        // state.
        setActivated(highlighted);
    }

    /**
     * Draws the notification dot of the item's app over the icon.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot is drawn after super.onDraw, so it lies over the icon and the label.
        NotificationController.drawDot(this, canvas);
    }
}
