package projekt.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for another home app built on Launcher3: its favorites provider
 * (content://other.launcher.settings/favorites), which publishes that launcher's home-screen
 * items. A test adds the rows.
 */
public class OtherLauncherFavoritesProvider extends ContentProvider {
    public static final String AUTHORITY = "other.launcher.settings";
    /**
     * Every row added to rows must give values in this order and count. addRow throws
     * IllegalArgumentException on a length mismatch.
     */
    private static final String[] COLUMNS = {"_id", "title", "intent", "container", "screen", "cellX", "cellY"};
    /**
     * Static: rows stay for later tests in the same JVM until a test removes them.
     */
    public static final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Uri, projection, selection and sort order are ignored. Every query returns all rows.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
