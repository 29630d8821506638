package medieval.sword.mcpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import medieval.sword.mcpe.activities.MainActivity;
import medieval.sword.mcpe.activities.SplashActivity;
import medieval.sword.mcpe.model.PagesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @Config(qualifiers = "ru")
    public void touchSkipsSplashIntoMainWithEveryPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<PagesModel> pages = (List<PagesModel>) next.getSerializableExtra("pages_list");
        assertEquals(2, pages.size());
        assertEquals("Рыцари", pages.get(0).getPageName());
        assertEquals(7, pages.get(0).getSkinModelList().size());
        assertEquals("Скины средневековых мечников", next.getStringExtra("application_name"));
    }
}
