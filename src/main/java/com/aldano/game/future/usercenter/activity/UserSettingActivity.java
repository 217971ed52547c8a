/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, city, birthday,
 * signature, bound phone, password and logout. initView binds the rows and sends their clicks to
 * onClick. With no network, onClick only toasts; otherwise it opens another screen, shows a dialog
 * or sends an update through API_User. Each onResume rereads the profile from UserManager and
 * decides which rows show, and the response callbacks copy a successful change back into
 * UserManager. For the avatar, an EventListener registered in initView receives an image path and
 * uploads it, and the completion handler draws the result; onDestroy unregisters that listener and
 * cancels requests tagged with TAG.
 */
package com.aldano.game.future.usercenter.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.RegisterActivity;
import com.aldano.game.future.rest.activity.UserModifySignActivity;
import com.aldano.game.server.api.API_SDK;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.SttingUserBean;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DateUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.YiDunHelperUtil;
import com.aldano.game.utils.logic.ImagePickerManager;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;
import com.aldano.game.utils.umeng.UMLoginUtil;
import com.aldano.game.utils.views.CircularImageView;
import com.aldano.game.utils.views.dialog.DateDialog;
import com.aldano.game.utils.views.popup.SelectPicPop;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class UserSettingActivity extends BaseActivity {


    /**
     * Passed with every API_User request below, and onDestroy cancels requests by this same tag.
     */
    String TAG = "UserSettingActivity";
    /**
     * Gender code sent to the server and shown in the label: 0 for the private choice, 1 and 2 for
     * the other two; the success callback copies this field, not the request, into UserManager.
     */
    private int sex = 0;
    private TextView tv_schedule;
    private RelativeLayout user_setting_address, user_setting_bri, user_setting_nick, user_setting_sign;
    private RelativeLayout user_setting_icon, user_setting_pwd, user_setting_sex;
    private TextView user_bri, user_sign, user_phone, user_pwd, user_logout;
    private CircularImageView user_icon;
    private AlertDialog.Builder dialog;
    private AlertDialog sexDialog;
    private TextView user_address, user_sex, user_name;
    private LinearLayout ll_content;
    private View user_setting_phone;
    private View rl_user_amend_phone;//修改手机号

    /**
     * Requested together before the avatar picker; the picker opens only from onGranted.
     */
    private String[] mPermissionList = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 跳转到此页
     */
    public static void startActivity(Context context) {
        // No extras are passed; the screen reads everything it shows from UserManager.
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Registers eventListener, which receives the image path for the avatar upload; onDestroy
        // removes it again, so the two calls must stay paired.
        EvtRunManager.Companion.startEvent(eventListener);
        user_setting_icon = (RelativeLayout) findViewById(R.id.user_setting_icon);
        user_setting_icon.setOnClickListener(this);
        user_setting_address = (RelativeLayout) findViewById(R.id.user_setting_address);
        user_setting_address.setOnClickListener(this);
        user_setting_sex = (RelativeLayout) findViewById(R.id.user_setting_sex);
        user_setting_sex.setOnClickListener(this);
        user_setting_bri = (RelativeLayout) findViewById(R.id.user_setting_bri);
        user_setting_bri.setOnClickListener(this);
        user_setting_nick = (RelativeLayout) findViewById(R.id.user_setting_nick);
        user_setting_nick.setOnClickListener(this);
        user_setting_sign = (RelativeLayout) findViewById(R.id.user_setting_sign);
        user_setting_sign.setOnClickListener(this);
        user_setting_pwd = (RelativeLayout) findViewById(R.id.user_setting_pwd);
        user_setting_pwd.setOnClickListener(this);
        user_setting_phone = findViewById(R.id.user_setting_phone);
        user_setting_phone.setOnClickListener(this);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        user_icon = (CircularImageView) findViewById(R.id.user_icon);
        user_name = (TextView) findViewById(R.id.user_name);
        user_sex = (TextView) findViewById(R.id.user_sex);
        user_address = (TextView) findViewById(R.id.user_address);
        user_bri = (TextView) findViewById(R.id.user_bri);
        user_sign = (TextView) findViewById(R.id.user_sign);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_pwd = (TextView) findViewById(R.id.user_pwd);
        user_logout = (TextView) findViewById(R.id.user_logout);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_user_amend_phone = findViewById(R.id.rl_user_amend_phone);
        rl_user_amend_phone.setOnClickListener(this);
        user_logout.setOnClickListener(this);
        findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BitmapLoader.ins().loadSpecilImage(this, UserManager.ins().getHeadpic(), R.drawable.ic_def_avatar, user_icon);
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usersetting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // The check runs before the switch, so with no connection every click only toasts,
        // including the gender options inside the dialog and rows that just open another screen.
        if(!NetUtils.isConnection(GameEnvironment.application)){
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        switch (view.getId()) {
            case R.id.user_setting_icon:
                // onDenied does nothing, so a refusal leaves the screen unchanged without a
                // message.
                PermissionUtil.requestPermission(this, mPermissionList, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        showSelectPicPop();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case R.id.rl_user_amend_phone://修改手机号
                BindPhoneActivity.start(this, true);
                break;
            // 修改性别
            case R.id.user_setting_sex:
                // The three options register this activity as their listener, so a choice comes
                // back into this same onClick under its own id and ends in setSex; the dialog
                // stays open until an update succeeds.
                dialog = new AlertDialog.Builder(this);
                View sexView = View.inflate(this, R.layout.dialog_sex, null);
                sexView.findViewById(R.id.sex_nan).setOnClickListener(this);
                sexView.findViewById(R.id.sex_nv).setOnClickListener(this);
                sexView.findViewById(R.id.sex_mm).setOnClickListener(this);
                dialog.setView(sexView);
                sexDialog = dialog.create();
                sexDialog.show();
                break;
            case R.id.sex_nan:
                sex = 1;
                setSex(sex);
                break;
            case R.id.sex_nv:
                sex = 2;
                setSex(sex);
                break;
            case R.id.sex_mm:
                sex = 0;
                setSex(sex);
                break;
            case R.id.user_setting_bri:
                setData();
                Calendar.getInstance().set(1950, 9, 1);
                Calendar.getInstance().set(2049, 9, 1);
                Calendar calendar = Calendar.getInstance();
                new DatePicker(this).init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        DLOG.e(year + "-" + monthOfYear + "-" + dayOfMonth);
                    }
                });
                break;
            case R.id.user_setting_nick:
                UserModifyNickActivity.startActivity(this);
                break;
            case R.id.user_setting_sign:
                UserModifySignActivity.startActivity(this);
                break;
            case R.id.user_setting_address:
                UserModifyAddressActivity.startActivity(this);
                break;
            case R.id.user_setting_phone:
                BindPhoneActivity.start(this, false);
                break;
            case R.id.user_setting_pwd:
                // Changing the password first needs a passed verification. Its token goes to
                // sendCode with the stored mobile and code type 2, and only errCode 200 opens
                // RegisterActivity with mode 7; any other code toasts the server message.
                YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
                    @Override
                    public void onSucceed(String validate) {
                        showLoadingDialog(true);
                        API_User.ins().sendCode(TAG, validate, UserManager.ins().getMobile(), 2, new JsonResponseCallback() {
                            @Override
                            public boolean onJsonResponse(JSONObject response, int errCode, String errMsg, int id, boolean byCache) {
                                hideLoadingDialog();
                                if (errCode == 200) {
                                    RegisterActivity.start(UserSettingActivity.this, UserManager.ins().getPhone(), 7, true);
                                } else {
                                    ToastUtil.showCenterToast(errMsg);
                                }
                                return false;
                            }
                        });

                    }
                });
                break;
            // 退出登陆
            case R.id.user_logout:
                // The callback ignores errCode, so the local logout always follows whatever the
                // server answers: clearing the stored third-party authorization, sending event
                // 32774, logging out in UserManager and finishing the screen.
                API_User.ins().logout(TAG, new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject response, int errCode, String errMsg, int id, boolean isCache) {
                        UMLoginUtil umLoginUtil = new UMLoginUtil(UserSettingActivity.this);
                        umLoginUtil.deleteAuth();
                        EventManager.ins().sendEvent(32774, 0, 0, null);
                        UserManager.ins().logout(UserSettingActivity.this);
                        UserSettingActivity.this.finish();
                        return false;
                    }
                });
                break;
        }
    }


    private void showSelectPicPop() {
        SelectPicPop selectPicPop = new SelectPicPop(this);
        selectPicPop.setSelectPicListener(new SelectPicPop.ISelectPicListener() {
            @Override
            public void onSelect(int type) {
                // type 0 calls takePhoto and type 1 calls pickPhoto; any other value does nothing.
                if (type == 0) {
                    ImagePickerManager.ins().takePhoto(UserSettingActivity.this, true);
                } else if (type == 1) {
                    ImagePickerManager.ins().pickPhoto(UserSettingActivity.this, true);
                }
            }
        });
        selectPicPop.show(ll_content);
    }

    /**
     * Only the gender is set on the bean. The loading dialog appears after the request is handed
     * over, and callback hides it and, on success, dismisses sexDialog.
     */
    private void setSex(int sex) {
        SttingUserBean sttingUserBean = new SttingUserBean();
        sttingUserBean.setSex(sex);
        API_User.ins().sttingUser(TAG, sttingUserBean, callback);
        showLoadingDialog(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes every label and row each time the screen returns to the front, for example
        // after one of the edit screens opened from onClick finishes.
        settingDate();
    }

    private void settingDate() {
        DLOG.a("打印手机号" + UserManager.ins().getMobile());
        // The password row is hidden when logged out, when no mobile is stored, or when the mobile
        // has fewer than 10 characters. Nothing here shows it again, so once hidden it stays
        // hidden for the life of this screen.
        if (!UserManager.ins().isLogin() || TextUtils.isEmpty(UserManager.ins().getMobile()) || UserManager.ins().getMobile().length() < 10) {
            user_setting_pwd.setVisibility(View.GONE);
        }
        // Only a logged-in user without a mobile gets the bind prompt. Every other case, logged
        // out included, shows the bound label and makes the row not clickable.
        if (UserManager.ins().isLogin() && TextUtils.isEmpty(UserManager.ins().getMobile())) {
            user_phone.setText("点击绑定");
        } else {
            user_phone.setText("已绑定");
            user_setting_phone.setClickable(false);
        }
        // The change-phone row shows only for a logged-in user with a mobile whose login type is
        // neither 2 nor 3.
        if (UserManager.ins().isLogin() && !TextUtils.isEmpty(UserManager.ins().getMobile())) {
            if (UserManager.ins().getLoginType() == 2 || UserManager.ins().getLoginType() == 3) {
                rl_user_amend_phone.setVisibility(View.GONE);
            } else {
                rl_user_amend_phone.setVisibility(View.VISIBLE);
            }
        } else {
            rl_user_amend_phone.setVisibility(View.GONE);
        }
        user_name.setText(UserManager.ins().getNickname());
        // Resyncs the field so a later gender change starts from the stored value.
        sex = UserManager.ins().getSex();
        // 0 maps to the private label, 1 to the first label, and any other value to the second.
        user_sex.setText(UserManager.ins().getSex() == 0 ? "保密" : UserManager.ins().getSex() == 1 ? "男" : "女");
        user_address.setText(UserManager.ins().getCity());
        user_bri.setText(UserManager.ins().getBirthday());
        user_sign.setText(UserManager.ins().getSignature());
    }


    /**
     * Response handler shared by setSex. It hides the loading dialog whatever the result. Only
     * errCode 200 stores the field sex, redraws the label and dismisses sexDialog, which exists
     * because setSex is reached only from that dialog. Any other code leaves the dialog open with
     * no message.
     */
    JsonResponseCallback callback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int errCode, String errMsg, int id, boolean isCache) {
            hideLoadingDialog();
            DLOG.e(TAG, "获取个人中心信息");
            DLOG.e(TAG, "errCode=" + errCode);
            DLOG.e(TAG, "errMsg=" + errMsg);
            if (errCode == 200) {
                ToastUtil.showCenterToast("修改成功");
                UserManager.ins().setSex(sex);
                DLOG.a("打印性别" + UserManager.ins().getSex());
                user_sex.setText(UserManager.ins().getSex() == 0 ? "保密" : UserManager.ins().getSex() == 1 ? "男" : "女");
                sexDialog.dismiss();
            }
            return true;
        }
    };

    /**
     * Handles the birthday update. On errCode 200 it stores DateUtils.formatDate(birthdayTime) in
     * UserManager, so it relies on birthdayTime holding the picked date, which onDateSet writes
     * just after sending the request.
     */
    JsonResponseCallback briCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int errCode, String errMsg, int id, boolean isCache) {
            hideLoadingDialog();
            DLOG.e(TAG, "日期");
            DLOG.e(TAG, "errCode=" + errCode);
            DLOG.e(TAG, "errMsg=" + errMsg);
            if (errCode == 200) {
                UserManager.ins().setBirthday(DateUtils.formatDate(birthdayTime));
                ToastUtil.showCenterToast("修改成功");
            }
            return true;
        }
    };
    /**
     * Picked birthday as the DateUtils.dateToMill result divided by 1000; stays 0 until a date is
     * picked.
     */
    long birthdayTime = 0;

    /**
     * Opens a date dialog limited to 1 October 1900 through today and preset to the birthday now
     * shown. If the shown text cannot be parsed as yyyy-MM-dd, the ParseException is caught and no
     * dialog appears.
     */
    public void setData() {
        try {
            int userYear = Calendar.getInstance().get(Calendar.YEAR);
            int userMonth = Calendar.getInstance().get(Calendar.MONTH);
            int userDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int year = 0;
            int month = 0;
            int day = 0;

            Calendar minc = Calendar.getInstance();
            Calendar maxc = Calendar.getInstance();
            // Calendar months are zero-based, so 9 here means October. set leaves the time of day
            // as it is now, so the bounds keep the current hour and minute.
            minc.set(1900, 9, 1);
            maxc.set(userYear, userMonth, userDay);
            // Reads the label rather than UserManager, so a date just picked is reused even before
            // the server confirms it.
            String birthday = user_bri.getText().toString();
            if (!TextUtils.isEmpty(birthday)) {
                SimpleDateFormat simpleDateFormatall = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormatall.parse(birthday);
                SimpleDateFormat simpleDateFormatYear = new SimpleDateFormat("yyyy");
                // Each part is read back from the parsed Date, so "1995-03-08" gives year 1995,
                // month 2 after the -1, and day 8.
                year = Integer.parseInt(simpleDateFormatYear.format(date));
                SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("MM");
                month = Integer.parseInt(simpleDateFormatMonth.format(date)) - 1;
                SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("dd");
                day = Integer.parseInt(simpleDateFormatDay.format(date));
            }
            // month is zero-based, so January (0) is a valid value
            if (year <= 0 || month < 0 || day <= 0) {
                // Used when no birthday is shown: 1 October 1990.
                year = 1990;
                month = 9;
                day = 1;
            }
            DateDialog dialog = new DateDialog(this, new DateDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {

                    DateUtils.dateToMill(pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay);
                    // pickedMonth is zero-based, hence the +1. There is no zero padding, so 2000, 0, 5
                    // becomes "2000-1-5".
                    String TimeData = pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay;
                    // The label changes before the server answers and is not reverted if the
                    // update fails.
                    user_bri.setText(TimeData);
                    SttingUserBean sttingUserBean = new SttingUserBean();
                    sttingUserBean.setBirthday(TimeData);
                    API_User.ins().sttingUser(TAG, sttingUserBean, briCallback);
                    showLoadingDialog(true);
                    // Uses the same string as TimeData; for "2000-1-5" the dateToMill result is
                    // divided by 1000 before briCallback reads it.
                    birthdayTime = DateUtils.dateToMill(pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay) / 1000;
                }
            }, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            // Both bounds are epoch milliseconds taken from the Calendars built above.
            datePicker.setMaxDate(maxc.getTimeInMillis());
            datePicker.setMinDate(minc.getTimeInMillis());
            dialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local path of the image being uploaded, kept so mHandler can decode and store that file once
     * the upload completes.
     */
    private String imageFile;

    private void uploadAvatar(String image) {
        imageFile = image;
        // Passed to uploadPic in its size position.
        long fileSize = GameEnvironment.getCurrentTime(UserSettingActivity.this);
        DLOG.a("上传图片" + image);
        tv_schedule.setVisibility(View.VISIBLE);
        // Upload options: no extra params or mime type, no CRC check, a progress handler and no
        // cancellation signal. percent is a fraction, so 0.42 shows "42/100", and the counter
        // hides only when it reaches exactly 1.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                DLOG.a("打印上传进度" + percent);
                tv_schedule.setText((int) (100 * percent) + "/100");
                if (percent == 1) {
                    tv_schedule.setVisibility(View.GONE);
                }

            }
        }, null);
        API_SDK.ins().uploadPic(TAG, image, fileSize, "lsdfnrtpmslscndy", API_SDK.PICTURE_TYPE_HEAD_IMAGE, mHandler, options);
    }

    /**
     * On success, draws the new avatar straight from the local file and stores that path as the
     * header image. On failure, it only toasts the error and the old avatar stays.
     */
    private UpCompletionHandler mHandler = new UpCompletionHandler() {

        @Override
        public void complete(String key, ResponseInfo response, JSONObject object) {
            if (response.isOK()) {
                ToastUtil.showCenterToast("上传成功！");
                Bitmap bitmapCover = BitmapFactory.decodeFile(imageFile, null);
                user_icon.setImageBitmap(bitmapCover);
                UserManager.ins().setHeaderimage(imageFile);
            } else {
                ToastUtil.showCenterToast("上传失败！" + response.error);
            }
        }
    };

    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventcode, int arg0, int arg1, Object arg2) {
            // Only event 6145 with a non-null payload is handled. The payload's text from its
            // seventh character on is taken as the image path and uploaded.
            if (eventcode == 6145) {
                if (arg2 != null) {
                    String imageFile = arg2.toString().substring(6, arg2.toString().length());
                    uploadAvatar(imageFile);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView and cancels requests sent with TAG.
        EvtRunManager.Companion.delect(eventListener);
        HttpUtils.ins().cancelTag(TAG);
    }
}
