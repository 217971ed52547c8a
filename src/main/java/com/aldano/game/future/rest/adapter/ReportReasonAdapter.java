/*
 * Backs a list of report reasons with a plain String array and reports taps through
 * OnReportListener. getView reuses rows through a ReportViewHolder stored as the view tag, and
 * each row's click calls onReport with the reason text and then onSelect with its index.
 */
package com.aldano.game.future.rest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldano.esports.R;

public class ReportReasonAdapter extends BaseAdapter {
    private String[] reasons;
    private OnReportListener listener;

    public ReportReasonAdapter(String[] reasons) {
        this.reasons = reasons;
    }

    public void setReportListener(OnReportListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (reasons == null) {
            return 0;
        }
        return reasons.length;
    }

    @Override
    public Object getItem(int i) {
        // With no array this returns the boxed Integer 0 rather than a reason string.
        if (reasons == null) {
            return 0;
        }
        return reasons[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ReportViewHolder reportViewHolder = null;
        View view = convertView;
        // A fresh row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            reportViewHolder = new ReportViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report, null);
            reportViewHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(reportViewHolder);

        } else {
            reportViewHolder = (ReportViewHolder) convertView.getTag();
        }
        reportViewHolder.contentView.setText(reasons[i]);
        // A new listener replaces the old one on every call, so a recycled row reports its current
        // index. Taps do nothing until setReportListener has been called.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReport(reasons[i]);
                    listener.onSelect(i);
                }
            }
        });
        return view;
    }

    static class ReportViewHolder {
        TextView contentView;
    }

    public interface OnReportListener {
        void onReport(String reason);

        void onSelect(int select);
    }
}
