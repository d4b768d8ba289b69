package projekt.launcher.activities.backupreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.LifecycleOwnerKt;

import com.android.externalstorage.StorageDocumentsProvider;
import com.android.launcher3.CellLayout;
import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.DatabaseHelper;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.ShortcutInfo;

import kotlinx.coroutines.Job;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.TestApps;
import projekt.launcher.views.EditBottomSheet;

@RunWith(RobolectricTestRunner.class)
public class BackupResetActivityTest {
    private Application app;
    private File storage;
    // The launcher.db that the backups hold, when a test prepared one.
    private byte[] launcherDb;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        // A new process builds its settings and launcher state anew; so does each test's application.
        TestApps.reset();
        TestApps.usePreferencesOfThisTest();
        storage.mkdirs();
        // The provider must exist before the hub, so the tree and document URIs built against its
        // authority can be resolved.
        Robolectric.buildContentProvider(StorageDocumentsProvider.class)
                .create(StorageDocumentsProvider.AUTHORITY);
        // The launcher runs, as when the hub is opened from it.
        Robolectric.buildActivity(ProjektLauncher.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)).setup();
    }

    @After
    public void clearPreferences() {
        // The clear is committed synchronously so nothing carries over into the next test.
        App.getPreferences().edit().clear().commit();
    }

    // Waits for the work the screens hand to background threads, running the main looper.
    private static void await(BooleanSupplier done) {
        // Gives up after 500 rounds, about 5 s of real sleep and 50 s of looper time, and then
        // fails on the assertion below. The real sleep lets the background threads advance,
        // because idling the looper only runs main-thread work.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    // A 1x1 PNG image.
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private File zip(String name, String... entries) throws IOException {
        File file = new File(storage, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Each entry gets its own name as bytes unless it is one of the three known names.
                // When a test prepared no database, launcher.db holds only its own name.
                out.write(entry.equals("wallpaper.png") ? PNG
                        : entry.equals("launcher.db") && launcherDb != null ? launcherDb
                        : entry.equals("projekt.launcher_preferences.xml") ? ("<?xml version='1.0' "
                        + "encoding='utf-8' standalone='yes' ?><map><string name=\"pref_launcher_theme\">"
                        + "dark_theme</string><int name=\"pref_dock_background_color\" value=\"-26624\" />"
                        + "</map>").getBytes() : entry.getBytes());
            }
        }
        return file;
    }

    private static List<String> names(BackupResetActivity hub) {
        List<String> names = new ArrayList<>();
        for (DocumentFile file : hub.getAdapter().items) names.add(file.getName());
        return names;
    }

    // Opens the hub; the first time it asks for the backup folder, which the user picks.
    private BackupResetActivity openHub() {
        BackupResetActivity hub = Robolectric.buildActivity(BackupResetActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The tree URI picked here is the provider's root, which is the external storage folder
        // where zip() writes.
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildTreeDocumentUri(StorageDocumentsProvider.AUTHORITY, "root")));
        return hub;
    }

    @Test
    public void hubListsBackupsOfThePickedFolderByNameAndMovesOldOnes() throws IOException {
        zip("b.backup", "launcher.db");
        zip("C.backup", "launcher.db");
        assertTrue(new File(storage, "notes.txt").createNewFile());
        File old = new File(app.getExternalFilesDir(null), "backups/a.backup");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());

        BackupResetActivity hub = openHub();

        await(() -> hub.getAdapter().items.size() == 3);
        // "C" sorts after "b" here, so the listing ignores case. notes.txt is left out because it
        // is not a .backup file. a.backup shows up because it was moved in from the app's own
        // backups folder.
        assertEquals(List.of("a.backup", "b.backup", "C.backup"), names(hub));
        assertFalse(old.exists());
        assertTrue(new File(storage, "a.backup").exists());
    }

    // Creates a backup from the hub's menu, ticking the given parts.
    private void createBackup(BackupResetActivity hub, String name, boolean homescreen,
            boolean settings, boolean wallpaper) {
        hub.binding.fabCreate.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        // A blank name can't be applied.
        activity.binding.title.setText(" ");
        assertFalse(activity.binding.applyButton.isEnabled());
        activity.binding.title.setText(name);
        activity.binding.checkboxHomescreen.setChecked(homescreen);
        activity.binding.checkboxSettings.setChecked(settings);
        activity.binding.checkboxWallpaper.setChecked(wallpaper);
        activity.binding.applyButton.performClick();
        await(activity::isFinishing);
        assertEquals("Backup " + name + ".backup created", ShadowToast.getTextOfLatestToast());
        // The OK result makes the hub reload its list, so the new backup appears.
        shadowOf(hub).receiveResult(intent, Activity.RESULT_OK, null);
    }

    private static List<String> entries(File file) throws IOException {
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(file)) {
            zip.stream().forEach(e -> entries.add(e.getName()));
        }
        // Entries are sorted so the checks don't depend on the order in which the archive was
        // written.
        entries.sort(null);
        return entries;
    }

    @Test
    public void createWithoutAPickedFolderKeepsTheHubAndTheBackupScreenRunning() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BackupResetActivity hub = Robolectric.buildActivity(BackupResetActivity.class).setup().get();
        // The user leaves the folder picker without picking one.
        ShadowActivity.IntentForResult picker = shadowOf(hub).getNextStartedActivityForResult();
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        // A failed list load reaches the main thread's handler, which ends the app on a device.
        List<Throwable> crashes = new ArrayList<>();
        BackupActivity backup;
        // The thread's own handler is kept and put back in the finally block, so later tests don't
        // report crashes into this list.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            hub.binding.fabCreate.performClick();
            Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
            Job screen = LifecycleOwnerKt.getLifecycleScope(hub).getCoroutineContext().get(Job.Key);
            // The screen's work is done once the hub's lifecycle job has no children left.
            await(() -> !screen.getChildren().iterator().hasNext());
            // With no folder to write to, Apply leaves the backup screen open.
            backup = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
            backup.binding.applyButton.performClick();
            Job backupScreen = LifecycleOwnerKt.getLifecycleScope(backup).getCoroutineContext().get(Job.Key);
            await(() -> !backupScreen.getChildren().iterator().hasNext());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
        assertFalse(backup.isFinishing());
    }

    @Test
    public void backupsHoldTheTickedParts() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A setting is stored first so the settings part has something to write.
        app.getSharedPreferences("projekt.launcher_preferences", 0).edit()
                .putString("pref_launcher_theme", "dark_theme").commit();
        BackupResetActivity hub = openHub();

        createBackup(hub, "home", true, false, false);
        // No wallpaper can be read under Robolectric, so the wallpaper part stays out.
        createBackup(hub, "look", false, true, true);

        await(() -> hub.getAdapter().items.size() == 2);
        assertEquals(List.of("home.backup", "look.backup"), names(hub));
        // The home-screen part also carries app_icons.db and widgetpreviews.db.
        assertEquals(List.of("app_icons.db", "launcher.db", "preview.png", "widgetpreviews.db"),
                entries(new File(storage, "home.backup")));
        assertEquals(List.of("preview.png", "projekt.launcher_preferences.xml"),
                entries(new File(storage, "look.backup")));
    }

    private RestoreActivity openRestore(File backup) {
        return Robolectric.buildActivity(RestoreActivity.class, new Intent().setData(
                DocumentsContract.buildDocumentUri(StorageDocumentsProvider.AUTHORITY,
                        "root/" + backup.getName()))).setup().get();
    }

    @Test
    public void restoreScreenBringsBackTheTickedSettingsAndWallpaperThenRestartsOnce() throws IOException {
        // This theme differs from the one in the backup, so reading dark_theme afterwards shows
        // the restore.
        App.getPreferences().edit().putString("pref_launcher_theme", "light_theme").commit();
        RestoreActivity restore = openRestore(zip("look.backup", "projekt.launcher_preferences.xml",
                "wallpaper.png"));
        await(() -> restore.binding.settingsCheckBox.isChecked());
        assertTrue(restore.binding.wallpaperCheckBox.isChecked());
        // The archive has no launcher.db, so the home-screen part can't be chosen.
        assertFalse(restore.binding.homescreenCheckBox.isEnabled());

        restore.binding.applyButton.performClick();

        // Killing the app's own process is how the restart shows.
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("Backup restored, the launcher restarts", ShadowToast.getTextOfLatestToast());
        // A single toast shows the restart was announced once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("dark_theme", App.getPreferences().getString("pref_launcher_theme", null));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void restoreScreenRefusesAnArchiveHoldingNoPart() throws IOException {
        RestoreActivity restore = openRestore(zip("other.backup", "readme.txt"));

        await(restore::isFinishing);
        assertEquals("This file is not a valid backup", ShadowToast.getTextOfLatestToast());
    }

    // Opens the options of the hub's only backup and clicks one of them.
    private BackupResetActivity clickOption(int id) throws IOException {
        // The archive holds all three parts, so every option has something to act on.
        zip("mine.backup", "wallpaper.png", "launcher.db", "projekt.launcher_preferences.xml");
        BackupResetActivity hub = openHub();
        clickOption(hub, id);
        return hub;
    }

    private static void clickOption(BackupResetActivity hub, int id) {
        await(() -> hub.getAdapter().items.size() == 1);
        // The list must be measured and laid out before it has child views. Without this,
        // getChildAt(0) returns null.
        hub.binding.backupList.measure(0, 0);
        hub.binding.backupList.layout(0, 0, 480, 800);
        assertTrue(hub.binding.backupList.getChildAt(0).performLongClick());
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void shareOffersTheBackupFile() throws IOException {
        BackupResetActivity hub = clickOption(R.id.backup_share);

        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the backup's own document URI.
        assertEquals(hub.getAdapter().items.get(0).getUri(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text uses the backup's name without ".backup".
        assertEquals("My Launcher backup: mine", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteRemovesTheBackupFromFolderAndList() throws IOException {
        BackupResetActivity hub = clickOption(R.id.backup_delete);

        await(() -> hub.getAdapter().items.isEmpty());
        assertFalse(new File(storage, "mine.backup").exists());
        assertEquals("Backup mine deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubRestoreBringsBackSettingsHomeScreenAndWallpaperThenRestartsOnce() throws IOException {
        // The backup's home screen holds one app, which is gone from the launcher's own database.
        ComponentName notes = TestApps.installApp(app, "com.example.notes", "com.example.notes.Main", "Notes");
        DatabaseHelper home = LauncherAppState.getInstance(app).provider.dbHelper;
        home.getWritableDatabase().execSQL("INSERT INTO items (title, intent, container, screen, cellX, cellY)"
                + " VALUES (?, ?, ?, ?, ?, ?)", new Object[]{"Notes", ComponentIntentFactory.createIntent(notes).toUri(0), -100, 0, 1, 1});
        home.close();
        // The helper is closed first so the row has reached launcher.db before its bytes are read
        // as the backup's database.
        launcherDb = Files.readAllBytes(app.getDatabasePath("launcher.db").toPath());
        // The live table is emptied after the copy, so the restarted launcher can only show the
        // Notes item if the restore brought it back.
        home.getWritableDatabase().execSQL("DELETE FROM items");
        App.getPreferences().edit().putString("pref_launcher_theme", "light_theme")
                .putInt("pref_dock_background_color", 0xFF9C27B0).commit();
        clickOption(R.id.backup_restore);

        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        // The restart has written the settings the app holds; they are the restored ones.
        assertTrue(App.getPreferences().getBoolean("reset_after_restart", false));
        assertEquals("dark_theme", App.getPreferences().getString("pref_launcher_theme", null));
        // This is the backup's value -26624 written as a hex int. It differs from 0xFF9C27B0,
        // which is set before the restore.
        assertEquals(0xFFFF9800, App.getPreferences().getInt("pref_dock_background_color", 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Backup restored, the launcher restarts", ShadowToast.getTextOfLatestToast());

        // The restarted process shows the restored home-screen item, and a tap opens it.
        ReflectionHelpers.setStaticField(LauncherAppState.class, "instance", null);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)).setup().get();
        CellLayout page = launcher.workspace.getPage(0);
        // If no shortcut is found, item stays null and the test fails on the next cast.
        View item = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ShortcutInfo) item = page.getChildAt(i);
        }
        assertEquals(notes, ((ShortcutInfo) item.getTag()).getTargetComponent());
        item.performClick();
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
    }

    // Renames the app in the launcher's edit sheet, which is closed then.
    private void rename(ComponentName component, String title) {
        ComponentIntentFactory item = new ComponentIntentFactory();
        item.intent = ComponentIntentFactory.createIntent(component);
        Launcher launcher = LauncherAppState.getInstance(app).launcher;
        EditBottomSheet sheet = (EditBottomSheet) LayoutInflater.from(launcher)
                .inflate(R.layout.edit_bottom_sheet, launcher.getDragLayer(), false);
        sheet.populateAndShow(item);
        ((EditText) sheet.findViewById(R.id.title)).setText(title);
        launcher.onBackPressed();
    }

    // The title that the drawer of a new launcher lists the app under.
    private static CharSequence drawerTitle(ComponentName component) {
        ReflectionHelpers.setStaticField(LauncherAppState.class, "instance", null);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)).setup().get();
        // An empty filter lets shownApps hold every app.
        launcher.appsView.searchBars[0].target.filter("");
        for (ComponentIntentFactory item : launcher.appsView.searchBars[0].target.shownApps) {
            if (component.equals(item.getTargetComponent())) return item.title;
        }
        // Returns null when the drawer doesn't list the app.
        return null;
    }

    @Test
    public void homeScreenBackupCarriesTheTitlesOfAppsAndItsRestoreBringsThemBack() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName ferry = TestApps.installApp(app, "com.example.ferry", "com.example.ferry.Main", "Ferry Times");
        rename(ferry, "Ferry Plan");
        BackupResetActivity hub = openHub();
        createBackup(hub, "home", true, false, false);
        rename(ferry, "Ferry Days");

        clickOption(hub, R.id.backup_restore);
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("Ferry Plan", drawerTitle(ferry));
    }

    // Picks a document with the hub's import button.
    private BackupResetActivity importDocument(String name) throws IOException {
        // The source lies in a subfolder, so a file of the same name at the folder's top can only
        // be the imported copy.
        new File(storage, "in").mkdirs();
        zip("in/" + name, "launcher.db");
        BackupResetActivity hub = openHub();
        hub.binding.fabImport.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri(StorageDocumentsProvider.AUTHORITY, "root/in/" + name)));
        return hub;
    }

    @Test
    public void importCopiesABackupIntoTheFolder() throws IOException {
        BackupResetActivity hub = importDocument("given.backup");

        await(() -> hub.getAdapter().items.size() == 1);
        assertEquals(List.of("launcher.db"), entries(new File(storage, "given.backup")));
    }

    @Test
    public void importRefusesAFileThatIsNoBackup() throws IOException {
        // This archive holds launcher.db like the one in importCopiesABackupIntoTheFolder, so only
        // its name sets it apart.
        importDocument("given.zip");

        await(() -> "This file is not a valid backup".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(storage, "given.zip").exists());
    }

    @Test
    public void importLayoutOfAnotherLauncherEmptiesTheHomeScreenAndRestarts() {
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "other.launcher";
        other.activityInfo.name = "other.launcher.Home";
        other.activityInfo.applicationInfo = new ApplicationInfo();
        other.nonLocalizedLabel = "Other";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        SQLiteDatabase db = LauncherAppState.getInstance().provider.dbHelper.getWritableDatabase();
        // One row is added so that the emptied table can be seen.
        db.execSQL("INSERT INTO items (title) VALUES (?)", new Object[]{"Phone"});
        BackupResetActivity hub = openHub();

        hub.binding.fabImportLayout.performClick();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Only the added home activity is offered as a source.
        assertEquals(1, sources.getCount());
        sources.performItemClick(null, 0, 0);

        // The chosen source's package is kept in the device prefs.
        assertEquals("other.launcher", LauncherUtilities.getDevicePrefs(app).getString("data_import_src_pkg", null));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "items"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
