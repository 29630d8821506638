/*
 * Under the ru locale, checks that touching the splash starts MainActivity with two localized
 * pages of 7 and 6 skins and the localized application name in its extras.
 */
package medieval.sword.mcpe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import medieval.sword.mcpe.activities.MainActivity;
import medieval.sword.mcpe.model.PagesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @Config(qualifiers = "ru")
    public void touchSkipsSplashIntoMainWithEveryPageInTheDeviceLanguage() throws Exception {
        // Reset by hand here, since this class has no @Before method.
        RunningApp.reset();
        Intent next = RunningApp.skipSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read back as a Serializable list, so the cast is unchecked.
        List<PagesModel> pages = (List<PagesModel>) next.getSerializableExtra("pages_list");
        assertEquals(2, pages.size());
        assertEquals("Рыцари", pages.get(0).getPageName());
        assertEquals("Мечники", pages.get(1).getPageName());
        assertEquals(7, pages.get(0).getSkinModelList().size());
        assertEquals(6, pages.get(1).getSkinModelList().size());
        assertEquals("Скины средневековых мечников", next.getStringExtra("application_name"));
    }
}
