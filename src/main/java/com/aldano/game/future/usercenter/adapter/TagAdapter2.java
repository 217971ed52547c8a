/*
 * Lists top-level tags, and each row can expand into a nested vertical RecyclerView of its
 * sub-tags built by TagAdapter2's child adapter, TagItemAdapter. A row with an empty sub-tag list
 * is a leaf: tapping it sends event 12311 with the tag's id and name and finishes the host, which
 * has to be a BaseActivity. A row with sub-tags instead shows or hides its nested list and
 * switches the arrow between the right and down images. Choosing a sub-tag is handled inside
 * TagItemAdapter.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.entry.Tabs;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class TagAdapter2 extends BaseRecyclerAdapter {
    Context context;

    /**
     * Items must be Tabs.DataBean, because onBindViewHolder casts each one to that type.
     */
    public TagAdapter2(Context context, List<Tabs.DataBean> items) {
        super(items);
        this.context = context;
    }


    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_tag, null);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, final Object item) {
        bindTag((TagHolder) holder, position, (Tabs.DataBean) item);
    }


    public void bindTag(final TagHolder holder, int position, final Tabs.DataBean data) {
        if (data == null) {
            return;
        }
        holder.nameText.setText(data.getName());


        // A new layout manager and child adapter are created on every bind, so a recycled row
        // never shows another tag's sub-tags.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.childRecycler.setLayoutManager(manager);
        TagItemAdapter adapter = new TagItemAdapter(context, data.getId(), data.getName(), data.getSubchannel_list());
        holder.childRecycler.setAdapter(adapter);
        // Every bind starts collapsed with the right arrow, so a row loses its expanded state when
        // it is rebound.
        holder.childRecycler.setVisibility(View.GONE);
        holder.arrow.setBackgroundResource(R.drawable.et_arrow_roght_image);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSubchannel_list must not be null; when it is empty, the row sends 0 in the
                // slot where TagItemAdapter sends a sub-tag id, and the tag id string must parse
                // as an integer.
                if (data.getSubchannel_list().size() == 0) {
                    // 12311: event carrying the chosen tag back to the publisher
                    EventManager.ins().sendEvent(12311, Integer.parseInt(data.getId()), 0, data.getName());
                    ((BaseActivity) context).finish();
                } else {
                    //切换
                    if (holder.childRecycler.getVisibility() == View.VISIBLE) {
                        holder.childRecycler.setVisibility(View.GONE);
                        holder.arrow.setBackgroundResource(R.drawable.et_arrow_roght_image);
                    } else {
                        holder.childRecycler.setVisibility(View.VISIBLE);
                        holder.arrow.setBackgroundResource(R.drawable.et_arrow_down_image);
                    }
                }
            }
        });


        // Visibility is set both ways on every bind because a recycled row may come from a tag of
        // the other kind.
        if (data.getSubchannel_list().size() == 0) {
            holder.arrow.setVisibility(View.GONE);
        }else{
            holder.arrow.setVisibility(View.VISIBLE);
        }

    }

    static class TagHolder extends BaseRecyclerViewHolder {
        TextView nameText;
        ImageView arrow;
        LinearLayout root;
        View line;
        RecyclerView childRecycler;

        public TagHolder(View itemView) {
            super(itemView);
            // Looks up the views once per holder, so binds reuse them without calling findViewById
            // again.
            root = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            nameText = (TextView) itemView.findViewById(R.id.txt_tag);
            line = itemView.findViewById(R.id.line);
            childRecycler = (RecyclerView) itemView.findViewById(R.id.child_tag);
        }
    }
}
