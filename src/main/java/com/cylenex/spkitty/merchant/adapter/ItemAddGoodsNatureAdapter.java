/*
 * Binds one editable attribute row per GoodsAttributesCollectionBean and writes the user's edits
 * back into that same bean, so the adapter's data list holds the current input. Each bind fills
 * the key and value fields from the bean and sends the delete tap to the base adapter's shared
 * item-click listener. It also builds two text watchers for the row, one per field. Each watcher
 * is attached only while its field has focus and detached when focus leaves, so only typing
 * updates the bean.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.GoodsMessageEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemAddGoodsNatureAdapter extends BaseRecyAdapter<ItemAddGoodsNatureAdapter.ViewHolder, GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean> {

    public ItemAddGoodsNatureAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemAddGoodsNatureAdapter.ViewHolder viewHolder = (ItemAddGoodsNatureAdapter.ViewHolder) holder;
        GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean entity = getItemData(position);
        // A null key or value is shown as an empty field.
        viewHolder.edtName.setText(entity.getAttributeKey() != null ? entity.getAttributeKey() : "");
        viewHolder.edtMessage.setText(entity.getAttributeValue() != null ? entity.getAttributeValue() : "");

        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete only reports the tap with the row position and bean. Removing the row
                // from the data and refreshing the list is left to whoever set
                // onItemClickListener.
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });

        // Each bind creates a new watcher that captures this bind's entity and holder. The trimmed
        // text is stored, so typing "  red " saves "red" while the field still shows the spaces.
        TextWatcher keyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                entity.setAttributeKey(viewHolder.edtName.getText().toString().trim());
            }
        };

        TextWatcher valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                entity.setAttributeValue(viewHolder.edtMessage.getText().toString().trim());

            }
        };

        // The watcher is added only when the field gains focus. The setText calls made during
        // binding therefore never reach it and never write back into the bean.
        viewHolder.edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    viewHolder.edtName.addTextChangedListener(keyWatcher);
                } else {
                    viewHolder.edtName.removeTextChangedListener(keyWatcher);
                }
            }
        });

        // The value field uses the same focus gating as the key field, with its own watcher.
        viewHolder.edtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    viewHolder.edtMessage.addTextChangedListener(valueWatcher);
                } else {
                    viewHolder.edtMessage.removeTextChangedListener(valueWatcher);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_add_goods_nature_adapter, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private EditText edtName, edtMessage;
        private TextView tvDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            edtName = itemView.findViewById(R.id.edtName);
            edtMessage = itemView.findViewById(R.id.edtMessage);
            tvDelete = itemView.findViewById(R.id.tvDelete);
        }
    }
}
