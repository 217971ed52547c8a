/*
 * Shows one noble feature page chosen by the "nobel_feature" argument and lets the user leave it.
 * inflate matches the argument, ignoring case, against five names and falls back to the identify
 * layout. onCreateView then wires the open and back buttons and sets the title in the view it gets
 * from the base class. The open button returns the activity's own intent with "pay_tag" set to
 * true under result code 101 and finishes, while the back button only finishes.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;

/**
 * 贵族特权
 */
public class NobelFeatureFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewGroup =  super.onCreateView(inflater, container, savedInstanceState);
		viewGroup.findViewById(R.id.mynoble_open).setOnClickListener(this);
		viewGroup.findViewById(R.id.left_btn).setOnClickListener(this);
		TextView title = (TextView) viewGroup.findViewById(R.id.title);
		title.setText(getActivity().getString(R.string.title_my_noble));
		return viewGroup;
	}
	@Override
	protected View inflate(LayoutInflater inflater) {
		// Arguments must be set before the view is built. A missing "nobel_feature" key gives
		// null, which matches none of the names and falls to the last branch, the identify layout,
		// while "IDENTIFY" matches the first branch because case is ignored.
		String feature = getArguments().getString("nobel_feature");
		if ("identify".equalsIgnoreCase(feature))
			return inflater.inflate(R.layout.fragment_nobel_identify, null);
		else if ("exclusive_car".equalsIgnoreCase(feature))
			return inflater.inflate(R.layout.fragment_nobel_exclusive_car, null);
		else if ("exclusive_color".equalsIgnoreCase(feature))
			return inflater.inflate(R.layout.fragment_nobel_exclusive_color, null);
		else if ("god_mode".equalsIgnoreCase(feature))
			return inflater.inflate(R.layout.fragment_nobel_god_mode, null);
		else if ("growup".equalsIgnoreCase(feature))
			return inflater.inflate(R.layout.fragment_nobel_growup, null);
		else
			return inflater.inflate(R.layout.fragment_nobel_identify, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.mynoble_open) {
			if (getActivity()!=null) {
				// The result reuses the intent that started the activity, so its other extras go
				// back to the caller as well.
				Intent intentResturn = getActivity().getIntent();
				intentResturn.putExtra("pay_tag",true);
				getActivity().setResult(101,intentResturn );
				getActivity().finish();
			}
		}else if (v.getId()==R.id.left_btn) {
			if (getActivity()!=null)
				getActivity().finish();
		}
	}
	
	@Override
	public String getFragmentTag() {
		return "NobelFeatureFragment";
	}
}
