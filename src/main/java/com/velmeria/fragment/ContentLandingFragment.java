/*
 * Loads one post from the Firebase Realtime Database node contents_all/<keyPost> and renders it as
 * an HTML page in a WebView, next to a native ad whose unit id and on/off switch live at
 * apps_all/<keyApp>/ads_gg_native. newInstance stores both keys as arguments, onCreate reads them
 * and takes the database root, and onCreateView binds the views, installs the progress handler and
 * then starts the ad query and the post query. A progress bar covers the content until the WebView
 * reports full progress. onDestroyView unregisters both database listeners, and the host activity
 * must implement OnFragmentInteractionListener or attaching throws.
 */
package com.velmeria.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velmeria.R;
import com.velmeria.model.AdsItem;
import com.velmeria.model.PostDetailDao;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class ContentLandingFragment extends Fragment {
    private static final String TAG = "BlogDroid";
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "keyContent";
    private static final String ARG_PARAM2 = "keyApp";

    FrameLayout adsContainer;
    /**
     * Stays null when no post key was passed, in which case setDetail runs no query and the
     * progress bar is never hidden.
     */
    private String keyPost;
    private String keyApp;

    private OnFragmentInteractionListener mListener;
    WebView txtContentView;
    LinearLayout wrpContent;


    /**
     * The queries and listeners are kept as fields so onDestroyView can unregister exactly the
     * listener objects that were registered.
     */
    DatabaseReference mDatabase;
    Query detailPostQuery, adsNativeQuery;
    ValueEventListener detailPostListener, adsNativeListener;
    PostDetailDao dao;
    ProgressBar pgBar;


    public ContentLandingFragment() {
        // Required empty public constructor
    }

    public static ContentLandingFragment newInstance(String keyContent, String keyApp) {
        ContentLandingFragment fragment = new ContentLandingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, keyContent);
        args.putString(ARG_PARAM2, keyApp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys and the database root are only set when arguments exist.
        if (getArguments() != null) {
            keyPost = getArguments().getString(ARG_PARAM1);
            keyApp = getArguments().getString(ARG_PARAM2);
            init(savedInstanceState);
        }
    }

    private void init(Bundle savedInstanceState) {
        // This root reference is shared by the ad query and the post query started in
        // onCreateView.
        mDatabase = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_landing, container, false);
        txtContentView = view.findViewById(R.id.txtContent);
        wrpContent = view.findViewById(R.id.contentContainer);
        adsContainer = view.findViewById(R.id.adsContainer);
        pgBar = view.findViewById(R.id.pgBar);

        // Starting state: spinner shown, content hidden but still laid out, so the WebView can
        // load and measure while invisible.
        pgBar.setVisibility(View.VISIBLE);
        wrpContent.setVisibility(View.INVISIBLE);

        // The chrome client must be installed before setDetail can trigger a page load, or the
        // first progress events would be missed.
        showContentView();
        initInstances(view, savedInstanceState);
        return view;
    }

    private void showContentView() {
        txtContentView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress swaps the views; intermediate values leave the spinner up.
                if(newProgress==100){
                    pgBar.setVisibility(View.INVISIBLE);
                    wrpContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        // Both queries are asynchronous, so this order does not decide which result arrives first.
        setAdsNative();
        setDetail();
    }

    private void setAdsNative(){
        // This is a persistent listener, so every change to the ad node runs onDataChange again
        // while it stays registered, until the view is destroyed.
        adsNativeQuery = mDatabase.child("apps_all").child(keyApp).child("ads_gg_native");
        adsNativeQuery.addValueEventListener(adsNativeListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node gives a null AdsItem, which shows no ad.
                AdsItem adsItem = dataSnapshot.getValue(AdsItem.class);
                // An ad is shown only when the node exists, its status is true and it carries an
                // id; any other update clears the container.
                if(adsItem != null && adsItem.isStatus() && adsItem.getId()!=null){
                    setNativeAdsView(adsItem.getId());
                } else {
                    adsContainer.removeAllViews();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    private void setDetail() {
        if(keyPost!=null){
            detailPostQuery = mDatabase.child("contents_all").child(keyPost);
            // One-shot read: later edits to the post are not picked up while the fragment is open.
            detailPostQuery.addListenerForSingleValueEvent(detailPostListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.getValue()!=null){
                        try {
                            // Each child is cast directly, so content, cover_image, intro and
                            // title must be strings and timeupload a whole number stored as Long.
                            dao = new PostDetailDao(
                                    (String) dataSnapshot.child("content").getValue(),
                                    (String) dataSnapshot.child("cover_image").getValue(),
                                    (String) dataSnapshot.child("intro").getValue(),
                                    (Long) dataSnapshot.child("timeupload").getValue(),
                                    (String) dataSnapshot.child("title").getValue()
                            );
                            // Without content no page is loaded, so the progress bar stays
                            // visible.
                            if(dao.getContent()!=null){
                                setContentView();
                            }
                        }catch (DatabaseException e){
                            Log.e("dberror", "err= "+e);
                        }

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("datalog", "err= "+databaseError);
                }
            });
        }

    }

    private void setNativeAdsView(String adsId){
        // Each call replaces the ad view of an earlier update.
        final NativeExpressAdView mAdView = new NativeExpressAdView(adsContainer.getContext());
        // The container is emptied before the new view is added, so at most one ad view from this
        // method is present at a time.
        adsContainer.removeAllViews();
        adsContainer.addView(mAdView);
        // Posting defers sizing until after layout, when the newly added view has a measured
        // width.
        mAdView.post(new Runnable() {
            @Override
            public void run() {
                // The measured width is in pixels and AdSize takes dp, so it is divided by the
                // density: 1080 px at density 3.0 gives a 360 dp wide ad.
                float scale = getResources().getDisplayMetrics().density;
                int adWidth = (int) (mAdView.getWidth() / scale);
                // Height is fixed at 150 dp whatever the width.
                int adHeight = 150;
                AdSize adSize = new AdSize(adWidth, adHeight);
                mAdView.setAdSize(adSize);

                mAdView.setAdUnitId(adsId);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                mAdView.loadAd(adRequest);
                // The listener is attached after loadAd has been called.
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A failed ad leaves no empty view behind in the container.
                        adsContainer.removeAllViews();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }
        });
    }

    private void setContentView() {
        // Masking with 0xffffff drops the alpha byte so only RGB remains, e.g. 0xFF3F51B5 becomes
        // "3f51b5" for the CSS color below.
        String titleHexColor= Integer.toHexString(ContextCompat.getColor(getContext(),R.color.theme_primary_light) & 0xffffff);
        // Page layout: coloured title, then intro paragraph, full-width cover image and the post's
        // content inserted as raw HTML.
        String htmlIntro ="<!DOCTYPE html>"
                +"<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" +
                "<link href=\"https://fonts.googleapis.com/css?family=Open+Sans:400,700\" rel=\"stylesheet\">" +
                "</head><body>"
                +"<h1 style=color:#"+titleHexColor+">"+dao.getTitle()+"</h1>"
                +"<div id=\"wrpContent\">"
                +"<p class=\"introP\">"
                +dao.getIntro()
                +"</p>"
                +"<img src="+dao.getCoverImage()+" class=\"imgBanner\" alt=\"img banner\" height=\"auto\" width=\"100%\"/>"
                +dao.getContent()
                +"</div>"
                +"</body></html>";
        // The asset base URL lets the relative style.css link resolve to the app's assets folder.
        txtContentView.loadDataWithBaseURL("file:///android_asset/",htmlIntro,"text/html","utf-8",null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adsNativeQuery is set on every onCreateView, while detailPostQuery exists only if a post
        // key was passed, hence the null check.
        adsNativeQuery.removeEventListener(adsNativeListener);
        if (detailPostQuery != null) {
            detailPostQuery.removeEventListener(detailPostListener);
        }
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the host only while attached, since onDetach clears the reference.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only listener source; any other context makes attaching fail.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
