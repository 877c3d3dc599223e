/*
 * Keeps the rows grouped by parent id in children and, for each of the three columns, the rows now
 * shown in columns and the chosen position in selected. Choosing a row in one column rebuilds
 * every column to its right, so setColumn and select call each other down to the district column.
 * Until setData runs the columns are empty, and confirm then returns without reporting anything.
 * confirm reads only these arrays and passes ids and names to the listener given in show.
 */
package com.cylenex.spkitty.merchant.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.entity.shop.AddressSelectEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择弹窗：底部弹出，三列列表（省、市、区），由平铺的 (id, pId, name) 列表建树，省的 pId 为 "86"。
 * 点选省刷新市、点选市刷新区，每列默认选第一项；“确定”把三级 id 和 "省 市 区" 名称交给监听。
 * 视图全部用代码建，不用布局资源。
 */
public class AddressPickerPopup {
    private static final String ROOT_ID = "86";
    private Activity mContext;
    private PopupWindow popupWindow;
    /**
     * Maps each parent id to its child rows; rows that share a pId keep the order they had in the
     * data list.
     */
    private Map<String, List<AddressSelectEntity>> children = new HashMap<>();
    private ListView[] lists = new ListView[3];
    /**
     * Java cannot create generic arrays directly, so this raw array carries an unchecked
     * conversion.
     */
    private List<AddressSelectEntity>[] columns = new List[3];
    /**
     * Holds the chosen position for each column; it can equal the size of an empty column, so
     * confirm checks the bound before reading.
     */
    private int[] selected = new int[3];
    private OnAddressChangeListener onAddressChangeListener;

    public AddressPickerPopup(Activity context) {
        this.mContext = context;
        initViews();
    }

    public interface OnAddressChangeListener {
        void Onchang(String provinceId, String cityId, String districtId, String regionName);
    }

    /**
     * 按 pId 分组，省列表从根 "86" 开始
     */
    public void setData(List<AddressSelectEntity> data) {
        // Clearing first means a second setData call replaces the tree instead of merging into it.
        children.clear();
        for (AddressSelectEntity entity : data) {
            List<AddressSelectEntity> list = children.get(entity.getpId());
            if (list == null) {
                list = new ArrayList<>();
                children.put(entity.getpId(), list);
            }
            list.add(entity);
        }
        // Rebuilds all three columns through the setColumn and select chain, each one starting at
        // its first row.
        setColumn(0, ROOT_ID);
    }

    public void show(View anchor, OnAddressChangeListener listener) {
        this.onAddressChangeListener = listener;
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Paired with hide_shadow_view in the dismiss listener, so every way of closing the popup
        // removes the shade.
        CommonUtils.show_shadow_view(mContext);
    }

    private void initViews() {
        // density converts dp to pixels; at density 3, the 16dp padding becomes 48px and the 260dp
        // list height becomes 780px.
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(mContext);
        TextView tvCancle = titleButton("取消", Color.GRAY, density);
        TextView tvTitle = titleButton("选择地区", Color.BLACK, density);
        tvTitle.setGravity(Gravity.CENTER);
        TextView tvConfirm = titleButton("确定", Color.parseColor("#FF8800"), density);
        titleBar.addView(tvCancle);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(tvConfirm);
        root.addView(titleBar);

        LinearLayout lineColumns = new LinearLayout(mContext);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            lists[i] = new ListView(mContext);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            columns[i] = new ArrayList<>();
            lineColumns.addView(lists[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(lineColumns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (260 * density)));

        // The last argument makes the popup focusable. Together with the background drawable and
        // setOutsideTouchable, this lets a tap outside the popup or the back key dismiss it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private TextView titleButton(String text, int color, float density) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(16);
        textView.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        return textView;
    }

    /**
     * 第 column 列显示 parentId 的下级，并选中第一项（没有下级时该列为空，后面的列也清空）
     */
    private void setColumn(int column, String parentId) {
        // A null parent id, or one with no children, yields an empty list, so this column empties
        // and the chain below clears the columns after it.
        List<AddressSelectEntity> list = parentId != null && children.get(parentId) != null ? children.get(parentId) : new ArrayList<AddressSelectEntity>();
        columns[column] = list;
        List<String> names = new ArrayList<>();
        for (AddressSelectEntity entity : list) {
            names.add(entity.getName());
        }
        lists[column].setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, names));
        // Trace: setColumn(0, "86") selects row 0, which calls setColumn(1, first province id);
        // that selects row 0 and calls setColumn(2, first city id), and select on column 2 ends
        // the chain.
        select(column, 0);
    }

    private void select(int column, int position) {
        selected[column] = position;
        // Skipped for an empty column, where position 0 has no row to check.
        if (position < columns[column].size()) {
            lists[column].setItemChecked(position, true);
        }
        if (column < 2) {
            // Past the end of an empty list, the next column gets a null parent and empties too.
            setColumn(column + 1, position < columns[column].size() ? columns[column].get(position).getId() : null);
        }
    }

    private void confirm() {
        String[] ids = new String[3];
        StringBuilder regionName = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // An empty column leaves its id as an empty string and adds nothing to the name.
            ids[i] = "";
            if (selected[i] < columns[i].size()) {
                AddressSelectEntity entity = columns[i].get(selected[i]);
                ids[i] = entity.getId();
                if (regionName.length() > 0) {
                    regionName.append(" ");
                }
                regionName.append(entity.getName());
            }
        }
        // With no province chosen, nothing is reported and the popup stays open. Example: province
        // "A" (id "a"), city "B" (id "b") and an empty district column give ids "a", "b" and ""
        // and the name "A B".
        if (ids[0].length() == 0) {
            return;
        }
        if (onAddressChangeListener != null) {
            onAddressChangeListener.Onchang(ids[0], ids[1], ids[2], regionName.toString());
        }
        popupWindow.dismiss();
    }
}
