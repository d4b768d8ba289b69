/*
 * Hosts the settings screens, which live in a navigation host with a custom toolbar. onCreate
 * sends the user to the launcher when the launcher or its device profile is missing. Otherwise it
 * themes the window, shows any pending purchase or verification dialog, installs the toolbar and
 * follows a deep link carried by the starting intent. The first search tap while
 * ProjektLauncher.preferenceIndexPending is set adds each listed settings fragment without a view
 * and records, in preferenceIds, which destination holds each preference; onDestroy clears that
 * map and sets the flag again. An accent color change or a local reload broadcast recreates the
 * activity.
 */
package projekt.launcher.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceCategory

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.launcher3.ActionHomeFragmentToIntegrationsFragment
import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.BaseActivity
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.StringDecoder
import com.android.launcher3.ThemeHelper

import projekt.launcher.App
import projekt.launcher.ProjektLauncher
import projekt.launcher.R
import projekt.launcher.databinding.SettingsToolbarBinding
import projekt.launcher.fragments.advanced.DebuggingFragment
import projekt.launcher.fragments.advanced.IntegrationsFragment
import projekt.launcher.fragments.behaviour.AnimationsFragment
import projekt.launcher.fragments.behaviour.GesturesFragment
import projekt.launcher.fragments.layout.GridFragment
import projekt.launcher.fragments.layout.InterfaceFragment
import projekt.launcher.fragments.layout.WidgetFragment
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment
import projekt.launcher.fragments.layout.pages.DrawerTabFragment
import projekt.launcher.fragments.layout.pages.InterfaceDesktopFragment
import projekt.launcher.fragments.layout.pages.InterfaceDockFragment
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment
import projekt.launcher.fragments.layout.pages.InterfaceRecentsFragment
import projekt.launcher.fragments.layout.widgets.Qsb
import projekt.launcher.fragments.layout.widgets.Smartspace
import projekt.launcher.fragments.theming.ColorFragment
import projekt.launcher.fragments.theming.IconographyFragment
import projekt.launcher.fragments.theming.TypographyFragment

/**
 * Settings host that also listens for preference changes; it registers in onCreate's ready branch
 * and unregisters in onDestroy.
 */
class SettingsActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
  public override fun onCreate(savedInstanceState: Bundle?) {
    val appState = LauncherAppState.getInstance()
    val launcher = appState?.launcher
    // True when there is no app state instance, no launcher on it, or a launcher without a device
    // profile; the same test is repeated in onResume.
    val launcherNotReady = launcher == null || launcher.deviceProfile == null
    // Saved state is dropped when the activity is about to close right away
    super.onCreate(if (launcherNotReady) null else savedInstanceState)
    if (launcherNotReady) {
      startActivity(Intent(this, ProjektLauncher::class.java))
      finish()
    } else {
      // The helper applies the theme and system bars before setContentView; it is kept in
      // activityDelegate so onResume can refresh the bars.
      val delegate = ThemeHelper(this)
      delegate.applyTheme()
      delegate.updateSystemBars()
      delegate.applyEdgeToEdge()
      activityDelegate = delegate
      setContentView(R.layout.settings_activity)
      App.getPreferences().registerOnSharedPreferenceChangeListener(this)
      val app = App.getLauncherPrefs()
      // The first flag must be set and the second unset; the third flag is then written with
      // commit(), which writes synchronously, before the dialog is shown.
      if (app.sharedPrefs.getBoolean(StringDecoder.decode(-8497958423664L), false) &&
        !app.sharedPrefs.getBoolean(StringDecoder.decode(-8717001755760L), false)
      ) {
        val editor = app.sharedPrefs.edit()
        editor.putBoolean(StringDecoder.decode(-8858735676528L), true)
        editor.commit()
        val builder = AlertDialogBuilder(this)
        builder.setTitle(R.string.pro_purchase_verified)
        builder.setMessage(R.string.pro_purchase_verified_message)
        // The positive button dismisses the dialog and then opens the market details page for this
        // app's own package name.
        builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
          dialog.dismiss()
          startActivity(
            Intent(
              Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")
            )
          )
        })
        builder.setNegativeButton(R.string.later, DialogButtonListener.DISMISS)
        builder.show()
      }
      // The flag is cleared through the setter before the dialog is built. Retry dismisses the
      // dialog and asks the payment manager to refresh purchases, and because the dialog is not
      // cancelable, that button is the only way to close it.
      if (app.sharedPrefs.getBoolean(StringDecoder.decode(-8944635022448L), false)) {
        app.setPlusVerificationError(false)
        val builder = AlertDialogBuilder(this)
        builder.setTitle(R.string.plus_verification_error_title)
        builder.setMessage(R.string.plus_verification_error_message)
        builder.setPositiveButton(R.string.retry, DialogButtonListener.RETRY)
        builder.setCancelable(false)
        builder.show()
      }
      // Same pattern as the error dialog: the flag is cleared first, and the non-cancelable dialog
      // closes only through its OK button.
      if (app.sharedPrefs.getBoolean(StringDecoder.decode(-9249577700464L), false)) {
        app.setPlusVerificationFailed(false)
        val builder = AlertDialogBuilder(this)
        builder.setTitle(R.string.plus_verification_failed_title)
        builder.setMessage(R.string.plus_verification_failed_message)
        builder.setPositiveButton(R.string.ok, DialogButtonListener.CONFIRM)
        builder.setCancelable(false)
        builder.show()
      }
      // The cast requires that settings_activity contains a NavHostFragment with this id.
      val navHostFragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
      val toolbarHost = supportActionBar
      if (toolbarHost != null) {
        // The toolbar setup runs only when the theme supplies an action bar; showSaveButton,
        // showSearchButton and setSaveClickListener do nothing without one.
        LauncherUtilities.applyToolbarTitleColor(this, toolbarHost)
        // Inflate settings_toolbar.xml
        val inflate = LayoutInflater.from(this).inflate(
          R.layout.settings_toolbar,
          findViewById(R.id.action_bar_container),
          false
        )

        // Bind toolbar views
        val binding = SettingsToolbarBinding.bind(inflate)

        // Apply style and set view
        val toolbarContainer = binding.root
        // setDisplayOptions with a single flag replaces every other option, so only the custom
        // view is shown, with no default title or home icon.
        toolbarHost.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        toolbarHost.setCustomView(toolbarContainer)

        // Long-pressing the title opens the app's system details page
        val topBarLabel = binding.title
        topBarLabel.setOnLongClickListener {
          val appDetailsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
          appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT)
          appDetailsIntent.setData(Uri.parse("package:$packageName"))
          startActivity(appDetailsIntent)
          // Returning false reports the long press as not consumed.
          false
        }

        val toolbarDismissButton: View = binding.back
        // BackButtonListener maps both the dismiss and the accept button to onBackPressed.
        toolbarDismissButton.setOnClickListener(
          BackButtonListener(
            DISMISS_BUTTON, this
          )
        )

        val toolbarAcceptButton: View = binding.save
        toolbarAcceptButton.setOnClickListener(BackButtonListener(ACCEPT_BUTTON, this))

        val searchButton: View = binding.search
        searchButton.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            // Indexing runs at most once until onDestroy sets the flag again. The flag is cleared
            // before the loop, so a failed instantiation is not retried on the next tap.
            if (ProjektLauncher.preferenceIndexPending) {
              ProjektLauncher.preferenceIndexPending = false

              try {
                val handler = Handler(Looper.getMainLooper())
                // One Bundle instance is shared as the arguments of every fragment created below.
                val args = Bundle().apply {
                  putBoolean("key_preference_load_start", true)
                }

                for (fragmentClass in fragmentClasses) {
                  val fragment = fragmentClass.newInstance() as Fragment
                  val fragmentTag: String = fragment.javaClass.getName()
                  fragment.setArguments(args)

                  // commit() only schedules the add on the main thread. The indexing Runnable is
                  // posted afterward to the same main looper, so it runs after the transaction has
                  // created the fragment and its preference screen.
                  supportFragmentManager.beginTransaction().add(fragment, fragmentTag).commit()

                  handler.post(object : Runnable {
                    override fun run() {
                      // Only InsetPaddingFragment fragments are indexed, and only preferences
                      // nested one level inside a PreferenceCategory; preferences placed directly
                      // on the screen are skipped.
                      if (fragment is InsetPaddingFragment) {
                        val preferences = fragment.preferenceManager.preferenceScreen

                        val categoryCount = preferences.preferenceCount
                        for (categoryIndex in 0 until categoryCount) {
                          val category = preferences.getPreference(categoryIndex)

                          if (category is PreferenceCategory) {
                            val preferenceCount = category.preferenceCount
                            for (preferenceIndex in 0 until preferenceCount) {
                              val preference =
                                category.getPreference(preferenceIndex)

                              // The first fragment to record a Preference keeps it. Keys are
                              // Preference objects, and the LinkedHashMap keeps insertion order:
                              // fragment order, then category order. For example, a preference
                              // inside a category of GridFragment maps to R.id.gridFragment.
                              if (!preferenceIds.containsKey(preference)) {
                                preferenceIds.put(
                                  preference, when (fragment) {
                                    is DebuggingFragment -> R.id.debuggingFragment
                                    is IntegrationsFragment -> R.id.integrationsFragment
                                    is AnimationsFragment -> R.id.animationsFragment
                                    is GesturesFragment -> R.id.gesturesFragment
                                    is GridFragment -> R.id.gridFragment
                                    is InterfaceFragment -> R.id.interfaceFragment
                                    is WidgetFragment -> R.id.widgetFragment
                                    is DrawerFolderFragment.FolderPreferencesFragment -> R.id.drawerFolderFragment
                                    is DrawerTabFragment.TabPreferencesFragment -> R.id.drawerTabFragment
                                    is InterfaceDockFragment -> R.id.interfaceDockFragment
                                    is InterfaceDrawerFragment -> R.id.interfaceDrawerFragment
                                    is InterfaceRecentsFragment -> R.id.interfaceRecentsFragment
                                    is TypographyFragment -> R.id.typographyFragment
                                    is InterfaceDesktopFragment -> R.id.interfaceDesktopFragment
                                    is ColorFragment -> R.id.colorFragment
                                    is IconographyFragment -> R.id.iconographyFragment
                                    is Qsb -> R.id.qsb
                                    is Smartspace -> R.id.smartspace
                                    else -> throw IllegalArgumentException("Unexpected fragment $fragment")
                                  }
                                )
                              }
                            }
                          }
                        }
                      }
                    }
                  })
                }
              } catch (ex: InstantiationException) {
                // Either exception ends the whole loop, so fragments later in fragmentClasses are
                // neither added nor indexed.
                Log.e(TAG, "failed to load fragment", ex)
              } catch (ex: IllegalAccessException) {
                Log.e(TAG, "failed to load fragment", ex)
              }
            }

            // Opens the search destination whether or not indexing ran on this tap.
            navHostFragment.navController.navigate(R.id.searchFragment, null)

            // Runs after navigate, so it overrides the search icon restored by the destination
            // listener: save shows and search is removed from layout (GONE).
            showSaveButton(false)
          }
        })

        // Setup title view text
        val navController = navHostFragment.navController
        // On every destination change, the search icon comes back, the save icon is hidden and the
        // title takes the destination's label.
        val destinationChangedListener =
          NavController.OnDestinationChangedListener { _, destination, _ ->
            showSearchButton()
            topBarLabel.setText(destination.label)
          }
        navController.addOnDestinationChangedListener(destinationChangedListener)
      }

      // A Sesame config request takes priority over the widgets extra; first_run defaults to
      // false. A rebuilt screen keeps its page, so the link is followed only on first creation.
      if (intent != null && savedInstanceState == null) {
        // integration setup request from Sesame
        if ("ninja.sesame.app.action.CONFIG_INTEGRATION" == intent.getAction()) {
          // The first_run extra, false when absent, is handed to the integrations page as a
          // navigation argument.
          val action = ActionHomeFragmentToIntegrationsFragment()
          val isFirstRun = intent.getBooleanExtra("first_run", false)
          action.setFirstRun(isFirstRun)
          navHostFragment.navController.navigate(action)
        } else if (intent.getBooleanExtra("launch_widgets_fragment", false)) {
          // This is the same extra that makes onPause close the task.
          navHostFragment.navController.navigate(R.id.action_homeFragment_to_widgetFragment, null)
        }
      }

      // The flag stays set from creation until onResume clears it.
      ProjektLauncher.ignoreConfigChanges = true
      // Only local broadcasts from inside this process reach the receiver; it is unregistered in
      // onDestroy.
      LocalBroadcastManager.getInstance(this)
        .registerReceiver(reloadReceiver, IntentFilter("projekt.launcher.activity.action.RELOAD"))
    }
  }

  /**
   * Set only in onCreate's ready branch. When that branch is skipped, the activity finishes inside
   * onCreate, which onResume relies on when it dereferences this with !!.
   */
  var activityDelegate: ThemeHelper? = null

  override fun onDestroy() {
    // preferenceIds lives in the companion, so it would otherwise keep Preference objects from
    // this activity's fragments after the activity is gone.
    preferenceIds.clear()
    // The next settings screen, a rebuilt one included, indexes its pages again.
    ProjektLauncher.preferenceIndexPending = true
    App.getPreferences().unregisterOnSharedPreferenceChangeListener(this)
    LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver)
    super.onDestroy()
  }

  public override fun onPause() {
    super.onPause()
    // close the task when settings was opened to show the widgets page
    if (intent != null && intent.getBooleanExtra("launch_widgets_fragment", false)) {
      // finishAffinity finishes this activity and the ones below it in the task that share its
      // affinity.
      finishAffinity()
    }
  }

  public override fun onResume() {
    super.onResume()

    val appState = LauncherAppState.getInstance()
    val launcher = appState?.launcher
    // A launcher that went away while settings was paused sends the user back to it.
    if (launcher == null || launcher.deviceProfile == null) {
      startActivity(Intent(this, ProjektLauncher::class.java))
      finish()
    } else {
      activityDelegate!!.updateSystemBars()
      ProjektLauncher.ignoreConfigChanges = false
      // The payment manager is handed this activity on each resume.
      App.paymentManager.attachActivity(this)
    }
  }

  val reloadReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // The filter already limits the action; the check repeats it before recreate() rebuilds the
      // screen with the current theme and settings.
      if ("projekt.launcher.activity.action.RELOAD" == (intent.getAction())) {
        recreate()
      }
    }
  }

  override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
    // Only the accent color key recreates the screen, so that ThemeHelper in onCreate applies the
    // new color.
    if ("pref_launcher_accent_color" == key) {
      recreate()
    }
  }

  /**
   * The argument only chooses how search is hidden: true makes it INVISIBLE, keeping its space,
   * and false makes it GONE. Save becomes visible either way.
   */
  fun showSaveButton(showAnim: Boolean) {
    val toolbarHost = supportActionBar

    if (toolbarHost != null) {
      // Both lookups assume the custom toolbar from onCreate is installed; !! throws if either id
      // is missing from it.
      val icon = toolbarHost.customView.findViewById<ImageView>(R.id.save)!!
      val iconSearch = toolbarHost.customView.findViewById<ImageView>(R.id.search)!!

      iconSearch.visibility = if (showAnim) View.INVISIBLE else View.GONE
      icon.visibility = View.VISIBLE
    }
  }

  fun showSearchButton() {
    val toolbarHost = supportActionBar

    if (toolbarHost != null) {
      val icon = toolbarHost.customView.findViewById<ImageView>(R.id.save)!!
      val iconSearch = toolbarHost.customView.findViewById<ImageView>(R.id.search)!!

      iconSearch.visibility = View.VISIBLE
      // INVISIBLE rather than GONE keeps the save icon's space, so the title does not shift when
      // the icons swap.
      icon.visibility = View.INVISIBLE
    }
  }

  /**
   * Lets a page take over the save icon. Passing null restores the default, which acts like the
   * back button.
   */
  fun setSaveClickListener(listener: View.OnClickListener?) {
    val toolbarHost = supportActionBar
    if (toolbarHost != null && toolbarHost.customView != null) {
      val icon = toolbarHost.customView.findViewById<ImageView>(R.id.save)
      if (listener != null) {
        if (icon != null) {
          icon.setOnClickListener(listener)
        }
      } else {
        icon?.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            onBackPressed()
          }
        })
      }
    }
  }

  /**
   * The private constructor and the three shared instances limit index to 0, 1 or 2. Only RETRY
   * does more than dismiss: it also refreshes purchases.
   */
  private class DialogButtonListener private constructor(private val index: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      when (index) {
        0 -> dialog.dismiss()
        1 -> {
          dialog.dismiss()
          App.paymentManager.refreshPurchases()
        }

        2 -> dialog.dismiss()
        else -> throw NullPointerException()
      }
    }

    companion object {
      val DISMISS: DialogButtonListener = DialogButtonListener(0)
      val RETRY: DialogButtonListener = DialogButtonListener(1)
      val CONFIRM: DialogButtonListener = DialogButtonListener(2)
    }
  }

  /**
   * Both toolbar buttons currently go back. The index only selects the branch and comes from the
   * two constants in the companion.
   */
  private class BackButtonListener(private val index: Int, private val activity: SettingsActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
      when (index) {
        DISMISS_BUTTON -> activity.onBackPressed()
        ACCEPT_BUTTON -> activity.onBackPressed()
        else -> throw NullPointerException()
      }
    }
  }

  companion object {
    /**
     * Log tag, set to the class's simple name.
     */
    @JvmField
    val TAG: String = SettingsActivity::class.java.simpleName

    private const val DISMISS_BUTTON = 0
    private const val ACCEPT_BUTTON = 1

    // Fragments instantiated to index their preferences for search
    @JvmField
    val fragmentClasses: Array<Class<*>>

    init {
      // Each class is created through its no-argument constructor on the first search tap. Every
      // entry needs a matching branch in the indexing when expression, or that expression throws.
      fragmentClasses = arrayOf<Class<*>>(
        AnimationsFragment::class.java,
        ColorFragment::class.java,
        DebuggingFragment::class.java,
        InterfaceDesktopFragment::class.java,
        InterfaceDockFragment::class.java,
        InterfaceDrawerFragment::class.java,
        GesturesFragment::class.java,
        GridFragment::class.java,
        IconographyFragment::class.java,
        InterfaceFragment::class.java,
        Qsb::class.java,
        Smartspace::class.java,
        TypographyFragment::class.java,
        WidgetFragment::class.java,
        IntegrationsFragment::class.java
      )
    }

    /**
     * Maps each indexed preference to the navigation destination id of the fragment it came from.
     * It is filled by the search indexing and emptied in onDestroy.
     */
    @JvmField
    val preferenceIds: LinkedHashMap<Preference, Int?> = LinkedHashMap<Preference, Int?>()
  }
}
