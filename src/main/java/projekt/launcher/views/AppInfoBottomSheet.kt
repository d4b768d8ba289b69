/*
 * Builds an app-info bottom sheet for a launcher item, filling rows for title, package name,
 * installer, version, uninstall, MD5 fingerprint, storage use and a system-settings shortcut.
 * populateAndShow reads everything through PackageManager keyed by the item's package name, hiding
 * a row when its lookup throws NameNotFoundException. The fingerprint and icon work runs in
 * coroutines on a scope tied to a SupervisorJob, and onDetachedFromWindow cancels that job.
 * File.md5 streams the APK through a digest, while formatSize turns byte counts into binary-unit
 * strings.
 */
package projekt.launcher.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.launcher3.ItemInfo
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.OpenSettingsRunnable
import com.android.launcher3.compat.LauncherAppsCompat
import com.android.launcher3.loadIcon
import com.android.launcher3.widget.WidgetsBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import projekt.launcher.App
import projekt.launcher.R

/**
 * Acts as its own CoroutineScope whose context is the main dispatcher plus job, so launched work
 * returns to the UI thread by default.
 */
class AppInfoBottomSheet(context: Context, attrs: AttributeSet) :
    WidgetsBottomSheet(context, attrs, 0), CoroutineScope {
    // Coroutine
    private val job = SupervisorJob()
    /**
     * Built from coroutineContext after job is set, so every coroutine launched here is a child of
     * job and is cancelled with it.
     */
    private val scope = CoroutineScope(coroutineContext)

    companion object {
        // Binary units: B, KiB, MiB, GiB, TiB, PiB, EiB
        private fun formatSize(size: Long): String {
            if (size < 1024) {
                return "$size B"
            }
            // The exponent is floor(log base 1024 of size); for 1536 bytes it is 1, selecting 'K'
            // and giving "1.5 KiB".
            val exp = (StrictMath.log(size.toDouble()) / StrictMath.log(1024.0)).toInt()
            // exp is at least 1 here because size is at least 1024, and Long values top out below
            // 1024^7, so the index stays within the six letters.
            val prefix = "${"KMGTPE"[exp - 1]}i"
            return String.format(Locale.US, "%.1f %sB", size / StrictMath.pow(1024.0, exp.toDouble()), prefix)
        }
    }

    /**
     * Requires itemInfo.targetComponent to be non-null, since its package name keys every lookup
     * below.
     */
    override fun populateAndShow(itemInfo: ItemInfo) {
        super.populateAndShow(itemInfo)
        val packageName = itemInfo.targetComponent!!.packageName

        findViewById<TextView>(R.id.title)!!.text = itemInfo.title
        findViewById<TextView>(R.id.packageName)!!.apply {
            // With the preference on, the row shows the full flattened component string instead of
            // just the package name.
            val isDebugMode = App.getPreferences().getBoolean("show_component_names_in_info", false)
            text = if (isDebugMode) itemInfo.targetComponent!!.flattenToString() else packageName

            // Copy component name to clipboard on click
            setOnClickListener { LauncherUtilities.copyTextToClipboard(it)}
        }

        findViewById<View>(R.id.installed_by)!!.apply {
            val title = findViewById<TextView>(android.R.id.title)!!
            val summary = findViewById<TextView>(android.R.id.summary)!!
            val manager = context.packageManager
            var installer: String

            installer = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On API 30 and up the initiating installer comes from InstallSourceInfo, and
                    // a null result is mapped to the literal "null" so one check below covers both
                    // cases.
                    manager.getInstallSourceInfo(packageName).initiatingPackageName ?: "null"
                } else {
                    @Suppress("DEPRECATION")
                    manager.getInstallerPackageName(packageName)
                    "com.android.vending" // Older releases always report Google Play
                }
            } catch (e: IllegalArgumentException) {
                "null"
            }

            // The system-app test is made on the package's launch intent, which is null when the
            // package has no launcher activity.
            val isSystem = LauncherUtilities.isSystemApp(context, manager.getLaunchIntentForPackage(packageName))
            when {
                // No known installer: the summary says system or ADB depending on isSystem, and
                // the row keeps its current visibility.
                installer.isNullOrEmpty() || installer == "null" -> {
                    summary.text = context.getString(
                        if (isSystem) {
                            R.string.installed_by_system
                        } else {
                            R.string.installed_by_adb
                        }
                    )
                }
                else -> {
                    try {
                        // Show the installer's app label
                        summary.text = manager.getApplicationInfo(installer, 0).loadLabel(manager)
                        visibility = View.VISIBLE

                        // Disable a click listener on unknown installer
                        if (installer == "com.android.vending") {
                            // Clicking opens the store listing for this package through
                            // launchComponent, then closes the sheet; nothing happens if the
                            // package has no launch component.
                            setOnClickListener {
                                try {
                                    val component = manager.getLaunchIntentForPackage(packageName)?.component
                                    if (component != null) {
                                        mLauncher.launchComponent(
                                            component,
                                            {
                                                // Obtain the package manager and launcher apps instance
                                                context.packageManager
                                                LauncherAppsCompat.getInstance(context)
                                                context.startActivity(
                                                    Intent()
                                                        .setAction(Intent.ACTION_VIEW)
                                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                                                )
                                                close(true)
                                            }
                                        )
                                    }
                                } catch (e: ActivityNotFoundException) {
                                    // Do nothing
                                }
                            }
                            // For system apps the store only delivers updates, so the row title is
                            // switched to the updated-by wording.
                            if (isSystem) {
                                title.text = context.getString(R.string.updated_by_preference_title)
                            }
                        } else {
                            isClickable = false
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // We are unable to get installer label from package name
                        visibility = View.GONE
                    }
                }
            }
        }

        findViewById<View>(R.id.version)!!.apply {
            val summary = findViewById<TextView>(android.R.id.summary)!!

            try {
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                val message = context.getString(R.string.version_preference_message)
                // longVersionCode exists only from API 28; older releases widen the int
                // versionCode so both branches give a Long.
                val version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toLong()
                }
                // The resource string must hold a placeholder for versionName followed by one for
                // the numeric code.
                summary.text = String.format(message, packageInfo.versionName, version)
                visibility = View.VISIBLE
                setOnClickListener {
                    LauncherUtilities.copyTextToClipboard(it.findViewById(android.R.id.summary))
                }
            } catch (e: PackageManager.NameNotFoundException) {
                visibility = View.GONE
            }
        }

        findViewById<View>(R.id.uninstall)!!.apply {
            try {
                val flags = context.packageManager.getApplicationInfo(packageName, 0).flags
                // Nonzero when the app is a system app or an updated system app; only apps with
                // neither flag show the uninstall row.
                val system = flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                this.visibility = if (system == 0) View.VISIBLE else View.GONE
            } catch (e: PackageManager.NameNotFoundException) {
                this.visibility = View.GONE
            }
            setOnClickListener {
                // ACTION_DELETE with a package: URI asks the system uninstaller to remove this
                // package, and the sheet is closed straight after.
                context.startActivity(Intent(Intent.ACTION_DELETE).apply {
                    data = Uri.parse("package:$packageName")
                })
                close(true)
            }
        }

        // Launch heavy task off the main thread
        val fingerprintView = findViewById<View>(R.id.fingerprint)!!
        val fingerprintSummary = fingerprintView.findViewById<TextView>(android.R.id.summary)!!
        val storageView = findViewById<View>(R.id.storage)!!
        val storageSummary = storageView.findViewById<TextView>(android.R.id.summary)!!

        // Runs on the main dispatcher; only the MD5 step is moved to IO, and the data size is
        // summed over every regular file reached by walking dataDir. Both rows are hidden if the
        // app can no longer be found.
        scope.launch {
            try {
                val ai = context.packageManager.getApplicationInfo(packageName, 0)
                val srcFile = File(ai.sourceDir)
                val dataDir = File(ai.dataDir)

                // MD5 Fingerprint
                fingerprintSummary?.text = withContext(Dispatchers.IO) {
                    // Hashing the whole APK can take a while, so it runs on the IO dispatcher and
                    // the result is assigned back on the main thread.
                    srcFile.md5()
                }
                fingerprintView?.apply {
                    // Copy app fingerprint to clipboard on click
                    setOnClickListener { LauncherUtilities.copyTextToClipboard(fingerprintSummary) }
                    visibility = View.VISIBLE
                }

                // App storage usage; the data size is that of the files under the data folder
                storageSummary?.text = String.format(
                    context.getString(R.string.storage_preference_message),
                    formatSize(srcFile.length()),
                    formatSize(dataDir.walkTopDown().filter { it.isFile }.sumOf { it.length() })
                )

                storageView?.visibility = View.VISIBLE
            } catch (e: PackageManager.NameNotFoundException) {
                fingerprintView?.visibility = View.GONE
                storageView?.visibility = View.GONE
            }
        }

        findViewById<View>(R.id.open_in_system_settings)!!.setOnClickListener {
            mLauncher.launchComponent(itemInfo.targetComponent!!, OpenSettingsRunnable(this, itemInfo))
        }

        // The icon load is run on the main dispatcher because it updates the ImageView and the
        // loading bar.
        scope.launch {
            val iconView = findViewById<ImageView>(R.id.app_icon)!!
            val bar = findViewById<View>(R.id.loading)!!
            withContext(Dispatchers.Main) {
                loadIcon(bar, null, mLauncher, iconView, itemInfo)
            }
        }
    }

    /**
     * Overridden with an empty body, so the base class's sheet setup is skipped.
     */
    override fun onSheetCreated() {
        // Do nothing
    }

    /**
     * Returns null when MD5 is unavailable or the file can't be opened, and throws
     * RuntimeException on a read error.
     */
    private fun File.md5(): String? {
        val digest = try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            Log.e("MD5", "Exception while getting digest", e)
            return null
        }

        val inputStream = try {
            this.inputStream()
        } catch (e: FileNotFoundException) {
            Log.e("MD5", "Exception while getting FileInputStream", e)
            return null
        }

        try {
            // Reads in 8 KiB chunks so large APKs are hashed without loading them whole into
            // memory.
            val buffer = ByteArray(8192)
            var read = inputStream.read(buffer)
            // The loop stops when read returns -1 at end of stream; a zero-length read would also
            // end it.
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            // BigInteger drops leading zero digits, so the hex string is left-padded to 32
            // characters with spaces that are then turned into zeros; a digest starting with byte
            // 0x0f yields 31 digits before padding.
            return String.format("%32s", BigInteger(1, digest.digest()).toString(16)).replace(' ', '0')
        } catch (e: IOException) {
            throw RuntimeException("Unable to process file for MD5", e)
        } finally {
            try {
                // The stream is closed in every case, and a failure to close is only logged so it
                // can't hide the hash result or the original error.
                inputStream.close()
            } catch (e: IOException) {
                Log.e("MD5", "Exception on closing MD5 input stream", e)
            }
        }
    }

    /** Coroutine var */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the shared SupervisorJob stops any fingerprint, storage or icon coroutine
        // still running once the sheet leaves the window.
        job.cancel()
    }
}
