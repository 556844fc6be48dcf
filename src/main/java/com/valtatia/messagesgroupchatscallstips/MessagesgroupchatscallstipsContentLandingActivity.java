/*
 * Shows one post and an optional ad banner. onCreate reads the content key, app key and title from
 * the launching Intent, adds a ContentLandingFragment built from the two keys, and sets up an
 * up-enabled toolbar titled with the post title. It also listens to the "ads_gg_banner" node under
 * this app's entry in the Firebase "apps_all" tree, and shows, replaces or removes a banner in
 * bannerContainer each time that node changes. appRef and bannerContainer must be set before
 * manageBanner runs, and onDestroy detaches the same listener object from the same reference.
 */
package com.valtatia.messagesgroupchatscallstips;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velmeria.fragment.ContentLandingFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MessagesgroupchatscallstipsContentLandingActivity extends AppCompatActivity implements ContentLandingFragment.OnFragmentInteractionListener {
    /**
     * Post title from the Intent. createToolBar reads it, so it must be set before that call at
     * the end of onCreate.
     */
    String title;
    String keyApp;

    // ad
    FirebaseDatabase database;
    DatabaseReference appRef;
    DatabaseReference bannerRef;
    ValueEventListener bannerListener;
    FrameLayout bannerContainer;
    AdView adView;
    private boolean isShowBanner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_landing);

        bannerContainer = findViewById(R.id.bannerContainer);

        // The content key is only handed on to the fragment, so it stays a local.
        String keyContent = getIntent().getStringExtra("keyContent");
        keyApp = getIntent().getStringExtra("keyApp"); // key of App Table
        title = getIntent().getStringExtra("title"); // title of Post

        // init ad
        database = FirebaseDatabase.getInstance();
        // manageBanner builds its path from this reference and keyApp, so both must be set before
        // it is called.
        appRef = database.getReference("apps_all");
        // The listener stays registered until onDestroy and fires again on every
        // change of the remote value, so the banner can appear or disappear while the screen is
        // open.
        manageBanner();

        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second copy in the same container.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerFragment, ContentLandingFragment.newInstance(keyContent, keyApp),
                            "TagListFragment")
                    .commit();
        }

        // add Custom  toolbar.
        createToolBar();
    }

    // thêm Ad
    private void manageBanner(){
        // Path is apps_all/<keyApp>/ads_gg_banner. The node is read for a boolean "status" and a
        // string "id".
        bannerRef = appRef.child(keyApp).child("ads_gg_banner");
        bannerRef.addValueEventListener(bannerListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing or non-boolean "status" counts as false.
                isShowBanner = Boolean.TRUE.equals(dataSnapshot.child("status").getValue());
                if (isShowBanner){
                    bannerContainer.setVisibility(View.VISIBLE);
                    // The id is used as the ad unit id. A non-string value would throw
                    // ClassCastException at this cast.
                    String adID = (String) dataSnapshot.child("id").getValue();
                    // Each true update replaces the AdView of an earlier one.
                    initBanner(adID);
                } else {
                    // Clearing the container removes whatever banner an earlier true update added,
                    // so a false update hides the ad at once.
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
        // Builds a new AdView on every call. Clearing the container before adding it keeps at most
        // one banner in the container.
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
        // Removes the exact listener instance stored in bannerListener. A different instance would
        // not match, and the original would keep firing after the activity is gone.
        bannerRef.removeEventListener(bannerListener);
    }

    private void createToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_android);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so this guard only protects the
        // title and up-arrow settings.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    // nút Quay về trên ActionBar Toolbar: đóng activity.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in createToolBar. Finishing returns to
        // whichever activity launched this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by the fragment's listener interface. The Uri is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
