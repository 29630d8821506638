/*
 * Main screen: a tabbed ViewPager of skin pages passed in through the launching Intent, a coin
 * counter fed by offer-wall rewards, an ad banner, and a popup menu leading to the cross-promotion
 * and instruction screens. onCreate initialises preferences, preloads video ads, starts two
 * asynchronous JSON requests, registers the reward listener and picks either a 300x250 ad or an
 * interstitial for this launch. The pager adapter is created only in the catalog request's
 * callback, so tabs appear after that response. Several static fields are shared with other
 * screens, for example current, which SkinPreviewActivity uses as its title.
 */
package medieval.sword.mcpe.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.Interstitial;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.appwall.utils.AppwallRewardListener;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.fragments.FirstFragment;
import medieval.sword.mcpe.model.CrossPromoOfferModel;
import medieval.sword.mcpe.model.PagesModel;
import medieval.sword.mcpe.utils.Ads300x250;
import medieval.sword.mcpe.utils.BannerUtils;
import medieval.sword.mcpe.utils.Constants;
import medieval.sword.mcpe.utils.CreateLinkUtils;
import medieval.sword.mcpe.utils.JsonParser;
import medieval.sword.mcpe.utils.Native;
import medieval.sword.mcpe.utils.SharedPreferencesFile;
import medieval.sword.mcpe.utils.VideoAdsUtils;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements Constants {
    private List<PagesModel> pagesModelList;
    private List<CrossPromoOfferModel> mAppLinksList;

    /**
     * Replaced by the promo response when one arrives non-null; otherwise this empty object is
     * what CrossreferActivity receives.
     */
    private JSONObject jsonObject = new JSONObject();
    /**
     * Static view reference, rewritten by the reward listener after each coin award.
     */
    public static TextView coinsCount;
    /**
     * One-based number of the page being shown or scrolled, so position 0 gives 1.
     */
    public static int fragmentNumber;

    /**
     * Title of the current page, set by the pager listener.
     */
    public static String current;

    private ViewPager pager;
    public static TabFragmentPagerAdapter adapter;
    private TabLayout tabLayout;
    private String local;
    private String appName;
    private FrameLayout appBarLayout;
    private LinearLayout bannerLayout;
    private BannerView bannerView;

    /**
     * Static and null until setParams runs in onCreate; the reward listener reads it through
     * getAnalyticsParams when it sends its event.
     */
    private static HashMap<String, String> analyticsParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Preferences are initialised before the coin count is read below.
        SharedPreferencesFile.initSharedReferences(this);
        VideoAdsUtils.preload(this);

        local = Locale.getDefault().getLanguage();

        tabLayout = findViewById(R.id.tabLayout);
        appBarLayout = findViewById(R.id.appBarLayout);

        Native.setActivity(this);
        Native.refresh();

        AQuery aqCollection = new AQuery(this);
        // Asynchronous; a null response leaves jsonObject as the empty object, and a menu tap
        // before the response arrives passes that empty object on.
        aqCollection.ajax("http://promo.example/promo/cros.json", JSONObject.class,
                new AjaxCallback<JSONObject>(){
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        if (json != null) {
                            jsonObject = json;
                        }
                    }
                });

        setSupportActionBar(findViewById(R.id.my_awesome_toolbar));

        // Runs before any reward can be handled, since the listener sends these params with its
        // event.
        setParams();

        coinsCount = findViewById(R.id.coins_count);
        coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));

        Bundle bundle = getIntent().getExtras();

        // Registered here and removed in onDestroy, so rewards are handled only while this
        // activity exists.
        if (revardListener != null) {
            SDKManager.addRewardListener(revardListener);
        }

        if (bundle != null) {
            // The page list read here decides below whether tabs are shown, and it backs every
            // pager page.
            pagesModelList = (List) bundle.getSerializable(PAGES_LIST);
            appName = bundle.getString(APP_NAME);
        }

        getSupportActionBar().setTitle(appName);

        // The pager and its adapter are built only inside this request's callback.
        loadCrossPromo("http://catalog.example/crosspromo_catalog.json", this);

        findViewById(R.id.layout_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKManager.showIncentAppWall(MainActivity.this, false, "Get free coins",
                        false, "COIN", 1);
            }
        });

        sendConversion();

        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) appBarLayout.getLayoutParams();
        // With zero or one page the tab strip is hidden and only EXIT_UNTIL_COLLAPSED is set; with
        // two or more, tabs show and the bar uses SCROLL with ENTER_ALWAYS, so it leaves on scroll
        // up and comes back as soon as the user scrolls down.
        if (pagesModelList.size() <= 1){
            tabLayout.setVisibility(View.GONE);
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        appBarLayout.setLayoutParams(layoutParams);
        bannerView = findViewById(R.id.banner_view);
        bannerLayout = findViewById(R.id.banner_layout);
       initBanner();
    }

    public static HashMap<String, String> getAnalyticsParams() {
        return analyticsParams;
    }

    /**
     * Builds a fresh map from string resources each call, replacing the one shared through the
     * static getter.
     */
    public void setParams() {
        analyticsParams = new HashMap<>();
        analyticsParams.put("aff", getString(R.string.aff_id));
        analyticsParams.put("pub", getString(R.string.user_id));
        analyticsParams.put("app", getString(R.string.app_key));
        analyticsParams.put("market", getString(R.string.market));
        analyticsParams.put("created_date", getString(R.string.created_date));

    }

    /**
     * Called by the ad SDK when an offer install earns coins; the work is posted to the UI thread
     * because it shows a toast and updates the coin view. The stored total grows by the award: 40
     * stored plus 15 earned saves and shows 55.
     */
    public AppwallRewardListener revardListener = new AppwallRewardListener() {
        @Override
        public void onInstallOffer(final int coins) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @SuppressLint("StringFormatMatches")
                @Override
                public void run() {
                    ModernTracker.getInstance(MainActivity.this)
                            .sendEvent(GETTING_COINS,MainActivity.getAnalyticsParams());
                    Toast
                            .makeText(MainActivity.this,
                                    String.format(getString(R.string.added_coins), coins), Toast.LENGTH_SHORT)
                            .show();
                    SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() + coins);
                    coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
                }
            });
        }
    };

    /**
     * The response is passed to JsonParser as received, and the adapter is created whatever the
     * parse returns, so each page fragment gets that result.
     */
    private void loadCrossPromo(String link, final Context c) {
        AQuery aQuery = new AQuery(this);
        aQuery.ajax(link, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                mAppLinksList = JsonParser.parseLinkModel(json, c);
                if(mAppLinksList == null){
                }
                createAdapter();
            }
        });
    }


    /**
     * Each call builds a new adapter and reassigns the static one; the offscreen limit of 3 keeps
     * up to three pages on each side of the current one alive.
     */
    private void createAdapter() {
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.tabLayout);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on every scroll frame, not just when a page settles, so current follows
                // the page at the reported position.
                fragmentNumber = position + 1;
                current = adapter.getTitlePage(position);
                    // Position 3 is the fourth page; while it is locked the banner is hidden,
                    // otherwise shown, and both branches set the same background colour.
                    if (position == 3 && SharedPreferencesFile.isFourthFragmentUnlocked() == false){
                        bannerLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
                        bannerView.setVisibility(View.GONE);
                    } else {
                        bannerLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
                        bannerView.setVisibility(View.VISIBLE);
                    }
            }

            @Override
            public void onPageSelected(int position) {
                // Applies the same lock rule once a page is selected, so the banner state is right
                // even without a scroll.
                fragmentNumber = position + 1;
                current = adapter.getTitlePage(position);
                if (position == 3 && SharedPreferencesFile.isFourthFragmentUnlocked() == false){
                    bannerView.setVisibility(View.GONE);
                    bannerLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
                }else {
                    bannerLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
                    bannerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Creates one tab per adapter page, titled through getPageTitle.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Inner class, so each page reads the activity's pagesModelList and mAppLinksList; page count
     * and titles follow that list's order.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        // Each fragment gets its page's skin list plus the same shared cross-promo list.
        return new FirstFragment(pagesModelList.get(position).getSkinModelList(),
                mAppLinksList);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {

                return getTitlePage(position);
        }

        public String getTitlePage(int position) {
            return pagesModelList.get(position).getPageName();
        }

        @Override
        public int getCount() {
            return pagesModelList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed when
            // notifyDataSetChanged is called, so all pages are rebuilt.
            return POSITION_NONE;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            case R.id.action_dots:
                showPopup();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    public void showPopup() {
        // The popup is anchored to the dots action view, which exists only after
        // onCreateOptionsMenu has inflated the menu.
        View menuItemView = findViewById(R.id.action_dots);
        PopupMenu popupMenu = new PopupMenu(this, menuItemView);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.popup, menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.more_skins:
                        // The instance is built only to set CrossreferActivity's static JSON; the
                        // Intent uses its class, and the system creates the instance that is
                        // shown.
                        CrossreferActivity crossreferActivity = new CrossreferActivity(jsonObject);
                        Intent moreSkins = new Intent(MainActivity.this, crossreferActivity.getClass());
                        startActivity(moreSkins);
                        return true;
                    case R.id.instruction:
                        startActivity(new Intent(MainActivity.this, InstructionActivity.class));
                        return true;
                    default:
                        return false;
                }

            }
        });
        popupMenu.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preferences are initialised again on every start, alongside
        // CreateLinkUtils.initMapCreatedLink.
        SharedPreferencesFile.initSharedReferences(this);
        CreateLinkUtils.initMapCreatedLink();

    }

    @Override
    public void onDestroy() {
        // Destroys the banner, unregisters the reward listener and releases the video and
        // interstitial ads before the superclass call.
        bannerDestroy();
        bannerView = null;
        SDKManager.removeRewardListener(revardListener);
        SDKManager.destroyVideoAd();
        SDKManager.destroyInterstitialAd();
        ExternalAnalyticsManager.stopAllMetrics(this);
        super.onDestroy();
    }
    private void initBanner(){
        // Both listener callbacks are empty, so banner visibility is left to the page listener in
        // createAdapter.
        if (bannerView != null) {
            bannerView.loadAd(BannerUtils.getAdParams(this));
            bannerView.setLoadingOnBackground(true);
            bannerView.setListener(new BannerView.Listener() {
                @Override
                public void onAdLoaded() {
                    //Banner is loaded
                }

                @Override
                public void onAdLoadFailed() {
                    //Loading Error
                }
            });
        }
    }

    private void bannerDestroy(){
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    private void sendConversion() {
        // The SDK's run count picks the ads: even counts build a 300x250 ad, odd counts show an
        // interstitial, and multiples of 3 also send a conversion event. For example, 6 gives
        // 300x250 plus conversion, 3 gives interstitial plus conversion, and 5 gives the
        // interstitial only.
        int i = SDKManager.getCountRunning(this);
        if (i % 2 == 0) {
            Ads300x250.from(this);
        } else {
            showFullScreen();

        }

        if (i % 3 == 0) {
            ModernTracker.getInstance(getApplicationContext())
                    .sendEvent(ModernTracker.TrackEvent.CONVERSION,
                            AdParametersBuilder.createTypicalBuilder(this).build().toMap());
        }
    }


    private void showFullScreen() {

        // If creation throws IllegalStateException, the existing interstitial is destroyed and
        // creation is retried once; a second failure propagates.
        try {
            SDKManager.createInterstitialAd(this, BannerUtils.getFSParams(this));
        } catch (IllegalStateException e) {
            SDKManager.destroyInterstitialAd();
            SDKManager.createInterstitialAd(this, BannerUtils.getFSParams(this));
            e.printStackTrace();
        }
        // The listener is set before preloading so onAdReady, which shows the ad at once, can be
        // delivered.
        SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
            @Override
            public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {
            }

            @Override
            public void onAdReady(Ad ad) {
                //callback Interstitial is ready to be shown
                SDKManager.showInterstitialAd();
            }

            @Override
            public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
            }

            @Override
            public void onAdShow(Ad ad) {
                // Interstitial is shown
            }

            @Override
            public void onAdClick(Ad ad) {
                // callback that user clicks advertisement

            }

            @Override
            public void onDismiss(Ad ad) {
                // callback that user close advertisement
            }
        });
        SDKManager.preloadInterstitialAd();
    }
}
