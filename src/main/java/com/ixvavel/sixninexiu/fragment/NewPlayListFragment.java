/*
 * Shows a room's song list fetched from a server and lets the user order a song from a list row,
 * from a typed song name, or from the add-song popup. setDatas supplies the room id, anchor level
 * and nickname; onCreateView builds the views and both popups once, and onActivityCreated starts
 * the first list load, which pull-to-refresh repeats. Each ordering path stores the chosen
 * PlaySongEntity in the song field and opens the recipient popup through updateToDialog, whose
 * confirm or cancel button calls buySong. A successful order appends an entry to
 * SongListFragment's shared adapter, and a SongFragment found in R.id.main shows its float layer
 * while the recipient popup opens and hides it when either popup is dismissed.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.PlaySongEntity;
import com.ixvavel.sixninexiu.bean.PlaySongListResultInfo;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能模块:  歌曲列表界面
 */
@SuppressLint("SimpleDateFormat")
public class NewPlayListFragment extends BasePagerFragment {
    /**
     * Inflated once and kept across onCreateView calls, so the views, adapter and popups are built
     * only for the first call.
     */
    private View view;
    private View loadingLayout;

    private ListView listView;
    /**
     * Created in initViews but attached to the ListView only when the first list response arrives.
     */
    private MyBaseAdapter myBaseAdapter = null;

    /**
     * popupWindow collects a new song name and singer; inputPopup asks for a recipient name before
     * the order is sent.
     */
    private PopupWindow popupWindow = null, inputPopup = null;
    /**
     * Progress dialog for buySong, created on the first order and shown again for later ones.
     */
    private Dialog mDialog;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private EditText songNameEdit, singerNameEdit;
    /**
     * Song chosen for the pending order; buySong receives it when a button of the recipient popup
     * is pressed.
     */
    private PlaySongEntity song;

    private String roomId;
    /**
     * Anchor level from setDatas; getMoney turns it into the price shown in the tip.
     */
    private int level;

    /**
     * Copied into the recipient field when createToDialog runs, so it takes effect only if set
     * before the view is first created.
     */
    private String nickName = "";
    private String log = "NewPlayListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ns_song_playlist_new, container, false);
            initViews(view);
            createAddSongDialog();
            createToDialog();
            TextView tip = (TextView) view.findViewById(R.id.warn_text);
            // level is read here, so setDatas has to run before the first onCreateView; with the
            // default level 0 the tip shows 5000.
            tip.setText("该主播点歌需花费" + getMoney(level) + "九币");
        }
        return view;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading layout stays visible until either callback of getSongList hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        getSongList();
    }

    @Override
    public void onDestroyView() {
        // Open popups are dismissed so they are not left showing after the view they were shown
        // over is gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (inputPopup != null && inputPopup.isShowing()) {
            inputPopup.dismiss();
        }
        super.onDestroyView();
    }

    private void initViews(View view) {
        loadingLayout = view.findViewById(R.id.loading_layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        myBaseAdapter = new MyBaseAdapter();

        // Each pull issues a new request; both request callbacks call refreshComplete to end the
        // pull animation.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新数据
                getSongList();
            }


        });
    }

    /**
     * Loads the song list for roomId; success and failure both end the refresh and hide the
     * loading layout before touching the adapter.
     */
    public void getSongList() {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();

        // If setDatas was never called, "" + null sends the text "null" as the room id.
        params.put("rid", "" + roomId);
        client.get("http://api.live.example/room/getSongList", params, new BaseJsonHttpResponseHandler<PlaySongListResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, PlaySongListResultInfo resultInfo) {
                ptrClassicFrameLayout.refreshComplete();
                loadingLayout.setVisibility(View.GONE);
                // A parsed response with any code other than 200 leaves the list as it was.
                if (resultInfo != null && resultInfo.getCode() == 200) {
                    // The adapter is attached on the first response only; later responses just
                    // swap its data, and setData notifies the list.
                    if (listView.getAdapter() == null) {
                        myBaseAdapter.setData(resultInfo.getData());
                        listView.setAdapter(myBaseAdapter);
                    } else {
                        myBaseAdapter.setData(resultInfo.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PlaySongListResultInfo resultInfo) {
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
                ptrClassicFrameLayout.refreshComplete();
                loadingLayout.setVisibility(View.GONE);
                if (listView.getAdapter() == null) {
                    // Null data makes the adapter show its single placeholder row, whose text
                    // depends on network availability.
                    myBaseAdapter.setData(null);
                    listView.setAdapter(myBaseAdapter);
                } else {
                    myBaseAdapter.setData(null);
                }
            }

            @Override
            protected PlaySongListResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                NSLog.e(log, "rawJsonData=" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                // A body that is not valid JSON is rethrown, so onFailure shows the failure row.
                PlaySongListResultInfo baseResultInfo = null;
                try {
                    baseResultInfo = gson.fromJson(rawJsonData, PlaySongListResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    throw e;
                }
                return baseResultInfo;
            }

        });
    }

    /**
     * Sends one order for the given song. A song with an empty or null id is sent by name, plus
     * singer when that is non-empty; otherwise only its id is sent. toName is added only when
     * non-empty, and rid always. Example: name "A", original "", id "", toName "" gives name=A and
     * rid only.
     */
    public void buySong(final PlaySongEntity song, final String toName) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        if (TextUtils.isEmpty(song.getId())) {
            params.put("name", song.getName());
            // equals is called on getOriginal, so the singer must be non-null here; the entities
            // built in this fragment set it from the text field or to "".
            if (!song.getOriginal().equals(""))
                params.put("original", song.getOriginal());
        } else {
            params.put("id", song.getId());
        }
        if (!"".equals(toName))
            params.put("toname", toName);
        params.put("rid", "" + roomId);
        client.get("http://api.live.example/send/buySong", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart creates the dialog if needed, so mDialog is non-null in both result
                // callbacks below.
                if (mDialog != null) {
                    mDialog.show();
                } else {
                    mDialog = Utils.showProgressDialog(getActivity(), "正在点歌……",
                            false);
                    mDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResultInfo resultInfo) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();// 去掉提示框
                }
                if (resultInfo != null) {
                    // Handled codes: 200 success, 4250 room code error, 4255 opens
                    // MyDialogs.showBuyWindow, 400 song not found; any other code, or a null
                    // result, shows nothing.
                    if (resultInfo.getCode() == 200) {
                        MyToast.MakeToast(getActivity(), "点歌成功");
                        // Mirrors the order for SongListFragment's list: song name, singer,
                        // current HH:mm, status "1" and the logged-in user's nickname.
                        final SongEntity entity = new SongEntity();
                        entity.setSongname(song.getName());
                        entity.setOriginal(song.getOriginal());
                        entity.setTime(getHourTime());
                        entity.setStatus("1");
                        entity.setNickname(NsApp.mUserBase.getNickname());
                        if (getActivity() != null) {
                            // SongListFragment's static adapter is changed on the UI thread; the
                            // update is skipped when the fragment is detached or that adapter is
                            // null.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (SongListFragment.myBaseAdapter != null) {
                                        SongListFragment.myBaseAdapter.getData().add(entity);
                                        SongListFragment.myBaseAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                        // The add-song fields are cleared only after a successful order, so a
                        // rejected order keeps what the user typed.
                        songNameEdit.setText("");
                        singerNameEdit.setText("");
                    } else if (resultInfo.getCode() == 4250) {
                        MyToast.MakeToast(getActivity(), "房间编码错误！");
                    } else if (resultInfo.getCode() == 4255) {
                        MyDialogs.showBuyWindow(getActivity());
                    } else if (resultInfo.getCode() == 400) {

                        MyToast.MakeToast(getActivity(), "您点播的歌名不存在！");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo resultInfo) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();// 去掉提示框
                }
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Unlike getSongList, a malformed body is swallowed here and null is returned, so
                // onSuccess runs and shows no message.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseResultInfo = null;
                try {
                    baseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResultInfo;
            }

        });
    }

    private String getLastUpdateTimeStamp() {
        // Produces text such as "3月5日   14:07", with the spaces kept from the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日   HH:mm");
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    private String getHourTime() {
        // 24-hour time with two-digit fields, for example "09:05"; used as the time of the
        // appended song entry.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    /**
     * Builds the add-song popup once; its add button hands the entered song to the recipient popup
     * and its cancel button clears both fields.
     */
    private void createAddSongDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ns_add_song_input_dialog, null);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The popup is 80% of the display width: 1080 px gives 108.0 × 8 = 864.
        popupWindow = new PopupWindow(contentView, (int) ((width / 10.f) * 8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so outside touches can dismiss the popup; it is fully
        // transparent so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing either popup hides SongFragment's float layer; getActivity() is
                // assumed non-null while the popup is showing.
                Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.main);
                if (frag instanceof SongFragment) {
                    ((SongFragment) frag).setFloatVisibility(View.GONE);
                }
            }
        });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        songNameEdit = (EditText) contentView.findViewById(R.id.song_name_edit);
        singerNameEdit = (EditText) contentView.findViewById(R.id.singer_edit);
        contentView.findViewById(R.id.add_song_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the song name is required; an empty singer is allowed and is left out of
                // the request.
                if (songNameEdit.getText().toString().equals("")) {
                    MyToast.MakeToast(getActivity(), "您尚未输入歌曲名称");
                    return;
                }
                // Holds only name and singer; the id stays unset here, and buySong checks it with
                // TextUtils.isEmpty.
                song = new PlaySongEntity();
                song.setName(songNameEdit.getText().toString());
                song.setOriginal(singerNameEdit.getText().toString());
                // Dismissing first fires the listener that hides the float layer, and
                // updateToDialog then shows it again; in the other order the layer would end up
                // hidden.
                popupWindow.dismiss();
                updateToDialog();
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling discards the input so the next opening starts empty.
                popupWindow.dismiss();
                songNameEdit.setText("");
                singerNameEdit.setText("");
            }
        });
    }

    /**
     * Shows the add-song popup centered over this fragment's view, or starts the host's login flow
     * and returns when no user is logged in.
     */
    public void updateAddSongDialog() {
        if (NsApp.mUserBase == null) {
            if (NsLive.loginListener != null)
                NsLive.loginListener.stratLogin();
            return;
        }
        popupWindow.update();
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        popupWindow.getContentView().findViewById(R.id.song_name_edit).requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds the recipient popup once; the nickname prefilled here is the value nickName held when
     * the view was created.
     */
    private void createToDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ns_song_input_dialog, null);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        inputPopup = new PopupWindow(contentView, (int) ((width / 10.f) * 8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        inputPopup.setTouchable(true);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        inputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.main);
                if (frag instanceof SongFragment) {
                    ((SongFragment) frag).setFloatVisibility(View.GONE);
                }
            }
        });
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button db_confirm = (Button) contentView.findViewById(R.id.txt_standard_dialog_confirm);
        Button db_cancel = (Button) contentView.findViewById(R.id.txt_standard_dialog_cancel);
        final EditText inputEdit = (EditText) contentView.findViewById(R.id.txt_dialog_edit);
        inputEdit.setText(nickName);
        db_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty recipient is rejected with a toast and the popup stays open.
                if (inputEdit.getText().toString().equals("")) {
                    MyToast.MakeToast(getActivity(), "您尚未输入内容");
                    return;
                }
                // The isShowing check ties one order to one display of the popup, so a second tap
                // after dismissal sends nothing.
                if (inputPopup != null && inputPopup.isShowing()) {
                    inputPopup.dismiss();
                    buySong(song, inputEdit.getText().toString());
                }
            }
        });
        db_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputPopup != null && inputPopup.isShowing()) {
                    inputPopup.dismiss();
                    // Cancel still orders the song, only without a recipient name.
                    buySong(song, "");
                }
            }
        });
    }

    /**
     * Opens the recipient popup for the song in the song field; with no logged-in user it starts
     * the login flow and shows nothing.
     */
    private void updateToDialog() {
        if (NsApp.mUserBase == null) {
            if (NsLive.loginListener != null)
                NsLive.loginListener.stratLogin();
            return;
        }
        //显示SongFragment的浮层
        Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.main);
        // The float layer is shown before the popup opens; the popup's dismiss listener hides it
        // again.
        if (frag instanceof SongFragment) {
            ((SongFragment) frag).setFloatVisibility(View.VISIBLE);
        }

        inputPopup.update();
        inputPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        inputPopup.getContentView().findViewById(R.id.txt_dialog_edit).requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stores values read by the price tip, the recipient prefill and every request, so it belongs
     * before the view is created and the first list load starts.
     */
    public void setDatas(int level, String nickName, String roomId) {
        this.level = level;
        this.nickName = nickName;
        this.roomId = roomId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Orders a song known only by name, entered outside this fragment; an empty or null name only
     * shows a toast.
     */
    public void onClickListener(String name) {
        if (TextUtils.isEmpty(name)) {
            MyToast.MakeToast(getActivity(), "请输入歌名！");
        } else {
            // A new song object, so a list row's entity stays as it is; its id and singer are ""
            // so buySong sends it by name only.
            song = new PlaySongEntity();
            song.setName(name);
            song.setOriginal("");
            song.setId("");
            updateToDialog();
        }
    }

    /**
     * Maps anchor level to the order price: below 6 costs 5000, 6 to 10 costs 10000, 11 and above
     * 15000. Example: level 10 fails level < 6, passes level < 11, gives 10000.
     */
    private int getMoney(int level) {
        int need = 5000;
        if (level < 6) {
            need = 5000;
        } else if (level < 11) {
            need = 10000;
        } else {
            need = 15000;
        }
        return need;
    }

    /**
     * Adapter over the server's PlaySongEntity list that shows a single placeholder row when the
     * list is null or empty.
     */
    class MyBaseAdapter extends BaseAdapter {
        List<PlaySongEntity> entitys = null;

        public int getCount() {
            // Returning 1 for an empty list lets getView draw the no-data row at position 0.
            if (entitys == null || entitys.size() == 0) {
                return 1;
            } else {
                return entitys.size();
            }
        }

        /**
         * Meaningful only for a non-empty list; positions index entitys directly.
         */
        public Object getItem(int item) {
            return entitys.get(item);
        }

        public long getItemId(int id) {
            return 0;
        }

        // create a new View for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.ns_song_playlist_item_new, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.original = (TextView) convertView.findViewById(R.id.original);
                holder.btn = (TextView) convertView.findViewById(R.id.btn);
                holder.noDataView = convertView.findViewById(R.id.no_data);
                holder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set every child's visibility because a recycled row may come from the
            // other state.
            if (entitys == null || entitys.size() == 0) {
                holder.noDataView.setVisibility(View.VISIBLE);
                if (!Utils.isNetwokAvailable(getActivity())) {
                    holder.noDataText.setText(getResources().getString(R.string.net_fail));
                } else {
                    holder.noDataText.setText(getResources().getString(R.string.data_null));
                }
                holder.name.setVisibility(View.GONE);
                holder.original.setVisibility(View.GONE);
                holder.btn.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                final PlaySongEntity song = entitys.get(position);
                holder.name.setText(song.getName());
                // An empty singer is shown as "佚名".
                holder.original.setText(song.getOriginal().equals("") ? "佚名" : song.getOriginal());
                holder.noDataView.setVisibility(View.GONE);
                holder.name.setVisibility(View.VISIBLE);
                holder.original.setVisibility(View.VISIBLE);
                holder.btn.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                // A new listener is set on each bind so the button captures this row's entity, not
                // one from the row's earlier position.
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateToDialog();
                        // The field is set right after the popup opens but before its buttons can
                        // be tapped, so buySong receives this row's song.
                        NewPlayListFragment.this.song = song;
                    }
                });
            }
            return convertView;
        }

        /**
         * Keeps the given list reference and refreshes the ListView; null switches to the
         * placeholder row.
         */
        public void setData(List<PlaySongEntity> data) {
            entitys = null;
            entitys = data;
            notifyDataSetChanged();
        }

        /**
         * Returns the held list itself, not a copy.
         */
        public List<PlaySongEntity> getData() {
            return entitys;
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView name, original, btn;
        View noDataView;
        TextView noDataText;
        View line;
    }

    @Override
    public String getFragmentTag() {
        return "歌单列表";
    }
}
