/*
 * Shows a bottom popup where the user edits their nickname and sends the new name to the server.
 * showLiveEditView builds the popup once, with one of two layouts picked by type, and shows it
 * again on later calls. After each show, the matching find method fills the EditText with the
 * current nickname and wires the confirm button to onClick. onClick runs doUpateUserInfoTask,
 * which checks the name, sends a GET request and, on code 200, stores the name in memory, in
 * SharedPreferences and in the account manager.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LiveEditNickManager implements  View.OnClickListener{
    private Context mContext;
    private LiveBaseInterface fragment;
    private EditText nickName;
    private RelativeLayout btnClose;
    private EditText et_mb_edit_name;
    private Dialog mDilaog;
    private PopupWindow popupWindow;
    private View mEditNickNameView;



    public LiveEditNickManager(LiveBaseInterface mfragment) {
        fragment = mfragment;
        mContext = fragment.getContext();
    }


   public void showLiveEditView(int type) {
       // Hides the keyboard before the popup opens.
       Utils.hiddenKeyBoard(mContext);
       // The layout is chosen only when the popup is first created, so later calls reuse that
       // first content view whatever type they pass.
       if(popupWindow == null) {
           View contentView = null;
           if(type == 1){
               contentView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_room_edit_nickname,
                       null);

           }else{
               contentView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.mblive_room_edit_nickname, null);
           }
           // The last argument makes the popup focusable, so its EditText can take keyboard input.
           popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
           popupWindow.setTouchable(true);
           popupWindow.setOutsideTouchable(true);
           popupWindow.setFocusable(true);
           // A transparent background drawable (color 0) is set together with outside-touchable,
           // so a tap outside the popup can dismiss it.
           popupWindow.setBackgroundDrawable(new ColorDrawable(0));
           popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
           popupWindow.setAnimationStyle(R.style.bottomAnimation);
           popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
               @Override
               public void onDismiss() {
                   Utils.hiddenKeyBoard(mContext);
                   // Every dismiss, whether by the close button or by an outside tap, sends this
                   // broadcast so that listeners can show their background view again.
                   AppBroadcastHelper.getInstance().sendBroadcast("action_show_background_view", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);

               }
           });
           popupWindow.update();
       }
        // Anchored at the bottom of the fragment's current view with no offset.
        popupWindow.showAtLocation(fragment.getCurrentView(), Gravity.BOTTOM, 0, 0);
        if (type == 1){
            findViewByNickName( popupWindow.getContentView());
        }else {
            findViewByNickNameMBive( popupWindow.getContentView());
        }

   }

    private void findViewByNickNameMBive(final View view) {
        // A Timer runs its task on its own background thread; the task cancels the timer after one
        // run so the thread ends.
        final Timer timer = new Timer();
        nickName = (EditText) view.findViewById(R.id.et_mb_edit_name);
        nickName.setAlpha(0.7f);
        nickName.setText(NsApp.mUserBase.getNickname());
        // Puts the cursor after the prefilled name. For example, "abc" gives selection 3.
        nickName.setSelection(NsApp.mUserBase.getNickname().length());
        Button btnEdit_qd = (Button) view.findViewById(R.id.bt_mb_sure_edit_name);
        btnEdit_qd.setOnClickListener(this);
        nickName.setFocusable(true);
        nickName.requestFocus();
        // The 200 ms delay lets the popup and its focused field settle before the keyboard is
        // toggled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Utils.showAndHideKeyBoard( nickName.getContext() );
                timer.cancel();
            }
        }, 200);
    }

    private void findViewByNickName(final View contentView) {
        nickName = (EditText) contentView.findViewById(R.id.live_nick_name);
        nickName.setText(NsApp.mUserBase.getNickname());
        Button btnEdit_qd = (Button) contentView.findViewById(R.id.bt_edit_nick_name);
        btnEdit_qd.setOnClickListener(this);
        btnClose = (RelativeLayout) contentView.findViewById(R.id.view_close_btn);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goneEditView();
            }
        });

    }
    public void goneEditView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    /**
     * Both confirm buttons, one per layout, lead to the same submit path.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_edit_nick_name) {
            doUpateUserInfoTask();
        }else if (v.getId() == R.id.bt_mb_sure_edit_name){
            doUpateUserInfoTask();
        }

    }



    private void doUpateUserInfoTask() {
        // The text is trimmed, so an entry of only spaces counts as empty and is rejected before
        // any request is made.
        final String newName = nickName.getText().toString().trim();
        if (newName==null||newName.length()==0) {
            Utils.MakeToast("用户昵称不能为空");
            return;
        }
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("token", NsApp.mUserBase.getToken());
        params.put("nickname", newName);

        // Sends the user's token and the new nickname as GET parameters.
        client.get("http://api.live-service.example/user/updateuserinfo", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                // The cast requires mContext to be an Activity. The dialog created here is the one
                // that the failure and success callbacks dismiss.
                mDilaog = Utils.showProgressDialog((Activity) mContext, "更新中...", true);
                mDilaog.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDilaog.dismiss();
                Utils.MakeToast("网络连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDilaog.dismiss();
                // A null response body is dismissed without any toast.
                if (responseString != null) {

                    try {
                        JSONObject result = new JSONObject(responseString);
                        // optInt gives 0 when "code" is missing. That value falls through to the
                        // final else branch.
                        int code = result.optInt("code");

                        // Only code 200 changes stored state: the in-memory user, the "user_edit"
                        // preferences file (committed synchronously) and the account manager.
                        if (code == 200) {
                            Utils.MakeToast("更新成功，请重新进房查看新昵称");
                            NsApp.mUserBase.setNickname(newName);
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("user_edit", Context.MODE_PRIVATE).edit();
                            editor.putString("nickname", newName);
                            editor.commit();
                            NsApp.mAccountManager.updateAccountInfo(NsApp.mUserBase);
                        }else if (code == 4501) {
                            Utils.MakeToast("新昵称不能为空");
                        }
                        else if (code == 4502) {
                            Utils.MakeToast("新昵称含敏感词，请重新输入");
                        }
                        else if (code == 4503) {
                            Utils.MakeToast("昵称长度不能超过7个字符");
                        }
                        else if (code == 4504) {
                            Utils.MakeToast("该昵称已被占用");
                        }
                        else if (code == 4505) {
                            Utils.MakeToast("修改昵称失败，请重新提交");
                        }else{
                            Utils.MakeToast("修改失败，每30分钟才能修改一次");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("修改昵称失败，请重新提交");
                    }
                }
            }
        });

    }
}
