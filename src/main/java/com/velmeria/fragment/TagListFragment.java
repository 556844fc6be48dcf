/*
 * Displays a single-column list of tags that the caller passes in as a Parcelable list, and
 * reports taps with the tag name to the host. The list only reaches the adapter once the
 * persistent listener on apps_all/<keyApp>/ads_gg_native answers: with status true it is rebuilt
 * around an ad entry at showAdsIndex, otherwise shown as passed, and a cancelled read shows it as
 * passed too. onDestroyView unregisters that listener, and the host must implement both callback
 * interfaces or attaching throws.
 */
package com.velmeria.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.R;
import com.velmeria.adapter.TagItemAdapter;
import com.velmeria.helper.RecyclerViewMarginDp;
import com.velmeria.model.PostMix;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists tags from the passed PostMix list, and optionally inserts one native-ad row at index
 * showAdsIndex.
 */
public class TagListFragment extends Fragment implements TagItemAdapter.OnClickItemListener {
    private static final String TAG = "BlogDroid";

    private OnFragmentInteractionListener mListener;
    TagItemAdapter mAdapter;
    private OnClickChildItemListener mClickChildListener;

    RecyclerView mRecyclerView;

    ArrayList<PostMix> postList = new ArrayList<>();
    String keyApp;

    FirebaseDatabase database;
    DatabaseReference appRef;
    Query nativeAdsQuery;
    ValueEventListener nativeAdsListener;

    /**
     * Mirrors the ad node's status and is pushed to the adapter on each update.
     */
    private boolean isOpenNativeAds = false;
    /**
     * Position of the ad row in the displayed list; 2 places it after the first two tags.
     */
    private int showAdsIndex = 2;

    public TagListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClickItem(int positionList) {
        if (mClickChildListener != null) {
            // The position is an index into postList, which holds no ad row: the adapter reports
            // rows after the ad row one position back.
            mClickChildListener.onClickItem(positionList, postList.get(positionList).getTagName());
        }
    }

    public static TagListFragment newInstance(ArrayList<PostMix> postList, String keyApp) {
        TagListFragment fragment = new TagListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("postList",postList);
        args.putString("keyApp",keyApp);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the default empty list and may come back null, in which case initInstances
            // sets nothing up.
            postList = getArguments().getParcelableArrayList("postList");
            keyApp = getArguments().getString("keyApp");
        }
        database = FirebaseDatabase.getInstance();
        appRef = database.getReference("apps_all");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_list, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        // With no tag list neither the adapter nor the ad listener is created.
        if (postList != null) {

            mRecyclerView = view.findViewById(R.id.rvList);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            mRecyclerView.setLayoutManager(layoutManager);

            mRecyclerView.addItemDecoration(new RecyclerViewMarginDp(getActivity(),1,20,true,false));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mAdapter = new TagItemAdapter(getActivity(), this);

            //set ads_trigger for showAds
            mAdapter.setOpenNativeAds(isOpenNativeAds); //default false;
            // The adapter gets the same index that modifyList uses when inserting the ad entry.
            mAdapter.setShowAdsIndex(showAdsIndex); //default 2;

            getAdsNativeId();

        }
    }

    private void getAdsNativeId(){
        nativeAdsQuery = appRef.child(keyApp).child("ads_gg_native");
        // A persistent listener: each change to the ad node calls addAll and setAdapter again,
        // until the view is destroyed.
        nativeAdsQuery.addValueEventListener(nativeAdsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing or non-boolean "status" counts as false.
                isOpenNativeAds = Boolean.TRUE.equals(dataSnapshot.child("status").getValue());

                mAdapter.setOpenNativeAds(isOpenNativeAds);
                if(isOpenNativeAds){
                    // The id is cast directly, so it must be stored as a string.
                    String adsId = (String) dataSnapshot.child("id").getValue();
                    modifyList(adsId);
                } else {
                    mAdapter.addAll(postList);
                    mAdapter.setRecyclerView(mRecyclerView);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Without the ad setting the tags still show, with no ad row.
                mAdapter.addAll(postList);
                mAdapter.setRecyclerView(mRecyclerView);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (nativeAdsQuery != null) {
            // Null when no tag list was passed, since the query is then never created.
            nativeAdsQuery.removeEventListener(nativeAdsListener);
        }
    }

    //list add ads_gg_native
    private void modifyList(String adsId) {
        ArrayList<PostMix> postListCopy = new ArrayList<PostMix>();
        // Copies up to showAdsIndex tags; with 5 tags and index 2 the result is t0, t1, ad, t2,
        // t3, t4.
        for (int i = 0; i < showAdsIndex && i < postList.size(); i++) {
            postListCopy.add(postList.get(i));
        }
        // The ad row is a bare PostMix whose title carries the ad unit id.
        PostMix adsModel = new PostMix();
        adsModel.setTitle(adsId);
        postListCopy.add(adsModel);
        // With fewer tags than showAdsIndex this loop adds nothing, so 1 tag gives t0, ad.
        for (int i = showAdsIndex; i < postList.size(); i++) {
            postListCopy.add(postList.get(i));
        }
        // Only the copy holds the ad row; postList stays unchanged for click lookups.
        mAdapter.addAll(postListCopy);
        mAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Unlike PostListFragment, both host interfaces are required here.
        if (!(context instanceof OnClickChildItemListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnClickChildItemListener");
        }
        mClickChildListener = (OnClickChildItemListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mClickChildListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public interface OnClickChildItemListener {
        void onClickItem(int id, String title);
    }
}
