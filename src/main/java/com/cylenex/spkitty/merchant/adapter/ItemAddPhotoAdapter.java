/*
 * Shows photo slots for AddPhotoEntity items. An item with a null or empty url is an "add"
 * placeholder; any other item shows its image with a delete icon. Tapping a placeholder asks
 * OnItemViewClickListener to add a photo, and tapping a filled slot opens SeeSavePhotoActivity
 * with that url plus every filled url. The adapter also serves as the ItemMoveListener for
 * dragging, reordering the backing data only between filled slots. Its holders forward drag start
 * and end to OnItemSortListener.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.home.AddPhotoEntity;
import com.cylenex.spkitty.merchant.entity.home.PhotoSeeSaveEntity;
import com.cylenex.spkitty.merchant.recyclerview.Draggable;
import com.cylenex.spkitty.merchant.recyclerview.ItemMoveListener;
import com.cylenex.spkitty.merchant.ui.activity.home.SeeSavePhotoActivity;
import com.google.gson.Gson;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.szy.lib.network.Glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemAddPhotoAdapter extends BaseRecyAdapter<ItemAddPhotoAdapter.ViewHolder, AddPhotoEntity> implements ItemMoveListener {
    private OnItemSortListener onItemSortListener;

    private OnItemViewClickListener onItemViewCliclListener;

    public ItemAddPhotoAdapter(Context context) {
        super(context);
    }

    /**
     * A move is applied only when both the source and the target have a non-empty url. If either
     * is a placeholder the call does nothing, so placeholders can neither be dragged nor
     * displaced. Example: with [a, b, empty], moving 0 to 1 gives [b, a, empty], while moving 1 to
     * 2 is ignored.
     */
    @Override
    public void onAdapterItemMove(int fromPos, int toPos) {
        if (getItemData(fromPos).getUrl() == null || getItemData(fromPos).getUrl().length() == 0) {

        } else {
            if (getItemData(toPos).getUrl() == null || getItemData(toPos).getUrl().length() == 0) {
            } else {
                // The animation is requested before the list changes. getItemData(fromPos) still
                // reads the old order, because notifyItemMoved does not touch data. Removing and
                // reinserting at toPos then matches the moved view.
                notifyItemMoved(fromPos, toPos);
                AddPhotoEntity entity = getItemData(fromPos);
                data.remove(fromPos);
                data.add(toPos, entity);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder hoder = (ViewHolder) holder;
        AddPhotoEntity entity = getItemData(position);
        // The delete icon is hidden on placeholders, so only real photos can be removed.
        hoder.imgDelete.setVisibility(entity.getUrl() == null || entity.getUrl().length() == 0 ? View.GONE : View.VISIBLE);
        // A null url and an empty url both show the add icon. Only a non-empty url is loaded
        // through ImageLoader.
        if (entity.getUrl() == null) {
            hoder.imgPhoto.setImageResource(R.mipmap.icon_add_photo);
        } else {
            if (entity.getUrl().length() > 0) {
                ImageLoader.showImage(mContext, entity.getUrl(), hoder.imgPhoto);
            } else {
                hoder.imgPhoto.setImageResource(R.mipmap.icon_add_photo);
            }
        }
        hoder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemViewCliclListener != null) {
                    onItemViewCliclListener.onDeleteItem(position);
                }

            }
        });

        hoder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A placeholder opens the add flow only when a listener is set.
                if ((entity.getUrl() == null || entity.getUrl().length() == 0) && onItemViewCliclListener != null) {
                    onItemViewCliclListener.onAddItem(position);
                } else {
                    // The viewer list keeps only filled urls, in current list order. For [a,
                    // empty, b] it gets [a, b] with the tapped url as the starting one.
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        if (getItemData(i).getUrl() != null &&
                                getItemData(i).getUrl().length() > 0) {
                            list.add(getItemData(i).getUrl());
                        }
                    }
                    // The "photo" extra carries the PhotoSeeSaveEntity as a JSON string built with
                    // Gson.
                    mContext.startActivity(new Intent(mContext, SeeSavePhotoActivity.class).putExtra("photo", new Gson().toJson(new PhotoSeeSaveEntity(entity.getUrl(), list))));
                }

            }
        });

        hoder.tvPhotoHint.setText(entity.getHint() !=null?entity.getHint():"");

        // The hint is hidden when it is null or empty.
        hoder.tvPhotoHint.setVisibility(entity.getHint() == null ||entity.getHint().length() <= 0?View.GONE:View.VISIBLE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_add_photo_adapter, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements Draggable {
        private ImageView imgDelete, imgPhoto;
        private TextView tvPhotoHint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            tvPhotoHint = itemView.findViewById(R.id.tvPhotoHint);
        }

        /**
         * Called when a drag ends, so the owner can react to the new order.
         */
        @Override
        public void onFinishChanged() {
            if (onItemSortListener != null) {
                onItemSortListener.onFinishSort();
            }
        }

        @Override
        public void onSelectedChanged() {
            // The hint is hidden as soon as a drag starts and reappears only when the row is bound
            // again.
            tvPhotoHint.setVisibility(View.GONE);
            if (onItemSortListener != null) {
                onItemSortListener.onStartSort();
            }
        }

    }


    public void setOnItemSortListener(OnItemSortListener onItemSortListener) {
        this.onItemSortListener = onItemSortListener;
    }

    public void setOnItemViewCliclListener(OnItemViewClickListener onItemViewCliclListener) {
        this.onItemViewCliclListener = onItemViewCliclListener;
    }



    /**
     * Receives drag-sort start and end notifications from the row holders.
     */
    public interface OnItemSortListener {
        void onStartSort();

        void onFinishSort();
    }


    /**
     * Receives the position of a delete tap or an add-placeholder tap.
     */
    public interface OnItemViewClickListener {
        void onDeleteItem(int postion);

        void onAddItem(int position);
    }
}
