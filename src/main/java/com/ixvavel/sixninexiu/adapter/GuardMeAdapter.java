/*
 * Lists MyGuardInfo.DataBean entries one row each, showing avatar, name, wealth level image, guard
 * type image and an optional badge. Rows come straight from the data list by position. Avatars
 * load through the image loader from NsApp, using options that put one default drawable in place
 * for the stub, empty-URL, loading and failure cases.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MyGuardInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

/**
 * 守护我的adapter
 *
 */
public class GuardMeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, since getCount reads its size without a check.
     */
    private List<MyGuardInfo.DataBean> data;
    public ImageLoader mImageLoader = null;
    public DisplayImageOptions mOptions;

    public GuardMeAdapter(Context context, List<MyGuardInfo.DataBean> data) {
        super();
        this.context = context;
        this.data = data;
        mImageLoader = NsApp.getImageLoaderConfig();
        // The same default drawable stands in while loading, for an empty URL and on failure, so a
        // recycled row shows the default rather than an earlier avatar while its own loads.
        // RGB_565 and sampled scaling keep bitmap memory down.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren)
                .showImageForEmptyUri(R.drawable.anthor_moren)
                .showImageOnFail(R.drawable.anthor_moren)
                .showImageOnLoading(R.drawable.anthor_moren)
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        MyGuardInfo.DataBean dataBean = data.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ns_guard_me_item,
                    null);
            viewHolder.avatar = (CircularImageView) convertView
                    .findViewById(R.id.ns_guard_me_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.level = (ImageView) convertView.findViewById(R.id.iv_level);
            viewHolder.type = (ImageView) convertView.findViewById(R.id.iv_guard_item_type);
            viewHolder.badge = (TextView) convertView.findViewById(R.id.tv_badge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataBean.getNickname());
        mImageLoader.displayImage(dataBean.getHeadimage(), viewHolder.avatar, mOptions);
        // The wealth level is converted to text for setHostLevel.
        Utils.setHostLevel(dataBean.getWealthlevel() + "", viewHolder.level);
        // The gid must be a decimal integer string; anything else, including null, makes parseInt
        // throw NumberFormatException and aborts the bind.
        Utils.setGuardLevel(dataBean.getLevel(), Integer.parseInt(dataBean.getGid()), viewHolder.type);
        // The badge shows only for a non-empty fbadge and is set to GONE otherwise, taking no
        // space. Both branches set visibility, so a recycled row never keeps an earlier row's
        // badge.
        if (!TextUtils.isEmpty(dataBean.getFbadge())) {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.setText(dataBean.getFbadge());
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Child views cached in the row's tag on first inflate, so later binds skip findViewById.
     */
    public class ViewHolder {
        public CircularImageView avatar;
        public TextView name;
        public ImageView type;
        public ImageView level;
        public TextView badge;
    }

}
