/*
 * Builds a RecyclerView list that mixes purchasable skin rows with fixed extra rows. Position 0 is
 * a buy-everything button, position 2 a cross-promotion tile and position 5 a 300x250 rectangle
 * ad. Later multiples of 5 and the last row hold native ads. getItemViewType, checkItemsCount,
 * checkRealPosition and the branches of onBindViewHolder all encode this same layout, so a slot
 * rule must change in all of them together. Skins are paid for with coins kept in
 * SharedPreferencesFile, and a bought skin's image name goes into CreateLinkUtils' list, which
 * decides whether a row shows as unlocked.
 */
package medieval.sword.mcpe.adapters;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;
import com.inappertising.ads.views.RectangleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.activities.LandingActivity;
import medieval.sword.mcpe.activities.MainActivity;
import medieval.sword.mcpe.activities.SkinPreviewActivity;
import medieval.sword.mcpe.model.CrossPromoOfferModel;
import medieval.sword.mcpe.model.SkinModel;
import medieval.sword.mcpe.utils.BannerUtils;
import medieval.sword.mcpe.utils.Constants;
import medieval.sword.mcpe.utils.CreateLinkUtils;
import medieval.sword.mcpe.utils.Native;
import medieval.sword.mcpe.utils.NoCoinsDialog;
import medieval.sword.mcpe.utils.SharedPreferencesFile;
import medieval.sword.mcpe.utils.VideoAdsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Constants so its prices, tracking event names and image options are used unqualified.
 */
public class MainActivityFragmentAdapter extends RecyclerView.Adapter<MainActivityFragmentAdapter.ViewHolder> implements Constants {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; skin rows use
     * the default type from super, which is 0.
     */
    private static final int ITEM_BUTTON_GET_ALL_SKINS = 8;
    private static final int ITEM_300_250 = 18;
    private static final int ITEM_NATIVE = 14;
    private static final int ITEM_CROSSPROMO = 20;
    private static final int EVERY_POSITIONS_NATIVE_SHOWS = 5;

    private List<SkinModel> itemsList =  new ArrayList<>();
    /**
     * May be null or empty, in which case the position-2 tile is hidden.
     */
    private List<CrossPromoOfferModel> mAppLinksList;
    private Context context;
    /**
     * A row shows as unlocked only when this is true and its skin's image name is in the bought
     * list.
     */
    private boolean isFirstFragment;
    /**
     * Previews opened from this adapter instance; a video ad is shown on every even count.
     */
    private int countDownloads;

    public MainActivityFragmentAdapter(Context context, boolean isFirst, List<CrossPromoOfferModel> mAppLinksList) {
        this.context = context;
        this.isFirstFragment = isFirst;
        this.mAppLinksList = mAppLinksList;
    }

    /**
     * Appends to the current items rather than replacing them and ignores null; no change
     * notification is sent here.
     */
    public void setLists(List<SkinModel> itemsList) {
        if (itemsList!=null) {
            this.itemsList.addAll(itemsList);
        }
    }

    @Override
    public MainActivityFragmentAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v;

        if (viewType == ITEM_BUTTON_GET_ALL_SKINS){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_get_all_skins, parent, false);

        } else if (viewType == ITEM_300_250){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_300_250_ads, parent, false);
        } else if (viewType == ITEM_NATIVE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native, parent, false);

        } else if (viewType == ITEM_CROSSPROMO){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crosspromo, parent, false);
        }else {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_item_list, parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final View view = holder.view;

        // The branch order matches getItemViewType, so each position binds against the layout
        // inflated for it.
        if (position == 0) {

            TextView text = view.findViewById(R.id.price);
            text.setText(String.valueOf(PRICE_FOR_ALL_CONTENT));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes ahead only with enough coins: the balance is written back,
                    // MainActivity's shared coin label is refreshed and LandingActivity opens.
                    if (SharedPreferencesFile.getCoinsCount() >= PRICE_FOR_ALL_CONTENT) {
                        SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() - PRICE_FOR_ALL_CONTENT);
                        MainActivity.coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
                        ModernTracker.getInstance(view.getContext()).sendEvent(SPENDING_COINS_PROMO, MainActivity.getAnalyticsParams());
                        MainActivityFragmentAdapter.startActivity(v.getContext(), LandingActivity.class);
                    } else {
                        NoCoinsDialog.showDialog(view.getContext());
                    }
                }
            });

        } else if (position % EVERY_POSITIONS_NATIVE_SHOWS == 0 || position == checkItemsCount() - 1) {

            // Position 5 gets the rectangle ad; later multiples of 5 and the closing row get
            // native ads.
            if (position == EVERY_POSITIONS_NATIVE_SHOWS) {
                RectangleView rectangleView = view.findViewById(R.id.rectangle_view);
                init300x250(rectangleView, view);
            } else {

                JSONObject jsonObject = Native.get();
                // Captured at bind time so the click handlers report the ad that was actually
                // displayed, even if Native's current position has moved on since.
                final int shownAd = Native.current();

                // Shown only when Native lists this position, is initialized and returned JSON
                // with content; an empty object "{}" counts as no ad.
                if (Native.positionsToShow(EVERY_POSITIONS_NATIVE_SHOWS).contains(position) && !jsonObject.toString().isEmpty() && Native.isInitialized() && !jsonObject.toString().equals("{}")) {

                    view.findViewById(R.id.native_outer_view).setVisibility(View.VISIBLE);

                    TextView nativeTitle = view.findViewById(R.id.native_title);
                    TextView nativeText = view.findViewById(R.id.native_text);
                    ImageView nativeMainImage = view.findViewById(R.id.native_main_image);
                    Button nativeButton = view.findViewById(R.id.native_cta);

                    Native.itVisible(Native.current());

                    try {
                        nativeTitle.setText(jsonObject.get("title").toString());
                        nativeText.setText(jsonObject.get("description").toString());
                        Picasso.with(context).load(jsonObject.get("image").toString()).into(nativeMainImage);

                    } catch (JSONException e) {
                        // A missing key stops filling at that field; views already set keep their
                        // text.
                        e.printStackTrace();
                    }

                    nativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Native.currentPosition = shownAd;
                            Native.click();
                        }
                    });
                    nativeMainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Native.currentPosition = shownAd;
                            Native.click();
                        }
                    });
                } else {
                    // Without a usable ad the slot collapses and Native.refresh() is called.
                    view.findViewById(R.id.native_outer_view).setVisibility(View.GONE);
                    Native.refresh();
                }
            }

        } else if (position == 2) {


            if (mAppLinksList!=null && mAppLinksList.size()>0){
                ImageView nativeMainImage = holder.itemView.findViewById(R.id.native_main_image);

                Random rand = new Random();
                // A new random offer is picked on every bind; the final index ties the click to
                // the same offer whose image is shown.
                final int i = rand.nextInt(mAppLinksList.size());


                Picasso.with(context).load(mAppLinksList.get(i).getApplicationImagePath()).into(nativeMainImage);
                view.findViewById(R.id.native_outer_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mAppLinksList.get(i).getApplicationUrl()));
                        try {
                            context.startActivity(myIntent);
                        } catch (ActivityNotFoundException e) {
                            // If no app can open the offer URL, the exception is only logged.
                            e.printStackTrace();
                        }
                    }
                });

                view.findViewById(R.id.native_outer_view).setVisibility(View.VISIBLE);

            }else {
                view.findViewById(R.id.native_outer_view).setVisibility(View.GONE);
            }


        } else {
            // Skin rows read their model through checkRealPosition, which removes the button, the
            // cross-promo tile and the ad slots from the position.
            ImageView mainIcon = view.findViewById(R.id.icon_game_main);
            LinearLayout downloadButton = view.findViewById(R.id.download_button);
            final TextView textDownload = view.findViewById(R.id.text_button);

            // Unlocked rows show full opacity and the download label; otherwise the row is dimmed
            // to half opacity and the label shows the unlock price.
            if (CreateLinkUtils.getArrayCreatedLink().contains(itemsList.get(checkRealPosition(position)).getImgName()) && isFirstFragment) {
                view.findViewById(R.id.layout_lock).setVisibility(View.GONE);
                mainIcon.setAlpha(1.0f);
                textDownload.setText(R.string.download);
                downloadButton.setBackground(view.getResources().getDrawable(R.drawable.layout_bg_radius));
                view.findViewById(R.id.icon_coin_download).setVisibility(View.GONE);

            } else {
                view.findViewById(R.id.layout_lock).setVisibility(View.VISIBLE);
                mainIcon.setAlpha(0.5f);
                downloadButton.setBackground(view.getResources().getDrawable(R.drawable.get_coins_bg));
                textDownload.setText(context.getResources().getString(R.string.text_unlock) + " " + itemsList.get(checkRealPosition(position)).getPrice());
                view.findViewById(R.id.icon_coin_download).setVisibility(View.VISIBLE);
            }

            TextView itemText = view.findViewById(R.id.item_text);
            String text = itemsList.get(checkRealPosition(position)).getItemText();
            if(!text.isEmpty()){
                itemText.setVisibility(View.VISIBLE);
                itemText.setText(text);
            }else {
                itemText.setVisibility(View.GONE);
            }

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button label doubles as the row state: any label other than the download
                    // string means the skin is still locked, so the tap tries to buy it.
                    if (!textDownload.getText().toString().equals(view.getResources().getString(R.string.download))) {
                        buySkin(position, view);
                    } else {
                        Intent skinPreview = new Intent(context, SkinPreviewActivity.class);
                        skinPreview.putExtra("imageUrl", itemsList.get(checkRealPosition(position)).getIconPath());
                        skinPreview.putExtra("linkUrl", itemsList.get(checkRealPosition(position)).getLinkUrl());
                        skinPreview.putExtra("imageName", itemsList.get(checkRealPosition(position)).getImgName());
                        context.startActivity(skinPreview);
                        countDownloads++;
                        // A video ad appears on the 2nd, 4th, 6th and later previews.
                        if (countDownloads % 2 == 0) {
                            VideoAdsUtils.show();
                        }
                    }
                }
            });

            ImageLoader.getInstance().displayImage(itemsList.get(checkRealPosition(position)).getIconPath(), mainIcon, optionsCustomProgress);
        }
    }

    /**
     * Maps a list position to an itemsList index. Position 1 has only the button before it, so 1
     * maps to 0. From position 3 on, the button, the cross-promo tile and one slot per earlier
     * multiple of 5 are subtracted, e.g. 3 → 1, 6 → 6 - 1 - 2 = 3, 11 → 11 - 2 - 2 = 7.
     */
    private int checkRealPosition(int position){
        return(position==1)?(position - position/EVERY_POSITIONS_NATIVE_SHOWS - 1):(position - position/EVERY_POSITIONS_NATIVE_SHOWS -2);
    }

    /**
     * The image name is added to the bought list before notifyDataSetChanged, so the rebind shows
     * the row unlocked; the list is then persisted.
     */
    private void buySkin(int position, View view){
        int price = itemsList.get(checkRealPosition(position)).getPrice();
        if (SharedPreferencesFile.getCoinsCount() >= price) {
            CreateLinkUtils.addArrayCreatedLink(itemsList.get(checkRealPosition(position)).getImgName());
            SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() - price);
            ModernTracker.getInstance(view.getContext()).sendEvent(SPENDING_COINS_LIST, MainActivity.getAnalyticsParams());
            MainActivity.coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
            notifyDataSetChanged();
            CreateLinkUtils.saveCreatedLink();
        } else {
            NoCoinsDialog.showDialog(view.getContext());
        }
    }

    /**
     * Does nothing without a rectangle view; otherwise loads in the background and resizes the row
     * when loading ends.
     */
    private void init300x250(RectangleView rectangleView, final View view){

        if (rectangleView != null) {

            rectangleView.loadAd(BannerUtils.getAdParams300(view.getContext()));

            rectangleView.setLoadingOnBackground(true);
            rectangleView.setListener(new BannerView.Listener() {
                @Override
                public void onAdLoaded() {
                    // Keeps the largest row height seen in preferences and then sizes the row to
                    // it plus 5, e.g. a stored 0 and a row height of 600 give a stored 600 and a
                    // height of 605.
                    if(SharedPreferencesFile.getAdsHeight()< view.getLayoutParams().height) {
                        SharedPreferencesFile.setAdsHeight(view.getLayoutParams().height);
                    }
                    view.getLayoutParams().height = SharedPreferencesFile.getAdsHeight() + 5;

                    view.requestLayout();
                }

                @Override
                public void onAdLoadFailed() {
                    if(SharedPreferencesFile.getAdsHeight()< view.getLayoutParams().height) {
                        SharedPreferencesFile.setAdsHeight(view.getLayoutParams().height);
                    }
                    // A failed load collapses the row to 1 pixel but still records the height for
                    // later loads.
                    view.getLayoutParams().height = 1;
                    view.requestLayout();
                }
            });
        }
    }

    private static void startActivity(Context activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a Context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain adapter positions, not tied to a particular skin.
        return i;
    }

    @Override
    public int getItemCount() {
        return (itemsList != null) ? checkItemsCount() : 0;
    }

    // position 2 and every fifth position hold extra views, not skins
    private int checkItemsCount() {
        // Walks positions from 1 and advances the skin index i only on positions that are neither
        // 2 nor a multiple of 5, until i passes the list size. The step that pushes i past the
        // size becomes the closing native row, and the returned count includes position 0. With 3
        // skins, positions 1, 3 and 4 take skins, 6 closes the list, and 7 is returned; with none
        // it returns 2.
        int count = 1;
        int i = 0;

        while (i <= itemsList.size()) {
            if (count != 2 && count % EVERY_POSITIONS_NATIVE_SHOWS != 0) {
                i++;
            }
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return ITEM_BUTTON_GET_ALL_SKINS;
        } else if (position % EVERY_POSITIONS_NATIVE_SHOWS == 0) {
            if (position==EVERY_POSITIONS_NATIVE_SHOWS) {
                return ITEM_300_250;
            }
            return ITEM_NATIVE;
        } else if (position == 2){
            return ITEM_CROSSPROMO ;
        } else if (position != checkItemsCount() - 1) {
            return super.getItemViewType(position);
        }
        return ITEM_NATIVE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;
        ViewHolder(View v) {
            super(v);

            this.view = v;
        }
    }


    public interface OnClickListener {
        void onClick(SkinModel item);
    }
}
