/*
 * Shows a paged list of posts for one tag from the Firebase Realtime Database node
 * contents_tag/<tagId>, ordered by timestampid in pages of 25, with pull-to-refresh and load-more.
 * onCreate fetches the newest post's timestamp, and onCreateView sets up the RecyclerView and runs
 * the first query, whose listener attaches the adapter and tells the host the first load finished.
 * Every query is one-shot and fills the shared postList buffer before handing it to the adapter.
 * Load-more runs in two steps: a two-item query finds the timestamp after the last loaded post,
 * then a 25-item page starts there.
 */
package com.velmeria.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmeria.R;
import com.velmeria.adapter.PostItemAdapter;
import com.velmeria.model.Post;
import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class PostListFragment extends Fragment
        implements PostItemAdapter.OnLoadMoreListener, PostItemAdapter.OnClickItemListener,
        SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "BlogDroid";

    private OnFragmentInteractionListener mListener;
    private PostItemAdapter mAdapter;
    private OnClickChildItemListener mClickChildListener;
    /**
     * Told once the first page has been handed to the adapter.
     */
    private OnFirstLoadDoneListener mFirstLoadCompleted;

    /**
     * Compared in onLoadMore with the adapter's last item to detect that the end of the tag has
     * been reached.
     */
    private long lastTimeStampID; //get TimeStamp of Last Post FireBase
    RecyclerView mRecyclerView;
    /**
     * A buffer for the latest fetch only: it is cleared before the first load, each refresh and
     * each further page, so it never holds the whole list.
     */
    ArrayList<Post> postList = new ArrayList<>(); //get List of Post FireBase

    FirebaseDatabase database;
    DatabaseReference appRef, tagRef;
    String tagId;

    private SwipeRefreshLayout swipeRefresh;


    public PostListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClickItem(int positionList, String idItem, String title) {
        if (mClickChildListener != null) {
            mClickChildListener.onClickItem(positionList, idItem, title);
        }
    }

    public static PostListFragment newInstance(String tagId) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putString("tagid", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = FirebaseDatabase.getInstance();
        appRef = database.getReference("apps_all");
        tagRef = database.getReference("contents_tag");
        // The tag id is read unconditionally, so this fragment needs its arguments bundle.
        tagId = getArguments().getString("tagid");

        // Runs before any view exists; its result is only read later by onLoadMore.
        getLastTimeStampId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_list, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        mRecyclerView = view.findViewById(R.id.rvList);

        //Pull To Refresh
        swipeRefresh.setOnRefreshListener(this);

        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
        // This fragment serves as both the load-more and the item-click listener of the adapter.
        mAdapter = new PostItemAdapter(this, this);
        mAdapter.setLinearLayoutManager(layoutManager);

        setFirstPostList();
    }

    private void setFirstPostList(){
        // The adapter is only attached to the RecyclerView when this first query returns, so the
        // list stays empty until then. A recreated view starts again from an empty buffer.
        postList.clear();
        tagRef.child(tagId).orderByChild("timestampid").limitToFirst(25).addListenerForSingleValueEvent(firstLoadingListener);
    }

    public void getLastTimeStampId(){
        if(tagId!=null){
            // limitToLast(1) on the timestampid order returns the child with the highest
            // timestamp.
            tagRef.child(tagId).orderByChild("timestampid").limitToLast(1).addListenerForSingleValueEvent(getLastTimeIDPostEventListener);
        }
    }

    ValueEventListener getLastTimeIDPostEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The query yields at most one child, so this stores the newest post's timestamp.
            for (DataSnapshot lastTimeStampIDShot : dataSnapshot.getChildren()) {
                Post post = lastTimeStampIDShot.getValue(Post.class);
                lastTimeStampID = post.getTimestampid(); //get a lastTimeStampID of Post FireBase
            }
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };



    ValueEventListener firstLoadingListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                Post post = postSnapshot.getValue(Post.class);
                post.setKey(postSnapshot.getKey());
                postList.add(post);
            }
            // The first page is also what a pull-to-refresh triggered before it would wait for, so
            // the spinner is stopped here.
            swipeRefresh.setRefreshing(false);
            mAdapter.addAll(postList);
            mAdapter.setRecyclerView(mRecyclerView);
            // Attaching the adapter only now keeps the list from showing an empty state before
            // data arrives.
            mRecyclerView.setAdapter(mAdapter);

            // Present whenever attached, because onAttach rejects hosts lacking this interface.
            if(mFirstLoadCompleted!=null){
                mFirstLoadCompleted.onFirstLoadCompleted(true);
            }
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    ValueEventListener refreshLoadvalueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                Post post = postSnapshot.getValue(Post.class);
                post.setKey(postSnapshot.getKey());
                postList.add(post);
            }
            swipeRefresh.setRefreshing(false);
            // postList was cleared by refreshLoadData, so it holds just the fresh first page here.
            mAdapter.addAll(postList);
            // Reaching the end while the refresh was pending loaded nothing: paging resumes now.
            mAdapter.setMoreLoading(false);
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Getting Post failed, log a message
            Log.w(TAG, "refresh:onCancelled", databaseError.toException());
            swipeRefresh.setRefreshing(false);
        }
    };

    private void refreshLoadData(){
        // Same query as the first load: refresh restarts at the oldest 25 posts rather than adding
        // newer ones.
        Query postsQuery = tagRef.child(tagId).orderByChild("timestampid").limitToFirst(25);
        postList.clear();
        // Reset before querying so that paging is not left locked by an earlier request.
        mAdapter.setMoreLoading(false);
        postsQuery.addListenerForSingleValueEvent(refreshLoadvalueEventListener);
    }


    //////////////////////////////////////////////////////////Load More//////////////////////////////////////////////////////////////
    @Override
    public void onRefresh() {
        Log.d(TAG, " onLoad Refresh");
        refreshLoadData();
    }

    private void loadMoreData(long newestTimeStampId){
        // startAt is inclusive, so the page begins with the post whose timestamp was found by the
        // probe query.
        Query postsQuery = tagRef.child(tagId).orderByChild("timestampid").startAt(newestTimeStampId).limitToFirst(25);
        mAdapter.setProgressMore(true);
        postsQuery.addListenerForSingleValueEvent(loadMorevalueEventListener);
    }

    @Override
    public void onLoadMore() {
        Log.d(TAG, " onLoad More");
        // This assumes the adapter list is not empty and that its last entry is a post, not the
        // null progress footer. While a refresh is pending the buffer is empty and nothing is
        // loaded.
        long lastitemTimeStamp = mAdapter.getItemList().get(mAdapter.getItemList().size() - 1).getTimestampid();
        // Equal timestamps mean the newest post in the tag is already shown, so nothing is
        // requested.
        if(lastTimeStampID!=lastitemTimeStamp && !postList.isEmpty()){
            mAdapter.setProgressMore(true);
            findFirstMoreTimeStampId();
        }
    }

    private void findFirstMoreTimeStampId(){
        // Uses the last post of the latest page, e.g. with timestamps 1 to 25 loaded this is 25.
        long newestLastTimeStamp = postList.get(postList.size()-1).getTimestampid();
        // Asking for two children from that timestamp returns the last loaded post and the one
        // after it, e.g. 25 and 26.
        tagRef.child(tagId).orderByChild("timestampid").startAt(newestLastTimeStamp).limitToFirst(2).addListenerForSingleValueEvent(getTimeStartMoreIDvalueEventListener);
    }

    ValueEventListener getTimeStartMoreIDvalueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            int countLoop = 0;
            for (DataSnapshot lastTimeStampIDShot : dataSnapshot.getChildren()) {
                Post post = lastTimeStampIDShot.getValue(Post.class);
                countLoop++;
                // Only a second child marks a next post; loadMoreData(26) then fetches 26 to 50.
                if(countLoop==2){
                    loadMoreData(post.getTimestampid()); //get a lastTimeStampID of Post FireBase
                    break;
                } else {
                    // Runs for the first child; when no second child follows, the footer stays
                    // hidden and no further page is requested.
                    mAdapter.setProgressMore(false);
                }
            }
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Getting Post failed, log a message
            Log.w(TAG, "getmore:onCancelled", databaseError.toException());
            mAdapter.setProgressMore(false);
            mAdapter.setMoreLoading(false);
        }
    };

    ValueEventListener loadMorevalueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Clearing first means postList holds only this page, which the next
            // findFirstMoreTimeStampId reads.
            postList.clear();
            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                Post post = postSnapshot.getValue(Post.class);
                post.setKey(postSnapshot.getKey());
                postList.add(post);
            }
            mAdapter.setProgressMore(false);
            // addItemMore appends this page, whereas addAll is used by the first load and refresh.
            mAdapter.addItemMore(postList);
            mAdapter.setMoreLoading(false);
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Getting Post failed, log a message
            Log.w(TAG, "loadMoreData:onCancelled", databaseError.toException());
            mAdapter.setProgressMore(false);
            mAdapter.setMoreLoading(false);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first two interfaces are optional, but a host without OnFirstLoadDoneListener makes
        // attaching throw.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof OnClickChildItemListener) {
            mClickChildListener = (OnClickChildItemListener) context;
        }
        if (context instanceof OnFirstLoadDoneListener) {
            mFirstLoadCompleted = (OnFirstLoadDoneListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mClickChildListener = null;
        mFirstLoadCompleted = null;
        firstLoadingListener = null;
        refreshLoadvalueEventListener = null;
        loadMorevalueEventListener = null;
        getTimeStartMoreIDvalueEventListener = null;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public interface OnClickChildItemListener {
        void onClickItem(int position, String id, String title);
    }

    public interface OnFirstLoadDoneListener {
        void onFirstLoadCompleted(boolean isDataDone);
    }



}
