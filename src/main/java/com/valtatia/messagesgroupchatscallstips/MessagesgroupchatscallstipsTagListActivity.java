/*
 * Shows the tags collected on the splash screen. It reads the post list, banner URL and app key
 * from the launching intent, loads the banner into the collapsing header and adds a list fragment
 * built from the list and key. When the fragment reports a tapped item, the same extras plus the
 * item's position go to the post list screen, and this screen closes.
 */
package com.valtatia.messagesgroupchatscallstips;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velmeria.fragment.TagListFragment;
import com.velmeria.model.PostMix;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MessagesgroupchatscallstipsTagListActivity extends AppCompatActivity implements TagListFragment.OnFragmentInteractionListener, TagListFragment.OnClickChildItemListener {
    private static final String TAG = "BlogDroid";
    ArrayList<PostMix> postList;
    String Banner,keyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        postList = getIntent().getParcelableArrayListExtra("postMixList");
        Banner = getIntent().getStringExtra("Banner");
        keyApp = getIntent().getStringExtra("keyApp");


        createToolBar();

        // Set the banner image
        ImageView imageView = findViewById(R.id.parallaxImage);
        Picasso.get().load(Banner).into(imageView);

        // The fragment is added only on first creation; after a configuration change the fragment
        // manager restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.containerFragment, TagListFragment.newInstance(postList, keyApp),
                            "TagListFragment")
                    .commit();
        }

    }

    private void createToolBar() {
        Toolbar toolbar_android = findViewById(R.id.toolbar_android);
        setSupportActionBar(toolbar_android);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            CollapsingToolbarLayout collapsingToolbar =
                    findViewById(R.id.collapsingToolbarLayout);
            // A fully transparent color hides the title while the header is expanded.
            collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00FFFFFF"));
            collapsingToolbar.setTitle(getResources().getString(R.string.app_name));

            //EXPANDED TITLE TRANSPARENT
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onClickItem(int tagid_position,String tagName) {
        Intent intent = new Intent(MessagesgroupchatscallstipsTagListActivity.this, MessagesgroupchatscallstipsPostListActivity.class);
        intent.putExtra("tagid_position", tagid_position);
        intent.putParcelableArrayListExtra("postMixList", postList);
        intent.putExtra("Banner", Banner);
        intent.putExtra("keyApp", keyApp);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the post list does not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
