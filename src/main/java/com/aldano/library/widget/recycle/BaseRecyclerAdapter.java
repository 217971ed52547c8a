package com.aldano.library.widget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView适配器基类: 持有数据列表, 绑定时把当前项交给子类, 并分发条目点击
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseRecyclerViewHolder> {

    protected List<T> mDataList;
    protected OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setmDataList(List<T> dataList) {
        mDataList = dataList;
    }

    public T getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        // A wrapping adapter (e.g. WrapRecyclerView's) counts its header rows in the holder's
        // adapter position; this adapter's positions do not.
        final int before = holder.getAdapterPosition() == RecyclerView.NO_POSITION ? 0 : holder.getAdapterPosition() - position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                int current = adapterPosition == RecyclerView.NO_POSITION ? position : adapterPosition - before;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, current, getItemId(current));
                }
            }
        });
        onBindViewHolder(holder, position, getItem(position));
    }

    public abstract void onBindViewHolder(BaseRecyclerViewHolder holder, int position, T data);

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
