/*
 * Adapts TimePeriod entries to dialog list rows showing each entry's time text. Entries whose
 * status is 1 are drawn grey and ignore taps; all others are black and report their time and index
 * to the CallBack. Recycled rows are reused through a ViewHolder kept in the view tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.CallBack;
import com.ixvavel.sixninexiu.bean.TimePeriod;

import java.util.List;

public class MyPropsDiaLVPeriodAdapter extends BaseAdapter {

	private List<TimePeriod> time;
	private Context context;
	private CallBack callBack;
	
	
	public MyPropsDiaLVPeriodAdapter(Context context,List<TimePeriod> time, CallBack callBack) {
		super();
		this.time = time;
		this.context = context;
		this.callBack = callBack;
	}




	@Override
	public int getCount() {
		return time == null ? 0 : time.size();
	}



	@Override
	public Object getItem(int position) {
		// Returns the entry's time string, not the TimePeriod itself, and an empty string when the
		// list is null.
		return time == null ? "" : time.get(position).getTime();
	}



	@Override
	public long getItemId(int position) {
		return time == null ? 0l : position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh = null;
		View view = convertView;
		if (convertView == null) {
			vh =  new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.shop_superaccount_dialog_list_item, parent, false);
			vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_name.setText(time.get(position).getTime());
		// Both branches set a colour because a recycled row keeps the colour its previous entry
		// gave it; a black row reused for a status-1 entry must turn grey.
		if (time.get(position).getStatus() == 1) {
			vh.tv_name.setTextColor(context.getResources().getColor(R.color.grey_2));
		}else {
			vh.tv_name.setTextColor(context.getResources().getColor(R.color.black));
		}
		vh.tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status is read again at tap time, so the check follows the entry's current state
				// rather than its state at bind time.
				if (time.get(position).getStatus() == 1) return;
				callBack.doClick(time.get(position).getTime(), position);
			}
		});
		
		return view;
	}



	class ViewHolder{
		TextView tv_name;
	}
}
