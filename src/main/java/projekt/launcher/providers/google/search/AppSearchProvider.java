package projekt.launcher.providers.google.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.AppSearchResult;
import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.SearchTarget;

/**
 * The authority of the app results that the Google app opens through AppLaunchActivity. A
 * result URI names the app's flattened component as its last path segment and, for another
 * profile, the user's serial number as the query parameter "user". A query answers with those
 * results as search suggestions; nothing is written.
 */
public class AppSearchProvider extends ContentProvider {

    public static AppSearchResult resolveResult(Uri uri, Context context) {
        // String.valueOf turns a missing segment into "null", which has no slash, so
        // unflattenFromString returns null and both cases throw below.
        ComponentName component = ComponentName.unflattenFromString(String.valueOf(uri.getLastPathSegment()));
        if (component == null) {
            throw new IllegalArgumentException("Not an app result: " + uri);
        }
        String serial = uri.getQueryParameter("user");
        // With no "user" parameter, this is the calling process's own profile. A non-numeric value
        // throws NumberFormatException, and an unknown serial gives a null user.
        UserHandle user = serial == null ? Process.myUserHandle()
                : context.getSystemService(UserManager.class).getUserForSerialNumber(Long.parseLong(serial));
        return new AppSearchResult(component, user);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The query is the last path segment; each row is a launcher app whose label holds it and
        // that is not hidden, as a search suggestion whose data is the app's result URI.
        MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA});
        SearchTarget target = new SearchTarget(getContext());
        target.filter(String.valueOf(uri.getLastPathSegment()));
        for (ComponentIntentFactory app : target.shownApps) {
            String component = app.getTargetComponent().flattenToString();
            // Uses the query URI's authority, so resolveResult on this provider can read the
            // result back.
            Uri.Builder result = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(uri.getAuthority()).appendPath(component);
            // Only other profiles get the parameter; resolveResult falls back to the own user, so
            // a URI of the own profile reads back unchanged.
            if (!app.user.equals(Process.myUserHandle())) {
                long serial = getContext().getSystemService(UserManager.class).getSerialNumberForUser(app.user);
                result.appendQueryParameter("user", String.valueOf(serial));
            }
            // The _ID is the row's index: 0, 1, 2 as rows are added.
            cursor.addRow(new Object[]{cursor.getCount(), app.title.toString(), result.build().toString()});
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Read-only: every write is refused.
        throw new UnsupportedOperationException("Unsupported");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Unsupported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Unsupported");
    }
}
