package projekt.launcher.providers

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.android.launcher3.ILauncherKeyInterface
import com.android.launcher3.LauncherKeyInfo
import com.android.launcher3.NotificationBuilder
import com.android.launcher3.SdkChecks
import com.android.launcher3.StringDecoder
import com.android.launcher3.VersionValues
import projekt.launcher.App
import projekt.launcher.R

/**
 * Binds to the key package's service, records a version, then stops itself.
 */
class LauncherKeyService : Service(), ServiceConnection {

    private enum class ConnectionState {
        CONNECTED, DISCONNECTED, NOT_INITIALIZED
    }
    /**
     * NOT_INITIALIZED means no bind has been attempted or the binding was released; only CONNECTED
     * makes onDestroy unbind.
     */
    private var connectionState = ConnectionState.NOT_INITIALIZED

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    // Unbind when the binding dies
    override fun onBindingDied(name: ComponentName) {
        // Reuses the teardown path so the binding is released at most once.
        onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        if (SdkChecks.sdkAtLeastOreo) {
            val name: CharSequence = getString(R.string.pro_key_service)
            val channel = NotificationChannel(
                "LauncherKeyService", name, NotificationManager.IMPORTANCE_MIN
            )
            val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(channel)
            val builder = NotificationBuilder(this, "LauncherKeyService")
            builder.setContentTitle(getString(R.string.pro_key_service))
            builder.setContentText(getString(R.string.pro_key_service_text))
            val notification: Notification = builder.build()
            // On Oreo and later, a minimum-importance notification channel is created and the
            // service runs in the foreground.
            startForeground(1, notification)
        }
        val intent = Intent(LauncherKeyInfo.BIND_ACTION)
        intent.setPackage(LauncherKeyInfo.PACKAGE_NAME)

        try {
            // Binds only once per state cycle; if binding is refused, the service is marked
            // DISCONNECTED and stopped.
            if (connectionState == ConnectionState.NOT_INITIALIZED) {
                if (!bindService(intent, this, BIND_AUTO_CREATE)) {
                    connectionState = ConnectionState.DISCONNECTED
                    stopSelf()
                    stopForeground(true)
                } else {
                    connectionState = ConnectionState.CONNECTED
                }
            }
        } catch (e: Exception) {
            stopSelf()
            stopForeground(true)
            // Any exception while binding also stops the service and still runs the version reset.
            App.resetOnVersionChange()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (connectionState == ConnectionState.CONNECTED) {
            // The state is reset before unbinding, so repeated onDestroy calls unbind only once.
            connectionState = ConnectionState.NOT_INITIALIZED
            unbindService(this)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A null binder, or a RemoteException, leaves the stored version unchanged.
        val tws = ILauncherKeyInterface.Stub.asInterface(service)
        if (tws != null) {
            try {
                val app = App.getInstance()
                var currentVersion = tws.getVersion()
                val application: Application = App.getInstance()
                // The returned value is not kept.
                application.packageManager.getInstallerPackageName(application.packageName)
                // Choose the version to store from the checks below
                if ("com.android.vending" != StringDecoder.decode(-7325432351856L)
                    && "com.android.vending" != StringDecoder.decode(-7411331697776L)
                ) {
                    currentVersion = StringDecoder.decode(-7561655553136L).toInt()
                } else if (StringDecoder.decode(-7523000847472L).toInt() == currentVersion) {
                    currentVersion = VersionValues.defaultVersion.toInt()
                }
                app.storedVersion = currentVersion
            } catch (ignored: RemoteException) {
            }
        }
        // Runs whether or not a version was stored, after which the service stops.
        App.resetOnVersionChange()
        stopSelf()
        stopForeground(true)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        onDestroy()
    }
}
