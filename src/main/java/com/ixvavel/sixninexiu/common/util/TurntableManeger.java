/*
 * Runs a live room's turntable game on two sides. For viewers, it passes data and display requests
 * on to a UserTurntableManeger. For the anchor, it runs a bottom dialog with four option slots, a
 * stake amount and start, cancel and rules controls. showTurnbleSelect opens that dialog and loads
 * the option list from the server; the list in turntableSelects then feeds the four slots and a
 * second grid dialog used to pick, edit or add options. Slot picks go through sttingsOption, which
 * refuses duplicates and resets slots that no longer match the list, while start, cancel and
 * end-notice requests keep status and the start button in step with the game state.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.TurntableGroupAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.InitTurntableAnchorBean;
import com.ixvavel.sixninexiu.bean.InitTurntableBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TurntableManeger {

    private Context mContext;
    /**
     * Anchor settings dialog, rebuilt by sttingRotateSelect; once it is non-null, delectRequst
     * will send the end notice even if the dialog is no longer showing.
     */
    private AlertDialog sttingRotate;
    private TurntableGroupAdapter TurntabBaseAdapter;
    private TextView turntableIcoTextView;
    private View turntableIcoView;
    /**
     * Option list used by the slots, the picker grid, shuffle and addItem; replaced by each init
     * response and set to null whenever the settings dialog is dismissed, after which option
     * actions reload it.
     */
    private ArrayList<String> turntableSelects;
    private UserTurntableCallBack mUserTurntableCallBack;
    private UserTurntableManeger mUserTurntableManeger;
    private RoomInfo roomInfo;
    /**
     * Option picker dialog; a new one is built on every slot tap.
     */
    private AlertDialog sttingDataSelect;
    private View anchorSettingsView;
    private View.OnClickListener onClickListener;
    private TextView tv_select_item_one, tv_select_item_two, tv_select_item_three, tv_select_item_four;
    /**
     * Text a slot held when its picker opened, put back by the adapter's cancel callback.
     */
    private String selectItemText;
    /**
     * Starts as the room's turntable id and is replaced whenever the user-side manager reports a
     * new one; the cancel and end-notice requests send the current value.
     */
    private String turntableId;
    private View startGameBotton;
    /**
     * Last known game state; it starts at 0, which matches neither NOTOPEN nor OPENING, until an
     * init response or a start or cancel call sets it.
     */
    private int status;
    /**
     * These values match the status codes of the init response, so status can store the server
     * value directly.
     */
    private final int NOTOPEN = 1;
    private final int OPENING = 2;
    /**
     * States the user-side manager reports for the room icon label; setIcoText decides how each
     * one is shown.
     */
    public enum TurntableState {
        IN_THE_OPEN, UNDERWAY, ELSE
    }

    /**
     * roomInfo is read at once, so it must not be null.
     */
    public TurntableManeger(Context mContext, TextView turntableIcoTextView, View turntableIcoView, RoomInfo roomInfo) {
        this.mContext = mContext;
        this.turntableIcoTextView = turntableIcoTextView;
        this.turntableIcoView = turntableIcoView;
        this.roomInfo = roomInfo;
        this.turntableId = roomInfo.getTurntableId();
        // The callback has to exist before the user-side manager is built, because it is handed
        // over at construction; swapping these two steps would pass null.
        userTurntableIcoSting();
        if (null == mUserTurntableManeger) {
            mUserTurntableManeger = new UserTurntableManeger(mContext, roomInfo, mUserTurntableCallBack);
        }

    }

    private void userTurntableIcoSting() {
        // Each method maps a user-side event onto this class's icon, turntable id or dialog state.
        mUserTurntableCallBack = new UserTurntableCallBack() {
            @Override
            public void setUserIcoShow(boolean isShow) {
                showIco(isShow);
            }

            @Override
            public void setUserIcoText(TurntableState v) {
                setIcoText(v);
            }

            @Override
            public void delectRequst(String turntableId) {
                // The id is stored first, so requstEnd sends the new value.
                TurntableManeger.this.turntableId = turntableId;
                // Acts only after the anchor dialog has been created at least once; it then sends
                // the end notice, marks the game not open and shows the start button again.
                if (null != sttingRotate) {
                    requstEnd();
                    status = NOTOPEN;
                    UIShowsUtils.showsMeaneger(startGameBotton, View.VISIBLE);
                }
            }

            @Override
            public void setTurntableId(String turntableId) {
                TurntableManeger.this.turntableId = turntableId;
            }

            @Override
            public void startrotate() {
                // Closes both anchor dialogs when the wheel starts; each is checked for null and
                // showing, so the call does nothing when neither is open.
                if (null != sttingRotate && sttingRotate.isShowing()) {
                    sttingRotate.cancel();
                }
                if (null != sttingDataSelect && sttingDataSelect.isShowing()) {
                    sttingDataSelect.cancel();
                }


            }
        };
    }

    /**
     * In this code it is implemented only by the anonymous class in userTurntableIcoSting, and the
     * user-side manager calls it.
     */
    public interface UserTurntableCallBack {
        void setUserIcoShow(boolean isShow);

        void setUserIcoText(TurntableState turntableState);

        void delectRequst(String turntableId);

        void setTurntableId(String turntableId);

        void startrotate();
    }

    /**
     * 设置转盘数据
     */
    public void sttingData(InitTurntableBean initTurntableBean) {
        // Creates the user-side manager if needed, then forwards the init data to it unchanged.
        if (null == mUserTurntableManeger) {
            mUserTurntableManeger = new UserTurntableManeger(mContext, roomInfo, mUserTurntableCallBack);
        }
        mUserTurntableManeger.sttingData(initTurntableBean);


    }

    /**
     * 用户进入转盘弹窗
     */
    public void showTurnble() {
        if (null == mUserTurntableManeger) {
            mUserTurntableManeger = new UserTurntableManeger(mContext, roomInfo, mUserTurntableCallBack);
        }
        mUserTurntableManeger.showTurntab(null);
    }

    public void showTurnbleSelect() {

        // Builds a new settings dialog unless one is already showing, so a retry from inside the
        // open dialog keeps it and only reloads the slots.
        if (null == sttingRotate || !sttingRotate.isShowing()) {
            sttingRotateSelect();
        }

        // The progress dialog is shown after the request is queued, and each of the three
        // callbacks closes it.
        MyInterWokes.getNetWokeSingle("https://api.turntable.example/game/turntable/turntableInit", new MyInterWokes.NetWokeCallBack() {
            @Override
            public void error() {
                // On failure null is passed as the item list, so the slots get placeholder texts.
                initSelectView(anchorSettingsView, null);
                MyToast.MakeSysToast(mContext, "网络请求失败，请重试！");
                MyInterWokes.dissmissDialog();

            }

            @Override
            public void defeated(int code, String msg) {
                initSelectView(anchorSettingsView, null);
                MyToast.MakeSysToast(mContext, code + ":" + msg);
                MyInterWokes.dissmissDialog();

            }

            @Override
            public <T> void succeed(T t, String UrlTag) {
                MyInterWokes.dissmissDialog();
                InitTurntableAnchorBean initTurntableAnchorBean = (InitTurntableAnchorBean) t;

                // The list is replaced on every success, even while a game is running, so the
                // picker and shuffle work on fresh data.
                TurntableManeger.this.turntableSelects = initTurntableAnchorBean.getData().getItemList();
                ArrayList<String> oldItems = initTurntableAnchorBean.getData().getOldItems();
                // Status 2 hides the start button; it is not shown again here, only by a cancel
                // success or delectRequst.
                status =initTurntableAnchorBean.getData().getStatus();
                if (status == OPENING) {
                    UIShowsUtils.showsMeaneger(startGameBotton, View.INVISIBLE);
                }

                // 1 存在未开启的转盘  2 存在正在进行中的转盘
                if (status == NOTOPEN) {
                    initSelectView(anchorSettingsView, turntableSelects);
                } else {
                    initSelectView(anchorSettingsView, oldItems);
                }

            }
        }, null, InitTurntableAnchorBean.class);
        MyInterWokes.showProgressDialog(mContext, "加载中...", true);
    }

    /**
     * @param isShow true 显示显示按钮 / false 不显示不显示按钮
     */
    public void showIco(boolean isShow) {

        // Hiding passes INVISIBLE rather than GONE.
        if (isShow) {
            UIShowsUtils.showsMeaneger(turntableIcoView, View.VISIBLE);
        } else {
            UIShowsUtils.showsMeaneger(turntableIcoView, View.INVISIBLE);
        }
    }

    /**
     * 设置转盘按钮文字
     *
     * @param v states
     */
    public void setIcoText(TurntableState v) {
        // IN_THE_OPEN and UNDERWAY both show the label with the same text; ELSE sets that text too
        // but hides the label.
        if (v == TurntableState.IN_THE_OPEN) {
            turntableIcoTextView.setText("进行中");
            UIShowsUtils.showsMeaneger(turntableIcoTextView, View.VISIBLE);

        } else if (v == TurntableState.UNDERWAY) {
            turntableIcoTextView.setText("进行中");
            UIShowsUtils.showsMeaneger(turntableIcoTextView, View.VISIBLE);

        } else if (v == TurntableState.ELSE) {
            turntableIcoTextView.setText("进行中");
            UIShowsUtils.showsMeaneger(turntableIcoTextView, View.INVISIBLE);

        }

    }

    /**
     * 主播端选择道具
     */

    public void sttingRotateSelect() {

        // A new dialog on each call; any earlier instance is not reused.
        sttingRotate = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        // The content view is set on the window after show(); the window is then widened to the
        // screen width and anchored to the bottom with a bottom animation.
        sttingRotate.show();
        sttingRotate.setCancelable(true);
        sttingRotate.setCanceledOnTouchOutside(true);
        Window window = sttingRotate.getWindow();
        anchorSettingsView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_turntable_sttings, null);
        WindowManager.LayoutParams layoutParams = sttingRotate.getWindow().getAttributes();
        layoutParams.width = NsApp.getScreenWidth(mContext);
        sttingRotate.getWindow().setAttributes(layoutParams);
        window.setContentView(anchorSettingsView);
        window.setWindowAnimations(R.style.bottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the amount field inside
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText et_account = (EditText) anchorSettingsView.findViewById(R.id.et_account);
        startGameBotton = anchorSettingsView.findViewById(R.id.iv_turntable_start_game);
        View rl_turntable_help_bg = anchorSettingsView.findViewById(R.id.rl_turntable_help_bg);

        // One listener serves every control. It reads turntableSelects and sttingRotate from the
        // fields at click time, so a click sees the latest list, while the amount field and help
        // panel are the views captured here.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onRotateSelectClick(anchorSettingsView, v, et_account, turntableSelects, rl_turntable_help_bg, sttingRotate);
            }
        };
        startGameBotton.setOnClickListener(onClickListener);
        // 随机选项
        anchorSettingsView.findViewById(R.id.iv_select_random).setOnClickListener(onClickListener);
        // 转盘规则
        anchorSettingsView.findViewById(R.id.iv_turntable_help).setOnClickListener(onClickListener);
        anchorSettingsView.findViewById(R.id.tv_turntable_help).setOnClickListener(onClickListener);
        // 关闭窗口
        anchorSettingsView.findViewById(R.id.iv_dissmiss).setOnClickListener(onClickListener);
        // 关闭转盘规则
        anchorSettingsView.findViewById(R.id.rl_turntable_help_bg).setOnClickListener(onClickListener);
        anchorSettingsView.findViewById(R.id.iv_turntable_help_dismiss).setOnClickListener(onClickListener);

        // 结束游戏
        anchorSettingsView.findViewById(R.id.iv_turntable_beging_game).setOnClickListener(onClickListener);
        rl_turntable_help_bg.setOnClickListener(onClickListener);

        sttingRotate.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping the list on dismiss makes the next option action reload it from the
                // server.
                TurntableManeger.this.turntableSelects = null;
            }
        });
        // Covers a game already known to be running before the init response arrives.
        if (status == OPENING) {
            UIShowsUtils.showsMeaneger(startGameBotton, View.INVISIBLE);
        }

    }

    /**
     * 开始游戏选择页面点击事件
     *
     * @param view
     */
    private void onRotateSelectClick(View anchorSettingsView, View view, EditText et_account, ArrayList<String> turntableSelects, View rl_turntable_help_bg, AlertDialog sttingRotate) {
        // Dispatches on the clicked view's id.
        int i = view.getId();
        if (i == R.id.iv_turntable_start_game) {
            // 开始游戏

            {


                // The empty check comes first so parseInt never sees empty text. Valid stakes are
                // 5000 to 10000 inclusive: 4999 and 10001 are refused, while 5000 and 10000 pass.
                // The amount is sent as the typed string.
                if (TextUtils.isEmpty(et_account.getText())) {
                    MyToast.MakeSysToast(mContext, "转盘最少发起5000九币");
                    return;
                }
                if (Integer.parseInt(et_account.getText().toString()) > 10000) {
                    MyToast.MakeSysToast(mContext, "转盘最多发起10000九币");
                    return;
                }
                if (Integer.parseInt(et_account.getText().toString()) < 5000) {
                    MyToast.MakeSysToast(mContext, "转盘最少发起5000九币");
                    return;
                }

                startTurntableGame(et_account.getText().toString());
                StatisticsUtil.onEvent("14002");


            }


        } else if (i == R.id.iv_select_random) {


            // With no list loaded, the tap reloads data instead of shuffling.
            if (null == turntableSelects || turntableSelects.size() == 0) {
                MyToast.MakeToast(mContext, "正在为您重建数据~");
                showTurnbleSelect();
                return;
            }
            // Shuffles the list in place, so the new order lasts for later picks and for the slot
            // reset in sttingsOption; the slots then show its first four entries.
            Collections.shuffle(turntableSelects);
            initSelectView(anchorSettingsView, turntableSelects);
            StatisticsUtil.onEvent("14001");


        } else if (i == R.id.tv_turntable_help || i == R.id.iv_turntable_help) {
            // 转盘规则

            UIShowsUtils.showsMeaneger(rl_turntable_help_bg, View.VISIBLE);

        } else if (i == R.id.iv_dissmiss) {
            // 关闭
            if (null != sttingRotate && sttingRotate.isShowing()) {
                sttingRotate.cancel();
            }

        } else if (i == R.id.rl_turntable_help_bg || i == R.id.iv_turntable_help_dismiss) {
            // 转盘规则关闭
            UIShowsUtils.showsMeaneger(rl_turntable_help_bg, View.INVISIBLE);
        } else if (i == R.id.iv_turntable_beging_game) {

            // 结束游戏逻辑
            stopTurntableGame();

        }
    }

    /**
     * 主播选择选项
     */
    private void sttingSelectsDialog(TextView v) {

        // A slot tap before the list has loaded, for example on a placeholder slot, reloads data
        // instead of opening the picker.
        if (null == turntableSelects || turntableSelects.size() == 0) {
            MyToast.MakeToast(mContext, "正在为您重建数据~");
            showTurnbleSelect();
            return;
        }

        // Built and laid out like the settings dialog: full width, bottom gravity, keyboard
        // allowed.
        sttingDataSelect = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        sttingDataSelect.show();
        sttingDataSelect.setCancelable(true);
        sttingDataSelect.setCanceledOnTouchOutside(true);
        Window window = sttingDataSelect.getWindow();
        View accoutsView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_turntable_selects, null);
        WindowManager.LayoutParams layoutParams = sttingDataSelect.getWindow().getAttributes();
        layoutParams.width = NsApp.getScreenWidth(mContext);
        sttingDataSelect.getWindow().setAttributes(layoutParams);
        window.setContentView(accoutsView);
        window.setWindowAnimations(R.style.bottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        final View iv_select_compile = accoutsView.findViewById(R.id.iv_select_compile);
        final View iv_select_accomplish = accoutsView.findViewById(R.id.iv_select_accomplish);

        // Wires the grid, the add button and the dismiss handling before the close and edit
        // buttons below.
        selectsBaseAdapter(accoutsView, sttingDataSelect, iv_select_compile, iv_select_accomplish, v);

        accoutsView.findViewById(R.id.iv_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sttingDataSelect && sttingDataSelect.isShowing()) {
                    sttingDataSelect.cancel();
                }
            }
        });

        // Edit mode swaps the edit button for the done button and tells the adapter to show its
        // per-item icons; the done button reverses this.
        iv_select_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑
                iv_select_accomplish.setVisibility(View.VISIBLE);
                iv_select_compile.setVisibility(View.INVISIBLE);
                TurntabBaseAdapter.setDissmissItemIco(View.VISIBLE);
            }
        });
        StatisticsUtil.onEvent("14003");


    }

    /**
     * 主播端选择道具
     */
    private void selectsBaseAdapter(View accoutsView, AlertDialog sttingDataSelect, View iv_select_compile, View iv_select_accomplish, TextView v) {
        // Saves the slot's current text before any change, so cancelClickRturnString can restore
        // it.
        selectItemText = v.getText().toString();
        final EditText et_select = (EditText) accoutsView.findViewById(R.id.et_select);
        // The adapter is built over turntableSelects and kept in a field, so addItem and the edit
        // buttons can refresh it.
        TurntabBaseAdapter = new TurntableGroupAdapter(turntableSelects, mContext, new TurntableGroupAdapter.OnItemCallBack() {
            @Override
            public void clickRturnString(String info) {
                // Applies the pick, then cancels the picker; the cancel fires the dismiss listener
                // below, which runs sttingsOption(null, null) to recheck all four slots.
                sttingsOption(v, info);// 设置选项
                sttingDataSelect.cancel();
            }

            @Override
            public void cancelClickRturnString() {
                v.setText(selectItemText);
            }
        }, iv_select_accomplish, selectItemText);
        GridView gv_selects_bg = (GridView) accoutsView.findViewById(R.id.gv_selects_bg);
        gv_selects_bg.setAdapter(TurntabBaseAdapter);


        iv_select_accomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TurntabBaseAdapter.setDissmissItemIco(View.INVISIBLE);
                UIShowsUtils.showsMeaneger(iv_select_accomplish, View.INVISIBLE);
                UIShowsUtils.showsMeaneger(iv_select_compile, View.VISIBLE);
                MyToast.MakeSysToast(mContext, "选项已保存");

            }
        });
        // 添加选项
        accoutsView.findViewById(R.id.tv_add_select_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An option is added only if it is non-empty, not already in the list and at most
                // 8 characters long; the list itself changes only after the server accepts it.
                if (TextUtils.isEmpty(et_select.getText().toString())) {
                    MyToast.MakeSysToast(mContext, "选项为空哦！");
                } else if (turntableSelects.contains(et_select.getText().toString())) {
                    MyToast.MakeSysToast(mContext, "有重复的选项喔！");
                } else if (et_select.getText().length() > 8) {
                    MyToast.MakeToast(mContext, "请控制一下输入长度喔！");
                } else {
                    addItem(et_select.getText().toString());
                    StatisticsUtil.onEvent("14004");
                }
            }
        });

        sttingDataSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Rechecks the slots against the list each time the picker closes, however it
                // closed; this is skipped when the settings dialog's dismiss has already dropped
                // the list.
                if (null != turntableSelects) {
                    sttingsOption(null, null);
                }
            }
        });
        et_select.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recolours the field as the user types; past 8 characters it switches to a
                // warning colour and shows a toast after each further change.
                if (s.toString().length() > 8) {

                    MyToast.MakeToast(mContext, "请控制一下输入长度喔！");

                    et_select.setTextColor(Color.parseColor("#E91E63"));
                } else {
                    et_select.setTextColor(Color.parseColor("#46c8ff"));
                }
            }


        });
    }

    /**
     * 选择选项
     *
     * @param v
     */
    private void sttingsOption(TextView v, String info) {
        // Once set to true, isCorrect makes the method reset all four slots at the end.
        boolean isCorrect = false;
        // With a pick, the four slot texts and the new text go into a set, and fewer than 5
        // distinct values means a duplicate. Example: slots A, B, C, D with pick B give {A, B, C,
        // D}, size 4, so the pick is refused. Picking the text a slot already holds also counts. A
        // refused pick sets isCorrect, so the reset below runs too.
        if (null != v && !TextUtils.isEmpty(info)) {
            Set<String> set = new HashSet<>();
            set.add(tv_select_item_one.getText().toString());
            set.add(tv_select_item_two.getText().toString());
            set.add(tv_select_item_three.getText().toString());
            set.add(tv_select_item_four.getText().toString());
            set.add(info);
            if(set.size()!=5){
                isCorrect = true;
            }
            if (isCorrect) {
                MyToast.MakeToast(mContext, "不能同时选择重复的选项喔！");
            } else {
                v.setText(info);
            }

        }
        // Each slot must still name an item of the list; one missing entry, such as a placeholder
        // text, triggers the reset. With no pick (v and info null), only this check runs, and the
        // list must not be null.
        if (turntableSelects.indexOf(tv_select_item_one.getText().toString()) == -1) {
            isCorrect = true;

        }
        if (turntableSelects.indexOf(tv_select_item_two.getText().toString()) == -1) {
            isCorrect = true;

        }
        if (turntableSelects.indexOf(tv_select_item_three.getText().toString()) == -1) {
            isCorrect = true;

        }
        if (turntableSelects.indexOf(tv_select_item_four.getText().toString()) == -1) {
            isCorrect = true;

        }

        // The reset takes the first four list entries, so it runs only when the list has at least four items.
        // Because addItem inserts at index 0 and the random button shuffles the list, the reset
        // reflects the current list order, not the server's.
        if (isCorrect && turntableSelects.size() >= 4) {
            tv_select_item_one.setText(turntableSelects.get(0));
            tv_select_item_two.setText(turntableSelects.get(1));
            tv_select_item_three.setText(turntableSelects.get(2));
            tv_select_item_four.setText(turntableSelects.get(3));

        }

    }

    /**
     * 初始化控件
     *
     * @param anchorSettingsView
     * @param item               选项数据
     */
    private void initSelectView(View anchorSettingsView, ArrayList<String> item) {
        // Does nothing unless the settings dialog is showing, so a response that arrives after the
        // dialog closed leaves the slots alone.
        if (null != sttingRotate && sttingRotate.isShowing()) {
            View il_item_one = anchorSettingsView.findViewById(R.id.il_item_one);
            View il_item_two = anchorSettingsView.findViewById(R.id.il_item_two);
            View il_item_three = anchorSettingsView.findViewById(R.id.il_item_three);
            View il_item_four = anchorSettingsView.findViewById(R.id.il_item_four);
            // All four slots use the same included layout, so each label is found by one inner id
            // inside its own container; sttingsOption and startTurntableGame read these fields.
            tv_select_item_one = (TextView) il_item_one.findViewById(R.id.tv_select_item);
            tv_select_item_two = (TextView) il_item_two.findViewById(R.id.tv_select_item);
            tv_select_item_three = (TextView) il_item_three.findViewById(R.id.tv_select_item);
            tv_select_item_four = (TextView) il_item_four.findViewById(R.id.tv_select_item);

            // Four or more items fill the slots in list order; anything less, including null,
            // shows four fixed placeholder messages in a different colour.
            if (null != item && item.size() >= 4) {
                tv_select_item_one.setText(item.get(0));
                tv_select_item_two.setText(item.get(1));
                tv_select_item_three.setText(item.get(2));
                tv_select_item_four.setText(item.get(3));
                tv_select_item_one.setTextColor(Color.parseColor("#46c8ff"));
                tv_select_item_two.setTextColor(Color.parseColor("#46c8ff"));
                tv_select_item_three.setTextColor(Color.parseColor("#46c8ff"));
                tv_select_item_four.setTextColor(Color.parseColor("#46c8ff"));
            } else {
                tv_select_item_one.setText("加载失败了~");
                tv_select_item_two.setText("网路堵塞了~");
                tv_select_item_three.setText("心碎了~");
                tv_select_item_four.setText("点击重试一下！");

                tv_select_item_one.setTextColor(Color.parseColor("#ea94ff"));
                tv_select_item_two.setTextColor(Color.parseColor("#ea94ff"));
                tv_select_item_three.setTextColor(Color.parseColor("#ea94ff"));
                tv_select_item_four.setTextColor(Color.parseColor("#ea94ff"));


            }

            // Listeners are set again on each call, replacing the previous ones; each opens the
            // picker for its own slot.
            il_item_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sttingSelectsDialog(tv_select_item_one);
                }
            });

            il_item_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sttingSelectsDialog(tv_select_item_two);
                }
            });

            il_item_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sttingSelectsDialog(tv_select_item_three);
                }
            });

            il_item_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sttingSelectsDialog(tv_select_item_four);
                }
            });
        }
    }

    /**
     * Asks the server to add one option, sent under the key item.
     */
    private void addItem(String item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("item", item);
        MyInterWokes.getNetWokeSingle("https://api.turntable.example/game/turntable/addItem", new MyInterWokes.NetWokeCallBack() {
            @Override
            public void error() {
                MyToast.MakeSysToast(mContext, "网络请求失败，请重试！");
                MyInterWokes.dissmissDialog();
            }

            @Override
            public void defeated(int code, String msg) {
                MyToast.MakeSysToast(mContext, code + msg);
                MyInterWokes.dissmissDialog();
            }

            @Override
            public <T> void succeed(T t, String UrlTag) {
                MyInterWokes.dissmissDialog();
                // On success the option goes to the front of the list and the grid is redrawn.
                turntableSelects.add(0, item);
                TurntabBaseAdapter.notifyDataSetChanged();
                MyToast.MakeSysToast(mContext, "添加成功");


            }
        }, map, InitTurntableAnchorBean.class);
        MyInterWokes.showProgressDialog(mContext, "正在添加选项...", false);
    }

    /**
     * 开启转盘游
     *
     * @param money
     */
    private void startTurntableGame(String money) {
        // A missing list means the slots may still hold placeholders, so the start is turned into
        // a reload.
        if (null == turntableSelects || turntableSelects.size() == 0) {
            MyToast.MakeToast(mContext, "刚刚网络错误了，正在为您重新加载！");
            showTurnbleSelect();
            return;
        }
        // Joins the four slot texts in slot order with commas, so slots A, B, C, D become A,B,C,D;
        // the stake goes under money.
        String itemString = tv_select_item_one.getText().toString() + ","
                + tv_select_item_two.getText().toString() + ","
                + tv_select_item_three.getText().toString() + ","
                + tv_select_item_four.getText().toString();

        HashMap<String, String> map = new HashMap<>();
        map.put("items", itemString);
        map.put("money", money);
        MyInterWokes.getNetWokeSingle("https://api.turntable.example/game/turntable/send", new MyInterWokes.NetWokeCallBack() {
            @Override
            public void error() {
                MyToast.MakeSysToast(mContext, "网络请求失败，请重试！");
                MyInterWokes.dissmissDialog();
            }

            @Override
            public void defeated(int code, String msg) {
                MyToast.MakeSysToast(mContext, code + ":" + msg);
                MyInterWokes.dissmissDialog();
            }

            @Override
            public <T> void succeed(T t, String UrlTag) {
                MyInterWokes.dissmissDialog();
                MyToast.MakeSysToast(mContext, "发起成功");
                // Marks the game as running and hides the start button until a cancel or end event
                // shows it again.
                status = OPENING;
                UIShowsUtils.showsMeaneger(startGameBotton, View.INVISIBLE);


            }
        }, map, InitTurntableAnchorBean.class);
        MyInterWokes.showProgressDialog(mContext, "正在发起...", false);
    }

    /**
     * 取消转盘
     */
    private void stopTurntableGame() {
        // Sends the current turntableId together with the room id.
        HashMap<String, String> map = new HashMap<>();
        map.put("turntableId", turntableId);
        map.put("rid", String.valueOf(roomInfo.getRid()));
        MyInterWokes.getNetWokeSingle("https://api.turntable.example/game/turntable/cancel", new MyInterWokes.NetWokeCallBack() {
            @Override
            public void error() {
                MyToast.MakeSysToast(mContext, "网络请求失败，请重试！");
                MyInterWokes.dissmissDialog();
            }

            @Override
            public void defeated(int code, String msg) {
                MyToast.MakeSysToast(mContext, code + ":" + msg);
                MyInterWokes.dissmissDialog();
            }

            @Override
            public <T> void succeed(T t, String UrlTag) {
                MyInterWokes.dissmissDialog();
                UIShowsUtils.showsMeaneger(startGameBotton, View.VISIBLE);
                MyToast.MakeSysToast(mContext, "取消转盘成功");
                // Success returns to the not-open state and shows the start button again.
                status = NOTOPEN;


            }
        }, map, null);
        MyInterWokes.showProgressDialog(mContext, "正在取消...", false);
    }

    /**
     * Sends the end notice for turntableId without a progress dialog, so no callback has one to
     * close; success does nothing and failures only show a toast.
     */
    private void requstEnd() {
        HashMap<String, String> map = new HashMap<>();
        map.put("turntableId", turntableId);
        MyInterWokes.getNetWokeSingle("https://api.turntable.example/game/turntable/notice", new MyInterWokes.NetWokeCallBack() {
            @Override
            public void error() {
                MyToast.MakeSysToast(mContext, "网络请求失败，请重试！");

            }

            @Override
            public void defeated(int code, String msg) {
                MyToast.MakeSysToast(mContext, code + ":" + msg);
            }

            @Override
            public <T> void succeed(T t, String UrlTag) {

            }
        }, map, null);
    }

    /**
     * Closes the settings and picker dialogs, the user-side dialogs and the shared progress
     * dialog; each step is guarded, so it is harmless when nothing is open.
     */
    public void onDissmissDialog() {
        if (null != sttingRotate && sttingRotate.isShowing()) {
            sttingRotate.cancel();
        }
        if (null != sttingDataSelect && sttingDataSelect.isShowing()) {
            sttingDataSelect.cancel();
        }
        if (null != mUserTurntableManeger) {
            mUserTurntableManeger.dismissDialog();
        }
        MyInterWokes.dissmissDialog();
    }
}
