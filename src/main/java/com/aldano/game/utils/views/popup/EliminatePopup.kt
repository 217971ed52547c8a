/*
 * Shows a confirmation dialog for clearing the app cache. Confirming swaps the text for a progress
 * view and runs DataCleanManager.clearAllCache off the main thread. It then posts back to the main
 * looper to show a toast with the outcome, call the success callback and close the dialog.
 */
package com.aldano.game.utils.views.popup

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.aldano.esports.R
import com.aldano.game.utils.DataCleanManager
import com.aldano.game.utils.ToastUtil

/**
 * 清理弹窗
 */
class EliminatePopup(context: Context, cacelCallBack: CacelCallBack) : AlertDialog(context), View.OnClickListener {

    private val inflate: View //根部部局
    private var mCacelCallBack: CacelCallBack?//清除成功回调

    private var mContext: Context?
    private val tv_content: TextView?
    /**
     * 进度条
     */
    private val pb_schedule: View?

    init {

        this.mContext = context
        this.mCacelCallBack = cacelCallBack

        // The layout must contain bt_cancel, bt_confirm, tv_content and pb_schedule; both buttons
        // share this listener and are told apart by view id in onClick.
        inflate = LayoutInflater.from(context).inflate(R.layout.eliminate_dialog, null)
        inflate.findViewById<View>(R.id.bt_cancel).setOnClickListener(this)
        inflate.findViewById<View>(R.id.bt_confirm).setOnClickListener(this)
        //文本内容
        tv_content = inflate.findViewById<TextView>(R.id.tv_content)
        //进度条
        pb_schedule = inflate.findViewById<View>(R.id.pb_schedule)

        setView(inflate)
    }

    /**
     * Clearing runs on a background thread started from this click handler.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_cancel -> dismiss()
            R.id.bt_confirm -> {

                tv_content!!.visibility = View.INVISIBLE
                pb_schedule!!.visibility = View.VISIBLE

                Thread {
                val cleared = DataCleanManager.clearAllCache(mContext!!)
                // Toasts, the callback and dismiss must run on the main thread, so the result is
                // handed to a Handler on the main looper.
                Handler(Looper.getMainLooper()).post {

                if (cleared) {
                    ToastUtil.showBottomToast("清除成功")

                    // The callback fires only on success, and it fires before the dialog closes.
                    mCacelCallBack!!.cacelSucceed()
                    // The dialog may already have been dismissed while clearing ran, so dismiss is
                    // guarded by isShowing.
                    if (isShowing) {
                        dismiss()
                    }

                } else {
                    ToastUtil.showBottomToast("清除失败")
                    if (isShowing) {
                        dismiss()
                    }
                }
                }
                }.start()
            }
        }
    }

    /**
     * 清除成功回调
     */
    interface CacelCallBack {
        public fun cacelSucceed()
    }
}
