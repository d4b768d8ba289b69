package projekt.launcher.providers.google.search;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.AppSearchResult;

/**
 * The authority of the app results that the Google app opens through AppLaunchActivity. A
 * result URI names the app's flattened component as its last path segment and, for another
 * profile, the user's serial number as the query parameter "user".
 */
public class AppSearchProvider extends ContentProvider {

    public static AppSearchResult resolveResult(Uri uri, Context context) {
        ComponentName component = ComponentName.unflattenFromString(String.valueOf(uri.getLastPathSegment()));
        if (component == null) {
            throw new IllegalArgumentException("Not an app result: " + uri);
        }
        String serial = uri.getQueryParameter("user");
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
        throw new UnsupportedOperationException("Unsupported");
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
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
