/*
 * Shows a full-width, bottom-anchored dialog with three report reasons and a cancel button for a
 * user seen in a live room. Every click first checks network connectivity; when offline, a toast
 * appears and nothing else happens. Each reason row turns into a localized string and is passed to
 * report, which shows a loading dialog only when a user card is present. Dismissing cancels HTTP
 * requests under this class's tag before the dialog closes.
 */
package com.aldano.game.utils.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.UserCard;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.dialog.LoadingDialog;
import com.aldano.library.util.NetUtils;

public class LiveReportDialog extends Dialog implements View.OnClickListener
{

    private Button btn_cancel;
    private RelativeLayout rl_report_danmu;
    private RelativeLayout rl_report_nick;
    private RelativeLayout rl_report_avatar;

    /**
     * Created on the first showLoadingDialog call and reused after that, so repeated reports show
     * the same instance.
     */
    private LoadingDialog progressDialog;

    private Context mContext;
    /**
     * Tag passed to HttpUtils.cancelTag on dismiss; only requests registered under this same tag
     * are cancelled there.
     */
    private static final String TAG = "LiveReportDialog";
    private UserCard user;
    private String roomid;

    public LiveReportDialog(Context context, String roomid, UserCard user)
    {
        super(context, R.style.UserRoleDialog);
        this.mContext = context;
        this.roomid = roomid;
        this.user = user;
        // The owner activity is set only when the context is an Activity; other contexts leave the
        // dialog without one.
        if (context instanceof Activity)
        {
            setOwnerActivity((Activity) context);
        }
        setContentView(R.layout.dialog_live_report);
        // The window's LayoutParams are edited in place and then handed back through setAttributes
        // so the full width, content height and bottom gravity take effect.
        getWindow().getAttributes().y = 0;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        initView();
    }

    @Override
    public void onClick(View v)
    {
        // The connectivity check comes before the switch, so when offline even the cancel button
        // only shows the toast and does not dismiss.
        if(!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        switch (v.getId())
        {
            case R.id.rl_report_danmu:
                report(mContext.getString(R.string.live_report_danmu));
                break;
            case R.id.rl_report_nick:
                report(mContext.getString(R.string.live_report_nick));
                break;
            case R.id.rl_report_avatar:
                report(mContext.getString(R.string.live_report_avatar));
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss()
    {
        // Pending tagged requests are cancelled before the dialog closes, so their callbacks do
        // not run against a dismissed dialog.
        HttpUtils.ins().cancelTag(TAG);
        super.dismiss();
    }

    private void showLoadingDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = new LoadingDialog(mContext);
            progressDialog.setContent(mContext.getResources().getString(R.string.action_procressing));
        }
        progressDialog.show();
    }

    private void hideLoadingDialog()
    {
        // Guards the case where hide runs before any show has created the loading dialog.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    private void initView()
    {
        rl_report_danmu = (RelativeLayout) findViewById(R.id.rl_report_danmu);
        rl_report_nick = (RelativeLayout) findViewById(R.id.rl_report_nick);
        rl_report_avatar = (RelativeLayout) findViewById(R.id.rl_report_avatar);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        rl_report_danmu.setOnClickListener(this);
        rl_report_nick.setOnClickListener(this);
        rl_report_avatar.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        if (user == null)
            return;
    }


    private void report(String content)
    {
        // Without a user card there is nothing to report, so no loading dialog is shown.
        if (user == null)
            return;
        showLoadingDialog();
    }
}
