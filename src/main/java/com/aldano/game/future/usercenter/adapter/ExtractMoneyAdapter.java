/*
 * Shows withdrawal amounts as a single-choice list. Tapping a row stores its position and amount,
 * then redraws every row, so only the row whose position matches is shown with the orange
 * background and a visible check icon. Callers read the choice through getSelectedAmount, which is
 * null before any tap, and getSelectedPosition, which is -1 before any tap.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.ExtractMoneyInfo;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class ExtractMoneyAdapter extends BaseRecyclerAdapter {

    private final Context context;
    private String selectedAmount;
    /**
     * -1 matches no row, so nothing is highlighted until the first tap.
     */
    private int selectedPosition = -1;

    public ExtractMoneyAdapter(Context context,List<ExtractMoneyInfo.Companion.List> infos) {
        super(infos);
        this.context = context;
    }

    @Override
    public ExtractMoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_money_item, null);
        ExtractMoneyViewHolder holder = new ExtractMoneyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, Object o) {
        ExtractMoneyViewHolder extractMoneyViewHolder = (ExtractMoneyViewHolder) baseRecyclerViewHolder;
        ExtractMoneyInfo.Companion.List info = (ExtractMoneyInfo.Companion.List) o;
        bindItem(extractMoneyViewHolder,i,info);
    }

    public void bindItem(ExtractMoneyViewHolder holder,int position,ExtractMoneyInfo.Companion.List info){
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and info are captured when the row is bound. The tap therefore
                // records the item shown in this row at that bind.
                selectedPosition = position;
                notifyDataSetChanged();
                selectedAmount = info.getAmount();
            }
        });

        // Both states set the background and the icon, so a recycled row never keeps the highlight
        // of an earlier position.
        if (selectedPosition==position){
            holder.itemRoot.setBackgroundResource(R.drawable.select_pay_type_bg_orange);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            holder.itemRoot.setBackgroundResource(R.drawable.select_pay_type_bg_gray);
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }

        // The amount string gets the yuan suffix; "50" shows as "50元".
        holder.numberText.setText(info.getAmount()+"元");
    }

    public String getSelectedAmount() {
        return selectedAmount;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    class ExtractMoneyViewHolder extends BaseRecyclerViewHolder{

        public View selectIcon,kjIcon;
        public View rootView;
        public TextView numberText;
        public View itemRoot;

        public ExtractMoneyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.selectIcon = itemView.findViewById(R.id.iv_select);
            this.kjIcon = itemView.findViewById(R.id.iv_kj);
            this.numberText = (TextView)itemView.findViewById(R.id.tv_number);
            this.itemRoot = itemView.findViewById(R.id.item_root);
        }
    }
}
