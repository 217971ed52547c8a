/*
 * Shows noble tiers as tiles, three fitting across the screen, with the tile size computed once in
 * the constructor from the screen width. Binding applies margins and picks the background from the
 * item's checked flag. It then shows the icon looked up from the noble code, the name, and the
 * renew price divided by 10 and formatted with a 钻石 suffix.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Noble;
import com.aldano.game.utils.NobleUtil;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class NoblePayAdapter extends BaseRecyclerAdapter<Noble> {

    private Context mContext;
    private int layout_width = 0;
    private int layout_height = 0;

    public NoblePayAdapter(Context mContext, List<Noble> mDataList) {
        super(mDataList);
        this.mContext = mContext;
        // At 3 pixels per dp on a 1080px screen: width (1080 - 144) / 3 = 312, height 312 * 12 /
        // 11 = 340. Integer division truncates both.
        layout_width = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(48, mContext)) / 3;
        layout_height = layout_width * 12 / 11;
    }

    @Override
    public NobleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the XML root params, so explicit ones are set at bind.
        return new NobleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_noble_pay, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, Noble data) {
        NobleViewHolder holder = (NobleViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(layout_width, layout_height);
        // 5dp on each side plus a 10dp top margin; dip2px converts dp to pixels here.
        params.leftMargin = PhoneUtil.dip2px(mContext, 5);
        params.rightMargin = PhoneUtil.dip2px(mContext, 5);
        params.topMargin = PhoneUtil.dip2px(mContext, 10);
        holder.itemView.setLayoutParams(params);
        // Both branches set a background, so a recycled tile never keeps the previous item's
        // selection look.
        if (data.isChecked()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_noble_pay_sel_shape);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_noble_pay_nor_shape);
        }
        // NobleUtil maps the code to a drawable; the image is not loaded from the network.
        holder.iv_noble.setImageResource(NobleUtil.getNobleResId(data.getNoble_code()));
        holder.tv_noble_name.setText(data.getNoble_name());
        // The renew price is divided by 10 before StringUtil.getMoney formats it.
        holder.tv_price.setText(StringUtil.getMoney(data.getRenew_price() / 10) + "钻石");
    }

    public static class NobleViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        ImageView iv_noble;
        TextView tv_noble_name;
        TextView tv_price;


        public NobleViewHolder(View itemView) {
            super(itemView);
            iv_noble = (ImageView) itemView.findViewById(R.id.iv_noble);
            tv_noble_name = (TextView) itemView.findViewById(R.id.tv_noble_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
