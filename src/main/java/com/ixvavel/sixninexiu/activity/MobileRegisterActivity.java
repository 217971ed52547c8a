/*
 * Phone-number registration screen: the user requests an SMS code for an 11-digit number, then
 * submits code and password to register that number. Two text watchers keep the submit button
 * enabled only while the number is 11 characters and the code is 6, by sharing two flags. A
 * successful code request starts a background countdown thread that posts one message per second
 * to the main-thread handler, which locks and relabels the resend button. Registration reuses the
 * number captured when the code was requested; on success it stores the user name and avatar, sets
 * result 20 and closes the screen.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.ServerException;

import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class MobileRegisterActivity extends BaseActivity  implements View.OnClickListener{
	
	private EditText mRegAccount_et;
	private EditText mReVercation_et;
	private EditText mRegPassword_et;
	private TextView mRegSubmit_btn;
	private Map<String, String> userNameAndUrl;
	private TextView title;
	private ImageButton left_backBtn;
	/**
	 * Read from the launching intent's "isfromLogin" extra, defaulting to false when the extra is
	 * absent.
	 */
	private boolean isFromLogin = false;
	public static final String SUCCESS_CODE = "200";
	private ImageButton right_backBtn;
	private TextView get_vercation;
	/**
	 * Captured only when the get-code button is clicked, so registration uses the number the code
	 * was sent to, even if the field was edited afterwards.
	 */
	private String phoneNum;
	private Dialog mDialog;
	/**
	 * Held so onDestroy can interrupt a countdown still sleeping.
	 */
	private Thread countdownThread;
	
	/**
	 * Each flag is written by its own text watcher and read by the other, so the submit button is
	 * enabled only once both are true.
	 */
	private boolean isMobileFormatRight = false;
	private boolean isVercationCodeFormatRight = false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	protected String getActStatisticsTag() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.mobile_register_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		// Drops countdown messages already queued, so none reach the resend button after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	

	
	protected void findViewById() {
		isFromLogin = getIntent().getBooleanExtra("isfromLogin", false);

		title = (TextView)findViewById(R.id.title);
		title.setText("注册");
		findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		CircularImageView portrait = (CircularImageView) findViewById(R.id.imageButton_personal_icon);
		portrait.setImageResource(R.drawable.icon_default_avatar);
		userNameAndUrl = NsApp.getUserNameAndUrl();
		
		left_backBtn = (ImageButton)findViewById(R.id.left_btn);
		left_backBtn.setVisibility(View.GONE);
		left_backBtn.setEnabled(false);
		
		right_backBtn = (ImageButton)findViewById(R.id.right_btn);
		right_backBtn.setVisibility(View.VISIBLE);
		right_backBtn.setImageResource(R.drawable.login_exit);
		right_backBtn.setOnClickListener(this);
		
			
		mRegAccount_et = (EditText) findViewById(R.id.login_account);
		mReVercation_et = (EditText) findViewById(R.id.ed_anthcode);
		mRegPassword_et = (EditText) findViewById(R.id.login_password);
		
		get_vercation = (TextView) findViewById(R.id.get_vercation_code);
		
		mRegSubmit_btn = (TextView) findViewById(R.id.register_regist_btn);
		// Disabled until both text watchers have seen valid lengths.
		mRegSubmit_btn.setEnabled(false);
	
	}

	
	
	protected void setListener() {
		Utils.addRippleEffect(mRegSubmit_btn);
		mRegSubmit_btn.setOnClickListener(this);
		get_vercation.setOnClickListener(this);
		mRegAccount_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks only the trimmed length, e.g. "13800000000" passes; the stricter
				// mobile-number check runs when a code is requested.
				if (mRegAccount_et.getText().toString().trim().length()==11) {
                    isMobileFormatRight = true;
                    // Typing a valid number alone does not enable submit; the code field must
                    // already hold 6 characters.
                    if (isVercationCodeFormatRight) {
					mRegSubmit_btn.setEnabled(true);
					mRegSubmit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_login_btn_selector));
                    }
				}else{
					mRegSubmit_btn.setEnabled(false);
					isMobileFormatRight = false;
					mRegSubmit_btn.setBackgroundResource(R.drawable.mobile_btn_enabled);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mReVercation_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Exactly 6 trimmed characters; any other length also clears the flag and disables
				// submit.
				if (mReVercation_et.getText().toString().trim().length()==6) {
					Logger.i("MobileRegisterActivity", "444444444444");
					isVercationCodeFormatRight = true;
                    if (isMobileFormatRight) {
                    	mRegSubmit_btn.setEnabled(true);
    					mRegSubmit_btn.setBackgroundResource(R.drawable.login_login_btn_selector);
                    }
				}else{
					mRegSubmit_btn.setEnabled(false);
					isVercationCodeFormatRight = false;
					mRegSubmit_btn.setBackgroundResource(R.drawable.mobile_btn_enabled);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	protected void initData() {
		setTitle(getString(R.string.reg_title));
		
	}
	

	
	@Override
	public void onClick(View v) {
	     if (v.getId() == R.id.register_regist_btn) {
		  String password = mRegPassword_et.getText().toString().trim();
		  String vercationCode = mReVercation_et.getText().toString().trim();
		  if (!TextUtils.isEmpty(vercationCode)&&vercationCode.length()==6) {
			  // Uses the stored phoneNum, not the current field text; if no code was ever
			  // requested phoneNum is null and checkRegister returns 4110.
			  register(phoneNum, password, vercationCode);
		}else{
			Utils.MakeToast("您输入的验证码长度不正确");
		}
		   
			
		} else if(v.getId() == R.id.right_btn){
			Utils.exitActivityAnimation(MobileRegisterActivity.this);
			
		}else if(v.getId() == R.id.get_vercation_code){
			phoneNum = mRegAccount_et.getText().toString().trim();
			// Needs non-empty text, exactly 11 characters and a pass from Utils.isMobileNO before
			// any network request is sent.
			if (Utils.isNotEmptyString(phoneNum)&&phoneNum.trim().length()==11&&Utils.isMobileNO(phoneNum)) {
				getVercation(phoneNum);
			}else{
				Utils.MakeToast("手机号码输入错误,请核对后从新输入");
			}
		
		}
	}
	
	private void getVercation(String phone) {
		showProgressDialog();
		LoginRequest.phoneNumberAuthInterface(LoginRequest.AuthCodeType.REGISTER,phone, new LoginRequest.CallBack() {
			
			@Override
			public void success(Object obj) {
				dismissProgressDialog();
				String resultCode = (String) obj;
				// Only the string "200" starts the countdown; any other result dismisses the
				// dialog without a message.
				if (Utils.isNotEmptyString(resultCode)&&SUCCESS_CODE.equals(resultCode)) {
					Utils.MakeToast("获取手机验证码成功！");
					// A fresh thread per successful request; the field keeps only the latest one
					// for onDestroy.
					Thread thread = new Thread(new Times());
					countdownThread = thread;
					thread.start();
				}
			}
			
			@Override
			public void error(int errorCode) {
				dismissProgressDialog();
				ServerException.showErrorToast(MobileRegisterActivity.this, errorCode);
			}
			
			@Override
			public void neterror(int code, String msg) {
				dismissProgressDialog();
				if (!TextUtils.isEmpty(msg)) {
					Utils.MakeToast(msg);
				}
			}
		});
	}

 //===================手机号注册============
		private void register(String username, String password, String vercationCode) {
			// Local validation first; a non-200 code is shown as an error toast and no request is
			// made.
			int checkRegister = checkRegister(username, password, vercationCode);
			if (checkRegister != 200) {
				ServerException.showErrorToast(
						MobileRegisterActivity.this, checkRegister(username, password, vercationCode));
				return;
			}
			Logger.i("MobileRegisterActivity", "username"+username);
			showProgressDialog();
			LoginRequest.registerUser(username, password, vercationCode, new LoginRequest.CallBack() {

				@Override
				public void success(Object obj) {
					dismissProgressDialog();
					// Set before the user is saved and the screen closes.
					NsApp.setOnkeyRegisterChangePwd(true);
					final UserBase userBase = (UserBase) obj;
					MyToast.MakeToast(MobileRegisterActivity.this, "手机注册成功");
					saveUsernameAndHeadUrl(userBase);
					Intent intent = new Intent();
					// Result code 20 with an empty intent tells the caller in onActivityResult
					// that registration succeeded.
					setResult(20, intent);
					Utils.exitActivityAnimation(MobileRegisterActivity.this);

				}
				
				@Override
				public void error(int code) {
					dismissProgressDialog();
					ServerException.showErrorToast( MobileRegisterActivity.this, code);	
				}

				@Override
				public void neterror(int code, String msg) {
					dismissProgressDialog();
					if (!TextUtils.isEmpty(msg)) {
						Utils.MakeToast(msg);
					}
				}
			});
		}
		
	private void saveUsernameAndHeadUrl(UserBase userBase) {
		// With no stored accounts, the new name and 120 avatar URL are saved directly.
		if (userNameAndUrl == null || userNameAndUrl.isEmpty()) {
			NsApp.setUserNameAndUrl(userBase.getUsername(),
					userBase.getAvatarUrl120());
		} else {
			// Otherwise setUserNameAndUrl is called once for every stored name that differs from
			// the new one, and not at all when the new name is null.
			Set<String> userNames = userNameAndUrl.keySet();
			for (String userName : userNames) {
				if (userBase.getUsername() == null
						|| userBase.getUsername().equals(userName)) {
					continue;
				} else {
					NsApp.setUserNameAndUrl(userBase.getUsername(),
							userBase.getAvatarUrl120());
				}

			}
		}
	}
	
	/**
	 * Returns 200 when all checks pass, otherwise the first failing error code; e.g. username
	 * "13800000000" (11 characters) with password "abc" (3 characters) gives 4127.
	 */
	public int checkRegister(String username, String password,
			String vedriCode) {
		
		// TextUtils.isEmpty is true for null as well as "", so a missing phoneNum lands here.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)||TextUtils.isEmpty(vedriCode)) {
			return 4110;
		} else if ((username.length() < 4) || (username.length() > 16)) {
			return 4126;
		} else if ((password.length() < 4) || (password.length() > 16)) {
			return 4127;
		} else if (vedriCode.length()!=6) {
			return 4131;
		} else {
			try {
				if (!Utils.isNotEmptyString(vedriCode)) {
					Integer.parseInt(username.substring(0, 1));
					return 4126;
				}
			} catch (Exception e) {
			}
			return 200;
		}
	}
	
	
	public void showProgressDialog() {
		// Created lazily once and reused for both the code request and registration, so both show
		// the same registering text.
		if (mDialog == null) {
			mDialog = Utils.showProgressDialog(this,
					getResources().getString(R.string.reg_registoring), false);
		}
		mDialog.show();
	}

	public void dismissProgressDialog() {
		// Checking isShowing lets every callback path call this without a matching show.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Counts 60 down to 1, sending one message after each one-second sleep, so the last message
	 * arrives about 60 seconds after start.
	 */
	class Times implements Runnable{

		@Override
		public void run() {
			int num = 60;
			int countNum = num;
			while (true) {
				try {
					Thread.sleep(1000);
					Message m = new Message();
					m.arg2 = 0;
					// arg2 = 0 marks a countdown tick for the handler; arg1 carries the seconds
					// left.
					m.arg1 = countNum;
					handler.sendMessage(m);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Interruption from onDestroy ends the countdown with no further messages.
					return;
				}
				// Stops right after sending 1, the value the handler treats as the end.
				if (countNum==1) {
					break;
				}
				countNum--;
			}
			
		}
		
	}
	
	/**
	 * Built in a field initializer with the no-argument constructor, so it runs on the thread that
	 * created the activity, which lets handleMessage touch the views.
	 */
	Handler handler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			
			// Every tick disables the button, greys its text and sets the countdown background,
			// then shows "重新发送(n)".
			if (msg.arg2==0) {
				get_vercation.setEnabled(false);
				get_vercation.setTextColor(getResources().getColor(R.color.TextColorGray));
				// Below API 16 View.setBackground does not exist, so the older
				// setBackgroundDrawable is used.
				if (Build.VERSION.SDK_INT<16) {
					get_vercation.setBackgroundDrawable(getResources().getDrawable(R.drawable.count_down_vercation_shape));
				}else{
					
					get_vercation.setBackground(getResources().getDrawable(R.drawable.count_down_vercation_shape));
				}
				
				int num = msg.arg1;
				get_vercation.setText("重新发送("+num+")");
				// The tick with 1 immediately overwrites that text, re-enables the button and
				// restores its normal label, colours and background.
				if (num==1) {
					get_vercation.setEnabled(true);
					get_vercation.setText(getResources().getString(R.string.get_vercation));
					get_vercation.setTextColor(getResources().getColorStateList(R.color.get_vercation_code_font_selector));
					if (Build.VERSION.SDK_INT<16) {
						get_vercation.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_vercation_selector));
					}else{
						
						get_vercation.setBackground(getResources().getDrawable(R.drawable.send_vercation_selector));
					}
				}
				
			}
			
			
			super.handleMessage(msg);
		}
		
	};
	
}
