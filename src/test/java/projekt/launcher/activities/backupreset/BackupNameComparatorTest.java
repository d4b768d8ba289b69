package projekt.launcher.activities.backupreset;

import static org.junit.Assert.assertEquals;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupNameComparatorTest {

    @Test
    public void backupsAreListedByNameIgnoringCase() {
        final List<DocumentFile> files = new ArrayList<>();
        for (String name : Arrays.asList("b.backup", "C.backup", "a.backup")) {
            files.add(DocumentFile.fromFile(new File("/backups", name)));
        }
        files.sort(new BackupNameComparator<>());
        assertEquals("a.backup", files.get(0).getName());
        assertEquals("b.backup", files.get(1).getName());
        assertEquals("C.backup", files.get(2).getName());
    }
}
