/*
 * ListView adapter over CupidView.BetOnGift chips. Each row shows the chip icon and a text made of
 * the chip name, a space, and a short price label, with only the label recoloured. Rows reuse
 * convertView with a ViewHolder kept in the view's tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.view.game.CupidView;

import java.util.List;

public class CupidChipListAdapter extends BaseAdapter {
    private List<CupidView.BetOnGift> datas;
    private Context ctx;

    public CupidChipListAdapter(Context context, List<CupidView.BetOnGift> data){
        ctx = context;
        datas = data;
    }

    @Override
    public int getCount() {
        // A null list shows an empty ListView instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CupidView.BetOnGift getItem(int position) {
        // Returns null for a null list; otherwise the position must be in range.
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView only asks for positions below getCount, so datas is non-null and the index
        // is valid here.
        CupidView.BetOnGift betOnGift = datas.get(position);
        ViewHolder holder ;
        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // run once per inflated row.
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.pop_beton_list_item, null);
            holder.mChipIcon = (ImageView) convertView.findViewById(R.id.iv_chip_icon);
            holder.mDescTv = (TextView) convertView.findViewById(R.id.tv_chip_desc);
            convertView.setTag(holder);
        }
        // The icon and text are set on every call because a recycled row still shows its previous
        // chip.
        holder.mChipIcon.setImageResource(betOnGift.resId);

        setChipDesc(holder.mDescTv, betOnGift);
        return convertView;
    }

    private void setChipDesc(TextView chipTv, CupidView.BetOnGift betOnGift) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(betOnGift.name + " " + formatPrice(betOnGift.price));
        // 高亮价格部分
        int startIndex = betOnGift.name.length() + 1;
        // The span runs from just past the separating space to the end. For example, the name
        // "Rose" with the label "1千" gives the text "Rose 1千" and a span over 5..7.
        int endIndex = ssb.length();
        // The colour comes from the app resources, and the span only covers the price label, not
        // the name.
        ssb.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.mb_live_chat_user_name)),
                startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        chipTv.setText(ssb);
    }

    private String formatPrice(int price) {
        // Only the four prices 100, 1000, 10000 and 100000 are matched exactly; any other value
        // takes the final else branch.
        if(price == 100) {
            return "1百";
        }else if(price == 1000) {
            return "1千";
        } else if(price == 10000) {
            return "1万";
        } else if(price == 100000) {
            return "10万";
        } else {
            return "1百";
        }

    }

    /**
     * Holds the two row views so getView can refill a recycled row without searching the layout
     * again.
     */
    class ViewHolder
    {
        private ImageView mChipIcon;
        private TextView mDescTv;
    }
}
