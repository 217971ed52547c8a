/*
 * Builds a drop-down menu in code. The show* methods add text rows to a vertical list, each row
 * tied to a status code, and show opens the menu under the anchor. Tapping a row closes the menu
 * and sends that status for the item's news id. A 200 response passes the status to the listener;
 * any other response shows the server's message.
 */
package com.aldano.game.future.rest.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.game.server.api.API_Dynamic;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.JsonResponseCallback;

import org.json.JSONObject;

/**
 * 作品管理的操作菜单：改动作品的审核状态（1 发布，6 撤回，7 删除），成功后通知 DynamicModifyListener
 */
public class DynamicMenuPopup extends PopupWindow {
    private Context context;
    private View anchor;
    private Information information;
    private DynamicModifyListener listener;
    private LinearLayout menuLayout;

    public interface DynamicModifyListener {
        void onDynamicModified(String status);
    }

    public DynamicMenuPopup(Context context, View anchor, Information information, DynamicModifyListener listener) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        this.information = information;
        this.listener = listener;
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(Color.WHITE);
        setContentView(menuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable together with setOutsideTouchable lets a tap outside
        // the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * 已发布的作品：撤回或删除
     */
    public void showOwnerActions() {
        // Rows are appended, so each popup should get only one show* call, or the same actions
        // appear twice.
        addAction("撤回", "6");
        addAction("删除", "7");
    }

    /**
     * 审核中的作品：删除
     */
    public void showDeleteForIssued() {
        addAction("删除", "7");
    }

    /**
     * 已撤回的作品：重新发布或删除
     */
    public void showDeleteForRecalled() {
        addAction("重新发布", "1");
        addAction("删除", "7");
    }

    public void show() {
        showAsDropDown(anchor);
    }

    private void addAction(String text, final String status) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; for example, density 2 gives 24 px of vertical padding and 48
        // px of horizontal padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the request is sent, so one showing cannot send a second
                // change.
                dismiss();
                API_Dynamic.ins().getDynamicModify("DynamicMenuPopup", information.getNews_id(), status, new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                        if (errCode == 200) {
                            // The listener receives the status code that was sent, for example "7"
                            // after a delete.
                            listener.onDynamicModified(status);
                        } else {
                            ToastUtil.showCenterToast(errMsg);
                        }
                        return false;
                    }
                });
            }
        });
        menuLayout.addView(item);
    }
}
