/*
 * Renders invite records in a BaseRecyclerAdapter list. onCreateViewHolder inflates
 * invite_record_item into an InviteRecordHolder, and onBindViewHolder casts each InviteInfo item
 * and passes it to bindRecord, which fills the row's text fields.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.InviteInfo;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class InviteRecordAdapter extends BaseRecyclerAdapter {

    private final Context context;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, Object o) {
        bindRecord((InviteRecordHolder) baseRecyclerViewHolder, i, (InviteInfo) o);
    }

    public InviteRecordAdapter(Context context, ArrayList<InviteInfo> arrayList) {
        super(arrayList);
        this.context = context;
    }

    @Override
    public InviteRecordHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.invite_record_item, null);
        return new InviteRecordHolder(view);
    }

    /**
     * Amounts are shown with the yuan suffix: real_amount goes to addNumber and amount to
     * predictNumber. Progress is shown as count over total, so a count of 3 and a total of 10
     * appear as 3/10. The invite time is formatted by GameEnvironment.formatDate.
     */
    public void bindRecord(InviteRecordHolder vh, final int i, final InviteInfo data) {
        vh.nickname.setText(data.getNickname());
        vh.time.setText(GameEnvironment.formatDate(data.getInvitetime()));
        vh.addNumber.setText(data.getReal_amount() + "元");
        vh.predictNumber.setText(data.getAmount() + "元");
        vh.schedule.setText(data.getCount() + "/" + data.getTotal());
    }

    class InviteRecordHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        /**
         * The inflated row itself, kept alongside its child text views.
         */
        public View rootView;
        public TextView nickname;
        public TextView predictNumber;
        public TextView addNumber;
        public TextView schedule;
        public TextView time;

        /**
         * Child views are looked up once per row and reused on every bind.
         */
        public InviteRecordHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            addNumber = (TextView) itemView.findViewById(R.id.tv_add_numer);
            schedule = (TextView) itemView.findViewById(R.id.tv_schedule);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            nickname = (TextView) itemView.findViewById(R.id.head_name_text);
            predictNumber = (TextView) itemView.findViewById(R.id.tv_predict_numer);
        }
    }
}
