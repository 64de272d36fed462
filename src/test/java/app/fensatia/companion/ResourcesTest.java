/*
 * Robolectric tests check that the app's resources and manifest entries load. One test matches the
 * application's label, icon and theme against generated R ids. The other walks every class nested
 * in R and sorts its fields by name. It then checks that ids rise in that order, that each id maps
 * back to its type and entry name, and that readValue can load each value, failing on any type
 * readValue has no case for.
 */
package app.fensatia.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources resources = app.getResources();

    @Test
    public void appStartsWithItsManifestsLabelIconAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("app.fensatia.companion", app.getPackageName());
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void everyFieldOfRResolvesToItsTypeNameAndValue() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            Field[] fields = type.getDeclaredFields();
            // aapt gave each type's ids in the order of their names.
            Arrays.sort(fields, Comparator.comparing(Field::getName));
            // Ids compare unsigned, so an id with its top bit set still counts as larger; starting
            // from 0 only requires the first id to be nonzero.
            int previous = 0;
            for (Field field : fields) {
                int id = field.getInt(null);
                // Style fields use underscores where the resource name has dots, so a field named
                // A_B is checked against the entry name A.B.
                String name = typeName.equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertTrue(name + " out of order", Integer.compareUnsigned(id, previous) > 0);
                previous = id;
                assertEquals(name, typeName, resources.getResourceTypeName(id));
                assertEquals(name, resources.getResourceEntryName(id));
                readValue(typeName, id);
            }
        }
    }

    private void readValue(String typeName, int id) throws Exception {
        switch (typeName) {
            // Color and integer lookups only have to not throw; their values are not checked.
            case "color" -> resources.getColor(id, null);
            case "drawable", "mipmap" -> assertNotNull(resources.getDrawable(id, null));
            case "integer" -> resources.getInteger(id);
            case "raw" -> {
                try (InputStream in = resources.openRawResource(id)) {
                    // Reading every byte makes the test fail if a raw file cannot be read through
                    // to the end.
                    in.readAllBytes();
                }
            }
            case "string" -> assertNotNull(resources.getString(id));
            case "style" -> {
                Resources.Theme theme = resources.newTheme();
                theme.applyStyle(id, true);
                TypedValue value = new TypedValue();
                // Every style must resolve colorPrimary, following references, to the same value
                // as R.color.colorPrimary.
                assertTrue(theme.resolveAttribute(android.R.attr.colorPrimary, value, true));
                assertEquals(resources.getColor(R.color.colorPrimary, null), value.data);
            }
            default -> throw new AssertionError("no resource type " + typeName);
        }
    }
}
