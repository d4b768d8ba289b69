/*
 * Content provider whose only working operation is delete. A delete on a URI whose last path
 * segment is "reset5secs" launches KustomAutoFinishActivity, but only for three fixed caller
 * package names. Any other URI deletes nothing and returns 0. Query, insert and update throw, and
 * getType returns null, so the provider exposes no data.
 */
package projekt.launcher.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import projekt.launcher.activities.KustomAutoFinishActivity;

public class Kustom5SecsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing to set up; returning true reports a successful start.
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
        if ("reset5secs".equals(uri.getLastPathSegment())) {
            // getCallingPackage gives the package of the app making this call, which is then
            // compared against the fixed list.
            final String callingPackage = getCallingPackage();
            if ("org.kustom.wallpaper".equals(callingPackage) || "org.kustom.widget".equals(callingPackage) || "org.kustom.lockscreen".equals(callingPackage)) {
                Context context = getContext();
                // Starts the activity from the provider's context, which needs a new task;
                // returning 1 reports the request as handled.
                context.startActivity(new Intent(context, KustomAutoFinishActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return 1;
            } else {
                // Any other caller, including one whose package comes back null, gets a
                // SecurityException rather than a 0 result, so the refusal is visible to it.
                throw new SecurityException("Unauthorized");
            }
        }
        // Paths other than reset5secs are ignored before any caller check.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Unsupported");
    }
}
