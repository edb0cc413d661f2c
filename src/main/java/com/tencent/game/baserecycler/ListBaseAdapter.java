/*
 * Keeps the list data in one internal ArrayList and routes RecyclerView's create, bind and
 * view-type calls to the subclass hooks, so subclasses deal only with holders and positions. The
 * mutators change that list and fire the matching notify call themselves.
 */
package com.tencent.game.baserecycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表型 RecyclerView 适配器的基类：数据放在 mDataList 里，
 * 子类只需给出 createCustomViewHolder / bindCustomHolder（以及需要时的 getCustomViewType）。
 */
public abstract class ListBaseAdapter<T, VH extends BaseHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    public ListBaseAdapter(Context context, List<T> list) {
        this(context);
        // The given list is copied; a null list leaves the adapter empty.
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindCustomHolder(VH holder, int position);

    /**
     * 条目类型，默认都一样。
     */
    public int getCustomViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindCustomHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 越界时返回 null。
     */
    public T getItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    /**
     * Returns the live internal list; a caller that changes it must notify the adapter itself.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 用新数据替换整个列表（复制一份，调用方之后改自己的列表不影响这里），null 当作空列表。
     */
    public void fillList(List<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        // This is a full refresh, so no per-item animations run.
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // indexOf matches by equals and removes only the first match; an item that is not in the
        // list is ignored.
        int index = mDataList.indexOf(item);
        if (index >= 0) {
            mDataList.remove(index);
            notifyItemRemoved(index);
            // Items after the removed one shift down by one, so they are rebound with their new
            // positions. Removing index 1 from 5 items leaves 4 and rebinds positions 1 to 3.
            notifyItemRangeChanged(index, mDataList.size() - index);
        }
    }
}
