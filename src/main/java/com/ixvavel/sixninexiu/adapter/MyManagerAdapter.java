/*
 * Shows a list of managers, each row with an avatar, nickname, wealth level icon and a cancel
 * control. Tapping cancel passes that row's uid and nickname to the ManagerClickListener given to
 * the constructor. The constructor takes the shared image loader from NsApp and builds display
 * options that use one default avatar while loading, for empty URLs and on failure. Rows are
 * recycled through a ViewHolder, and each avatar's URL is stored as its view tag so an unchanged
 * image is not loaded again.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MyManagerInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class MyManagerAdapter extends BaseAdapter {

    private List<?> data;
    private Context context;
    public ImageLoader mImageLoader = null;
    public DisplayImageOptions mOptions;

    public MyManagerAdapter(Context context, List<?> data, ManagerClickListener mManagerClickListener) {
        this.context = context;
        // Each element must be a MyManagerInfo.DataBean.ListBean because getView casts it, and the
        // list must be non-null since getCount calls size.
        this.data = data;
        mImageLoader = NsApp.getImageLoaderConfig();
        // RGB_565 uses two bytes per pixel instead of four, IN_SAMPLE_INT downsamples by
        // whole-number factors, and cacheOnDisc keeps loaded avatars on disc.
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(
                Bitmap.Config.RGB_565).showStubImage(R.drawable.anthor_moren)
                .showImageForEmptyUri(R.drawable.anthor_moren)
                .showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren)
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        this.managerClickListener = mManagerClickListener;
    }

    /**
     * Receives the uid and nickname of the manager whose cancel control was tapped.
     */
    public interface ManagerClickListener {
        public void onManagerClick(String uid, String nickname);
    }

    private ManagerClickListener managerClickListener;

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final MyManagerInfo.DataBean.ListBean info = (MyManagerInfo.DataBean.ListBean) data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ns_my_manager_item,
                    null);
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.ns_manager_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.manager_name);
            holder.level = (ImageView) convertView.findViewById(R.id.manager_level);
            holder.cancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind so a recycled row reports its current manager,
        // not the one it last showed.
        holder.cancel.setVisibility(View.VISIBLE);
        holder.cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                managerClickListener.onManagerClick(info.getUid(),info.getNickname());

            }
        });
        holder.name.setText(info.getNickname());

        // The image loads only when the stored URL differs: a fresh view has a null tag, and a
        // recycled view already showing the same URL is skipped.
        if(holder.avatar.getTag() == null || !holder.avatar.getTag().equals(info.getHeadimage120())){
            mImageLoader.displayImage(info.getHeadimage120(), holder.avatar, mOptions);
            holder.avatar.setTag(info.getHeadimage120());
        }
        // The numeric wealth level is turned into a string by concatenation, so 12 is passed as
        // "12".
        Utils.setHostLevel(info.getWealthlevel()+"",holder.level);


        return convertView;
    }

    public class ViewHolder {
        public CircularImageView avatar;
        public TextView name;
        public ImageView level;
        public LinearLayout cancel;

    }
}
