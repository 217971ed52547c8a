/*
 * Receives a WeChat payment result and shows the user the outcome in a one-button dialog. onCreate
 * and onNewIntent both pass the incoming intent to the WeChat API, which calls back onResp.
 * Cancelling any of the dialogs finishes the activity. The failure and cancel buttons also finish
 * it, while the success button instead shows a loading dialog that is kept in a field and reused.
 */
package com.aldano.esports.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.aldano.library.dialog.LoadingDialog;
import com.aldano.library.dialog.NormalDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
    private LoadingDialog mLoadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The API object is created once here and reused by onNewIntent, so handleIntent there
        // depends on onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
        // Updating the stored intent keeps getIntent current when the activity is reused rather
        // than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Only pay responses are handled; any other response type, or any pay error code other
		// than 0, -1 or -2, shows nothing and leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
			    final NormalDialog dialog = new NormalDialog(this);
                dialog.setNoPomptTitle();
                dialog.setTextDes("支付成功");
                // Dismissing the dialog by cancelling it, for example with the back key, closes
                // the activity, so the user is not left on an empty screen.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        WXPayEntryActivity.this.finish();
                    }
                });
                dialog.setButtonOnly("确定", new NormalDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v, NormalDialog dialog) {
                        // Unlike the other two buttons, this neither dismisses the dialog nor
                        // finishes the activity; it only shows the loading dialog over it.
                        checkOrder();
                    }
                });
                dialog.show();
			} else if(resp.errCode == -1){
				final NormalDialog dialog = new NormalDialog(this);
				dialog.setNoPomptTitle();
				dialog.setTextDes("支付失败");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						WXPayEntryActivity.this.finish();
					}
				});
				dialog.setButtonOnly("确定", new NormalDialog.DialogButtonOnClickListener() {
					@Override
					public void onClick(View v, NormalDialog dialog) {
						dialog.dismiss();
						WXPayEntryActivity.this.finish();
					}
				});
				dialog.show();
			} else if(resp.errCode == -2){
				final NormalDialog dialog = new NormalDialog(this);
				dialog.setNoPomptTitle();
				dialog.setTextDes("取消支付");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						WXPayEntryActivity.this.finish();
					}
				});
				dialog.setButtonOnly("确定", new NormalDialog.DialogButtonOnClickListener() {
					@Override
					public void onClick(View v, NormalDialog dialog) {
						dialog.dismiss();
						WXPayEntryActivity.this.finish();
					}
				});
				dialog.show();
			}
		}
	}

    /**
     * Shows the loading dialog with its text and returns at once.
     */
    private void checkOrder(){
        showLoadingDialog("更新资产");
    }
	/**
	 * Creates the LoadingDialog on the first call and reuses it afterwards, updating only its
	 * text, so repeated calls change the message instead of opening a second dialog.
	 */
	protected void showLoadingDialog(String content){
        if(mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setContent(content);
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing if no loading dialog was ever created or if it is already hidden.
     */
    protected void hideLoadingDialog(){
        if(null!=mLoadingDialog&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }
}
