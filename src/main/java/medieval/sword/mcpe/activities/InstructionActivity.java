/*
 * Shows an instruction screen with a back-arrow toolbar and an ad banner whose container becomes
 * visible only once an ad has loaded. The banner is requested at the end of onCreate and destroyed
 * in onDestroy.
 */
package medieval.sword.mcpe.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.inappertising.ads.views.BannerView;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.utils.BannerUtils;

public class InstructionActivity extends BaseActivity {
    private BannerView bannerView;
    private LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_istruction);
        setSupportActionBar(findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.instruction_text_header));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bannerLayout = findViewById(R.id.banner_layout);
        bannerView = findViewById(R.id.banner_view);

       initBanner();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, leads back to the previous screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the banner and hides its container; the field is cleared afterwards so the view
        // is no longer referenced.
        bannerDestroy();
        bannerView = null;
    }

    /**
     * Skips loading when either view is missing from the layout; on failure the container keeps
     * whatever visibility the layout gave it, since only onAdLoaded changes it.
     */
    private void initBanner(){
        if (bannerView != null && bannerLayout != null) {
            bannerView.loadAd(BannerUtils.getAdParams(this));
            bannerView.setListener(new BannerView.Listener() {
                @Override
                public void onAdLoaded() {
                    bannerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed() {
                    
                }
            });
        }
    }

    private void bannerDestroy(){
        if (bannerView != null) {
            bannerView.destroy();
        }
        if(bannerLayout != null){
            bannerLayout.setVisibility(View.GONE);
        }
    }
}
