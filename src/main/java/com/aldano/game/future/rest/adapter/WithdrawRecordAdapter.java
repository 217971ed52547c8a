/*
 * Shows a history of withdrawal records, one row per RecordInfo, with the payout channel, time,
 * amount, status and memo. bindRecord maps channel_type to a coloured label and order_status to
 * texts for the status line and the button. RecordViewHolder remembers the status line's starting
 * colour, so the pending case can restore it after the row was painted for another status.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.RecordInfo;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class WithdrawRecordAdapter extends BaseRecyclerAdapter {

    private Context context;

    private String source;

    private boolean isWithdraw;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindRecord((RecordViewHolder) holder, position, (RecordInfo) data);
    }

    public WithdrawRecordAdapter(Context context, List<RecordInfo> list, boolean isWithdraw, String source){
        super(list);
        this.context = context;
        this.source=source;
        this.isWithdraw=isWithdraw;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_deposition_item,null);
        RecordViewHolder holder = new RecordViewHolder(v);
        return holder;
    }

    public void bindRecord(RecordViewHolder holder, int position, RecordInfo record){
        if(record==null){
            return;
        }
        // Channel "1" gets the WeChat label on green. Every other value gets the Alipay label on
        // blue. equals is called on the value itself, so channel_type must not be null.
        if(record.getChannel_type().equals("1")){//微信
            holder.typeText.setBackgroundColor(Color.parseColor("#5FD59F"));
            holder.typeText.setText("微信");
        }else{
            holder.typeText.setBackgroundColor(Color.parseColor("#4EBEF9"));
            holder.typeText.setText("支付宝");
        }
        holder.timeText.setText(GameEnvironment.formatDateTime(record.getAdd_time()));
        // The amount is shown exactly as received, after the "零钱：" prefix, with no number
        // formatting.
        holder.moneyText.setText("零钱："+record.getAmount());

        // Four statuses are handled, all compared by equals on order_status. For any other value,
        // this bind changes neither the status text nor the button text.
        if(record.getOrder_status().equals("success")){
            holder.arriveText.setText("已到账");
            holder.actionButton.setText("已到账");
            holder.arriveText.setTextColor(Color.parseColor("#FF9C63"));
        }else if(record.getOrder_status().equals("close")){
            holder.arriveText.setText("订单已关闭");
            holder.actionButton.setText("订单已关闭");
            holder.arriveText.setTextColor(Color.parseColor("#000000"));
        }else if(record.getOrder_status().equals("fail")){
            holder.arriveText.setText("提现失败");
            holder.actionButton.setText("提现失败");
            holder.arriveText.setTextColor(Color.parseColor("#000000"));
        }else if(record.getOrder_status().equals("create")){
            holder.actionButton.setText("请耐心等待");
            // Pending orders show the expected arrival time in the same orange used for success.
            // This branch restores the layout's own text colour for the surrounding text.
            holder.arriveText.setTextColor(holder.arriveDefaultColor);
            // fromHtml renders the font tag, so only the expected date between 预计 and 到账 is
            // orange.
            holder.arriveText.setText(Html.fromHtml("预计<font color='#FF9C63'>"+GameEnvironment.formatShortDateTime(record.getExpect())+"</font>到账"));
        }
        // The memo is written for every status, including ones not matched above.
        holder.memoText.setText(record.getMemo());
    }

    public class RecordViewHolder extends BaseRecyclerViewHolder {

        private TextView timeText;
        private TextView typeText;
        private TextView moneyText;
        private TextView arriveText;
        private Button actionButton;
        private TextView memoText;
        private int arriveDefaultColor;

        public RecordViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            arriveText = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            // Read in the constructor, before any bind sets a colour, so this is the colour
            // defined by the layout. The pending branch relies on that.
            arriveDefaultColor = arriveText.getCurrentTextColor();
            actionButton = (Button) itemView.findViewById(R.id.bt_bom);
            memoText = (TextView) itemView.findViewById(R.id.tv_memo);
        }
    }
}
