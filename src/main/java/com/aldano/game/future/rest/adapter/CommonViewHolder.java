/*
 * Implements the tag-based view holder pattern for adapter-style lists. obtain either inflates a
 * fresh row and stores the holder in the row's tag, or takes the holder back out of a recycled row
 * and updates its position. getView caches looked-up child views by id, so each id is searched
 * once per row, and setText2 builds on it.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder{

    public int index=0;

    private int position;
    private final SparseArray<View> views;
    private View convertView;
    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position){
        this.position=position;
        this.views=new SparseArray<>();
        // Inflating with attachToRoot false applies the parent's layout params but returns the row
        // unattached, so the caller's list can place it.
        convertView= LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }
    /**
     * A non-null convertView must have come from obtain, because its tag is cast straight to
     * CommonViewHolder.
     */
    public static CommonViewHolder obtain(Context context,View convertView, ViewGroup parent, int layoutId, int position){
        CommonViewHolder holder=null;
        if (convertView == null) {
            holder = new CommonViewHolder(context, parent, layoutId, position);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            holder.position=position;
        }
        return holder;
    }

    public View getConvertView(){
        return convertView;
    }
    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
    /**
     * Throws ClassCastException if the id does not name a TextView. It returns this so that calls
     * can be chained.
     */
    public CommonViewHolder setText2(int viewId,String value){
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }
    public int getPosition() {
        return position;
    }
}
