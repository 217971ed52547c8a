/*
 * Shows a vertical list of tags fetched from the server, with a tap-to-retry view when the fetch
 * fails. initView wires the list to an adapter over the shared tags list, shows a loading dialog
 * and requests the tags with the argument "2". tabCallback then hides the dialog and either
 * appends the parsed entries and refreshes the adapter or reveals title_root so the user can
 * retry. The back view closes the screen.
 */
package com.aldano.game.future.usercenter.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.usercenter.adapter.TagAdapter2;
import com.aldano.game.server.api.API_Informatcion;
import com.aldano.game.server.entry.Tabs;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class PublishTagActivity extends BaseActivity {
    private static final String TAG = "PublishTagActivity";
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private View title_root;
    private TagAdapter2 tagAdapter;
    /**
     * Shared with tagAdapter, which is built over this same list, so tabCallback only has to
     * append entries and notify the adapter.
     */
    private List<Tabs.DataBean> tags = new ArrayList();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_tag;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id2 = v.getId();
        if (id2 == R.id.back) {
            PublishTagActivity.this.finish();
        }
    }

    @Override
    public void initView() {
        GameEnvironment.setWhiteStatusBar(this);
        recyclerView = findViewById(R.id.recyclerView);
        ivBack = findViewById(R.id.back);
        title_root = findViewById(R.id.title_root);

        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);
        tagAdapter = new TagAdapter2(this,tags);
        recyclerView.setAdapter(tagAdapter);

        showLoadingDialog();

        title_root.setVisibility(View.GONE);
        API_Informatcion.ins().tabsSelect(TAG, "2", tabCallback);
        // Tapping title_root repeats the same request. It is hidden while a request is pending, so
        // it can only be tapped after a failed response.
        title_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_root.setVisibility(View.GONE);
                API_Informatcion.ins().tabsSelect(TAG, "2", tabCallback);
            }
        });

        ivBack.setOnClickListener(this);
    }

    StringResponseCallback tabCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String errorContext, int errorCode, java.lang.String response, int dateType, boolean type) {
            // Hidden first so the success path leaves it gone; only the failure branch turns it
            // back on.
            title_root.setVisibility(View.GONE);
            hideLoadingDialog();
            DLOG.a("打印获取值" + errorContext);
            // The first string argument is parsed as the JSON body. A code other than 200 or a
            // null body leaves the list unchanged and shows the retry view.
            if (errorCode == 200 && errorContext != null) {
                tags.addAll(new Gson().fromJson(errorContext, new TypeToken<ArrayList<Tabs.DataBean>>() {
                }.getType()));
                tagAdapter.notifyDataSetChanged();
            }else {
                title_root.setVisibility(View.VISIBLE);
            }
            return false;
        }
    };

}
