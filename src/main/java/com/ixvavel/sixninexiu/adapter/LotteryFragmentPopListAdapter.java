/*
 * Lists the prizes inside a box for the detail popup, with each row showing the prize image, name
 * and description. The image URL is built from the prize's gift type and gift id joined by an
 * underscore. Rows are display-only and have no click handling.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.LotteryBoxBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 宝箱详情列表显示
 */
public class LotteryFragmentPopListAdapter extends RecyclerView.Adapter<LotteryFragmentPopListAdapter.PopupListViewHolder> {
    private Context context;
    /**
     * May be null, which gives an empty list through getItemCount.
     */
    private List<LotteryBoxBean.DataBean.DiamondListBean.PrizeBean> lists;

    public ImageLoader mImageLoader = null;
    public static DisplayImageOptions mOptions;

    public LotteryFragmentPopListAdapter(Context context, List<LotteryBoxBean.DataBean.DiamondListBean.PrizeBean> lists) {
        this.context = context;
        this.lists = lists;

        mImageLoader = NsApp.getImageLoaderConfig();
        // Shows the same placeholder drawable while loading, for an empty URI and on failure.
        // Images are decoded as RGB_565, cached on disc and downsampled by a power of two.
        mOptions = new DisplayImageOptions.Builder() // 设置图片在下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren)
                .showImageForEmptyUri(R.drawable.anthor_moren)
                .showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren)
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public LotteryFragmentPopListAdapter.PopupListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 为ViewHolder加载布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lottery_box_fragment_item, parent, false);
        return new PopupListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final LotteryFragmentPopListAdapter.PopupListViewHolder holder, final int position) {
        LotteryBoxBean.DataBean.DiamondListBean.PrizeBean data = lists.get(position);
        // 奖品图片(gifttype_gid.png)
        String url = "https://img.cdn.example/css-js/others/images/2018pk/gift/" + data.getGifttype() + "_" + data.getGid() + ".png";
        // There is no tag check, unlike the box list, so every bind requests the image again.
        mImageLoader.displayImage(url, holder.iv_fragment_prize, mOptions, null);
        // Concatenating with "" turns the name into a String for setText.
        holder.tv_name.setText(data.getGiftname() + "");
        holder.tv_describe.setText(data.getDes());
    }

    // getItemCount()返回数组大小
    @Override
    public int getItemCount() {
        // Returns 0 when no list was given.
        return (lists != null)?lists.size():0;
    }

    // ViewHolder类继承RecyclerView.ViewHolder
    class PopupListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views found once in the constructor and reused for each recycled row.
         */
        private TextView tv_name;
        private ImageView iv_fragment_prize ;
        private TextView tv_describe;

        public PopupListViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_fragment_prize = (ImageView) itemView.findViewById(R.id.iv_fragment_prize);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
        }
    }
}
