/*
 * Binds a list of SelectTxtImgEntity rows, each showing a name and an icon that is visible only
 * while the entity is selected. Taps on the name go to the inherited onItemClickListener. Nothing
 * here changes the selection flag, so the icon moves only after the caller updates the entities
 * and redraws the list.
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
import com.cylenex.spkitty.merchant.entity.home.SelectTxtImgEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemSelectTxtImgAdapter extends BaseRecyAdapter<ItemSelectTxtImgAdapter.ViewHolder,SelectTxtImgEntity> {

    public ItemSelectTxtImgAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        final SelectTxtImgEntity entity=getItemData(position);
        viewHolder.tvName.setText(entity.getName());
        // GONE rather than INVISIBLE, so unselected rows free the icon's space. Both states are
        // set because a recycled holder keeps the last row's visibility.
        viewHolder.imgIcon.setVisibility(entity.isSelect()?View.VISIBLE:View.GONE);
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured at this bind along with its entity. With
                // no listener set, the tap does nothing.
                if(onItemClickListener!=null){
                    onItemClickListener.Onclick(position,entity);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_select_txt_img_adapter,parent,false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView imgIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            imgIcon=itemView.findViewById(R.id.imgIcon);
        }
    }
}
