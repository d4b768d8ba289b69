package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.LauncherActivityInfoHolder;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.compat.LauncherAppsCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import projekt.launcher.activities.ChooseIconActivity;
import projekt.launcher.views.AppInfoBottomSheet;
import projekt.launcher.views.EditBottomSheet;

/**
 * Opens the edit and app info sheets for one installed app, and the edit sheet for a folder, and
 * checks what each control changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemSheetsTest {
    private ProjektLauncher launcher;
    private ComponentName app;
    private ComponentIntentFactory item;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        launcher = AppStartTest.startLauncher();
        TestApps.installIconPack(launcher);
        // The installed label equals item.title, so reset can be seen bringing back the resolved
        // label.
        app = TestApps.installApp(launcher, "com.example.snap", "com.example.snap.Snap", "Camera");
        item = new ComponentIntentFactory();
        item.intent = ComponentIntentFactory.createIntent(app);
        item.title = "Camera";
    }

    /**
     * Inflated with the drag layer as parent for layout params but not attached to it. Anything
     * that is not an EditBottomSheet is cast to AppInfoBottomSheet; T is unchecked, so a wrong
     * type fails at the caller's assignment.
     */
    private <T> T open(int layout) {
        Object sheet = LayoutInflater.from(launcher).inflate(layout, (ViewGroup) launcher.getDragLayer(), false);
        if (sheet instanceof EditBottomSheet) ((EditBottomSheet) sheet).populateAndShow(item);
        else ((AppInfoBottomSheet) sheet).populateAndShow(item);
        // Runs the steps the show posts before the sheet is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) sheet;
    }

    @After
    public void tearDown() {
        TestApps.cleanUp();
    }

    @Test
    public void editSheetRenamesResetsHidesAndOffersPacks() {
        EditBottomSheet sheet = open(R.layout.edit_bottom_sheet);
        EditText title = sheet.findViewById(R.id.title);
        LauncherAppState state = LauncherAppState.getInstance(launcher);

        title.setText("Photos");
        // Typing alone stores the title in the cache, keyed by component and user; nothing else is
        // pressed.
        assertEquals("Photos", state.model.cache.get(new LauncherActivityInfoHolder(app, item.user)).title);

        sheet.findViewById(R.id.reset).performClick();
        // Reset empties the cache and shows the app's resolved label again.
        assertTrue(state.model.cache.isEmpty());
        assertEquals(LauncherAppsCompat.getInstance(launcher).resolveActivity(item.intent, item.user).getLabel(),
                title.getText().toString());

        sheet.findViewById(R.id.hide).performClick();
        // Hidden apps are stored in the flattenToString form, package/class, and this app is the
        // only entry.
        assertEquals(Collections.singleton(app.flattenToString()),
                App.getPreferences().getStringSet("all_apps_hide", null));

        sheet.findViewById(R.id.app_icon).performClick();
        ListPopupWindow popup = sheet.getPopupWindow();
        assertTrue(popup.isShowing());
        // Row 2 of the popup is the test pack's row.
        popup.performItemClick(2);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseIconActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(TestApps.ICON_PACK, picker.getStringExtra("icon_pack_package"));
        // The picker finds the item it edits through pendingItemInfo, not through the intent.
        assertEquals(item, ChooseIconActivity.pendingItemInfo.get());
    }

    @Test
    public void appInfoSheetShowsTheAppAndOpensItsSettings() throws Exception {
        // The app's data folder holds 3 MiB of files.
        Files.write(new File(launcher.getCacheDir(), "data.bin").toPath(), new byte[3 << 20]);
        AppInfoBottomSheet sheet = open(R.layout.app_info_bottom_sheet);

        assertEquals("com.example.snap", ((TextView) sheet.findViewById(R.id.packageName)).getText().toString());
        assertEquals("Installed from a computer (adb)",
                ((TextView) sheet.findViewById(R.id.installed_by).findViewById(android.R.id.summary)).getText().toString());
        // Only the form is checked: 32 lowercase hex digits.
        assertTrue(((TextView) sheet.findViewById(R.id.fingerprint).findViewById(android.R.id.summary))
                .getText().toString().matches("[0-9a-f]{32}"));
        // endsWith leaves the rest of the storage summary free.
        assertTrue(((TextView) sheet.findViewById(R.id.storage).findViewById(android.R.id.summary))
                .getText().toString().endsWith("data: 3.0 MiB"));

        sheet.findViewById(R.id.open_in_system_settings).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.snap", settings.getDataString());
    }

    @Test
    public void folderModeRenamesTheFolderIconAndResetsItsPicture() {
        // A folder with a picture of its own, which reset must clear.
        FolderInfo folder = new FolderInfo();
        folder.title = "Games";
        folder.folderIcon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The icon gets a name view, the folder as its tag and a place in the drag layer, as the
        // sheet expects of a folder icon.
        FolderIcon icon = new FolderIcon(launcher, null);
        icon.mFolderName = new TextView(launcher);
        icon.addView(icon.mFolderName);
        icon.setTag(folder);
        ((ViewGroup) launcher.getDragLayer()).addView(icon);
        EditBottomSheet sheet = (EditBottomSheet) LayoutInflater.from(launcher)
                .inflate(R.layout.edit_bottom_sheet, (ViewGroup) launcher.getDragLayer(), false);
        // Folders are bound with bindFolder, not populateAndShow.
        sheet.bindFolder(folder, icon);

        ((EditText) sheet.findViewById(R.id.title)).setText("Play");
        // A rename changes both the folder and the name its icon shows.
        assertEquals("Play", folder.title);
        assertEquals("Play", ((TextView) icon.mFolderName).getText().toString());

        sheet.findViewById(R.id.reset).performClick();
        // Reset drops the picture and leaves the name showing.
        assertNull(folder.folderIcon);
        assertEquals(View.VISIBLE, icon.mFolderName.getVisibility());

        // Opened again, the folder has no picture of its own: the sheet draws one, name kept.
        sheet.bindFolder(folder, icon);
        assertEquals(View.VISIBLE, icon.mFolderName.getVisibility());
    }
}
