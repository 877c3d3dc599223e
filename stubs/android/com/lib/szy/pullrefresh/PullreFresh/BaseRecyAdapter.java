// Stand-in for the private pull-refresh library's com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter:
// a RecyclerView adapter over a list of T; the list setters notify the adapter themselves.
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void Onclick(int position, Object data);
    }

    public BaseRecyAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public T getItemData(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setDataList(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addBottonData(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addBottonDatas(List<T> list) {
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }
}
