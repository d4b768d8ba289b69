/*
 * Compares DocumentFile entries by lower-cased name, so sorting ignores case.
 */
package projekt.launcher.activities.backupreset

import androidx.documentfile.provider.DocumentFile
import java.util.Locale

// Orders backup files by their lower-cased name
class BackupNameComparator<T> : Comparator<T> {
    /**
     * Both names must be non-null; a null name throws.
     */
    override fun compare(o: T, o1: T): Int =
        (o as DocumentFile).name!!.lowercase(Locale.getDefault())
            .compareTo((o1 as DocumentFile).name!!.lowercase(Locale.getDefault()))
}
