package projekt.launcher.activities.backupreset

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.android.launcher3.ProfileBackupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.IOException

/**
 * BackupProfile restoration loader
 */
class ProfileBackupLoader(
    private val activity: BackupResetActivity,
    private val profile: DocumentFile
) {
    suspend fun load(scope: CoroutineScope) = try {
        // The three checks run in parallel; their results drive the restore
        val firstJob = scope.async(Dispatchers.IO) {
            return@async activity.hasWallpaper(profile)
        }
        val secondJob = scope.async(Dispatchers.IO) {
            return@async activity.hasSettings(profile)
        }
        val thirdJob = scope.async(Dispatchers.IO) {
            return@async activity.hasLauncherDb(profile)
        }
        // Awaiting in order does not serialize the work; restoreProfile starts only after all
        // three results exist.
        val first = firstJob.await()
        val second = secondJob.await()
        val third = thirdJob.await()
        // The restore ends with its own toast and the launcher restart.
        ProfileBackupManager.instance.restoreProfile(activity, profile, first, second, third)
        // Unit makes the try branch match the catch branch, whose Log.e call would otherwise make
        // load return Int.
        Unit
    } catch (e: IOException) {
        // Only IOException is caught here; any other exception propagates to the caller.
        Log.e("Backup", "Failed to load profile backup", e)
    }
}
