/*
 * Runs a search screen in which the keyboard's search action, a "content" launch extra and event
 * 16385 all lead into doSearch. doSearch fills the edit box, records the term in history, sends
 * event 16386, and swaps a recommendation fragment for a result fragment in the fl_container view.
 * initView shows the recommendation fragment before any launch-extra search runs. The listener
 * registered in initData is removed in onDestroy, which also cancels HTTP requests tagged with
 * TAG.
 */
package com.aldano.game.future.information.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.activity.SearchResultFragment;
import com.aldano.game.future.rest.fragment.SearchRecommandFragment;
import com.aldano.game.server.entry.HotWord;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.SystemBarHelper;
import com.umeng.socialize.UMShareAPI;

public class SearchVideoActivity extends BaseActivity {
    public final static String TAG = "SearchVideoActivity";
    private EditText et_search;
    private ImageButton ib_clear;
    private TextView btn_cancel;

    private SearchRecommandFragment recommandFragment;
    private SearchResultFragment searchresultFragment;



    /**
     * Opens the screen with only a "from" extra; doSearch reads it with default 0 and hands it to
     * the result fragment.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Also passes "content"; if it is non-empty, initView searches for it right after showing
     * recommendations.
     */
    public static void start(Context context, int from, String content) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * From KitKat on, the status bar is tinted white with alpha 0. Dark icons are added only on
     * MIUI 6+, Flyme 4+ or Android M+. Below KitKat nothing changes.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemBarHelper.setStatusBarDarkMode(this, true);
                SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 0.0F);
            } else {
                SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 0.0F);
            }
        }
    }

    @Override
    public void initView() {
        ib_clear = (ImageButton) findViewById(R.id.ib_clear);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        ib_clear.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box falls back to the hint text, but not when the hint is empty or is
                // the default search_input_hint2 string.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // Fall back to the hint unless it is the default placeholder
                        content = et_search.getHint().toString().trim();
                        if (TextUtils.isEmpty(content)
                                || TextUtils.equals(getString(R.string.search_input_hint2), content)) {

                            return true;
                        }
                    }
                    doSearch(content);
                }
                // Returning true consumes every editor action, including non-search ones.
                return true;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button visible only while there is text, so doSearch's setText
                // shows it.
                if (!TextUtils.isEmpty(s.toString())){
                    ib_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_clear.setVisibility(View.GONE);
                }
            }
        });

        // This must come before the launch search, because doSearch hides recommandFragment.
        showRecommandView();
        if(!TextUtils.isEmpty(getIntent().getStringExtra("content"))){
            doSearch(getIntent().getStringExtra("content"));
        }
        setSwipeBackEnable(false);
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        // The same id is checked in handleMessage and unregistered in onDestroy.
        EventManager.ins().registListener(16385,eventListener);
    }

    /**
     * With no fragment held yet, it first looks up fragments by tag that the fragment manager may
     * have restored after recreation. If a "recommand" fragment exists, it returns without
     * committing and leaves the restored fragments as they are. Otherwise it adds a new one under
     * that tag. Any exception is printed and swallowed.
     */
    private void showRecommandView() {
       try {
           FragmentTransaction ft;
           ft = getSupportFragmentManager().beginTransaction();
           if (recommandFragment == null) {
               recommandFragment = (SearchRecommandFragment) getSupportFragmentManager().findFragmentByTag("recommand");
               searchresultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("result");
               if (recommandFragment != null) {
                   return;
               }
               DLOG.a("第一次显示");
               recommandFragment = new SearchRecommandFragment();
               ft.add(R.id.fl_container, recommandFragment, "recommand");
           } else {
               ft.hide(searchresultFragment);
               ft.add(R.id.fl_container,recommandFragment);
               ft.show(recommandFragment);
           }
           // Allows the commit even after state has been saved, accepting that the change may be
           // lost on restore.
           ft.commitAllowingStateLoss();
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * A null payload is ignored, a HotWord searches by its title, and any other object searches by
     * its toString text.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int msgId, int param1, int param2, Object obj) {
            if (msgId == 16385) {
                if (obj == null) {
                    return;
                } else if (obj instanceof HotWord) {
                    HotWord hotWord = (HotWord) obj;
                    doSearch(hotWord.getTitle());
                } else {
                    doSearch(obj.toString());
                }
            }
        }
    };

    /**
     * Sets the hint that the search action falls back to when the box is empty. Does nothing until
     * initView has bound et_search.
     */
    public void setSearchContentHint(String content) {
        if (et_search != null) {
            et_search.setHint(content);
            et_search.clearFocus();
        }
    }

    private void doSearch(String key) {
        // A null or empty key returns before any view, history or fragment change.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        et_search.setText(key);
        // Puts the cursor after the last character, so for "abc" the selection is 3.
        et_search.setSelection(key.length());
        et_search.clearFocus();
        SoftKeyboardUtil.hideSoftKeyboard(et_search);
        UserManager.ins().addSearchHistory(key);
        // Sends 16386 with no payload before the fragments switch.
        EventManager.ins().sendEvent(16386,0,0,null);
        FragmentTransaction ft;
        ft=getSupportFragmentManager().beginTransaction();
        // The first search creates the result fragment. For example, launching with from=3 and
        // content "abc" calls newInstance("abc", 3, 2). The "result" tag lets showRecommandView
        // find the fragment after recreation. Later searches reuse the fragment through
        // loadSearchResult.
        if (searchresultFragment == null) {
            searchresultFragment = SearchResultFragment.newInstance(key, getIntent().getIntExtra("from", 0), 2);
            ft.hide(recommandFragment);
            ft.add(R.id.fl_container,searchresultFragment, "result");
        } else {
            ft.hide(recommandFragment);
            ft.show(searchresultFragment);
            searchresultFragment.loadSearchResult(key, getIntent().getIntExtra("from", 0));
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // If the input service is null, the method returns without finishing the activity.
            InputMethodManager imm = (InputMethodManager) GameEnvironment.application.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(btn_cancel.getWindowToken(), 0);
            finish();
        }else if(id==R.id.ib_clear){
            // Hiding the button here matches what afterTextChanged does for empty text.
            et_search.setText("");
            ib_clear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops 16385 events from reaching this destroyed activity and drops pending requests
        // tagged with TAG.
        EventManager.ins().removeListener(16385, eventListener);
        HttpUtils.ins().cancelTag(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that share flows started from this screen
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
