/*
 * Implements the all-apps drawer's search bar. It draws a shadow that fades in with the list's
 * scroll, places itself and the hotseat from window insets, and on a tap opens Sesame search, an
 * external search app, or a fallback search field that it inflates into itself. Sesame
 * availability comes from a callback registered with App; the callback removes itself after its
 * first connect or disconnect, or when the view detaches. In vertical bar layout,
 * getAvailableWidth reads recyclerView, and the fallback search needs searchTarget and
 * recyclerView; only attachToAllApps sets these. Preference and wallpaper-colour changes both lead
 * to updateIcons or applyColorScheme, which retint the icons and show or hide the bar.
 */
package projekt.launcher.views.qsb;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AllAppsTransitionController;
import com.android.launcher3.AssistantLauncher;
import com.android.launcher3.ActionHandler;
import com.android.launcher3.BaseQsbLayout;
import com.android.launcher3.ColorExtractor;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.FallbackFocusListener;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.ScrollTrackingRecyclerView;
import com.android.launcher3.SearchBarContainer;
import com.android.launcher3.SearchBarController;
import com.android.launcher3.SearchPackageResolver;
import com.android.launcher3.SearchTarget;
import com.android.launcher3.ThemeUtils;
import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.allapps.AllAppsRecyclerView;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;

import projekt.launcher.App;
import projekt.launcher.R;

public class AllAppsQsbLayout extends BaseQsbLayout implements
    SearchBarContainer,
    ColorExtractor.OnExtractedColorsChangedListener,
    AllAppsTransitionController.ScrollListener,
    SearchBarController,
    SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Translation from the layout attributes, read once in the constructor. updateTopMargin uses its
   * negative as the lowest allowed top margin.
   */
  public final float baseTranslationY;
  /**
   * Subtracted from the inset top in updateTopMargin. For example, a translation of 40 and a top
   * padding of 8 give 32.
   */
  public final float topPaddingOffset;

  /**
   * Null until a tap inflates the fallback field. hideFallbackSearch removes it and sets it back
   * to null unless fallbackSearchPinned is true.
   */
  public FallbackAppsSearchView fallbackSearchView;
  public AllAppsRecyclerView recyclerView;
  public AllAppsContainerView appsContainer;

  public SearchTarget searchTarget;
  /**
   * Shadow image cache. draw builds it lazily, and a "qsb_new_style" change clears it.
   */
  public Bitmap shadowBitmap;
  /**
   * Either outcome unregisters the callback and nulls the field, so it acts at most once.
   */
  public SesameInitOnComplete sesameInitCallback = new SesameInitOnComplete() {
    @Override
    public void onConnect() {
      sesameEnabled = App.getLauncherPrefs().isSesameSearchEnabled();
      updateIcons();
      App.removeConnectionListener(sesameInitCallback);
      sesameInitCallback = null;
    }

    @Override
    public void onDisconnect() {
      sesameEnabled = false;
      App.removeConnectionListener(sesameInitCallback);
      sesameInitCallback = null;
    }
  };

  /**
   * While true, hideFallbackSearch leaves the fallback field attached.
   */
  public boolean fallbackSearchPinned;
  public boolean sesameEnabled;

  /**
   * Shadow alpha in 0..255, fed from the list's scroll offset. Zero means no shadow is drawn.
   */
  public int scrollAlpha = 0;

  public AllAppsQsbLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    setOnClickListener(this);

    // Read after the super constructor, so values from the layout attributes are already applied.
    baseTranslationY = getTranslationY();
    topPaddingOffset = baseTranslationY - getPaddingTop();

    // If Sesame is already connected, the preference is read now; otherwise the callback waits for
    // the connection.
    if (!SesameFrontend.isConnected()) {
      Intrinsics.checkNotNull(sesameInitCallback, "sesameInitOnComplete");
      App.connectionListeners.add(sesameInitCallback);
    } else {
      sesameEnabled = App.getLauncherPrefs().isSesameSearchEnabled();
    }

    App.getLauncherPrefs().registerOnChangeListener(this);
  }

  @Override
  public int getAvailableWidth(int availableOriginalWidth) {
    View iconGroup;
    if (launcher.getDeviceProfile().isVerticalBarLayout()) {
      availableOriginalWidth -= recyclerView.getPaddingLeft();
      iconGroup = recyclerView;
    } else {
      iconGroup = launcher.appsView.getAppsContainer();
      availableOriginalWidth -= iconGroup.getPaddingLeft();
    }

    return availableOriginalWidth - iconGroup.getPaddingRight();
  }

  public void setScrollAlpha(int a) {
    // A scroll offset of 400 becomes 255. Redrawing happens only when the clamped value changes.
    a = LauncherUtilities.clampInt(a, 0, 255);
    if (scrollAlpha != a) {
      scrollAlpha = a;
      invalidate();
    }
  }

  @Override
  public void onKeyEvent(KeyEvent keyEvent) {
  }

  // Performs a search bar click on the next frame.
  @Override
  public void postClick() {
    // Deferred through the view's message queue, so the click runs after the current event
    // finishes.
    post(() -> onClick(this));
  }

  @Override
  public void updateTopMargin(Rect rect) {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
    // The margin follows the inset top minus topPaddingOffset, but never drops below
    // -baseTranslationY. With an offset of 32 and a translation of 40, rect.top 80 gives 48, and
    // rect.top 0 gives max(-40, -32), which is -32.
    layoutParams.topMargin = Math.round(Math.max(-baseTranslationY, rect.top - topPaddingOffset));
    requestLayout();

    // In vertical bar layout the hotseat is not shifted. Otherwise it moves down by the bar's
    // height, its top margin, the hotseat offset and the drawer's top margin.
    if (launcher.getDeviceProfile().isVerticalBarLayout()) {
      launcher.hotseat.setTranslation(0.0f);
    } else {
      int searchBarHeight =
          layoutParams.height + layoutParams.topMargin + HotseatQsbWidget.getTopOffset(launcher, rect) + getQsbTopMargin();
      launcher.hotseat.setTranslation(searchBarHeight);
    }
  }

  @Override
  public int getSearchBarHeight() {
    return launcher.getDeviceProfile().searchBarSpec.height;
  }

  @Override
  public void draw(Canvas canvas) {
    // The shared paint's alpha is restored to 255 after drawing, so later uses of shadowPaint are
    // not faded.
    if (scrollAlpha > 0) {
      if (shadowBitmap == null) {
        float blurRadius = getResources().getDimension(R.dimen.hotseat_qsb_scroll_shadow_blur_radius);
        float yOffset = getResources().getDimension(R.dimen.hotseat_qsb_scroll_key_shadow_offset);
        shadowBitmap = createShadowBitmap(blurRadius, yOffset, 0);
      }

      shadowPaint.setAlpha(scrollAlpha);
      drawShadow(shadowBitmap, canvas);
      shadowPaint.setAlpha(255);
    }
    super.draw(canvas);
  }

  // Attaches deeper references for fallback
  @Override
  public void attachToAllApps(AllAppsContainerView allAppsView) {
    appsContainer = allAppsView;
    searchTarget = allAppsView.searchBars[0].target;

    appsContainer.transitionController.scrollListeners.add(this);
    AllAppsRecyclerView recyclerView = appsContainer.getRecyclerView();
    int paddingLeft = recyclerView.getPaddingLeft();
    int halfHeight = (getLayoutParams().height / 2);
    int extraPadding = getResources().getDimensionPixelSize(R.dimen.all_apps_extra_search_padding);
    recyclerView.setPadding(paddingLeft, halfHeight + extraPadding,
        recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // The raw scroll offset in pixels is passed on; setScrollAlpha clamps anything above 255.
        setScrollAlpha(((ScrollTrackingRecyclerView) recyclerView).getScrollOffset());
      }
    });

    recyclerView.setVerticalFadingEdgeEnabled(true);
    this.recyclerView = recyclerView;
  }

  public int getQsbTopMargin() {
    return launcher.getResources().getDimensionPixelSize(R.dimen.qsb_allapps_top_margin);
  }

  @Override
  public void hideFallbackSearch() {
    // Clears the shadow and restores the bar's click listener, which the preferred-fallback branch
    // of onClick removes.
    setScrollAlpha(0);
    if (!fallbackSearchPinned && fallbackSearchView != null) {
      fallbackSearchView.reset();

      setOnClickListener(AllAppsQsbLayout.this);
      removeView(fallbackSearchView);
      fallbackSearchView = null;
    }
  }

  @Override
  public void onFallbackSearchReset() {
    if (fallbackSearchView != null) {
      // Only acts when a fallback field exists.
      fallbackSearchView.controller.refresh();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registers for wallpaper colour changes; onDetachedFromWindow removes the registration.
    ColorExtractor.getInstance(getContext()).listeners.add(this);
    applyColorScheme(App.getLauncherPrefs().getDrawerQsbColor());
    updateIcons();
  }

  // Launches Sesame or Google's search.
  @Override
  public void onClick(View clickedView) {
    // An icon tap launches the assistant. The later check fails for the icon, so nothing else
    // happens.
    if (clickedView == googleIcon) {
      AssistantLauncher.launchAssistant();
    }

    if (clickedView == this) {
      if (sesameEnabled) {
        ActionHandler.launchSesameSearch();
        return;
      }

      // With the fallback preference off, the external search app's presence is checked. If it is
      // enabled, a tap counter in device prefs is incremented and its search opens.
      if (LauncherUtilities.sdkAtLeastNougat && !App.getLauncherPrefs().sharedPrefs.getBoolean("pref_use_fallback_search", true)) {
        SearchPackageResolver searchAppInfo = new SearchPackageResolver(this, true);

        if (LauncherUtilities.isPackageEnabled(launcher.getPackageManager(), searchAppInfo.getPackageName())) {
          SharedPreferences devicePrefs = LauncherUtilities.getDevicePrefs(getContext());
          int tapCount = 1 + devicePrefs.getInt("key_hotseat_qsb_tap_count", 0);
          devicePrefs.edit().putInt("key_hotseat_qsb_tap_count", tapCount).apply();
          ActionHandler.launchGoogleSearch();
        } else {
          // Google's search isn't available, so the fallback search is used.
          if (fallbackSearchView == null) {
            // In this branch the bar keeps its click listener, and a focus listener handles the
            // field losing focus.
            fallbackSearchView = (FallbackAppsSearchView) launcher.getLayoutInflater().inflate(R.layout.all_apps_google_search_fallback, this, false);
            fallbackSearchView.init(this, searchTarget, recyclerView);

            fallbackSearchView.setOnFocusChangeListener(new FallbackFocusListener(this));
            addView(fallbackSearchView);
          }

          fallbackSearchView.setVisibility(VISIBLE);
          fallbackSearchView.focusAndShowKeyboard();
        }
      } else {
        // The user preferred the fallback search.
        ExtendedEditText searchView = fallbackSearchView;
        // Inflates the field only once. It clears the bar's click listener so taps reach the
        // field, and sets appsContainer before init.
        if (searchView == null) {
          setOnClickListener(null);
          fallbackSearchView = (FallbackAppsSearchView) launcher.getLayoutInflater().inflate(R.layout.all_apps_google_search_fallback, this, false);
          fallbackSearchView.appsContainer = appsContainer;
          fallbackSearchView.init(this, searchTarget, recyclerView);

          addView(fallbackSearchView);
          searchView = fallbackSearchView;
        }
        searchView.focusAndShowKeyboard();
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    ColorExtractor.getInstance(getContext()).listeners.remove(this);
    super.onDetachedFromWindow();

    // Drops the Sesame callback so later connection events no longer update a detached view.
    App.removeConnectionListener(sesameInitCallback);
    sesameInitCallback = null;
  }

  @Override
  public void onExtractedColorsChanged(ColorExtractor extractor) {
    applyColorScheme(App.getLauncherPrefs().getDrawerQsbColor());
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Adds the content that holds g_icon and mic_icon, which updateIcons looks up.
    View.inflate(getContext(), R.layout.qsb_hotseat_content, this);

    // Accounts for the status bar if needed.
    int res = getResources().getIdentifier("status_bar_height", "dimen", "android");
    // Adds the platform's status bar height to the margin from the layout. If the identifier
    // lookup returns 0, the app's own dimension is used instead.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
    int topMargin = layoutParams.topMargin;
    layoutParams.topMargin =
        getResources().getDimensionPixelSize(res <= 0 ? R.dimen.status_bar_height : res) + topMargin;
  }

  @Override
  public void onSearchBarHidden() {
  }

  // Updates the icons or the shadow when a search bar preference changes
  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    super.onSharedPreferenceChanged(prefs, key);
    // String.valueOf turns a null key into "null", so the switch does not throw.
    switch (String.valueOf(key)) {
      case "pref_enable_sesame_search":
        // Has no break, so it falls through and the new Sesame state also refreshes the icons.
        sesameEnabled = App.getLauncherPrefs().isSesameSearchEnabled();
      case "pref_drawer_qsb_color":
      case "pref_show_search_bar_original_g":
      case "pref_show_drawer_search_bar":
      case "pref_show_search_bar_colored_g":
      case "pref_drawer_qsb_color_toggle":
      case "pref_gicon_qsb_drawer_color":
        updateIcons();
        break;
      case "qsb_new_style":
        // Drops the cached shadow so the next draw rebuilds it in the new style.
        shadowBitmap = null;
        invalidate();
        break;
    }
  }

  @Override
  public void updateIcons() {
    LauncherPrefs prefs = App.getLauncherPrefs();

    ImageView gIcon = findViewById(R.id.g_icon);
    ImageView micIcon = findViewById(R.id.mic_icon);

    // The colored style takes precedence over the original style, and monochrome is the default;
    // each style has a Sesame variant and a Google variant.
    int newGIcon = prefs.isShowSearchBarColored() ?
        sesameEnabled ? R.drawable.ic_qsb_sesame_colored : R.drawable.ic_qsb_google_colored :
        prefs.isShowSearchBarOriginal() ?
            sesameEnabled ? R.drawable.ic_qsb_sesame_original : R.drawable.ic_qsb_google_original :
            sesameEnabled ? R.drawable.ic_qsb_sesame_monochrome : R.drawable.ic_qsb_google_monochrome;

    gIcon.setImageDrawable(getResources().getDrawable(newGIcon, getContext().getTheme()));

    // The mic icon is hidden whenever no drawable is returned.
    Drawable micIconDrawable = getMicIconDrawable();
    if (micIconDrawable != null) {
      micIcon.setVisibility(VISIBLE);
      micIcon.setImageDrawable(micIconDrawable);
    } else {
      micIcon.setVisibility(GONE);
    }

    // null means "no tint chosen yet", so white can be a chosen tint. A custom colour toggle wins
    // over the theme icon colour.
    Integer gIconColor = null;
    if (prefs.sharedPrefs.getBoolean("pref_drawer_qsb_color_toggle", false)) {
      // The contains check leaves the tint null when no colour was saved, so the -1 default is
      // never used.
      if (prefs.sharedPrefs.contains("pref_gicon_qsb_drawer_color")) gIconColor = prefs.sharedPrefs.getInt("pref_gicon_qsb_drawer_color", -1);
    } else if (prefs.isShowSearchBarColored()) {
      gIconColor = ThemeUtils.getAccentColor(prefs.context);
    }

    // The original style keeps the drawable's own colours unless a tint was chosen above; every
    // other style falls back to the theme's primary text colour.
    if (gIconColor == null && !prefs.isShowSearchBarOriginal()) {
      gIconColor = ThemeUtils.getAttrColor(getContext(), android.R.attr.textColorPrimary);
    }

    if (gIconColor != null) {
      gIcon.setColorFilter(gIconColor);
      micIcon.setColorFilter(gIconColor);
    } else {
      gIcon.setColorFilter(null);
      micIcon.setColorFilter(null);
    }

    applyColorScheme(App.getLauncherPrefs().getDrawerQsbColor());
    // Visibility is set last, after the icons and colours are updated.
    setVisibility(prefs.isShowDrawerSearchBar() ? View.VISIBLE : View.GONE);
  }
}
