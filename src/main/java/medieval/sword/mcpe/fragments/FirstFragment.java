/*
 * Shows SkinModel items and cross-promotion offers in a RecyclerView and downloads an item's image
 * when the adapter reports a click. Both lists arrive through the constructor and are handed to
 * the adapter when the view is built. While the view exists, a main-thread Handler redraws the
 * list every 30 seconds, and onDestroyView stops it. A click either starts an ImageDownloader or,
 * with no network, shows a short error toast.
 */
package medieval.sword.mcpe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.adapters.MainActivityFragmentAdapter;
import medieval.sword.mcpe.model.CrossPromoOfferModel;
import medieval.sword.mcpe.model.SkinModel;
import medieval.sword.mcpe.utils.CheckInternetConnection;
import medieval.sword.mcpe.utils.ImageDownloader;

@SuppressLint("ValidFragment")
public class FirstFragment extends Fragment implements MainActivityFragmentAdapter.OnClickListener {


    private RecyclerView recyclerView;
    private MainActivityFragmentAdapter mainActivityFragmentAdapter;
    private Handler mHandler;
    /**
     * Refresh period in milliseconds: 30000 ms gives one redraw every 30 seconds.
     */
    private final int mHandlerInterval = 30000;
    private List<SkinModel> allSkinList;
    private List<CrossPromoOfferModel> mAppLinksList;


    @SuppressLint("ValidFragment")
    public FirstFragment(List<SkinModel> allSkinList, List<CrossPromoOfferModel> appLinksList) {
        this.allSkinList = allSkinList;
        this.mAppLinksList = appLinksList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the lists given to the constructor
        // are not lost when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_project_layout, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the promo list at construction and the skin list through setLists just
        // below, so both exist before the first layout pass.
        mainActivityFragmentAdapter = new MainActivityFragmentAdapter(getActivity(), true, mAppLinksList);
        recyclerView.setAdapter(mainActivityFragmentAdapter);
        // Orientation 0 is DividerItemDecoration.HORIZONTAL.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        mainActivityFragmentAdapter.setLists(allSkinList);
        mainActivityFragmentAdapter.notifyDataSetChanged();
        // Runs on every view creation; onDestroyView removes the posted callbacks so no redraw
        // reaches a destroyed view.
        createUpdater();
        return view;
    }


    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Posts a task on the main thread that redraws the list every mHandlerInterval ms and
     * reschedules itself after each run, until onDestroyView removes it.
     */
    private void createUpdater() {
        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread, so adapter updates run on the UI thread.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivityFragmentAdapter.notifyDataSetChanged();
                mHandler.postDelayed(this, mHandlerInterval);
            }
        }, mHandlerInterval);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onClick(SkinModel item) {

        // The item's link URL is the download source, and its image name becomes the saved file
        // name.
        if (CheckInternetConnection.internetEnabled(getActivity())) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            ImageDownloader downloader = new ImageDownloader(getActivity(), item.getLinkUrl(), item.getImgName());
            downloader.execute(item.getLinkUrl());
        } else {
            Toast toastInetError = Toast.makeText(getActivity(), getActivity().getString(R.string.internet_error), Toast.LENGTH_SHORT);
            toastInetError.show();
        }
    }
}
