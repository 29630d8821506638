/*
 * Previews one skin image. It picks a compact or regular layout from the physical screen diagonal,
 * loads the image named in the Intent extras, and offers a download button plus a button that
 * opens an external store page. The 300x250 rectangle ad is shown only once it loads. The extras
 * imageUrl, linkUrl and imageName are read in onCreate, and without any extras the screen goes
 * back at once.
 */
package medieval.sword.mcpe.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.inappertising.ads.views.BannerView;
import com.inappertising.ads.views.RectangleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.utils.BannerUtils;
import medieval.sword.mcpe.utils.CheckInternetConnection;
import medieval.sword.mcpe.utils.Constants;
import medieval.sword.mcpe.utils.ImageDownloader;

public final class SkinPreviewActivity extends BaseActivity implements View.OnClickListener {
    private String imageUrl;
    private String linkUrl;
    private String imageName;
    private int screenInch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because the layout choice depends on the computed size.
        getScreenInch();
        // Rounded diagonals of 6 inches or less get the compact layout.
        if (screenInch <= 6) {
            setContentView(R.layout.activity_skin_preview_small);
        } else {
            setContentView(R.layout.activity_skin_preview);
        }
        Bundle args = getIntent().getExtras();
        if (args != null) {
            imageUrl = args.getString("imageUrl");
            linkUrl = args.getString("linkUrl");
            imageName = args.getString("imageName");
        } else {
            // Returns right after going back so initView never runs with unset fields.
            onBackPressed();
            return;
        }

        initView();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:

                if (CheckInternetConnection.internetEnabled(this)) {
                    // Replaces the calling thread's policy with one permitting all operations
                    // before the download task is started from here.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // The link URL goes both to the constructor and in as the task argument.
                    ImageDownloader imageDownloader = new ImageDownloader(this, linkUrl, imageName);
                    imageDownloader.execute(linkUrl);
                } else {
                    Toast toastInetError = Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT);
                    toastInetError.show();
                }
                break;

            case R.id.button_create_skin:
                // Opens a store details page through the market scheme; if no app handles it, the
                // exception is printed and nothing else happens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=skin.editor.minecraftpe"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initView() {
        // Takes MainActivity's static page title, so it reflects whatever page was last shown
        // there.
        setTitle(MainActivity.current);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.button_create_skin).setOnClickListener(this);

        ImageView skinImage = findViewById(R.id.skin_image);
        TextView skinName = findViewById(R.id.txt_skin_name);
        RectangleView rectangleView = findViewById(R.id.rectangle_view);
        ImageLoader.getInstance().displayImage(imageUrl, skinImage, Constants.optionsCustomProgress);
        // The pattern is a regex in which the dot matches any character, so "sword.png" is shown
        // as "sword".
        skinName.setText(imageName.replaceAll("(.png)", ""));
        findViewById(R.id.btn_download).setOnClickListener(this);
        init300x250(rectangleView);


    }
    /**
     * The rectangle keeps its layout visibility until a result arrives, then is shown on load and
     * hidden on failure.
     */
    private void init300x250(final RectangleView rectangleView){
        if (rectangleView != null) {
            rectangleView.loadAd(BannerUtils.getAdParams300(this));

            rectangleView.setLoadingOnBackground(true);
            rectangleView.setListener(new BannerView.Listener() {
                @Override
                public void onAdLoaded() {
                    //Banner is loaded
                    rectangleView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed() {
                    //Loading Error
                    rectangleView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Computes the diagonal in inches from pixel size and physical dpi per axis, then rounds up
     * when the fraction is at least 0.5 and width exceeds 500 px, otherwise down. For example,
     * 1080x1920 at 400 dpi on both axes gives 2.7 and 4.8 inches, a diagonal of about 5.51,
     * rounded to 6, which selects the compact layout.
     */
    public void getScreenInch(){
        screenInch = 4;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer pixels divided by float dpi yield a float, so fractional inches are kept.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches % 1 >= 0.5 && dm.widthPixels > 500) {
            screenInch = (int) screenInches + 1;
        } else {
            screenInch = (int) screenInches;
        }
    }
}
