/*
 * Lists posts by tag in a MaterialViewPager, with one PostListFragment page per PostMix entry
 * received in the Intent, and opens MessagesgroupchatscallstipsContentLandingActivity when a
 * fragment reports a clicked item. The pager stays invisible behind a progress bar until a
 * fragment calls onFirstLoadCompleted. Page 0 uses a title built from the app name and the
 * Intent's Banner image as its header, while later pages use their entry's raw tag name and cover
 * image. A Firebase listener on apps_all/<keyApp>/ads_gg_banner shows, replaces or removes the ad
 * banner while the activity lives, and onDestroy detaches it.
 */
package com.valtatia.messagesgroupchatscallstips;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velmeria.fragment.PostListFragment;
import com.velmeria.model.PostMix;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MessagesgroupchatscallstipsPostListActivity extends AppCompatActivity implements PostListFragment.OnFragmentInteractionListener, PostListFragment.OnClickChildItemListener, PostListFragment.OnFirstLoadDoneListener {
    private static final String TAG = "BlogDroid";

    //Binding Nameview
    MaterialViewPager mViewPager;
    ProgressBar mProgressbar;
    /**
     * Header image URL for page 0 only. Later pages take theirs from postMixList.
     */
    String Banner;
    String keyApp;
    /**
     * One entry per tab, in tab order. The adapter's count, fragments, titles and headers all
     * index into this list, so it must be non-null before setAdapter runs in onCreate.
     */
    ArrayList<PostMix> postMixList;
    /**
     * Tab selected when the pager is first shown. It is 0 when the extra is absent.
     */
    int tagPosition;

    // ad
    FirebaseDatabase database;
    DatabaseReference appRef;
    DatabaseReference bannerRef;
    ValueEventListener bannerListener;
    FrameLayout bannerContainer;
    AdView adView;
    /**
     * Every banner update overwrites this flag, so the initial true only lasts until the first
     * update arrives.
     */
    private boolean isShowBanner = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);

        // binding Nameview
        mViewPager = findViewById(R.id.materialViewPager);
        mProgressbar = findViewById(R.id.pgBarSplash);
        bannerContainer = findViewById(R.id.bannerContainer);
        // INVISIBLE, unlike GONE, keeps the pager in the layout, so its pages and fragments are
        // still built while the spinner shows.
        mProgressbar.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.INVISIBLE);

        // lấy data từ Intent
        Intent intent = getIntent();
        // Passed straight to getHeaderDesign for page 0.
        Banner = intent.getStringExtra("Banner");
        keyApp = getIntent().getStringExtra("keyApp");
        postMixList = intent.getParcelableArrayListExtra("postMixList");
        tagPosition = intent.getIntExtra("tagid_position", 0);

        // init ad
        database = FirebaseDatabase.getInstance();
        appRef = database.getReference("apps_all");
        // Listens for changes until onDestroy; each update shows or hides the banner.
        manageBanner();

        // set ToolBar (toolbar tạo bởi thư viện), ẩn đi
        Toolbar toolbar = mViewPager.getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                toolbar.setVisibility(View.GONE);
            }
        }

        // MaterialViewPager
        mViewPager.getViewPager().setAdapter(fragmentStatePagerAdapter);
        mViewPager.setMaterialViewPagerListener(materialViewPagerListener);

        // TAB config
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());
        // Connects the title strip to the pager after the adapter is set, so it has page titles to
        // draw.
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());
        // Set after the adapter, so the position refers to a page that already exists.
        mViewPager.getViewPager().setCurrentItem(tagPosition);
    }

    // thêm Ad
    private void manageBanner(){
        // Same node and handling as the landing screen, so both screens follow one remote setting
        // for the app.
        bannerRef = appRef.child(keyApp).child("ads_gg_banner");
        bannerRef.addValueEventListener(bannerListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing or non-boolean "status" counts as false.
                isShowBanner = Boolean.TRUE.equals(dataSnapshot.child("status").getValue());
                if (isShowBanner){
                    bannerContainer.setVisibility(View.VISIBLE);
                    // Used as the ad unit id. A non-string value would throw ClassCastException
                    // here.
                    String adID = (String) dataSnapshot.child("id").getValue();
                    initBanner(adID);
                } else {
                    // Drops the banner added by an earlier true update and collapses the
                    // container.
                    adView = null;
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    // Ad setup init
    private void initBanner(String adID) {
        // Builds a new AdView per update. Clearing the container first keeps at most one banner in
        // it.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adID);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pass the same listener instance that was registered in manageBanner.
        bannerRef.removeEventListener(bannerListener);
    }

    // PagerAdapter
    FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // The fragment receives only its entry's tag name.
            return PostListFragment.newInstance(postMixList.get(position).getTagName());
        }

        @Override
        public int getCount() {
            return postMixList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 shows the app name plus " All" instead of its entry's raw tag name. For an
            // app named "Tips", the title is "Tips All".
            if (position == 0){
               return getResources().getString(R.string.app_name) + " All";
            }
            return postMixList.get(position).getRawTagName();
        }
    };

    // MaterialViewPagerListener
    MaterialViewPager.Listener materialViewPagerListener = new MaterialViewPager.Listener() {
        @Override
        public HeaderDesign getHeaderDesign(int page) {
            // Page 0 pairs the Intent's Banner with its "All" title. Positive pages use their
            // entry's cover image, and a negative page gets no design.
            if (page == 0){
                    return HeaderDesign.fromColorAndUrl(
                            ContextCompat.getColor(getBaseContext(), R.color.theme_primary_light),
                            Banner);
            } else if (page > 0){
                return HeaderDesign.fromColorAndUrl(
                        ContextCompat.getColor(getBaseContext(), R.color.theme_primary_light),
                        postMixList.get(page).getImageCover());
            } else {
                return null;
            }

        }
    };

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    // click item từ PostListFragment
    @Override
    public void onClickItem(int position, String keyContent, String title) {
        // Passes keyApp on so the landing screen reads the same app's banner setting.
        Intent intent = new Intent(this, MessagesgroupchatscallstipsContentLandingActivity.class);
        intent.putExtra("keyContent", keyContent);
        intent.putExtra("keyApp", keyApp);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onFirstLoadCompleted(boolean isRefreshing) {
        // check first load ok
        mProgressbar.setVisibility(View.INVISIBLE);
        // Whichever fragment finishes first reveals the pager. Later calls repeat the same
        // visibility changes, and isRefreshing is not read.
        mViewPager.setVisibility(View.VISIBLE);
    }
}
