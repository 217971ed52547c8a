/*
 * Shows a centered card for one user in a live room, with avatar, nickname, gender, follow state
 * and action buttons. The constructor inflates the layout and wires click listeners. When uid
 * matches the logged-in user, it fills the card from UserManager and hides the manage, report and
 * bottom controls. For other users the card is filled when infoCallback receives a response: it
 * parses the JSON into user and calls refreshUserInfo. Until then, most actions return early
 * because user is null. Dismissing cancels HTTP requests under this class's tag.
 */
package com.aldano.game.utils.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.server.entry.UserCard;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.util.NetUtils;
import com.aldano.library.widget.roundimg.RoundedImageView;

import org.json.JSONObject;

public class UserCardDialog extends Dialog implements View.OnClickListener
{

    private ImageButton ib_close;
    private TextView tv_nick;
    private RoundedImageView iv_avatar;
    private ImageView iv_gender;
    private TextView tv_follow;
    private ImageView iv_follow;
    private LinearLayout ll_follow;
    private TextView tv_manager;
    private TextView tv_report;
    private TextView tv_chat;
    private TextView tv_home;
    private View lineView;
    private LinearLayout ll_bottom;
    private Context mContext;
    private static final String TAG = "UserCardDialog";
    private UserCard user;
    private String uid;
    private String roomid;
    public UserCardDialog(Context context, String uid, String roomid)
    {
        super(context, R.style.UserCardDialog);
        this.mContext = context;
        this.uid = uid;
        this.roomid = roomid;
        // Touching outside does not close the card, so ib_close or the back key must be used.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity)
        {
            setOwnerActivity((Activity) context);
        }
        setContentView(R.layout.dialog_user_card);
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        initView();
    }

    @Override
    public void onClick(View v)
    {
        // Offline, every action is blocked, including the close button; only the network-error
        // toast appears.
        if(!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        switch (v.getId())
        {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.tv_manager:
                // user is set only by infoCallback, so this action does nothing until the card
                // data has arrived.
                if (user == null)
                    return;

                break;
            case R.id.tv_report:
                if (user == null)
                    return;
                // The report dialog receives this dialog's context, room id and parsed card, and
                // its report step needs that card to be non-null.
                LiveReportDialog reportDialog = new LiveReportDialog(mContext, roomid, user);
                reportDialog.show();
                break;
            case R.id.tv_chat:
                ToastUtil.showToast(GameEnvironment.getString2(R.string.action_coming_soon));
                break;
            case R.id.tv_home:
                // The card is dismissed after the profile screen is started, so it is not left
                // open behind that screen.
                if (user == null) return;
                PersonActionDetailActivity.start(getContext(),user.getNickname(),user.getUid());
                dismiss();
                break;
            case R.id.ll_follow:
                // The login check runs before the user check, so a logged-out viewer is sent to
                // login even while the card is still loading.
                if (!UserManager.ins().isLogin())
                {
                    LoginActivity.start(mContext);
                    return;
                }
                if (user == null)
                    return;
                // A focus status of 1 is shown as already followed by refreshUserInfo, so tapping
                // then cancels the follow; any other value follows.
                if (user.getFocusStatus() == 1)
                    cancelFollow();
                else
                    follow();
                break;
            case R.id.iv_avatar:
                // This listener is registered only by refreshUserInfo, after its null check on
                // user.
                PersonActionDetailActivity.start(getContext(),user.getNickname(),user.getUid());
                break;
        }
    }
    private void follow()
    {

    }

    private void cancelFollow()
    {

    }


    @Override
    public void dismiss()
    {
        // Requests under this tag, such as the card load, are cancelled so infoCallback does not
        // update views after dismissal.
        HttpUtils.ins().cancelTag(TAG);
        super.dismiss();
    }

    private void initView()
    {
        ib_close = (ImageButton) findViewById(R.id.ib_close);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        iv_avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        iv_follow = (ImageView) findViewById(R.id.iv_follow);
        ll_follow = (LinearLayout) findViewById(R.id.ll_follow);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        lineView = findViewById(R.id.line);
        ib_close.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        ll_follow.setOnClickListener(this);


        // Own card: hide the actions that only apply to other users.
        if(TextUtils.equals(uid, UserManager.ins().getUid())){
            BitmapLoader.ins().loadSpecilImage(mContext, UserManager.ins().getNickname(),R.drawable.ic_def_avatar,iv_avatar);
            tv_nick.setText(UserManager.ins().getNickname());
            tv_manager.setVisibility(View.GONE);
            tv_report.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the card-info response: a 200 code with a body replaces user and redraws the views;
     * any other result toasts the server's message.
     */
    JsonResponseCallback infoCallback = new JsonResponseCallback()
    {
        @Override
        public boolean onJsonResponse(JSONObject response, int code, String msg, int dataFrom, boolean isTimeOut)
        {
            if (code == 200 && response != null)
            {
                Gson gson = new Gson();
                // The whole response object is mapped onto UserCard, replacing any card parsed
                // earlier.
                user = gson.fromJson(response.toString(), UserCard.class);
                refreshUserInfo();
            }
            else
            {
                ToastUtil.showToast(msg);
            }
            return false;
        }
    };

    private void refreshUserInfo()
    {
        if (user == null)
            return;
        BitmapLoader.ins().loadSpecilImage(mContext, user.getHeadpic(),R.drawable.ic_def_avatar,iv_avatar);
        iv_avatar.setOnClickListener(this);
        tv_nick.setText(user.getNickname());
        // Only sex 1 gets the male icon; any other value, such as 0 or 2, shows the female icon.
        if (user.getUserSex() == 1)
            iv_gender.setImageResource(R.drawable.ic_personal_male);
        else
            iv_gender.setImageResource(R.drawable.ic_personal_female);
        // A focus status of 1 hides the plus icon and shows the followed text; any other value
        // shows the icon and the follow label.
        if(user.getFocusStatus() == 1){
            iv_follow.setVisibility(View.GONE);
            tv_follow.setText(mContext.getString(R.string.follow_ok));
        }else {
            iv_follow.setVisibility(View.VISIBLE);
            tv_follow.setText(mContext.getString(R.string.personal_follow));
        }
        // The manage button is hidden only when all four statuses are 0. For example, a ban-spoke
        // status of 1 with the other three at 0 makes it visible. This can show it again even
        // after initView hid it for the user's own card.
        if (user.getKickedOutStatus() == 0 && user.getBanLiveStatus() == 0
                && user.getBanSpokeStatus() == 0 && user.getPromoteAdminStatus() == 0)
        {
            tv_manager.setVisibility(View.GONE);
        }
        else
        {
            tv_manager.setVisibility(View.VISIBLE);
        }

    }
}
