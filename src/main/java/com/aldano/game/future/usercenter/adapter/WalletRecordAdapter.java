/*
 * Shows one row per wallet record: its note, title, signed gold amount and formatted time. Type 1
 * records show "+" in the layout's own text colour, and all other types show "-" in red. The
 * holder keeps the layout's original amount colours so a reused row can get them back.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.WalletInfo;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class WalletRecordAdapter extends BaseRecyclerAdapter {

    private final Context context;

    public WalletRecordAdapter(Context context,ArrayList<WalletInfo> records) {
        super(records);
        this.context = context;
    }

    @Override
    public WalletRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.walled_record_item, null);
        WalletRecordViewHolder walletRecordViewHolder = new WalletRecordViewHolder(view);
        return walletRecordViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, Object o) {
        WalletRecordViewHolder holder = (WalletRecordViewHolder) baseRecyclerViewHolder;
        WalletInfo info = (WalletInfo) o;
        bindRecord(holder,i,info);
    }

    public void bindRecord(WalletRecordViewHolder holder, int position , WalletInfo record){
       holder.causeText.setText(record.getNote());
       holder.typeText.setText(record.getTitle());
       // For example, getgold 20 with type 1 shows "+20金币". Any other type shows "-20金币".
       if (record.getType()==1){
           holder.amountText.setText("+"+record.getGetgold()+"金币");
           // 复用的条目可能残留支出的红色
           holder.amountText.setTextColor(holder.amountColors);
       }else{
           holder.amountText.setText("-"+record.getGetgold()+"金币");
           // This red is set for every non-type-1 record. A type-1 row restores the colours saved
           // in the holder.
           holder.amountText.setTextColor(Color.parseColor("#f13f40"));
       }
       // The record time is formatted through GameEnvironment.formatDateTime.
       holder.timeText.setText(GameEnvironment.formatDateTime(record.getTime()));
    }

    class WalletRecordViewHolder extends BaseRecyclerViewHolder{

        public View rootView;
        public TextView causeText,typeText, amountText, timeText;
        public ColorStateList amountColors;

        public WalletRecordViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            causeText = (TextView) itemView.findViewById(R.id.tv_cause);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            amountText = (TextView) itemView.findViewById(R.id.tv_add_numer);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            // This is read once when the holder is created, before any bind changes the colour, so
            // it holds the colours defined in the layout.
            amountColors = amountText.getTextColors();
        }
    }
}
