/*
 * Renders category names in full-width rows, where a checked category shows both side icons and
 * the selected text colour, and an unchecked one hides them. The check state lives on each
 * Category. The adapter tracks preSelection, the index it last treated as selected. setSelection
 * unchecks and redraws that previous row, then moves preSelection to the new index. It does not
 * set the new item's checked flag itself.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.Category;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class GameCategoryAdapter extends BaseRecyclerAdapter<Category> {

    private Context mContext;
    /**
     * Starts at -1 and is written by initPosition and setSelection, but never read by the adapter.
     */
    private int selection = -1;
    /**
     * The index setSelection will uncheck next; it starts at the first row.
     */
    private int preSelection = 0;
    public GameCategoryAdapter(Context mContext, List<Category> mDataList) {
        super(mDataList);
        this.mContext = mContext;
    }

    public void initPosition(){
        selection = 0;
        preSelection = 0;
    }

    /**
     * Overwrites only preSelection; selection and the items' checked flags are left as they are.
     */
    public void setPreSelection(int preSelection){//真正的preSelection
        this.preSelection = preSelection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        // Selecting the index already held returns early, so reselecting the current row does not
        // uncheck it.
        if (this.preSelection == selection) {
            return;
        }
        // The -1 guard skips unchecking when no previous row is set. Any other index must lie
        // inside the list, or get() throws. Example: preSelection 2 and setSelection(5) unchecks
        // item 2, redraws row 2 and leaves preSelection at 5.
        if (this.preSelection != -1 && getDataList().get(this.preSelection) != null) {
            getDataList().get(this.preSelection).setChecked(false);
        }
        notifyItemChanged(this.preSelection);
        this.preSelection = selection;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_live_game, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, Category data) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        // Explicit params are needed because the row was inflated with a null parent.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
        if (data.isChecked()) {
            holder.iv_left.setVisibility(View.VISIBLE);
            holder.iv_right.setVisibility(View.VISIBLE);
            holder.tv_game.setTextColor(ContextCompat.getColor(mContext, R.color.live_game_sel_color));
        } else {
            // INVISIBLE rather than GONE keeps the icons' space, so the name does not shift when
            // the check changes.
            holder.iv_left.setVisibility(View.INVISIBLE);
            holder.iv_right.setVisibility(View.INVISIBLE);
            holder.tv_game.setTextColor(ContextCompat.getColor(mContext, R.color.live_prepare_title_color));
        }
        holder.tv_game.setText(data.getName());
    }

    public static class CategoryViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView iv_left;
        ImageView iv_right;
        TextView tv_game;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
            tv_game = (TextView) itemView.findViewById(R.id.tv_game);
        }
    }
}
