/*
 * Shows a paged list of posts in a RecyclerView, with a spinner row at the end while the next page
 * loads. A scroll listener added by setRecyclerView asks OnLoadMoreListener for more once the last
 * rows come near, then stays quiet until setMoreLoading(false) is called. The spinner is added
 * with setProgressMore(true) and removed with setProgressMore(false), and pages are appended with
 * addItemMore; a null entry in itemList marks the spinner row. Taps on a post row go to
 * OnClickItemListener with the position, key and title kept by that row's view holder.
 */
package com.velmeria.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.R;
import com.velmeria.model.Post;
import com.velmeria.view.Ration2to3ImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PostItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BlogDroid";
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder: a non-null post
     * is VIEW_ITEM, a null entry is VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Set when a load is requested and cleared only through setMoreLoading, so repeated onScrolled
     * calls request a single page until the caller clears it.
     */
    private boolean isMoreLoading = false;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int visibleThreshold = 1;
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;

    private ArrayList<Post> itemList;
    private OnLoadMoreListener onLoadMoreListener;
    private LinearLayoutManager mLinearLayoutManager;
    private OnClickItemListener onClickItemListener;

    public PostItemAdapter(OnLoadMoreListener onLoadMoreListener, OnClickItemListener onClickItemListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        this.onClickItemListener = onClickItemListener;

        itemList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later addAll, addItemMore and setProgressMore edit
     * that same list; no notify is sent here.
     */
    public void setPostList(ArrayList<Post> postList) {
        this.itemList = postList;
    }

    /**
     * Must be set before the first scroll event, since onScrolled reads the item count and first
     * visible position from it.
     */
    public void setLinearLayoutManager(LinearLayoutManager mLinearLayoutManager) {
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    public ArrayList<Post> getItemList() {
        return itemList;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 20 items, 5 attached children and first visible position 14, 20 -
                // 5 = 15 is at most 14 + 1 = 15, so a load is requested; at first visible position
                // 13 it is not.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                // Request the next page once the end of the list is within the threshold
                if (!isMoreLoading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }

                    // Set even when there is no listener, so no further request happens until
                    // setMoreLoading(false).
                    isMoreLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
            vh = new PostItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
            vh = new ProgressViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows have nothing to bind.
        if (holder instanceof PostItemViewHolder) {
            Post mPost = itemList.get(position);
            PostItemViewHolder viewHolder = (PostItemViewHolder) holder;
            // Position, key and title are stored on the holder so its click listener can report
            // them without reading itemList.
            viewHolder.setPosition(position);
            viewHolder.tvItem.setText(mPost.getTitle());
            viewHolder.setImageView(itemList.get(position).getCover_image());
            viewHolder.setKey(itemList.get(position).getKey());
            viewHolder.setTitle(itemList.get(position).getTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, added by setProgressMore(true), selects the spinner layout.
        return itemList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Replaces the whole content while keeping the same list object, and redraws every row.
     */
    public void addAll(List<Post> list) {
        itemList.clear();
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    public void addItemMore(List<Post> list) {
        // Example: 10 rows plus a page of 5 gives 15 rows, and the insert is reported as 5 rows
        // starting at index 10.
        itemList.addAll(list);
        // Only the new rows at the end are bound; the rows already shown stay as they are.
        notifyItemRangeInserted(itemList.size() - list.size(), list.size());
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // A null entry is shown as the progress row
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on a later message of the thread that called setProgressMore, so the
                    // spinner row appears only after this call has returned.
                    itemList.add(null);
                    notifyItemInserted(itemList.size() - 1);
                }
            });
        } else {
            // Treats the last entry as the spinner row, so the list must not be empty and the
            // posted insert from setProgressMore(true) must already have run. After removal the
            // size equals the old last index: 11 entries drop to 10 and position 10 is reported
            // removed.
            itemList.remove(itemList.size() - 1);
            notifyItemRemoved(itemList.size());
        }

    }

    /**
     * Holds the views of one post row plus the bound position, key and title; these fields are
     * overwritten each time RecyclerView reuses the holder for another row.
     */
    private class PostItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvItem;
        Ration2to3ImageView imageView;

        int position;
        String key, title;

        PostItemViewHolder(View itemView) {
            super(itemView);

            tvItem = itemView.findViewById(R.id.tvItem);
            imageView = itemView.findViewById(R.id.imgCoverContent);

            // One listener is created per holder and reads the fields at click time, so it reports
            // whichever row was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItem(position, key, title);
                    }
                }
            });
        }

        /**
         * Picasso loads the cover asynchronously; when the holder is reused, a new request for the
         * same image view replaces the earlier one.
         */
        public void setImageView(String urlImagem) {
            Picasso.get().load(urlImagem).into(imageView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Only inflates the progress layout; the bar needs no binding.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar pBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            pBar = itemView.findViewById(R.id.pBar);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnClickItemListener {
        void onClickItem(int position, String key, String title);
    }
}
