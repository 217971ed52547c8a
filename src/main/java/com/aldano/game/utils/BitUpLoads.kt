/*
 * Uploads images and files through API_SDK with Qiniu completion and progress handlers, and
 * reports each result to a caller's callback. Callers first fill the internal lists with setUrls
 * or setUpLoadbitmapInfos, then call the matching setItemView overload; setItemFile takes its path
 * and token directly. Before upload, paths lose a leading file scheme, and bitmap paths may be
 * compressed first with BitCompressUtils. The counters number and uploadNumber are kept across
 * calls and let a caller compare started uploads with finished ones.
 */
package com.aldano.game.utils

import android.content.Context
import android.text.TextUtils
import com.aldano.game.GameEnvironment
import com.aldano.game.server.api.API_SDK
import com.aldano.game.server.entry.UpLoadbitmapInfo
import com.aldano.game.utils.views.CircleProgressBar
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadOptions

/**
 * 图片与文件上传
 */
class BitUpLoads(private val context: Context) {
    var positionsString: String? = null
    /**
     * Holds copies of the paths given to setUrls and is indexed by position in the single-item
     * setItemView.
     */
    private var urls: ArrayList<String>?=ArrayList()






    /**
     * Uploads the path at position and mirrors its progress on item; the result goes to
     * upLoadCallBack.
     */
    fun setItemView(item:CircleProgressBar,position:Int,upLoadCallBack:upLoadCallBack){
       // Counts every call, even those that stop early below.
       number= number!!+1
        try {

            // With three stored urls, position 3 fails this check and the bar shows Error without
            // any upload.
            if (urls==null||!(urls!!.size>position)){
                item.setStatus(CircleProgressBar.Status.Error)
                return
            }
            val mUpCompletionHandler =  UpCompletionHandler{ s, responseInfo, jsonObject ->
                if (item==null){
                    return@UpCompletionHandler
                }
                if (responseInfo.isOK) {
                    // Incremented on success and failure alike, so uploadNumber counts finished
                    // responses; number minus uploadNumber gives uploads still pending.
                    uploadNumber=uploadNumber!!+1
                    upLoadCallBack.upLoadsucceed()

                } else {
                    uploadNumber=uploadNumber!!+1
                    upLoadCallBack.upLoadDeferted()
                }
            }
            val uploadOptions =  UploadOptions(null, null, false, UpProgressHandler { key, percent ->
                item.setProgress((percent * 100).toInt())
            }, null)
            var filepath =  urls!![position]
            // 图片路径处理
            if (filepath.startsWith("file://")) {
                filepath =  filepath.substring(7, filepath.length)
            }
            API_SDK.ins().uploadPic("BitUpLoads",filepath, GameEnvironment.getCurrentTime(context),"lsdfnrtpmslscndy", API_SDK.PICTURE_TYPE_HEAD_IMAGE,mUpCompletionHandler, uploadOptions)
        }catch (e:Exception){
            // A thrown exception reports failure but leaves uploadNumber unchanged.
            upLoadCallBack.upLoadDeferted()
        }
    }
    private var UpLoadbitmapInfos: ArrayList<UpLoadbitmapInfo>?=ArrayList()
    var number: Int?=0
    var uploadNumber:Int?=0
    /**
     * Uploads every stored UpLoadbitmapInfo under its own key and token; failed entries are added
     * to the returned list as their responses arrive.
     */
    fun setItemView(upLoadCallBack:upLoadCallBack):ArrayList<UpLoadbitmapInfo>?
    {
        var errors:ArrayList<UpLoadbitmapInfo>?=ArrayList()
        for (index in UpLoadbitmapInfos!!.indices) {
            val mUpCompletionHandler = UpCompletionHandler { s, responseInfo, jsonObject ->
                if (responseInfo.isOK) {
                    upLoadCallBack.upLoadsucceed()

                } else {
                    upLoadCallBack.upLoadDeferted()
                    errors!!.add(UpLoadbitmapInfos!![index])
                }
            }
            var datas:String?=null
            // On compression failure the original file path is used, so an upload is still
            // attempted.
            val upDatas=  object : BitCompressUtils.ComPressCallBack {
                override fun succeed(element: String?) {
                    datas=element
                }

                override fun error(msg: String?) {
                    datas=UpLoadbitmapInfos!![index].bitMapFile

                }
            }
            // Paths containing a character above code 128 skip compression and are uploaded as
            // they are.
            if (!isCNChar(UpLoadbitmapInfos!![index].bitMapFile)) {
                BitCompressUtils.comPressUtils(UpLoadbitmapInfos!![index].bitMapFile, upDatas)
            }else{
                datas=UpLoadbitmapInfos!![index].bitMapFile
            }

            val bitMapfkey=UpLoadbitmapInfos!![index].bitMapfkey
            val uploadOptions =  UploadOptions(null, null, false, UpProgressHandler { key, percent ->

            }, null)
            // An empty datas reports failure for that entry without adding it to errors.
            if (!TextUtils.isEmpty(datas)){
                var filepath =  datas
                // 图片路径处理
                if (filepath!!.startsWith("file://")) {
                    filepath =  filepath!!.substring(7, filepath!!.length)
                }
                API_SDK.ins().uploadFile(filepath,bitMapfkey, UpLoadbitmapInfos!![index].bitMapToken, mUpCompletionHandler, uploadOptions)
            }else{
                upLoadCallBack.upLoadDeferted()
            }

        }
        return errors
    }
    /**
     * Returns true once any character's code exceeds 128, e.g. "a.jpg" gives false and "图.jpg"
     * gives true.
     */
    fun isCNChar(s: String):Boolean {
        var haveCN=false
        for (i in 0 until s.length){
            if (s[i] > 128.toChar()) {
                haveCN=true
                break
            }
        }
        return haveCN
    }

    /**
     * Uploads one file under fileName with filetoken; when isBitMap is set it uploads the
     * compressed output instead.
     */
    fun setItemFile(upLoadCallBack: upLoadFileCallBack, filepath:String,fileName:String,filetoken:String,isBitMap:Boolean){

        var filepath =  filepath

        val mUpCompletionHandler = UpCompletionHandler { s, responseInfo, jsonObject ->
            if (responseInfo.isOK){
                upLoadCallBack.upLoadsucceed()
            }else{
                upLoadCallBack.upLoadDeferted()
            }
        }
        val uploadOptions =  UploadOptions(null, null, false, UpProgressHandler { key, percent ->
            upLoadCallBack.upSchedule((percent * 100).toInt())
        }, null)
        // Keeps only what follows the first "file:", so "file:/sdcard/x.png" becomes
        // "/sdcard/x.png".
        if (filepath.indexOf("file:") != -1) {
            filepath =  filepath.substring(filepath.indexOf("file:")+5, filepath.length)
        }
        if (isBitMap){
            BitCompressUtils.comPressUtils(filepath, object : BitCompressUtils.ComPressCallBack {
                override fun succeed(element: String?) {
                    API_SDK.ins().uploadFile(element,fileName, filetoken, mUpCompletionHandler, uploadOptions)
                }
                override fun error(msg: String?) {
                    // Compression failure ends the attempt with no upload.
                    upLoadCallBack.upLoadDeferted()
                }
            })
        }else{
            API_SDK.ins().uploadFile(filepath,fileName, filetoken, mUpCompletionHandler, uploadOptions)
        }
    }
    interface upLoadCallBack {
        fun upLoadsucceed()
        fun upLoadDeferted()
    }
    /**
     * Adds upSchedule, which receives progress as a whole percent from 0 to 100.
     */
    interface upLoadFileCallBack{
        fun upLoadsucceed()
        fun upLoadDeferted()
        fun upSchedule(schedule:Int)
    }
    /**
     * Clears the old entries and copies the new ones, so later changes to the caller's list do not
     * reach this object.
     */
    fun setUrls(urls:ArrayList<String>){
        this.urls!!.clear()
        this.urls!!.addAll(urls)
    }
    fun setUpLoadbitmapInfos(urls:ArrayList<UpLoadbitmapInfo>){
        this.UpLoadbitmapInfos!!.clear()
        this.UpLoadbitmapInfos!!.addAll(urls)
    }
}
