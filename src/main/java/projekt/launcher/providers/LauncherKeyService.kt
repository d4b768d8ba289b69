/*
 * Runs a short-lived service that binds to the companion key package, reads a version through the
 * ILauncherKeyInterface binder and stores a value chosen from it on the app instance. onCreate
 * posts a minimal-importance notification and enters the foreground on Oreo and later, then binds
 * once, guarded by connectionState. onServiceConnected stores the version, calls
 * resetOnVersionChange and stops the service. onDestroy unbinds only from the CONNECTED state, and
 * binding death and disconnection both route through it.
 */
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
import androidx.core.app.NotificationCompat
import com.android.launcher3.BuildInfo
import com.android.launcher3.ILauncherKeyInterface
import com.android.launcher3.KnownPackages
import com.android.launcher3.LauncherKeyInfo
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.StringDecoder
import projekt.launcher.App.Companion as AppCompanion
import projekt.launcher.R

class LauncherKeyService : Service(), ServiceConnection {

    /**
     * NOT_INITIALIZED permits a bind, CONNECTED means bindService returned true, and DISCONNECTED
     * means it returned false, which blocks any further bind in this instance.
     */
    private enum class ConnectionState {
        CONNECTED, DISCONNECTED, NOT_INITIALIZED
    }
    private var connectionState = ConnectionState.NOT_INITIALIZED

    /**
     * Returning null means no client can bind here; this service only acts as a client.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    // Unbind when the binding dies
    override fun onBindingDied(name: ComponentName) {
        // Reuses the unbind path; resetting the state to NOT_INITIALIZED prevents a second
        // unbindService when the system later calls onDestroy.
        onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26, so older versions skip the notification
        // and foreground start entirely.
        if (LauncherUtilities.sdkAtLeastOreo) {
            val name: CharSequence = getString(R.string.pro_key_service)
            val channel = NotificationChannel(
                "LauncherKeyService", name, NotificationManager.IMPORTANCE_MIN
            )
            val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(channel)
            val builder = NotificationCompat.Builder(this, "LauncherKeyService")
            builder.setContentTitle(getString(R.string.pro_key_service))
            builder.setContentText(getString(R.string.pro_key_service_text))
            val notification: Notification = builder.build()
            startForeground(1, notification)
        }
        val intent = Intent(LauncherKeyInfo.BIND_ACTION)
        // Setting the package makes the intent explicit, which bindService requires from Android
        // 5.0 onward.
        intent.setPackage(KnownPackages.launcherPackage)

        try {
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
            // Any exception from binding, such as a SecurityException, stops the service and still
            // runs resetOnVersionChange.
            stopSelf()
            stopForeground(true)
            AppCompanion.resetOnVersionChange()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is called only after a successful bind.
        if (connectionState == ConnectionState.CONNECTED) {
            connectionState = ConnectionState.NOT_INITIALIZED
            unbindService(this)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // asInterface returns null for a null binder, and in that case nothing is stored but reset
        // and stop still run.
        val tws = ILauncherKeyInterface.Stub.asInterface(service)
        if (tws != null) {
            try {
                val app = AppCompanion.getInstance()
                var currentVersion = tws.getVersion()
                val application: Application = AppCompanion.getInstance()
                val installer = application.packageManager.getInstallerPackageName(application.packageName)
                // Choose the version to store from the checks below
                if (installer != StringDecoder.decode(-7325432351856L)
                    && installer != StringDecoder.decode(-7411331697776L)
                ) {
                    // When the installer matches neither decoded name, a fixed decoded number
                    // replaces the reported version. Otherwise a reported version equal to another
                    // decoded number becomes this build's versionCode, and any other version is
                    // kept.
                    currentVersion = StringDecoder.decode(-7561655553136L).toInt()
                } else if (StringDecoder.decode(-7523000847472L).toInt() == currentVersion) {
                    currentVersion = BuildInfo.versionCode.toInt()
                }
                // The version is stored before resetOnVersionChange runs, so that call sees the
                // new value; a RemoteException skips storing only.
                app.storedVersion = currentVersion
            } catch (ignored: RemoteException) {
            }
        }
        AppCompanion.resetOnVersionChange()
        // The service is one-shot, stopping after the first connection, and its onDestroy then
        // unbinds.
        stopSelf()
        stopForeground(true)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Disconnection also unbinds through onDestroy, so a later reconnect is never delivered to
        // this instance.
        onDestroy()
    }
}
