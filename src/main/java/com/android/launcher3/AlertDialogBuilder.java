/*
 * Builds AppCompat alert dialogs that look like Material Components dialogs. The context is
 * wrapped in the Material overlay and any materialAlertDialogTheme, and the constructor prepares a
 * surface-colored shape background with theme insets. Callers may replace background before
 * create(), which wraps it in an InsetDrawable using those insets and installs a decor-view touch
 * listener bound to the same insets. The setter overrides only forward to the AppCompat builder
 * and return this; some are typed as this class so that calls can chain on to its own methods.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import projekt.launcher.R;

public class AlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Pixel padding around the window background, already resolved for layout direction into
     * absolute left, top, right and bottom; create() passes this same rect to the InsetDrawable
     * and the touch listener, so the drawn card and the outside-touch area stay matched.
     */
    public final Rect backgroundInsets;
    /**
     * Public and replaceable before create(); only a MaterialShapeDrawable gets its elevation
     * synced there.
     */
    public Drawable background;

    /**
     * The super call needs the wrapped context and a theme id before any field exists, so static
     * helpers compute both; every getContext() below then reads the wrapped theme, not the
     * caller's.
     */
    public AlertDialogBuilder(@NonNull Context context) {
        super(createDialogContext(context), dialogThemeResId(context));

        // Kept only for the dialogCornerRadius lookup on API 28 and later.
        Resources.Theme theme = getContext().getTheme();
        int[] attrs = R.styleable.MaterialAlertDialog;
        // Checks the theme and the styleable first; all four inset reads must happen before
        // recycle() below.
        TypedArray materialStyledAttrs = ThemeEnforcement.obtainStyledAttributes(
                getContext(),
                null,
                attrs,
                R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);

        // Attribute indices: 0 bottom, 1 end, 2 start, 3 top.
        int backgroundInsetStart = materialStyledAttrs.getDimensionPixelSize(
                2,
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int backgroundInsetTop = materialStyledAttrs.getDimensionPixelSize(
                3,
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int backgroundInsetEnd = materialStyledAttrs.getDimensionPixelSize(
                1,
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int backgroundInsetBottom = materialStyledAttrs.getDimensionPixelSize(
                0,
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        materialStyledAttrs.recycle();
        // The theme gives start and end, but Rect needs left and right; in RTL, start is the right
        // side. Example: start 24 and end 16 give left 16 and right 24.
        if (getContext().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL) {
            int temp = backgroundInsetStart;
            backgroundInsetStart = backgroundInsetEnd;
            backgroundInsetEnd = temp;
        }
        backgroundInsets =
                new Rect(
                        backgroundInsetStart,
                        backgroundInsetTop,
                        backgroundInsetEnd,
                        backgroundInsetBottom);
        // Fails if the wrapped theme lacks colorSurface; the class name only labels that error.
        int surfaceColor = MaterialColors.getColor(getContext(), R.attr.colorSurface, AlertDialogBuilder.class.getCanonicalName());
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(getContext(), null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Lets the fill shift with elevation when the theme enables elevation overlays; the
        // elevation itself is only set in create().
        shapeDrawable.initializeElevationOverlay(getContext());
        shapeDrawable.setFillColor(ColorStateList.valueOf(surfaceColor));

        // dialogCornerRadius is a platform attribute from API 28, so older versions keep the
        // corner shape from the Material style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TypedValue cornerRadius = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerRadius, true);
            float dialogCornerRadius =
                    cornerRadius.getDimension(getContext().getResources().getDisplayMetrics());
            // A missing or non-dimension attribute, or a negative size, leaves the style's corners
            // unchanged instead of applying a meaningless radius.
            if (cornerRadius.type == TypedValue.TYPE_DIMENSION && dialogCornerRadius >= 0) {
                shapeDrawable.setCornerSize(dialogCornerRadius);
            }
        }
        // Default background; create() uses whatever this field holds at that moment.
        background = shapeDrawable;
    }

    /**
     * Applies the Material overlay from alertDialogStyle first, then, if materialAlertDialogTheme
     * resolves to a nonzero id, wraps again with that theme so its values take precedence over the
     * overlay's.
     */
    @Nullable
    private static Context createDialogContext(@NonNull Context context) {
        TypedValue overlayTheme = resolveMaterialAlertDialogTheme(context);
        // An unresolved attribute yields 0, which skips the second wrapper.
        int themeOverlayId = overlayTheme == null ? 0 : overlayTheme.data;
        Context contextThemeWrapper =
                MaterialThemeOverlay.wrap(
                        context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);

        if (themeOverlayId != 0) {
            contextThemeWrapper = new ContextThemeWrapper(contextThemeWrapper, themeOverlayId);
        }

        return contextThemeWrapper;
    }

    /**
     * Returns the same id used for the wrapper above, or 0, which leaves the choice of dialog
     * theme to the AppCompat builder.
     */
    private static int dialogThemeResId(@NonNull Context context) {
        TypedValue theme = resolveMaterialAlertDialogTheme(context);
        return theme == null ? 0 : theme.data;
    }

    /**
     * Resolves against the caller's unwrapped context and returns null when the attribute is
     * absent; both helpers call it separately.
     */
    @Nullable
    private static TypedValue resolveMaterialAlertDialogTheme(@NonNull Context context) {
        return MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
    }

    /**
     * These overrides keep the AppCompat return type, so a chain continuing from them reaches only
     * AppCompat methods; setAdapter, setView and the Chained variants return this class instead.
     */
    @NonNull
    @Override
    public AlertDialog.Builder setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setPositiveButton(
            @StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setPositiveButton(
            @Nullable CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setNegativeButton(
            @StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setNeutralButton(
            @StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @NonNull
    public AlertDialogBuilder setAdapter(
            ListAdapter adapter, DialogInterface.OnClickListener onClickListener) {
        super.setAdapter(adapter, onClickListener);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setSingleChoiceItems(
            @NonNull CharSequence[] items,
            int checkedItem,
            @Nullable DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @NonNull
    @Override
    public AlertDialog.Builder setMultiChoiceItems(
            @NonNull CharSequence[] items,
            @Nullable boolean[] checkedItems,
            @Nullable DialogInterface.OnMultiChoiceClickListener listener) {
        super.setMultiChoiceItems(items, checkedItems, listener);
        return this;
    }

    /**
     * Covariant return, so chaining can continue on to this class's own methods.
     */
    @NonNull
    public AlertDialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    /**
     * Same effect as setView, but typed as the base builder.
     */
    @NonNull
    public AlertDialog.Builder setCustomView(View view) {
        super.setView(view);
        return this;
    }

    // Clears the negative button; the arguments are not used.
    @NonNull
    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton((CharSequence) null, null);
        return this;
    }

    /**
     * Takes a string resource id and returns this class for chaining.
     */
    public AlertDialogBuilder setPositiveButtonChained(int text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }
    /**
     * Takes a string resource id and returns this class for chaining.
     */
    public AlertDialogBuilder setNeutralButtonWithListener(int text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButtonChained(int text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setTitleChained(@StringRes int titleId) {
        super.setTitle(titleId);
        return this;
    }

    public AlertDialogBuilder setMessageChained(@StringRes int messageId) {
        super.setMessage(messageId);
        return this;
    }

    /**
     * Call after all setters and after any replacement of background: the field and the insets are
     * read here once, so reassigning background later does not reach the returned dialog.
     */
    @NonNull
    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        final Window window = dialog.getWindow();
        final View dialogContentView = window.getDecorView();

        // Copies the window's own elevation so the elevation overlay is computed from it; any
        // other drawable type is used exactly as given.
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(dialogContentView.getElevation());
        }
        // Replaces the window background, so the visible card is smaller than the window by the
        // insets on each side.
        window.setBackgroundDrawable(
                new InsetDrawable(
                        background,
                        backgroundInsets.left,
                        backgroundInsets.top,
                        backgroundInsets.right,
                        backgroundInsets.bottom));

        // Touches in the inset margin fall outside the drawn card; this listener, given the same
        // insets, handles them as touches outside the dialog.
        dialogContentView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, backgroundInsets));

        return dialog;
    }
}
