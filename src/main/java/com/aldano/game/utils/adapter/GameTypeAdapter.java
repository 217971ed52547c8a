/*
 * Shows game type names in fixed 65dp-wide cells, coloured by each GameType's checked flag.
 * Selection works by index. setSelection unchecks the item at preSelection, redraws that row and
 * then stores the new index. setPreSelection sets both indices, so a following setSelection with
 * the same index changes nothing.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.GameType;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class GameTypeAdapter extends BaseRecyclerAdapter<GameType> {

    private Context mContext;
    private int layout_width = 0;
    private int selection = -1;
    private int preSelection = 0;

    public GameTypeAdapter(Context mContext, List<GameType> mDataList) {
        super(mDataList);
        this.mContext = mContext;
        // The cell width is computed once in pixels and does not depend on the item count.
        layout_width = PhoneUtil.dip2px(mContext, 65);
    }

    public void setPreSelection(int preSelection) {
        // Setting selection together with preSelection marks the given index as current without
        // touching any item's checked flag.
        this.selection = preSelection;
        this.preSelection = preSelection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        // An unchanged index returns early, so the current item is not unchecked.
        if (this.preSelection == selection) {
            return;
        }
        // For an index other than -1, preSelection must be inside the list or get() throws. A null
        // item is skipped, but its row is still redrawn.
        if (this.preSelection != -1 && getDataList().get(this.preSelection) != null) {
            getDataList().get(this.preSelection).setChecked(false);
        }
        notifyItemChanged(this.preSelection);
        this.preSelection = selection;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_game_type, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, GameType data) {
        TypeViewHolder holder = (TypeViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        // Height wraps the content; explicit params replace the ones dropped by inflating with a
        // null parent.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(layout_width, RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
        holder.tv_type.setText(data.getName());
        if (data.isChecked()) {
            holder.tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.live_game_sel_color));
        } else {
            holder.tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.live_prepare_title_color));
        }

    }

    public static class TypeViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        TextView tv_type;

        public TypeViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
