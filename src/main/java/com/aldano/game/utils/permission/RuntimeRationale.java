/*
 * Shows a custom rationale dialog while AndPermission waits, then passes the user's choice back
 * through the RequestExecutor. The dialog shows the content_dialog layout at full screen width
 * with the shared rationale text.
 */
package com.aldano.game.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {
        final String message = context.getString(R.string.permission_message_permission_rationale);
        final AlertDialog scanDialog  = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        // show() comes before the window is configured so the dialog has been created. Setting the
        // window's content afterwards replaces the stock alert layout.
        scanDialog.show();
        scanDialog.setCancelable(false);
        scanDialog.setCanceledOnTouchOutside(false);
        Window window = scanDialog.getWindow();
        View vieweActionSelect = LayoutInflater.from(context).inflate(R.layout.content_dialog, null);

        WindowManager.LayoutParams params = scanDialog.getWindow().getAttributes();
        // Width comes from GameEnvironment's screen width, so the layout spans the screen
        // regardless of the dialog theme's default width.
        params.width = GameEnvironment.getScreenWidth();
        scanDialog.getWindow().setAttributes(params);
        window.setContentView(vieweActionSelect);
        window.setGravity(Gravity.CENTER);
        TextView tv_content = (TextView) vieweActionSelect.findViewById(R.id.tv_content);
        tv_content.setText(message);
        // Yes calls executor.execute() and cancel calls executor.cancel(); both close the dialog. With back
        // and outside touches disabled, these buttons are the only way out.
        vieweActionSelect.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                executor.execute();
                // The isShowing check avoids dismissing a dialog that is already gone, for example
                // after a quick second tap.
                if(scanDialog.isShowing()){
                    scanDialog.dismiss();
                }
            }
        });

        vieweActionSelect.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                executor.cancel();
                if(scanDialog.isShowing()){
                    scanDialog.dismiss();
                }
            }
        });

    }
}
