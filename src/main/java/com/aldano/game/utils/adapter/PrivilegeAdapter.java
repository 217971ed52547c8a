/*
 * Lays out privilege cells a third of the screen width wide and 110dp tall. Each cell shows an
 * icon, a short name and an intro. A privilege with valid == 1 loads icon1 and keeps the text
 * colours from the cell layout. Any other value loads icon2 and greys both texts. The holder
 * stores the original colour lists when it is created, which lets a recycled cell regain them
 * after being greyed.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Privilege;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class PrivilegeAdapter extends BaseRecyclerAdapter<Privilege> {

    private Context mContext;
    private int layout_width = 0;

    public PrivilegeAdapter(Context mContext, List<Privilege> mDataList) {
        super(mDataList);
        this.mContext = mContext;
        // Only 2dp is subtracted before dividing by three. At 1080px and 3 pixels per dp this
        // gives (1080 - 6) / 3 = 358 pixels.
        layout_width = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(2, mContext)) / 3;
    }

    @Override
    public PrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivilegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_privilege, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, Privilege data) {
        PrivilegeViewHolder holder = (PrivilegeViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        // The height is a fixed 110dp, while the width is the precomputed third.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(layout_width, PhoneUtil.dip2px(mContext, 110));
        holder.itemView.setLayoutParams(params);
        // Only the value 1 counts as valid; 0 or any other value takes the greyed branch.
        if (data.getValid() == 1) {
            // A placeholder of 0 is passed to loadImage.
            BitmapLoader.ins().loadImage(mContext, data.getIcon1(), 0, holder.iv_privilege);
            // Restoring the saved colour lists is needed because a holder last bound to an invalid
            // privilege still has the grey colour set.
            holder.tv_privilege_name.setTextColor(holder.nameTextColors);
            holder.tv_privilege_desc.setTextColor(holder.descTextColors);
        } else {
            BitmapLoader.ins().loadImage(mContext, data.getIcon2(), 0, holder.iv_privilege);
            holder.tv_privilege_name.setTextColor(ContextCompat.getColor(mContext, R.color.live_desc_color));
            holder.tv_privilege_desc.setTextColor(ContextCompat.getColor(mContext, R.color.live_desc_color));
        }
        holder.tv_privilege_name.setText(data.getShort_name());
        holder.tv_privilege_desc.setText(data.getIntro());
    }

    public static class PrivilegeViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        ImageView iv_privilege;
        TextView tv_privilege_name;
        TextView tv_privilege_desc;
        ColorStateList nameTextColors;
        ColorStateList descTextColors;


        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            iv_privilege = (ImageView) itemView.findViewById(R.id.iv_privilege);
            tv_privilege_name = (TextView) itemView.findViewById(R.id.tv_privilege_name);
            tv_privilege_desc = (TextView) itemView.findViewById(R.id.tv_privilege_desc);
            // Read before any setTextColor call, so these hold the colours defined in the cell
            // layout, including any state-based colours.
            nameTextColors = tv_privilege_name.getTextColors();
            descTextColors = tv_privilege_desc.getTextColors();
        }
    }
}
