/*
 * Lists the sub-tags of one parent tag inside a TagAdapter2 row. Tapping a sub-tag's name sends
 * event 12311 with the parent id, the sub-tag id and a combined label, then finishes the host
 * activity, which has to be a BaseActivity.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.entry.Tabs;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class TagItemAdapter extends BaseRecyclerAdapter {
    Context context;
    /**
     * Parent id and name fixed at construction; every click reports them together with the chosen
     * sub-tag.
     */
    String parentId;
    String parentName;
    /**
     * Items must be Tabs.SubBean, because onBindViewHolder casts each one to that type.
     */
    public TagItemAdapter(Context context, String parentId, String parentName,List<Tabs.SubBean> items) {
        super(items);
        this.context = context;
        this.parentId = parentId;
        this.parentName = parentName;
    }


    @Override
    public TagItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_item_tag, null);
        return new TagItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, final Object item) {
        bindItem((TagItemHolder) holder, position, (Tabs.SubBean) item);
    }


    public void bindItem(final TagItemHolder holder, int position, final Tabs.SubBean data) {
        if (data == null) {
            return;
        }
        holder.nameText.setText(data.getName());
        // Only the text view takes taps. Both ids must parse as integers, and the label joins the
        // parent and child names with a hyphen, so "Games" and "Cards" give "Games-Cards".
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 12311: event carrying the chosen tag back to the publisher
                EventManager.ins().sendEvent(12311, Integer.parseInt(parentId), Integer.parseInt(data.getId()), parentName+"-"+data.getName());
                ((BaseActivity) context).finish();
            }
        });
    }

    static class TagItemHolder extends BaseRecyclerViewHolder {
        TextView nameText ;
        View line ;
        public TagItemHolder(View itemView) {
            super(itemView);
            // Looks up the views once per holder, so binds reuse them without calling findViewById
            // again.
            nameText = (TextView) itemView.findViewById(R.id.txt_tag);
            line = itemView.findViewById(R.id.line);
        }
    }
}
