/*
 * Fetches the report reasons for the given type into the list shown by ReportAdapter. On submit it
 * sends the chosen reason's id, either against the person or against the item, depending on
 * whether aid is empty. A successful report closes the screen; any other response shows the
 * server's message and leaves the screen open.
 */
package com.aldano.game.future.rest.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.adapter.ReportAdapter;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.entry.JubaoEntry;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报：type 1 帖子举报，2 个人信息举报。列出举报原因，选一项提交；有 aid 时举报该内容，没有时举报这个人。
 * 从列表打开（带 position）时，举报成功后发 20483 事件让列表去掉这一条。
 */
public class JuBaoActivity extends BaseActivity {
    private static final String TAG = "JuBaoActivity";
    private int type;
    private String uid;
    private String aid;
    private int position;
    /**
     * The adapter shares this list, so the list is refilled in place instead of being replaced.
     */
    private List<JubaoEntry> list = new ArrayList<>();
    private ReportAdapter adapter;

    public static void start(Context context, int type, String uid, String aid) {
        // -1 marks a screen that was not opened from a list, so no removal event is sent.
        start(context, type, uid, aid, -1);
    }

    public static void start(Context context, int type, String uid, String aid, int position) {
        Intent intent = new Intent(context, JuBaoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("aid", aid);
        intent.putExtra("position", position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ju_bao;
    }

    @Override
    public void initView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_jubao);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // type defaults to 1 when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        uid = getIntent().getStringExtra("uid");
        aid = getIntent().getStringExtra("aid");
        position = getIntent().getIntExtra("position", -1);
        API_Stting.ins().getJuBaoList(TAG, type, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String responseString, int errCode, String errMsg, int requestCode, boolean fromCache) {
                // On any other status the list stays empty, so submit can only ask for a reason.
                if (errCode == 200) {
                    list.clear();
                    list.addAll(GsonUtils.jsonToList(responseString, JubaoEntry.class));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showCenterToast(errMsg);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_commit:
                // Any index outside the current list, such as a negative one, asks for a reason
                // instead of sending a report.
                int selected = adapter.getSelectedPosition();
                if (selected < 0 || selected >= list.size()) {
                    ToastUtil.showCenterToast("请选择举报原因");
                    return;
                }
                StringResponseCallback callback = new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String responseString, int errCode, String errMsg, int requestCode, boolean fromCache) {
                        if (errCode == 200) {
                            ToastUtil.showCenterToast("举报成功");
                            if (position >= 0) {
                                EventManager.ins().sendEvent(20483, position, 0, null);
                            }
                            finish();
                        } else {
                            ToastUtil.showCenterToast(errMsg);
                        }
                        return false;
                    }
                };
                // The reason id arrives as a string and must parse as an int; parseInt throws
                // NumberFormatException otherwise.
                int cid = Integer.parseInt(list.get(selected).getId());
                // A null or empty aid reports the person uid; otherwise the item aid is reported.
                if (TextUtils.isEmpty(aid)) {
                    API_Stting.ins().jubaoPeople(TAG, uid, cid, callback);
                } else {
                    API_Stting.ins().jubaoUploading(TAG, uid, aid, cid, callback);
                }
                break;
        }
    }
}
