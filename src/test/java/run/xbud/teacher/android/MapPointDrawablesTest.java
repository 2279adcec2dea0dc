/*
 * Checks every drawable id in the hand-kept com.example.gaode.R against the app's real resources:
 * each field's number must resolve to an entry of the same name and decode to a bitmap, so an id
 * that has drifted fails here.
 */
package run.xbud.teacher.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map point drawables load by the numbers the hand-kept com.example.gaode.R holds. */
@RunWith(RobolectricTestRunner.class)
public class MapPointDrawablesTest {
    @Test
    public void mapPointsDecodeByTheirPinnedNumbers() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Field field : com.example.gaode.R.drawable.class.getFields()) {
            int id = field.getInt(null);
            // The field name is the assertion message, so a failure names the drawable.
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            assertNotNull(field.getName(), BitmapFactory.decodeResource(resources, id));
        }
    }
}
