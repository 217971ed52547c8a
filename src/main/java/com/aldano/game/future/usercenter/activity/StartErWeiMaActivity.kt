/*
 * Shows a QR code for a URL handed in through the "zx_url" intent extra. initView wires the back
 * button, and initData reads the extra and calls createQRCode, which encodes the text with ZXing
 * and paints it into a Bitmap. On an empty extra or any encoding failure, the screen shows a
 * centered toast and closes.
 */
package com.aldano.game.future.usercenter.activity

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.aldano.esports.R
import com.aldano.game.base.BaseActivity
import com.aldano.game.utils.ToastUtil
import com.aldano.library.util.SystemBarHelper

import java.util.Hashtable

class StartErWeiMaActivity : BaseActivity() {
    /**
     * Opaque black in ARGB; pixels never assigned stay 0, which ARGB_8888 treats as fully
     * transparent.
     */
    private val BLACK = -0x1000000
    private var zx_url: String? = null

    override fun initView() {
        SystemBarHelper.immersiveStatusBar(this)
        SystemBarHelper.setStatusBarDarkMode(this, false)
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.invite_erweima_hom
    }

    override fun initData() {
        zx_url = intent.getStringExtra("zx_url")
        // Null or empty input ends here, so the later `!!` cannot throw.
        if (TextUtils.isEmpty(zx_url)) {
            ToastUtil.showCenterToast("二维码生成失败，请重试")
            finish()
            return
        }
        try {
            var bitmap:Bitmap = createQRCode(zx_url!!,300)
            findViewById<ImageView>(R.id.iv_erweima).setImageBitmap(bitmap)
        } catch (e: Exception) {
            ToastUtil.showCenterToast("二维码生成失败，请重试")
            finish()
        }
    }


    @Throws(WriterException::class)
    fun createQRCode(str: String, widthAndHeight: Int): Bitmap {
        val hints = Hashtable<EncodeHintType, String>()
        // Encodes non-ASCII text as UTF-8 rather than the writer's default charset.
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        val bitMatrix = MultiFormatWriter().encode(
                str, BarcodeFormat.QR_CODE,
                widthAndHeight, widthAndHeight, hints)
        // The matrix may be larger than requested, so its own size is used
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (bitMatrix.get(x, y)) {
                    // Row-major index: with width 300, module (x=5, y=2) lands at 2*300+5 = 605.
                    pixels[y * width + x] = BLACK
                }
            }
        }
        val bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888)
        // Stride equals width because the pixel array holds rows back to back with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    override fun onClick(v: View?) {
    }
}
