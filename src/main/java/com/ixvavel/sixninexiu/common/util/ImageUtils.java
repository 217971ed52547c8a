/*
 * Prepares local images for display and upload. It decodes files with a sample size chosen from a
 * maximum edge, writes them back as JPEG into a cache directory, scales or composites bitmaps, and
 * posts a file to a server as multipart form data. getCompressedPhotoPath builds on
 * getCompressedBitmap, which builds on getSimpleSizeByMaxValue. uploadToServer does its network
 * work on a new thread and reports the outcome through the caller's Handler using the UPLOADIMAGE_
 * codes.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.ixvavel.sixninexiu.application.NsApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class ImageUtils
{

	/** 缩略图 */
	private static final int TYPE_COMPRESS_THUMB = 0;
	/** 普通压缩（非原图） */
	private static final int TYPE_COMPRESS_NOMARL = 1;
	
	/** 上传成功 */
	public static final int UPLOADIMAGE_SUCCESS = 1000;
	/** 上传失败 */
	public static final int UPLOADIMAGE_FAIL = 1001;
	/**
	 * Sent when executing the request throws; no status code or body is attached.
	 */
	public static final int UPLOADIMAGE_ERROR = 1002;
	
	/**
	 * Longest-edge targets in pixels for the normal and thumbnail compress types.
	 */
	private static final int IMAGE_MAX_SIZE = 1024;
	private static final int THUMB_IMAGE_MAX_SIZE = 200;
 

	/**
	 * 合并：second 贴在底部，threen 和 fourt 水平居中叠加在上面
	 * 
	 * @param first 底图
	 * @param second
	 * @param threen
	 * @param fourt
	 * @return 合并后的 Bitmap，任一参数为空或已回收时返回 null
	 */
	public static Bitmap mergeBitmap(Bitmap first, Bitmap second, Bitmap threen,Bitmap fourt)
	{
		if (first == null || first.isRecycled() || second == null || second.isRecycled() ||fourt==null||fourt.isRecycled()||threen== null||threen.isRecycled() )
		{
			NSLog.e("QRcord","二维码生成失败！！");
			return null;
		} 
	
		// Drawing happens on a mutable ARGB_8888 copy, so first itself is left unchanged.
		Bitmap merged = first.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(merged);
		int second_left = 0;
		// second keeps its own size and sits flush with the bottom-left corner; a 400x600 first
		// and a 400x100 second give the rectangle (0,500)-(400,600).
		int second_top = first.getHeight() - second.getHeight();
		int second_right = second.getWidth();
		int second_bottom = first.getHeight();
		Rect childSecond = new Rect(second_left, second_top, second_right, second_bottom);
		Rect nullSecond = new Rect(0, 0, second.getWidth(), second.getHeight());
		canvas.drawBitmap(second, nullSecond, childSecond, null);
		int copywrite_left = (first.getWidth()-threen.getWidth())/2;
		// threen is centred horizontally and lifted 8dp above the bottom edge; if 8dp is 16px, a
		// 200x40 threen on that 400x600 base lands at (100,544)-(300,584).
		int copywrite_top = (first.getHeight()-threen.getHeight())-Utils.dip2px(NsApp.applicationContext, 8);
		int copywrite_right = (first.getWidth()+threen.getWidth())/2;
		int copywrite_bottom = copywrite_top+threen.getHeight();
		Rect childThreen = new Rect(copywrite_left, copywrite_top, copywrite_right, copywrite_bottom);
		Rect nullThreen = new Rect(0, 0, threen.getWidth(), threen.getHeight());
		canvas.drawBitmap(threen, nullThreen, childThreen, null);
		
		// fourt 的中心与 threen 的中心对齐
		int tag_top = first.getHeight()-Utils.dip2px(NsApp.applicationContext, 8)-(threen.getHeight()+fourt.getHeight())/2;
		// With a 100x60 fourt, tag_top is 600-16-50=534, giving (150,534)-(250,594), whose
		// vertical centre 564 matches threen's; with an odd height sum, integer division can leave
		// the two centres one pixel apart.
		int tag_left = (first.getWidth()-fourt.getWidth())/2;
		int tag_right = (first.getWidth()+fourt.getWidth())/2;
		int tag_bottom = fourt.getHeight()+tag_top;
		Rect childTag = new Rect(tag_left, tag_top, tag_right,tag_bottom);
		Rect nullTag = new Rect(0, 0, fourt.getWidth(), fourt.getHeight());
		canvas.drawBitmap(fourt, nullTag, childTag, null);
		return merged;
	}

	/**
	 * 对bitmap进行缩放
	 * 
	 * @param origin
	 * @param ratio
	 * @return 缩放后的 Bitmap
	 */
	public static Bitmap big(Bitmap origin, float ratio)
	{
		// Scaling both axes by the same factor keeps the aspect ratio, and filtering is on; ratio
		// 2 turns a 100x50 bitmap into 200x100.
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
	}

	/**
	 * 按压缩类型计算 simpleSize 并解码图片
	 * 
	 * @param compressType
	 * @param srcPath
	 * @return 解码后的 Bitmap
	 */
	public static Bitmap getCompressedBitmap(int compressType, String srcPath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only reads the size into outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sourceHeight = options.outHeight;
		int sourceWidth = options.outWidth;

		// Any compressType other than the two constants keeps 1, so the file is decoded at full
		// size.
		int simpleSize = 1;
		if (compressType == TYPE_COMPRESS_THUMB)// 缩略图压缩
		{
			simpleSize = getSimpleSizeByMaxValue(sourceWidth, sourceHeight, THUMB_IMAGE_MAX_SIZE);
		}
		else if (TYPE_COMPRESS_NOMARL == compressType)// 普通压缩（非原图）
		{
			simpleSize = getSimpleSizeByMaxValue(sourceWidth, sourceHeight, IMAGE_MAX_SIZE);
		}

		options.inJustDecodeBounds = false;
		// For a 4000x3000 photo with TYPE_COMPRESS_NOMARL the sample size is 4, so the decoder
		// returns about 1000 by 750.
		options.inSampleSize = simpleSize;

		// decodeFile returns null when the file cannot be decoded, and getCompressedPhotoPath
		// checks for that.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

		return bitmap;
	}

	/**
	 * 将Bitmap保存到本地成为一个文件
	 * 
	 * @param compressType
	 * @param srcPath
	 * @param targetDirPath 缓存目录的地址
	 * @return 保存的文件路径，失败时返回 null
	 */
	public static String getCompressedPhotoPath(int compressType, String srcPath, String targetDirPath)
	{
		Bitmap bitmap = getCompressedBitmap(compressType, srcPath);
		if (bitmap == null)
		{
			return null;
		}

		File dirFile = new File(targetDirPath);
		if (!dirFile.exists())
		{
			// mkdir creates only the last directory level; if a parent is missing, opening the
			// stream throws FileNotFoundException and null is returned.
			dirFile.mkdir(); // 创建文件夹
		}

		// Named by the current time in milliseconds; two saves into one directory within the same
		// millisecond get the same name, and the later one overwrites the earlier.
		String targetFileName = targetDirPath + File.separator + System.currentTimeMillis() + ".jpg";
		File targetFile = new File(targetFileName);

		BufferedOutputStream outputStream = null;
		try
		{
			outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
			// At quality 100, the size reduction comes only from the sample size chosen during
			// decoding.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.close();
		}
		catch (FileNotFoundException e)
		{

			targetFileName = null;
			e.printStackTrace();
		}
		catch (IOException e)
		{
			targetFileName = null;
			e.printStackTrace();
		}
		finally
		{
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return targetFileName;
	}

	/**
	 * 根据最大值计算获得当前bitmap的 simpleSize 值
	 * 
	 * @param width 源文件的宽
	 * @param height 源文件的高
	 * @param maxValue 指定的大小
	 * @return simpleSize
	 */
	public static int getSimpleSizeByMaxValue(int width, int height, int maxValue)
	{
		int simpleSize = 1;

		// Math.round is used rather than a ceiling: a 1500x1000 image with max 1024 gives ratios 1
		// and 1 and stays full size, while a 4000x3000 one gives 4 and 3 and the larger, 4, is
		// used.
		if (height > maxValue || width > maxValue)
		{
			final int heightRatio = Math.round((float) height / (float) maxValue);
			final int widthRatio = Math.round((float) width / (float) maxValue);
			simpleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
		}

		return simpleSize;
	}

	/**
	 * 上传文件接口
	 * 
	 * @param uploadUrl
	 * @param uploadFile
	 * @param hander
	 */
	public static void uploadToServer(final String uploadUrl, final String uploadFile, final Handler hander)
	{

		// Network I/O runs on a new thread, so this method returns at once and results arrive only
		// as Handler messages.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NSLog.e("打印上传地址" + uploadUrl);

				HttpPost request = new HttpPost(uploadUrl);
				// The same UUID-based boundary goes into both the header and the entity, so the
				// two agree on where parts are split.
				String randomStr = "---------------" + UUID.randomUUID().toString();
				request.setHeader("Content-Type", "multipart/form-data; boundary=" + randomStr);

				try
				{
					MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
							randomStr, Charset.forName("UTF-8"));
					File file = new File(uploadFile); // 上传文件
					// The text after the last dot becomes the extension; with no dot, lastIndexOf
					// gives -1 and the whole path is passed to the lookup.
					String fileType = uploadFile.substring(uploadFile.lastIndexOf(".") + 1);
					String mimeType = getMimeTypeFromExtension(fileType);
					// The file is sent under the form field name upload_file.
					multipartEntity.addPart("upload_file", new FileBody(file, mimeType));
					request.setEntity(multipartEntity);

					sendHttpPost(request, hander);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();

	}

 
	/**
	 * 发送数据给服务端
	 */
	private static void sendHttpPost(HttpPost httpPost, Handler hander)
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();// http请求类
		try
		{
			HttpResponse httpResponse;
			// 设置HttpClient接收
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			// Connect and read timeouts are both 15 seconds; a timeout surfaces as an IOException
			// and is reported as UPLOADIMAGE_ERROR.
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
			// 发送post请求，并获取返回信息
			httpResponse = httpClient.execute(httpPost);
			// Only exactly 200 counts as success; any other status, including other 2xx codes, is
			// sent as UPLOADIMAGE_FAIL with the code in arg1.
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				// 返回信息
				String response = EntityUtils.toString(httpResponse.getEntity());
				NSLog.i("UploadImage", "上传文件结束");
				// The message is obtained from hander, so it is delivered to that Handler; obj
				// carries the response body as a string.
				Message msg = hander.obtainMessage();
				msg.what = UPLOADIMAGE_SUCCESS;
				msg.arg1 = httpResponse.getStatusLine().getStatusCode();
				msg.obj = response;
				hander.sendMessage(msg);
			}
			else
			{
				NSLog.i("UploadImage", "上传文件失败");
				NSLog.d("UploadImage", "Register Http Response Status Code:" + httpResponse.getStatusLine().getStatusCode());
				Message msg = hander.obtainMessage();
				msg.what = UPLOADIMAGE_FAIL;
				msg.arg1 = httpResponse.getStatusLine().getStatusCode();
				hander.sendMessage(msg);
			}
		}
		catch (IllegalStateException e)
		{
			NSLog.i("UploadImage", "上传文件失败，IllegalStateException == " + e.toString());
			// No arg1 or obj is set on error, so receivers can rely only on what.
			Message msg = hander.obtainMessage();
			msg.what = UPLOADIMAGE_ERROR;
			hander.sendMessage(msg);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			NSLog.i("UploadImage", "上传文件失败，IOException == " + e.toString());
			Message msg = hander.obtainMessage();
			msg.what = UPLOADIMAGE_ERROR;
			hander.sendMessage(msg);
			e.printStackTrace();
		}
		finally
		{
			// Shutting down the connection manager releases this per-call client's connections,
			// whether the request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 获取文件格式类型
	 * 
	 * @param extension
	 * @return MIME 类型
	 */
	public static String getMimeTypeFromExtension(String extension)
	{
		// The platform table is consulted first; for example, "png" maps to "image/png".
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (mimeType == null)
		{
			// amr gets a fixed type when the platform lookup returns nothing; any other unknown
			// extension gets the wildcard type.
			if ("amr".equals(extension))
			{
				mimeType = "audio/amr-wb";
			}
			else
			{
				mimeType = "*/*";
			}

		}
		return mimeType;
	}
}
