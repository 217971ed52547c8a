/*
 * Adapts a list of strings to rows of a dialog list, one text row per string, and forwards each
 * tap on a row's text to the supplied CallBack with that string and its index. Rows reuse recycled
 * views through a ViewHolder stored in the view's tag.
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

import java.util.List;

public class MyPropsDiaLVDateAdapter extends BaseAdapter {


	private List<String> time;
	private CallBack callBack;
	private Context context;
	
	
	public MyPropsDiaLVDateAdapter(Context context,List<String> time, CallBack callBack) {
		super();
		this.time = time;
		this.callBack = callBack;
		this.context = context;
	}




	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return time == null ? 0 : time.size();
	}



	@Override
	public Object getItem(int position) {
		return time == null ? "" : time.get(position);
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
		// The click listener is set again on every bind, because a recycled view would otherwise
		// keep the click target of the row it showed before.
		vh.tv_name.setText(time.get(position));
		vh.tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				callBack.doClick(time.get(position), position);
			}
		});
		
		return view;
	}



	class ViewHolder{
		TextView tv_name;
	}

}
