package projekt.launcher.activities.backupreset

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.BackupResetPageBinding
import com.android.launcher3.BackupRestoreCoroutine
import com.android.launcher3.BaseActivity
import com.android.launcher3.ProfileBackupManager
import com.android.launcher3.bindPreview
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.activities.backupreset.loadBackupList as readBackupList

/**
 * Backup & reset: lists the backups of the chosen backup folder, creates and imports backups,
 * shares, deletes and restores them, and imports the layout of another launcher.
 */
class BackupResetActivity : BaseActivity() {
    lateinit var binding: BackupResetPageBinding
    val adapter = BackupAdapter()

    /**
     * Resolved on first access and kept for the activity's life; null when no folder has been
     * picked.
     */
    @JvmField val backupDir = lazy { pickedFolder()?.let { DocumentFile.fromTreeUri(this, it) } }

    val pickFolderLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri == null) return@registerForActivityResult
        // A persistable permission keeps access across restarts, and pickedFolder finds the folder
        // again through it.
        contentResolver.takePersistableUriPermission(uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Only the URI's path is stored; pickedFolder matches persisted permissions on that path.
        App.getPreferences().edit().putString("backup_dir", uri.path).apply()
        loadBackupList()
    }

    val pickBackupLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                // BackupRestoreCoroutine is cast to a suspend block and runs on the IO dispatcher.
                @Suppress("UNCHECKED_CAST")
                lifecycleScope.launch(Dispatchers.IO,
                    block = BackupRestoreCoroutine(this, uri, null) as suspend CoroutineScope.() -> Unit)
            }
        }

    @JvmField val refreshLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The list is reloaded only when the started screen reports RESULT_OK.
            if (it.resultCode == Activity.RESULT_OK) loadBackupList()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BackupResetPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.backup_reset_title)
        ViewCompat.setOnApplyWindowInsetsListener(binding.backupList, PaddingInsetsListener)
        binding.backupList.layoutManager = LinearLayoutManager(this)
        binding.backupList.adapter = adapter
        binding.fabCreate.setOnClickListener(BackupClickListener(1, this))
        binding.fabImport.setOnClickListener(BackupClickListener(2, this))
        binding.fabImportLayout.setOnClickListener { showImportSources() }

        // With no folder, the picker opens first, and its result loads the list.
        if (pickedFolder() == null) {
            pickFolderLauncher.launch(null)
        } else {
            loadBackupList()
        }
    }

    // The folder the user picked, found by its persisted tree permission
    private fun pickedFolder(): Uri? {
        val path = App.getPreferences().getString("backup_dir", null)
        // Null when no persisted permission has the stored path, e.g. when none was ever granted;
        // onCreate then opens the picker again.
        return contentResolver.persistedUriPermissions.firstOrNull { it.uri.path == path }?.uri
    }

    /**
     * Reloads the list from the backup folder, sorted by name.
     */
    fun loadBackupList(): Job = lifecycleScope.launch(Dispatchers.Main) {
        // The folder is read on IO, and the adapter is changed back on the main thread.
        val backups = withContext(Dispatchers.IO) { readBackupList() }
        // The whole list is replaced, so a full notifyDataSetChanged follows.
        adapter.items.clear()
        adapter.items.addAll(backups.sortedWith(BackupNameComparator()))
        adapter.notifyDataSetChanged()
    }

    // Whether the backup holds a wallpaper, settings and a home screen
    fun hasWallpaper(profile: DocumentFile) =
        ProfileBackupManager.instance.zipContainsEntry(contentResolver, profile, "wallpaper.png")

    /**
     * Each check looks for one fixed entry name inside the backup's zip.
     */
    fun hasSettings(profile: DocumentFile) = ProfileBackupManager.instance
        .zipContainsEntry(contentResolver, profile, "projekt.launcher_preferences.xml")

    fun hasLauncherDb(profile: DocumentFile) =
        ProfileBackupManager.instance.zipContainsEntry(contentResolver, profile, "launcher.db")

    // The other home apps, whose layout the launcher can import on its next start
    private fun showImportSources() {
        binding.menu.collapse()
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val apps = packageManager.queryIntentActivities(home, 0)
            .filter { it.activityInfo.packageName != packageName }
        AlertDialog.Builder(this)
            .setTitle(R.string.backup_import_layout)
            .setItems(apps.map { it.loadLabel(packageManager) }.toTypedArray(),
                ImportSourceClickListener(apps.map { it.activityInfo.packageName }, this))
            .show()
    }

    // The options of one backup: share, delete, restore
    private fun showBackupOptions(backup: DocumentFile) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.backup_item_dialog, null)
        // Every ".backup" in the name is removed, e.g. "home.backup" shows as "home"; a file with
        // no name throws here.
        val name = backup.name!!.replace(".backup", "")
        view.findViewById<TextView>(R.id.backup_dialog_title)!!.text = name
        view.findViewById<View>(R.id.backup_share)!!
            .setOnClickListener(ShareOrDeleteClickListener(0, dialog, this, name, backup))
        val delete = view.findViewById<View>(R.id.backup_delete)!!
        delete.setOnClickListener(ShareOrDeleteClickListener(1, backup, delete, this, dialog))
        view.findViewById<View>(R.id.backup_restore)!!.setOnClickListener(RestoreClickListener(this, backup))
        dialog.setContentView(view)
        dialog.show()
    }

    class BackupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val preview = view.findViewById<ImageView>(R.id.backup_preview)!!
        val name = view.findViewById<TextView>(R.id.backup_name)!!
    }

    inner class BackupAdapter : RecyclerView.Adapter<BackupHolder>() {
        @JvmField val items = mutableListOf<DocumentFile>()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BackupHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.backup_item, parent, false))

        override fun onBindViewHolder(holder: BackupHolder, position: Int) {
            val backup = items[position]
            holder.name.text = backup.name!!.replace(".backup", "")
            // The preview loads in the activity's scope, so it stops when the activity is
            // destroyed.
            lifecycleScope.launch { bindPreview(holder.preview, backup) }
            // A tap opens the restore screen for this backup; a long press shows its options.
            holder.itemView.setOnClickListener {
                // The backup's URI goes to RestoreActivity as the intent's data.
                startActivity(Intent(this@BackupResetActivity, RestoreActivity::class.java).setData(backup.uri))
            }
            holder.itemView.setOnLongClickListener {
                showBackupOptions(backup)
                // Returning true consumes the long press, so no click follows.
                true
            }
        }
    }
}
