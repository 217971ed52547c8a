/*
 * Shows the audience of a live room in a list and keeps it current while users come and go.
 * initAudienceList fetches the room's user list for the room id supplied by the LiveBaseInterface
 * given to setLiveFragment. It turns each entry into a UserBase, drops stealth users, sorts with
 * ComparatorAudience and pads the list from robertList up to audienceCount. It then builds a new
 * AudienceAdapter. enterRoom, exitRoom and kickUser change that adapter and do nothing until a
 * load has succeeded. initAudienceList needs onCreateView to have run, since it uses the ListView
 * found there.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.AudienceAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ComparatorAudience;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户列表
 */
@SuppressLint("SimpleDateFormat")
public class ZodiacFansFragment extends Fragment {

    //直播间人数列表
    private ListView audienceListView;
    /**
     * Replaced by a new adapter on every response with code 200, and the room event methods act on
     * whichever adapter is current.
     */
    private AudienceAdapter audienceAdapter;

    private ArrayList<UserBase> audiences = new ArrayList<UserBase>();
    /**
     * Pool of padding entries. onSuccess appends the first few of them after the real users.
     */
    private ArrayList<UserBase> robertList = new ArrayList<UserBase>();
    private View audienceLoading;
    /**
     * Supplies the room id and is passed to both the adapter and the operation dialog. The item
     * click handler calls getRoomId on it without a null check.
     */
    private LiveBaseInterface fragment;
    // 人数
    private int audienceCount;
    private MBOperationManager operationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_live_audience_listview, container, false);
        initViews(view);
        return view;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Call before initAudienceList, or the request is sent without "rid".
     */
    public void setLiveFragment(LiveBaseInterface fragment) {
        this.fragment = fragment;
    }

    private void initViews(View rootView) {
        operationManager = new MBOperationManager();
        audienceListView = (ListView) rootView.findViewById(R.id.listview);
        audienceLoading = rootView.findViewById(R.id.loading_layout);
    }

    public void initAudienceList() {
        NSAsyncHttpClient mNSAsyncHttpClient = NSAsyncHttpClient.getInstance();
        // Turned off on the client from getInstance() before the GET is sent.
        mNSAsyncHttpClient.setURLEncodingEnabled(false);
        NSRequestParams rp = new NSRequestParams();
        if (fragment != null) {
            rp.put("rid", fragment.getRoomId());
        }
        rp.put("os", "1");
        // Offset is fixed at 0, so only the first batch of the room's users is requested.
        rp.put("offset", "0");

        if (NsApp.mUserBase != null) {
            rp.put("token", NsApp.mUserBase.getToken());
        }
        mNSAsyncHttpClient.get("https://api.liveapp.example/room/getuserlist", rp, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showOrGoneLoadingView(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                showOrGoneLoadingView(false);
                // A fresh list is started on every response, even one whose code is not 200. The
                // adapter built earlier keeps its own list.
                audiences = new ArrayList<UserBase>();
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optString turns a numeric 200 into "200" as well, so the code matches
                        // whether the server sends a string or a number.
                        if ("200".equals(jsonObject.optString("code"))) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // A missing "data" object, or an empty "user" object (names() then
                            // gives null), throws inside the try. The catch below shows a retry
                            // message.
                            JSONObject userListObject = dataObject.optJSONObject("user");
                            if (userListObject != null) {
                                // Keys under "user" come in JSONObject order, which has no meaning
                                // here. The sort after the loop sets the displayed order.
                                for (int i = 0; i < userListObject.names().length(); i++) {
                                    JSONObject userEntry = userListObject.getJSONObject((String) userListObject.names().get(i));
                                    JSONObject userObject = userEntry.getJSONObject("user");
                                    // A missing "weight" gives 0. This overwrites the value
                                    // parseAudience took from "identity".
                                    int weight = userEntry.optInt("weight");
                                    UserBase audience = parseAudience(userObject);
                                    // Users with stealthCard 1 are left out and do not count
                                    // toward audiences.size(), so more padding entries can be
                                    // added.
                                    if (audience.getStealthCard() != 1) {
                                        audience.setWeight(weight);
                                        audiences.add(audience);
                                    }
                                }
                            }

                            // Asks for the legacy merge sort before sorting, because TimSort can
                            // throw IllegalArgumentException when a comparator breaks its
                            // contract.
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(audiences, ComparatorAudience.getInstance());

									/*
                                    设置在线模拟人数
									 */
                            int yuFabu = audienceCount - audiences.size() <= 0 ? 0 : audienceCount - audiences.size();
                            if (robertList != null && robertList.size() != 0) {
                                yuFabu = yuFabu > robertList.size() ? robertList.size() : yuFabu;
                                // subList is a view of robertList, and addAll copies its elements
                                // into audiences.
                                List<UserBase> userBases = robertList.subList(0, yuFabu);
                                audiences.addAll(userBases);
                            }

                            audienceAdapter = new AudienceAdapter(fragment, audiences);

                            audienceListView.setAdapter(audienceAdapter);
                            audienceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    // Runs on a later pass of the UI loop. The row is then read
                                    // from the adapter's current list, which room events may have
                                    // changed since the click.
                                    audienceListView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (NsApp.mUserBase == null) {
                                                Utils.startLogin(getActivity(), NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
                                                return;
                                            }
                                            UserBase clickUser = audienceAdapter.getmAudienceList().get(position);
                                            // Users with managerLevel above 0 get mode 2 in the
                                            // operation dialog, and everyone else gets 3.
                                            operationManager.showOperationDialog(getActivity(), NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3,
                                                    5, null, clickUser, fragment.getRoomId(), "", null, null, null, fragment, 0);
                                        }
                                    });
                                }
                            });
                        } else {
                            // A non-200 code leaves the previous adapter and list view unchanged.
                            MyToast.MakeToast(getActivity(), "初始化信息失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.MakeToast(getActivity(), "初始化信息失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showOrGoneLoadingView(false);
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every field uses opt*, so a missing key yields 0 or an empty string instead of throwing. The
     * weight read from "identity" is later replaced by the entry's "weight".
     */
    private UserBase parseAudience(JSONObject userObject) throws JSONException {
        UserBase s = new UserBase();
        s.setUid(userObject.optLong("uid"));
        s.setAccountid(userObject.optString("accountid"));
        s.setNickname(userObject.optString("nickname"));
        s.setAvatarUrl120(userObject.optString("headimage120"));
        s.setMoney(userObject.optInt("money"));
        s.setTokencoin(userObject.optInt("tokencoin"));//推币数
        s.setVipId(userObject.optInt("vipId"));
        s.setViplevel(userObject.optInt("viplevel"));
        s.setCarId(userObject.optInt("carId"));
        s.setWealth(userObject
                .optLong("wealth"));
        s.setOs(userObject.optInt("os"));
        s.setStealthCard(userObject.optInt("stealthCard"));
        s.setManagerLevel(userObject.optInt("managerlevel"));
        s.setWeight(userObject.optInt("identity"));
        s.setCredit(userObject.optString("credit"));
        return s;
    }

    /**
     * 有人进入房间
     */
    public void enterRoom(ChatMessage message) {
        // Before the first successful load there is no adapter, so the event is dropped, not
        // queued.
        if (audienceAdapter != null) {
            audienceAdapter.addAudience(message);
        }
    }

    /**
     * 有人退出房间
     */
    public void exitRoom(ChatMessage message) {
        if (audienceAdapter != null) {
            audienceAdapter.removeAudience(message.getUid());
        }
    }

    public void kickUser(ChatMessage message) {
        if (audienceAdapter != null) {
            // Kicks remove by destination uid, while exits remove by the message's own uid.
            audienceAdapter.removeAudience(Long.valueOf(message.getDstuid()));
        }
    }


    /**
     * Does nothing before initViews has found the loading view.
     */
    public void showOrGoneLoadingView(boolean isEnabled) {
        if (audienceLoading != null) {
            if (isEnabled) {
                audienceLoading.setVisibility(View.VISIBLE);
            } else {
                audienceLoading.setVisibility(View.GONE);
            }
        }
    }
}
