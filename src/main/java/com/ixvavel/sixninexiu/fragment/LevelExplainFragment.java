/*
 * Shows a static level explanation page: a title bar whose back button finishes the activity, and
 * a list with one row per level. Rows come from two string-array resources read as parallel
 * arrays, with a level icon set by Utils.setHostLevel. The root view is inflated and filled only
 * once. onDestroyView detaches it from its parent so it can be returned again.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.Utils;

public class LevelExplainFragment extends Fragment {
	private View rootView;
	private ListView listview_level;
	/**
	 * Parallel to level_describe: row i reads entry i of both arrays. The row count comes from
	 * this array alone, so level_describe must be at least as long.
	 */
	private String[] level_coin;
	private String[] level_describe;
	private TextView title;
	private View headView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.level_explain_fragment_layout, container, false);
			listview_level = (ListView) rootView.findViewById(R.id.listview_level);
			initTitl(rootView);
			initData();
		}

		return rootView;
	}

	private void initData() {
		level_coin = getActivity().getResources().getStringArray(R.array.level_coin);
		level_describe = getActivity().getResources().getStringArray(R.array.level_describe);
		listview_level.setAdapter(new LevelAdapter());
	}

	class LevelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until initData has loaded the arrays.
			if (level_coin != null) {
				return level_coin.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Rows read the arrays by position, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated once and its child views are cached in a ViewHolder tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.ns_level_explain_item, null);
				holder.leve_icon = (ImageView) convertView.findViewById(R.id.leve_icon);
				holder.leve_index = (TextView) convertView.findViewById(R.id.leve_index);
				holder.leve_coin = (TextView) convertView.findViewById(R.id.leve_coin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Levels are 1-based: position 0 shows the icon for level 1.
			Utils.setHostLevel((position + 1) + "", holder.leve_icon);
			holder.leve_index.setText(level_describe[position]);
			holder.leve_coin.setText(level_coin[position]);

			return convertView;
		}

	}

	class ViewHolder {
		ImageView leve_icon;
		TextView leve_index;
		TextView leve_coin;
	}

	private void initTitl(View view) {
		title = (TextView) view.findViewById(R.id.title);
		title.setText("等级说明");
		view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getActivity() is null once the fragment is detached, so a click at that point is
				// ignored.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

}
