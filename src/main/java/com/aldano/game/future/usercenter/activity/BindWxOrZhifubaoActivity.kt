/*
 * Shows a screen for managing either a WeChat wallet or an Alipay payout account, picked by the
 * "type" intent extra, and saves a real name plus an 11-character account number through API_User.
 * initView fills the labels and, when "IsBind" is true, pre-fills the existing name, number and,
 * for WeChat, the nickname and avatar from the intent. For WeChat, wxSq must succeed, or earlier
 * bound data must be present, before save will submit, because save checks name and image. The
 * shared call callback closes the screen on code 200 and otherwise shows the server message.
 */
package com.aldano.game.future.usercenter.activity

import android.text.Html
import android.text.TextUtils
import android.view.View
import com.aldano.esports.R
import com.aldano.game.GameEnvironment
import com.aldano.game.base.BaseActivity
import com.aldano.game.server.api.API_User
import com.aldano.game.utils.BitmapLoader
import com.aldano.game.utils.ToastUtil
import com.aldano.game.utils.umeng.LoginCallBack
import com.aldano.game.utils.umeng.UMLoginUtil
import com.aldano.library.net.StringResponseCallback
import com.aldano.library.util.ClickUtil
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.bind_wx_or_zhifubao.*

/**
 *@descripthion : 绑定vx或者支付宝
 */
class BindWxOrZhifubaoActivity : BaseActivity() {
    // Set only by wxSq's success callback and sent by save for WeChat; outside that callback they
    // keep their last value, null by default.
    var opid: String? = null
    var acessid: String? = null
    var showType: Int? = 0
    var IsBind: Boolean? = false
    //微信昵称
    var name: String? = null
    //微信头像
    var image: String? = null

    // 支付宝帐号 手机号
    var phone: String? = null
    //真实姓名
    var name_user:String? = null


    companion object{
        const val TYPE_WX =1
        const val TYPE_ZHIFUBAO =2
    }
    override fun getLayoutId(): Int {
        return R.layout.bind_wx_or_zhifubao
    }

    override fun initView() {
        GameEnvironment.setWhiteStatusBar(this)

        // With no "type" extra this is 0, so neither title branch runs and the hint below falls
        // through to the WeChat text.
        this.showType = intent.getIntExtra("type", 0)
        this.IsBind = intent.getBooleanExtra("IsBind", false)

        when {
            showType != null && showType == TYPE_ZHIFUBAO->{
                tv_titel.text = "管理支付宝"
                tv_name_left.text = "支付宝姓名："
                phon_left.text = "支付宝账户："
                wx_sq_root.visibility =View.GONE
            }
            showType != null && showType == TYPE_WX->{
                tv_titel.text = "管理微信钱包"
            }
        }

        // The non-null assertions cannot fail because getBooleanExtra always returns a Boolean.
        if (IsBind!!) tv_bt_bom.text = "安全修改"

        ib_back.setOnClickListener(this)
        tv_bt_bom.setOnClickListener(this)
        wx_sq_root.setOnClickListener(this)
        tv_sq.setOnClickListener(this)

        if (IsBind!!) {
            phone = intent.getStringExtra("phone")
            name_user = intent.getStringExtra("name_user")
            tv_nkname.setText(name_user)
            tv_phone.setText(phone)
            if (showType != null && showType== TYPE_WX){
                image = intent.getStringExtra("image")
                name = intent.getStringExtra("name")
                // Reusing the stored nickname and avatar lets save pass its authorization check
                // without a new WeChat login.
                setWxApprove()
            }
        }
        //管理支付宝
        if (showType != null && showType == TYPE_ZHIFUBAO){
            tv_token_hint.text =Html.fromHtml("1.请确保支付宝已经实名认证，并填写<font color='#FF0000'>真实姓名（请不要填写昵称）</font><br>" +
                    "<br>2.为了保证顺利提现，<font color='#FF0000'>30天内</font>不要更换其他账户，否则会导致提现不通过<br>" +
                    "<br>3.我们承诺不会向任何人透漏你的个人信息")
            //管理微信钱包
        }else {
            tv_token_hint.text =
                    Html.fromHtml("1.请填写微信中绑定银行卡时填写的<font color='#FF0000'>真实姓名（请不要填写昵称）</font><br>" +
                            "<br>2.为了保证顺利提现，<font color='#FF0000'>30天内</font>不要更换其他账户，否则会导致提现不通过<br>" +
                            "<br>3.我们承诺不会向任何人透漏你的个人信息")
        }
    }

    /**
     * 设置微信授权的UI
     */
    fun setWxApprove(){
        tv_sq.visibility = View.GONE
        follow_icon.visibility = View.VISIBLE
        tv_name.text = name
        BitmapLoader.ins().loadSpecilImage(this, image, R.drawable.ic_def_avatar, follow_icon.iv_avatar)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // When the ClickUtil check returns true the tap is dropped, so a double tap cannot start
        // two logins or two saves.
        if (ClickUtil.isFastChatSend())return
        when (v!!.id) {
            R.id.ib_back -> {
                if (!isFinishing)finish()
            }
            // The row and the text inside it both start authorization, so either can be tapped.
            R.id.wx_sq_root -> {
               wxSq()
            }
            R.id.tv_sq -> {
                wxSq()
            }
            R.id.tv_bt_bom -> {
                save()
            }
        }
    }

    /**
     * 微信授权
     */
    fun wxSq(){
        var umLogin = UMLoginUtil(this@BindWxOrZhifubaoActivity);
        umLogin!!.login(SHARE_MEDIA.WEIXIN, object : LoginCallBack {
            override fun onFailed(msg: String?) {
                // Hides a loading dialog even though wxSq does not show one itself.
                hideLoadingDialog()
                ToastUtil.showToast("授权失败，请检查网络后重试")
            }
            override fun onSuccess(unionid: String?, name: String?, avatar: String?, sex: String?, token: String?) {
                opid =unionid
                acessid =token
                this@BindWxOrZhifubaoActivity.name = name
                this@BindWxOrZhifubaoActivity.image = avatar
                // Storing name and image here is what lets save's WeChat check pass.
                setWxApprove()
            }
        })
    }

    fun save(){
        if (TextUtils.isEmpty(tv_nkname.text)) {
            ToastUtil.showCenterToast("请输入您的真实姓名")
            return
        }
        // Only the length is checked, so any 11 characters pass, including an Alipay account that
        // is not a phone number.
        if (TextUtils.isEmpty(tv_phone.text) || tv_phone.text.length != 11) {
            ToastUtil.showCenterToast("请输入正确的手机号")
            return
        }
        // On a first bind name_user and phone are null, so this never matches and any valid input
        // goes through.
        if (TextUtils.equals(this.name_user, tv_nkname.text ) && TextUtils.equals(this.phone, tv_phone.text)) {
            ToastUtil.showCenterToast("您没有修改任何信息喔")
            return
        }

        if (showType != null && showType == TYPE_ZHIFUBAO){
            // Alipay needs no authorization, so empty strings take the place of the WeChat id and
            // token.
            API_User.ins().wxZhifubaoBind("BindWxOrZhifubaoActivity", "", "", showType!!, tv_nkname.text.toString(), tv_phone.text.toString(), call);
        }else{
            if (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.image)) {
                ToastUtil.showCenterToast("请先进行微信认证")
                return
            }
            // When the account was already bound and not re-authorized in this session, opid and
            // acessid are still null here.
            API_User.ins().wxZhifubaoBind("BindWxOrZhifubaoActivity", this.opid, this.acessid, showType!!, tv_nkname.text.toString(), tv_phone.text.toString(), call);
        }
    }

    var call: StringResponseCallback = object : StringResponseCallback() {

        override fun onStringResponse(data: String?, code: Int, message: String?, total: Int, more: Boolean): Boolean {
            // Only 200 counts as success; any other code leaves the screen open so the user can
            // correct the input.
            if (code == 200) {
                ToastUtil.showCenterToast("保存成功")
                if (!isFinishing)finish()

            } else {
                ToastUtil.showCenterToast(message)
            }
            return false
        }
    }

}
