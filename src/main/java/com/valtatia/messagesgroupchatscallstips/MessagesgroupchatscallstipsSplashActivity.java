package com.valtatia.messagesgroupchatscallstips;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.velmeria.model.AdsItem;
import com.velmeria.model.Post;
import com.velmeria.model.PostMix;
import com.velmeria.model.RawTag;
import com.velmeria.model.Tag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Splash screen that signs in anonymously, loads this app's tags and their latest posts, pairs
 * them into a PostMix list, then optionally shows an interstitial ad before opening the tag list.
 */
public class MessagesgroupchatscallstipsSplashActivity extends AppCompatActivity {

    String TagsName,RawTagName,Banner,AppName;
    private static final String TAG = "BlogDroid";
    ArrayList<PostMix> postMixList = new ArrayList<>();
    ProgressBar pgbar;
    private boolean isShowInAds = false;

    ArrayList<Tag> tagList = new ArrayList<>();
    ArrayList<RawTag> rawTagList = new ArrayList<>();
    private ArrayList<Post> postList = new ArrayList<>();
    View wrpBtnTry;
    AdsItem interAds = new AdsItem();
    InterstitialAd mInterstitialAd;

    //Authentication for read database
    private FirebaseAuth mAuth;
    private String keyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pgbar = findViewById(R.id.pgBarSplash);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();

        // Both references must be set before signIn(), because the sign-in callback can reach
        // getTagFromPackageName and getDataFromTag, which use them.
        appRef = database.getReference("apps_all");
        tagRef = database.getReference("contents_tag");

        signIn();
    }

    private void signIn() {
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInAnonymously:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, show the retry button.
                            Log.w(TAG, "signInAnonymously:failure", task.getException());
                            updateUI(null);
                        }
                    }
                });
    }

    /**
     * A null user means sign-in failed. In that case the retry button calls signIn() again, and
     * each retry attaches a fresh completion listener.
     */
    private void updateUI(FirebaseUser user) {
        wrpBtnTry = findViewById(R.id.wrpBtnTry);

        if(user != null){
            pgbar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(this, R.color.colorWhiteBg), PorterDuff.Mode.SRC_IN);
            wrpBtnTry.setVisibility(View.GONE);
            // The app record is looked up by this APK's package name. A different applicationId
            // matches no record, so nothing loads past this point.
            getTagFromPackageName(getPackageName());
        }
        else {
            wrpBtnTry.setVisibility(View.VISIBLE);
            wrpBtnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signIn();
                }
            });
        }
    }

    private void getTagFromPackageName(String packageName){
        // limitToFirst(1) means the loop in getTagNameListener sees at most one child. An empty
        // result leaves the fields unset, and no tag query starts.
        getTagQuery = appRef.orderByChild("packagename").equalTo(packageName).limitToFirst(1);
        getTagQuery.addListenerForSingleValueEvent(getTagNameListener);
    }


    FirebaseDatabase database;
    DatabaseReference appRef,tagRef;
    Query getTagQuery;
    ValueEventListener getTagNameListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Both lists are rebuilt on each call, so a repeated lookup does not stack entries.
            tagList.clear();
            rawTagList.clear();
            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                TagsName = (String) postSnapshot.child("tags").getValue();
                RawTagName =  (String) postSnapshot.child("rawtags").getValue();
                Banner = (String) postSnapshot.child("banner_image").getValue();
                AppName = (String) postSnapshot.child("title").getValue();
                interAds = postSnapshot.child("ads_gg_inter").getValue(AdsItem.class);
                keyApp = postSnapshot.getKey();
                // A record without an ads_gg_inter child shows no interstitial.
                isShowInAds = interAds != null && interAds.isStatus();


                RawTag rawTag = new RawTag();
                // The app title goes in first, so rawTagList index 0 is the app name. The split
                // rawtags follow from index 1. For example, title "A" with rawtags "x,y" (if the
                // separator is a comma) gives [A, x, y].
                rawTag.setRawTagName(AppName);
                rawTagList.add(rawTag);
            }
            //RawTag Firstly
            if(RawTagName != null){
                // The separator comes from R.string.tagname_format and is used as a regex by
                // String.split. Trailing empty pieces are dropped.
                for(String snapshotRawtag: RawTagName.split(getString(R.string.tagname_format))){
                    RawTag rawTag = new RawTag();
                    rawTag.setRawTagName(snapshotRawtag);
                    rawTagList.add(rawTag);
                }
            }

            if(TagsName != null){
                //Tag After that
                for(String snapshotTagname: TagsName.split(getString(R.string.tagname_format))) {
                    Tag tag = new Tag();
                    tag.setTagName(snapshotTagname);
                    tagList.add(tag);
                }
                // Post loading starts only when tags exist. With no tags, onDataGetDone is never
                // reached and the splash stays up.
                getDataFromTag();
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            // Getting Post failed, log a message
            Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
        }
    };

    /**
     * One single-value query is issued per tag, each reading the last two posts under that tag
     * name. Tag names are used as child paths, so they must be valid database keys. postList holds
     * one place per tag, filled by that tag's answer.
     */
    private void getDataFromTag(){
        for(Tag tag: tagList){
            postList.add(null);
            tagRef.child(tag.getTagName()).limitToLast(2).addListenerForSingleValueEvent(getPostListener);
        }
    }

    /**
     * This counts completed tag responses. It is shared by all tag queries and is never reset.
     */
    int count=0;
    ValueEventListener getPostListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            int i=0;
            // Responses can arrive in any order: the snapshot's key names the tag that answered.
            int index=0;
            while(!tagList.get(index).getTagName().equals(dataSnapshot.getKey())) index++;
            // The first tag takes the second of its last two posts (or its only one), the others
            // take the first
            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                if(index==0) {
                    if(i==dataSnapshot.getChildrenCount()-1){
                        Post post = postSnapshot.getValue(Post.class);
                        post.setKey(postSnapshot.getKey());
                        postList.set(index, post);
                        rawTagList.get(index).setImageCover(post.getCover_image());
                    }
                }
                else{
                    if(i==0) {
                        Post post = postSnapshot.getValue(Post.class);
                        post.setKey(postSnapshot.getKey());
                        postList.set(index, post);
                        rawTagList.get(index).setImageCover(post.getCover_image());
                    }
                }
                i++;
            }

            // The count rises even when a response adds no post, which keeps the completion check
            // reachable; that tag's place in postList stays null.
            count++;
            // Completion fires once all tag queries have answered. A cancelled query never
            // increments count, so the splash waits indefinitely.
            if(count==tagList.size()){
                onDataGetDone(postList,tagList,rawTagList);
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            // Getting Post failed, log a message
            Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
        }
    };

    /**
     * The ad shows as soon as it loads. Navigation happens only after the ad is closed or fails to
     * load, so exactly one of those two paths leaves the splash.
     */
    private void prepareInterAds(String adUnitName){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitName);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                goToTagActivity();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                goToTagActivity();
            }
        });
    }

    /**
     * finish() removes the splash from the back stack, so back from the tag list does not return
     * here.
     */
    private void goToTagActivity(){
        Intent intent = new Intent(MessagesgroupchatscallstipsSplashActivity.this, MessagesgroupchatscallstipsTagListActivity.class);
        intent.putParcelableArrayListExtra("postMixList", postMixList);
        intent.putExtra("Banner", Banner);
        intent.putExtra("keyApp", keyApp);
        startActivity(intent);
        finish();
    }

    /**
     * Entry i pairs post i with rawTag i and tag i. This relies on rawTagList and tagList being at
     * least as long as postList. A tag without posts gets no entry.
     */
    public void onDataGetDone(ArrayList<Post> postList, ArrayList<Tag> tagList, ArrayList<RawTag> rawTagList){
        for(int i=0;i < postList.size();i++){
            if(postList.get(i)==null) continue;

            PostMix postMix = new PostMix();

            postMix.setImageCover(rawTagList.get(i).getImageCover());
            postMix.setIntro(postList.get(i).getIntro());
            postMix.setKey(postList.get(i).getKey());
            postMix.setRawTagName(rawTagList.get(i).getRawTagName());
            postMix.setTagName(tagList.get(i).getTagName());
            postMix.setTitle(postList.get(i).getTitle());
            postMix.setTimestampid(postList.get(i).getTimestampid());

            postMixList.add(postMix);
        }
        // The ad status comes from the last matched app record. If it is false, or no record
        // matched, navigation is immediate.
        if(isShowInAds){
            prepareInterAds(interAds.getId());
        }
        else
            goToTagActivity();

    }
}
