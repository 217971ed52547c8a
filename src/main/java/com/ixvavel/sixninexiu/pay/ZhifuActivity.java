package com.ixvavel.sixninexiu.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.MyToast;

/**
 * 充值：选择金额和支付方式，交给 TranslucentPayActivity 下单支付。
 * "rid" 为充值所在的房间，"num" 为预填的金额。
 */
public class ZhifuActivity extends BaseActivity implements View.OnClickListener {
	private TextView balanceTv;
	private EditText countEt;
	private RadioGroup payTypeGroup;
	private int rid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rid = getIntent().getIntExtra("rid", 0);
		int num = getIntent().getIntExtra("num", 0);
		if (num > 0) {
			countEt.setText(String.valueOf(num));
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.ns_zhifu_layout);
		balanceTv = (TextView) findViewById(R.id.zhifu_balance);
		countEt = (EditText) findViewById(R.id.zhifu_count);
		payTypeGroup = (RadioGroup) findViewById(R.id.zhifu_pay_type);
		findViewById(R.id.zhifu_pay).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NsApp.mUserBase != null) {
			balanceTv.setText(NsApp.mUserBase.getMoney() + "");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhifu_pay) {
			String count = countEt.getText().toString().trim();
			if (TextUtils.isEmpty(count) || Integer.parseInt(count) < PayUtil.MIN_CHARGE_NUM) {
				MyToast.MakeToast(this, "最少充值" + PayUtil.MIN_CHARGE_NUM + "元");
				return;
			}
			Intent intent = new Intent(this, TranslucentPayActivity.class);
			intent.putExtra("count", count);
			intent.putExtra("type", payTypeGroup.getCheckedRadioButtonId() == R.id.zhifu_alipay
					? PayUtil.PAY_TYPE_BD_ALIPAY : PayUtil.PAY_TYPE_KF_APP_WXPAY);
			intent.putExtra("rid", rid);
			startActivity(intent);
		}
	}
}
