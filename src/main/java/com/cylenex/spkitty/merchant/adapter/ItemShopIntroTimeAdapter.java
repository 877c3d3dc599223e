/*
 * Binds a list of business time ranges, each showing a start time, an end time and a delete icon.
 * Both times are cut to five characters. Clicks on start, end or delete go to OnTimeChangeListener
 * as three separate callbacks, each with the row position captured at bind. The caller decides
 * what each click does and refreshes the list.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessTimeEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemShopIntroTimeAdapter extends BaseRecyAdapter<ItemShopIntroTimeAdapter.ViewHoder, ShopBusinessTimeEntity> {

    public ItemShopIntroTimeAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHoder viewHoder = (ViewHoder) holder;
        final ShopBusinessTimeEntity entity = getItemData(position);
        // Null times become empty strings, so the length checks below cannot fail.
        String startTime = entity.getStartTime() != null ? entity.getStartTime() : "";
        String endTime = entity.getEndTime() != null ? entity.getEndTime() : "";
        // Times longer than the 5-character pattern are cut to it, e.g. 09:30:00 becomes 09:30.
        // Shorter values, including empty ones, pass through unchanged.
        startTime = startTime.length() > ("mm:nn".length()) ? startTime.substring(0, "mm:nn".length()) : startTime;
        endTime = endTime.length() > ("mm:nn".length()) ? endTime.substring(0, "mm:nn".length()) : endTime;
        viewHoder.tvStartTime.setText(startTime);
        viewHoder.tvEndTime.setText(endTime);
        // One listener serves all three views and picks the callback by view id. An id outside the
        // three cases does nothing, and with no listener set every click is ignored.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgDeleteTime:
                        if (onChangListener != null) {
                            onChangListener.onDelete(position);
                        }
                        break;
                    case R.id.tvEndTime:
                        if (onChangListener != null) {
                            onChangListener.onEndTime(position);
                        }
                        break;
                    case R.id.tvStartTime:
                        if (onChangListener != null) {
                            onChangListener.onStartTime(position);
                        }
                        break;
                }
            }
        };
        viewHoder.tvStartTime.setOnClickListener(listener);
        viewHoder.imgDelete.setOnClickListener(listener);
        viewHoder.tvEndTime.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHoder(mInflater.inflate(R.layout.item_shop_intro_time_adapter, parent, false));
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        private TextView tvStartTime;
        private TextView tvEndTime;
        private ImageView imgDelete;


        public ViewHoder(View itemView) {
            super(itemView);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            imgDelete = itemView.findViewById(R.id.imgDeleteTime);

        }
    }

    /**
     * Each callback gets only the row index, not the entity.
     */
    public interface OnTimeChangeListener {
        void onStartTime(int position);

        void onEndTime(int position);

        void onDelete(int position);
    }

    /**
     * Stays null until setOnChangListener is called, so until then the time rows only display.
     */
    private OnTimeChangeListener onChangListener;

    public void setOnChangListener(OnTimeChangeListener onChangListener) {
        this.onChangListener = onChangListener;
    }
}
