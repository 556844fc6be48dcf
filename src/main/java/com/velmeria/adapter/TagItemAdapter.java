/*
 * Shows a list of tag entries, each with a name and a cover image, and can turn one chosen
 * position into a native ad row. When setOpenNativeAds(true) is set, the row at showAdsIndex uses
 * the ad layout, and the PostMix kept at that index supplies the ad unit id through its title
 * instead of being shown as a tag. Clicks on tag rows go to OnClickItemListener, with positions
 * past the ad slot shifted down by one. Lists are set with addAll or extended with addItemMore,
 * both of which notify RecyclerView.
 */
package com.velmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.R;
import com.velmeria.model.PostMix;
import com.velmeria.view.Ration2to3ImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TagItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BlogDroid";
    /**
     * View type ids; VIEW_NATIVEADS is chosen only for showAdsIndex while ads are on.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_NATIVEADS = 1;

    /**
     * Read by getItemViewType, the click listener and the ad holder at the moment they run, so a
     * change reaches rows only when RecyclerView asks again.
     */
    private boolean isOpenNativeAds = false;
    private int showAdsIndex = 0;

    private RecyclerView mView;
    private Context mContext;
    private ArrayList<PostMix> itemList;
    private OnClickItemListener onClickItemListener;

    public TagItemAdapter(Context context, OnClickItemListener onClickItemListener) {
        this.mContext = context;
        this.onClickItemListener = onClickItemListener;

        itemList = new ArrayList<>();
    }

    public void setShowAdsIndex(int showAdsIndex) {
        this.showAdsIndex = showAdsIndex;
    }

    public boolean isOpenNativeAds() {
        return isOpenNativeAds;
    }

    public void setOpenNativeAds(boolean openNativeAds) {
        isOpenNativeAds = openNativeAds;
    }

    public void setRecyclerView(RecyclerView mView) {
        this.mView = mView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType) {
            case VIEW_ITEM:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tag, parent, false);
                viewHolder = new PostItemViewHolder(view);
                break;
            case VIEW_NATIVEADS:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_native_ads, parent, false);
                viewHolder = new NativeAdsViewHolder(view);
                break;
            // Unknown view types fall back to the tag layout.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tag, parent, false);
                viewHolder = new PostItemViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ad row needs no binding here: its NativeAdsViewHolder loads the ad unit in that
        // entry's title.
        if (holder instanceof PostItemViewHolder) {
            PostMix mPost = itemList.get(position);
            PostItemViewHolder viewHolder = (PostItemViewHolder) holder;
            // Stored so the click listener can report the row's position.
            viewHolder.setPosition(position);
            viewHolder.tvItem.setText(mPost.getRawTagName());
            viewHolder.setImageView(itemList.get(position).getImageCover());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with ads on and showAdsIndex 3, only row 3 is an ad row; with ads off every row
        // is a tag row.
        return isOpenNativeAds && (position) == showAdsIndex ? VIEW_NATIVEADS : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void addAll(List<PostMix> list) {
        itemList.clear();
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Example: 8 entries plus 4 new ones are reported as 4 rows inserted from index 8.
     */
    public void addItemMore(List<PostMix> list) {
        itemList.addAll(list);
        notifyItemRangeInserted(itemList.size() - list.size(), list.size());
    }

    private class PostItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvItem;
        Ration2to3ImageView imageView;

        int position;

        PostItemViewHolder(View itemView) {
            super(itemView);

            tvItem = itemView.findViewById(R.id.tvItem);
            imageView = itemView.findViewById(R.id.imgCoverContent);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example with ads on and showAdsIndex 3: a tap on row 5 reports 4 and a tap
                    // on row 2 reports 2; with ads off the bound position is reported as is.
                    if (isOpenNativeAds) {
                        // Items after the ad slot are reported one position earlier
                        if (position >= (showAdsIndex + 1)) {
                            if (onClickItemListener != null) {
                                onClickItemListener.onClickItem(position - 1);
                            }
                        } else {
                            if (onClickItemListener != null) {
                                onClickItemListener.onClickItem(position);
                            }
                        }
                    } else {
                        if (onClickItemListener != null) {
                            onClickItemListener.onClickItem(position);
                        }
                    }
                }
            });
        }

        /**
         * Picasso loads the cover asynchronously; a new request for the same image view replaces
         * the earlier one when the holder is reused.
         */
        public void setImageView(String urlImagem) {
            Picasso.get().load(urlImagem).into(imageView);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Creates its ad view once per holder and loads an ad after the first layout, so binding never
     * reloads it.
     */
    private class NativeAdsViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdView mAdView;
        CardView adsContainer;

        NativeAdsViewHolder(View itemView) {
            super(itemView);

            adsContainer = itemView.findViewById(R.id.ads_card_view);
            // The ad view is built in code and added to the card at full width with wrapped
            // height.
            mAdView = new NativeExpressAdView(itemView.getContext());
            adsContainer.addView(mAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // As in ContentLandingFragment: the width is known after layout, the height is 150 dp.
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    // The width is in pixels and AdSize takes dp: 1080 px at density 3 gives an ad
                    // 360 dp wide and 150 dp high.
                    float scale = mAdView.getResources().getDisplayMetrics().density;
                    mAdView.setAdSize(new AdSize((int) (mAdView.getWidth() / scale), 150));
                    // showAdsIndex and itemList are read when the runnable runs, not when the
                    // holder was created.
                    mAdView.setAdUnitId(itemList.get(showAdsIndex).getTitle());
                    mAdView.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    /**
     * Receives the tag position with the ad row left out of the count.
     */
    public interface OnClickItemListener {
        void onClickItem(int position);
    }
}
