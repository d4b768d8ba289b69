/*
 * Lets the user name a backup, choose what goes into it, and start it, while showing a picture of
 * the running launcher's home screen as a preview. onCreate inflates the layout, wraps its views
 * in the binding kept in `binding`, and sets up the toolbar, the home-screen checkbox and the
 * title field. The title field's text decides whether the apply button is enabled, and that button
 * starts doBackupCoroutine in the lifecycle scope. The preview is drawn from the launcher's root
 * view either at once or, if that view has not been laid out yet, later through a
 * BackupSnapshotListener. dispatchTouchEvent reads `binding`, so it relies on onCreate having set
 * it.
 */
package projekt.launcher.activities.backupreset

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import android.app.ActionBar
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.android.launcher3.ActivityBackupBinding
import com.android.launcher3.BaseActivity
import com.android.launcher3.LauncherAppState
import com.android.launcher3.BackupSnapshotListener
import com.android.launcher3.LauncherRootView
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.ScreenUtils
import com.android.launcher3.ThemeHelper
import com.android.launcher3.ToolbarLayoutBinding
import com.android.launcher3.doBackupCoroutine
import projekt.launcher.R
import projekt.launcher.views.OffsetImageView
import java.text.SimpleDateFormat
import java.util.Calendar

class BackupActivity : BaseActivity() {
    @JvmField var previewBitmap: Bitmap? = null
    /**
     * The input method service is looked up on the first touch outside the title and then cached.
     */
    val inputMethodManagerLazy = lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBackupBinding

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        val location = Rect()
        binding.title.getGlobalVisibleRect(location)
        val location1 = Rect()
        binding.bottomSheet.getGlobalVisibleRect(location1)
        // Any touch outside the title, including taps on other controls, hides the cursor and
        // keyboard; the event is still passed to super, so those controls react as usual.
        if (!location.contains(x, y)) {
            binding.title.isCursorVisible = false
            inputMethodManagerLazy.value.hideSoftInputFromWindow(binding.title.windowToken, 0)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onBackPressed() {
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeHelper(this).let {
            it.applyTheme()
            it.applyEdgeToEdge()
        }

        val view = layoutInflater.inflate(R.layout.backup_activity, null, false)

        // Fails at once with the resource name when the layout lacks an ID, instead of passing
        // null into the binding.
        fun <T : View> requireView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The arguments are positional and must stay in the binding constructor's parameter order.
        binding = ActivityBackupBinding(
            view as RelativeLayout,
            requireView(R.id.backup_apply),
            requireView(R.id.backup_progress),
            requireView(R.id.bottom_sheet),
            requireView(R.id.checkbox_homescreen),
            requireView(R.id.checkbox_settings),
            requireView(R.id.checkbox_wallpaper),
            requireView(R.id.preview_image),
            requireView(R.id.title)
        )
        setContentView(binding.root)

        supportActionBar?.let {
            LauncherUtilities.applyToolbarTitleColor(this, it)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            ToolbarLayoutBinding.inflate(layoutInflater, null, false).let { binding ->
                binding.back.setOnClickListener { finishAfterTransition() }
                binding.title.setText(R.string.backup_create)
                it.customView = binding.root
            }
        }

        // On restricted devices the home screen cannot be chosen, so the box is cleared as well as
        // disabled.
        if (ScreenUtils.isRestricted(this)) {
            binding.checkboxHomescreen.isEnabled = false
            binding.checkboxHomescreen.isChecked = false
        } else {
            binding.checkboxHomescreen.isEnabled = true
            binding.checkboxHomescreen.isChecked = true
        }

        binding.title.apply {
            setHint(R.string.backup_hint_text)
            // Prefills today's date in the locale's default date format, so the apply button
            // starts out enabled.
            setText(SimpleDateFormat.getDateInstance().format(Calendar.getInstance().time))
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            requestFocus()
            // Returning false lets the EditText still handle the touch itself, for example to
            // place the cursor.
            setOnTouchListener { v, _ ->
                isCursorVisible = true
                v.performClick()
                false
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // no-op
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                    // no-op
                }

                // Example: "  \t" trims to nothing and disables the button, while " a " trims to
                // "a" and enables it.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {
                    if (text == null) return
                    // Enabled only when the title holds more than blanks and control characters
                    binding.applyButton.isEnabled =
                        text.isNotEmpty() && !TextUtils.isEmpty(text.toString().trim { it <= ' ' })
                }
            })
        }

        binding.applyButton.setOnClickListener {
            // The coroutine runs on the main thread and is cancelled if the activity's lifecycle
            // ends first.
            lifecycleScope.launch(Dispatchers.Main) {
                doBackupCoroutine()
            }
        }

        // Sets the starting state of the apply button from the prefilled date text.
        binding.applyButton.isEnabled = binding.title.text?.isNotEmpty() == true

        // When no launcher instance exists, no preview is drawn and the wallpaper view is left as
        // it is.
        val launcher = LauncherAppState.getInstance().launcher
        launcher?.let {
            val launcherView = it.findViewById<LauncherRootView>(R.id.launcher)!!
            val wallpaperView = launcherView.findViewById<OffsetImageView>(R.id.launcher_bg)!!
            // The wallpaper is put behind the launcher at the launcher's current offset, so the
            // snapshot shows the home screen over its real background.
            wallpaperView.setImageBitmap(ScreenUtils.getWallpaperBitmap(wallpaperView.context))
            wallpaperView.setOffset(it.offsetX, it.offsetY)
            // Snapshot the home screen now if it is laid out, otherwise once layout happens
            if (launcherView.width <= 0 || launcherView.height <= 0) {
                launcherView.viewTreeObserver.addOnGlobalLayoutListener(BackupSnapshotListener(
                    launcherView,
                    it,
                    this@BackupActivity,
                    wallpaperView
                ))
            } else {
                // The capturing flag is set only while the draw below runs and is cleared right
                // after it.
                it.setCapturingSnapshot(true)
                // ARGB_8888 uses 4 bytes per pixel, so a 1080x2400 view takes about 10.4 MB.
                previewBitmap = Bitmap.createBitmap(launcherView.width, launcherView.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(previewBitmap!!)
                launcherView.draw(c)
                binding.previewImage.setImageBitmap(previewBitmap)
                it.setCapturingSnapshot(false)
                // Clears the temporary wallpaper image so it does not stay in the launcher's
                // background after the snapshot.
                wallpaperView.setImageResource(android.R.color.transparent)
            }
        }
    }

    /**
     * Returns true for every item, so no menu item reaches other handlers.
     */
    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        if (menu.itemId == android.R.id.home) finishAfterTransition()
        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
