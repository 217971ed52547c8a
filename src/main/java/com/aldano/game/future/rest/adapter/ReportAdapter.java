/*
 * Lists report reasons as a single-choice list. selectedPosition records the row last tapped, and
 * bindEntry shows the check mark only on that row. getSelectedPosition lets the screen read the
 * choice.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.JubaoEntry;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class ReportAdapter extends BaseRecyclerAdapter<JubaoEntry> {

    private Context context;
    /**
     * -1 means nothing is chosen yet, so no row matches and every check mark starts hidden.
     */
    private int selectedPosition = -1;

    public ReportAdapter(Context context, List<JubaoEntry> list) {
        super(list);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, JubaoEntry itemData) {
        bindEntry((ReportViewHolder) holder, position, (JubaoEntry) itemData);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ju_bao, null));
    }

    public void bindEntry(final ReportViewHolder holder, final int position, JubaoEntry item) {
        if (item == null) {
            return;
        }
        holder.title.setText(item.getTitle());
        // Both branches set visibility because reused holders may carry another row's mark.
        if (selectedPosition == position) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the position captured at bind time, and the full refresh then rebinds
                // every row, hiding the mark on the old choice. Example: with row 2 chosen,
                // tapping row 5 stores 5, and the rebind hides row 2's mark.
                selectedPosition = position;
                // Showing the mark directly makes it appear before the rebind runs.
                holder.check.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Returns -1 until a row has been tapped.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class ReportViewHolder extends BaseRecyclerViewHolder {
        private View root;
        private TextView title;
        private View check;

        public ReportViewHolder(View view) {
            super(view);
            root = view;
            title = (TextView) view.findViewById(R.id.tv_content);
            check = view.findViewById(R.id.duigou);
        }
    }
}
