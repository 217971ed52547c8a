package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.db.EffectSettingManager;
import com.ixvavel.sixninexiu.view.MyToggleButton;

public class EffectSettingFragment  extends BaseFragment  {
	private TextView title;
	private MyToggleButton mSpeed;
	private MyToggleButton mGift;
	private MyToggleButton mprize;
	private LinearLayout ll_videolint_01,ll_videolint_02;
	private CheckBox default_line,spare_line;
	private EffectSettingManager effectSettingManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		title = (TextView) view.findViewById(R.id.title);
		title.setText("直播间设置");
		
		view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() != null)
					getActivity().finish();
			}
		});
		// Created before the listeners are attached, because each listener writes through it.
		effectSettingManager = new EffectSettingManager(getActivity());
		mGift=(MyToggleButton) view.findViewById(R.id.mytogglebutton1);
		mprize=(MyToggleButton) view.findViewById(R.id.mytogglebutton2);
		mSpeed=(MyToggleButton) view.findViewById(R.id.mtb_livespeed_setting);
		ll_videolint_01=(LinearLayout) view.findViewById(R.id.ll_videolint_01);
		ll_videolint_02=(LinearLayout) view.findViewById(R.id.ll_videolint_02);
		default_line=(CheckBox) view.findViewById(R.id.default_line);
		spare_line=(CheckBox) view.findViewById(R.id.spare_line);
		initOnClick();
		// Any stored line other than 0 checks the spare box, so exactly one box starts checked.
		default_line.setChecked(effectSettingManager.getVideoLine()==0);
		spare_line.setChecked(effectSettingManager.getVideoLine()!=0);
		return view;
	}

	private void initOnClick() {
		mGift.setOnToggleStateChangeListener(new MyToggleButton.onToggleStateChangeListener() {
			
			@Override
			public void onToggleStateChange(boolean isOn) {
				NSLog.e("mGift回调=="+isOn);
				// Saved on every state change, with no separate save step.
				effectSettingManager.saveGift(isOn);
			}
		});
		mprize.setOnToggleStateChangeListener(new MyToggleButton.onToggleStateChangeListener() {
			
			@Override
			public void onToggleStateChange(boolean isOn) {
				NSLog.e("mprize回调=="+isOn);
				effectSettingManager.savePrize(isOn);
			}
		});
		mSpeed.setOnToggleStateChangeListener(new MyToggleButton.onToggleStateChangeListener() {
			
			@Override
			public void onToggleStateChange(boolean isOn) {
				NSLog.e("mSpeed =="+isOn);
				effectSettingManager.saveSpeed(isOn);
			}
		});

		ll_videolint_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				default_line.setChecked(true);
				spare_line.setChecked(false);
				// The default box was just checked, so this saves 0; the second row saves 1 the
				// same way.
				effectSettingManager.saveVideoLine(default_line.isChecked()?0:1);
			}
		});
		ll_videolint_02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				default_line.setChecked(false);
				spare_line.setChecked(true);
				effectSettingManager.saveVideoLine(default_line.isChecked()?0:1);
			}
		});

	}
	
	@Override
	protected View inflate(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.effect_setting_layout, null );   

		return view;
	}
	
	@Override
	public String getFragmentTag() {
		return "特效设置";
	}
	
}
