/*
 * Lists schedule entries, and each row shows only the calendar date of its play_time. play_time is
 * a string of seconds that is multiplied by 1000 to get milliseconds, then formatted with a
 * year-month-day pattern. isFirstOfDate and getDateTitle are public so that StickyHeaderDecoration
 * can decide where the date headers go and what they say. setItems does not refresh the list, so
 * the caller has to notify the adapter after replacing the data.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.MatchScheduleBean;
import com.aldano.library.util.TimeUtil;

import java.util.List;

public class MatchScheduleAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<MatchScheduleBean.ListBean.ListdataBean> items;

    public MatchScheduleAdapter2(Context context) {
        this.context = context;
    }

    public void setItems(List<MatchScheduleBean.ListBean.ListdataBean> items) {
        // Only the reference is stored and no notify call is made, so the rows stay unchanged
        // until the caller refreshes the adapter.
        this.items = items;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindScheduleViewHolder((ScheduleViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createScheduleViewHolder(parent,viewType);
    }



    @NonNull
    public ScheduleViewHolder createScheduleViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_match_schedule_info, parent, false);
        return  new ScheduleViewHolder(view);
    }

    public void bindScheduleViewHolder(@NonNull ScheduleViewHolder holder, int position){
        /**
         * 赛程
         */
        holder.dateView.setText(getDateTitle(position));
    }


    @Override
    public int getItemCount() {
        // A list that was never set counts as empty rather than throwing.
        return items==null?0:items.size();
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        public ScheduleViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.match_time);
        }
    }

    /**
     * Position 0 always starts a date group. Any other position starts one only when its formatted
     * day differs from the previous item's day. For example, two entries whose play_time values
     * fall on the same calendar day give equal strings, so the result is false. A non-numeric
     * play_time makes Long.parseLong throw NumberFormatException.
     */
    public boolean isFirstOfDate(int position) {
        if (position == 0) {
            return true;
        } else {
            // curDate holds the previous item's date and preDate holds the current one. The
            // equality test is symmetric, so the order of the two does not affect the result.
            String curDate = TimeUtil.getCustonFormatTime(Long.parseLong(items.get(position-1).getPlay_time()) * 1000, "yyyy年MM月dd日");
            String preDate = TimeUtil.getCustonFormatTime(Long.parseLong(items.get(position).getPlay_time()) * 1000, "yyyy年MM月dd日");
            return !curDate.equals(preDate);
        }
    }

    public String getDateTitle(int position) {
        // Seconds are multiplied by 1000 because the formatter takes milliseconds, and the same
        // pattern as isFirstOfDate is used so that headers and grouping agree.
        return TimeUtil.getCustonFormatTime(Long.parseLong(items.get(position).getPlay_time()) * 1000, "yyyy年MM月dd日");
    }
}
