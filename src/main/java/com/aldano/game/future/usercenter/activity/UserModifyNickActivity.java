/*
 * Lets the user change their nickname. Input is capped by a filter that weighs Chinese characters
 * double, and a minimum byte length is checked on submit. A valid tap schedules a delayed message;
 * the handler sends the update request and the JSON callback stores the name locally and closes
 * the screen on success.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.SttingUserBean;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserModifyNickActivity extends BaseActivity {
    String TAG ="UserModifyNickActivity";

    private TextView modify_name;
    private EditText modify_edit;
    private RelativeLayout modify_over;

    public UserModifyNickActivity() {
    }
    public static void startActivity(Context context) {
        Intent i = new Intent(context, UserModifyNickActivity.class);
        context.startActivity(i);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modify_over:
                DLOG.e(Integer.valueOf(modify_edit.getText().toString().trim().getBytes().length));
                // Submitting the current name is refused before any length check or request.
                if(TextUtils.equals(UserManager.ins().getNickname(),modify_edit.getText().toString().trim())){
                    ToastUtil.showBottomToast("换个昵称吧");
                    return;
                }
                // The length is in bytes of the platform default charset, UTF-8 on Android. Two
                // Chinese characters (6 bytes) therefore pass, while three Latin letters (3 bytes)
                // do not.
                if(modify_edit.getText().toString().trim().getBytes().length >= 4){

                    // Removing any pending message first means taps within 500 ms collapse into a
                    // single request.
                    handler.removeMessages(UPDATA_NAME);
                    handler.sendEmptyMessageDelayed(UPDATA_NAME,500);

                }else{
                    ToastUtil.showBottomToast( "昵称至少要4个字符才行啊");
                }
                break;
        }
    }
    private final int UPDATA_NAME =1001;
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==UPDATA_NAME){
                SttingUserBean sttingUserBean =new SttingUserBean();
                // The name is read when the message fires, not when the button was tapped, so
                // edits made during the delay are what get sent.
                sttingUserBean.setNickname(modify_edit.getText().toString().trim());
                API_User.ins().sttingUser(TAG,sttingUserBean,callback);
                showLoadingDialog();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nick;
    }

    @Override
    public void initView() {
        modify_name =(TextView)findViewById(R.id.modify_name);
        modify_edit =(EditText)findViewById(R.id.modify_edit);
        modify_over =(RelativeLayout)findViewById(R.id.modify_over);
        modify_name.setText("昵称："+ UserManager.ins().getNickname());
        modify_over.setOnClickListener(this);
        // back button
        findViewById(2131297275).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModifyNickActivity.this.finish();
            }
        });
        // A weighted limit of 16 allows, for example, 16 Latin letters or 8 Chinese characters.
        InputFilter[] filters = {new LengthLimitFilter(16)};
        modify_edit.setFilters(filters);
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {

    }

    JsonResponseCallback callback =new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject result, int errCode, String errMsg, int id, boolean isDataCallBack) {
            hideLoadingDialog();
            DLOG.e(TAG,"修改信息");
            DLOG.e(TAG,"errCode="+errCode);
            DLOG.e(TAG,"errMsg="+errMsg);
            // Once the activity is finishing, the response is dropped without touching the views.
            if(isFinishing())
                return true;
            if(errCode == 200){
                ToastUtil.showToastForYy(UserModifyNickActivity.this,"修改昵名成功");
                // The local nickname is taken from the edit box at response time rather than from
                // the request.
                UserManager.ins().setNickname(modify_edit.getText().toString().trim());
                finish();
            }else{
                if(!TextUtils.isEmpty(errMsg))
                    ToastUtil.showToastForYy(UserModifyNickActivity.this,""+errMsg);
            }
            return true;
        }
    };

    /**
     * Limits input length, counting each Chinese character twice.
     */
    private class LengthLimitFilter implements InputFilter {

        /**
         * Matches one CJK unified ideograph in the basic range.
         */
        String chinesePattern = "[\\u4e00-\\u9fa5]";
        int maxLength;

        public LengthLimitFilter(int maxLength){
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String incoming = source.subSequence(start, end).toString();
            String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
            int sourceLength = incoming.length() + measureLength(incoming);
            int destLength = kept.length() + measureLength(kept);
            if(sourceLength + destLength > maxLength){
                return "";
            }else{
                return source;
            }
        }
        /**
         * Returns the number of ideographs found, which the caller adds to the plain length so
         * that each one counts twice.
         */
        private int measureLength(String str){
            Pattern p = Pattern.compile(chinesePattern);
            Matcher m = p.matcher(str);
            int count = 0;
            while (m.find()) {
                // The pattern has no capture groups, so groupCount is 0 and each match adds
                // exactly 1.
                for (int i = 0; i <= m.groupCount(); i++) {
                    count = count + 1;
                }
            }
            return count;
        }
    }
}
