/*
 * Lists prizes that can be exchanged for fragments. Each row shows the prize icon and an
 * owned/needed fragment count, rendered from HTML so the owned count is coloured. Tapping a row
 * first checks that owned is at least needed: if it is short a toast is shown, and otherwise a
 * confirmation dialog opens. On confirm, the OnClickListener receives the item id and position,
 * and the exchange itself is left to that listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.LotteryBoxBean;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.values.Global;

import java.util.List;

/**
 * Fragment 礼物列表
 */
public class LotteryFragmentsListAdapter extends RecyclerView.Adapter<LotteryFragmentsListAdapter.FragmentsListViewHolder> {
    private Context context;
    private List<LotteryBoxBean.DataBean.FragmentListBean> lists;
    /**
     * Receives the id and position of an exchange the user has confirmed.
     */
    private LotteryFragmentsListAdapter.OnClickListener clickListener ;

    public ImageLoader mImageLoader = null;
    public static DisplayImageOptions mOptions;

    public LotteryFragmentsListAdapter(Context context, List<LotteryBoxBean.DataBean.FragmentListBean> nlist, LotteryFragmentsListAdapter.OnClickListener clickListener) {
        this.context = context;
        this.lists = nlist;
        this.clickListener = clickListener;

        mImageLoader = NsApp.getImageLoaderConfig();
        // No placeholder drawables are set here, unlike the other lottery adapters; only the
        // bitmap format, disc cache and scale type are configured.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public LotteryFragmentsListAdapter.FragmentsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 为ViewHolder加载布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lottery_fragments_item, parent, false);
        return new FragmentsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LotteryFragmentsListAdapter.FragmentsListViewHolder holder, final int position) {
        final LotteryBoxBean.DataBean.FragmentListBean data = lists.get(position);
        // The icon URL comes straight from the bean rather than being built from ids.
        mImageLoader.displayImage(data.getIcon(), holder.iv_prize_icon, mOptions, null);
        holder.tv_prize_name.setText(data.getGiftname());
        // With mynum 3 and neednum 10 this reads "碎片: 3/10", and Html.fromHtml turns the font tag
        // into a span that colours the 3 #E4A232.
        String str = "碎片: <font color='#E4A232'>" + data.getMynum() + "</font>/" + data.getNeednum();
        holder.tv_prize_name.setText(Html.fromHtml(str));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses a strict less-than, so an equal count such as 10/10 goes on to
                // the dialog.
                if (data.getMynum() < data.getNeednum()) {
                    MyToast.MakeSysToast(NsApp.applicationContext, "碎片还不够哦~");
                }else{
                    // The dialog states the cost as neednum fragments, and nothing happens unless
                    // the user confirms.
                    Utils.remindUserDialog(context, "确定花费" + data.getNeednum() + "碎片兑换该物品?", Global.REMIND_USER_TYPE_SHOP, new Utils.CustomDialogListenner() {
                        @Override
                        public void confirm(String str) {
                            // Passes the bound position along with the id so the caller knows
                            // which row the exchange came from.
                            clickListener.onClick(data.getId(), position);
                        }

                        @Override
                        public void cancle() {
                        }
                    });
                }
            }
        });
    }

    // getItemCount()返回数组大小
    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return (lists != null) ? lists.size() : 0;
    }

    // ViewHolder类继承RecyclerView.ViewHolder
    class FragmentsListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the fragment-count text for the row.
         */
        private TextView tv_prize_name;
        private ImageView iv_prize_icon;

        public FragmentsListViewHolder(View itemView) {
            super(itemView);
            tv_prize_name = (TextView) itemView.findViewById(R.id.tv_prize_name);
            iv_prize_icon = (ImageView) itemView.findViewById(R.id.iv_prize_icon);
        }
    }

    /**
     * Called only after a confirmed exchange, with the item id and its adapter position.
     */
    public interface OnClickListener {
        public void onClick(int id, int postion);
    }

}
