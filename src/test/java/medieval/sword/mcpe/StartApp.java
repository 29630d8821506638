/*
 * Starts the main activity through RunningApp, which returns an object whose get() yields the
 * activity. It then sizes and lays out the window by hand and prints the title, coin count, tab
 * labels and the visible text of each recycler row. Last, it draws the same laid-out window into a
 * bitmap of the same size and saves it as a PNG.
 */
package medieval.sword.mcpe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import medieval.sword.mcpe.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the manifest's launcher intent, a touch on the splash, then the
 * main screen once the catalogue request has answered. Prints the screen and writes
 * target/main-screen.png. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = RunningApp.launchMain().get();
        View decor = main.getWindow().getDecorView();
        // The window is measured and laid out by hand at exactly 480x800 so views have sizes, and
        // the RecyclerView creates its row children, before they are read or drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        System.out.println("Coins: " + ((TextView) main.findViewById(R.id.coins_count)).getText());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        ViewGroup list = main.findViewById(R.id.recyclerView);
        // If the layout has no view with the recyclerView id, the null check prints no rows
        // instead of failing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            System.out.println("Row " + i + ":" + row);
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class lets this draw real pixels.
        decor.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and the target folder must
        // already exist. PNG is lossless, so the quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first in child order and appends each visible TextView's text. A hidden
     * or gone view is skipped together with its whole subtree. For example, a row holding the
     * texts "Axe" and "10" gives " [Axe] [10]".
     */
    private static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            row.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
