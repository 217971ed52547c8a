/*
 * Lists rank-level prizes in a RecyclerView. Each row shows a level icon loaded by prize id, the
 * first-reach and final-settlement numbers, and a claim button whose image and enabled state
 * follow the prize status. Button taps are handed to the OnClickListener with the prize id and row
 * position; the adapter makes no request itself and does not change the list.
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
import com.ixvavel.sixninexiu.bean.DanPrizeBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UserAwardRVAdapter extends RecyclerView.Adapter<UserAwardRVAdapter.UserAwardHolder> {

    private Context context;
    private List<DanPrizeBean.DataBean.Prize> lists;
    public ImageLoader mImageLoader = null;
    /**
     * Static, so each new adapter replaces the options used by every instance.
     */
    public static DisplayImageOptions mOptions;
    private OnClickListener onClickListener;

    public UserAwardRVAdapter(Context context, List<DanPrizeBean.DataBean.Prize> lists,OnClickListener onClickListener){
        this.context = context;
        this.lists = lists;
        this.onClickListener = onClickListener;
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public UserAwardRVAdapter.UserAwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ns_user_award_item,parent,false);
        UserAwardRVAdapter.UserAwardHolder vh = new UserAwardRVAdapter.UserAwardHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(UserAwardHolder holder, final int position) {
        final DanPrizeBean.DataBean.Prize prize = lists.get(position);
        // The icon address is formed by appending the prize id and ".png" to a fixed image path,
        // so each level id needs a matching image on the server.
        String url = "https://img.liveshow.example/css-js/others/images/2018pk/dan/"+ prize.getId() +".png";
        mImageLoader.displayImage(url,holder.iv_level_icon, mOptions,null);
        holder.tv_first.setText("首次到达 :"+prize.getNum());
        holder.tv_end.setText("最终结算 :"+prize.getLastnum());
        // Status 1 is the only enabled case. Status 0 and any value other than 0 or 1 show
        // different images, but both are disabled.
        if(prize.getStatus() == 0){
            holder.iv_btn.setImageResource(R.drawable.user_award_get);
            holder.iv_btn.setEnabled(false);
        } else if(prize.getStatus() == 1){
            holder.iv_btn.setImageResource(R.drawable.user_award_wait_get);
            holder.iv_btn.setEnabled(true);
        } else {
            holder.iv_btn.setImageResource(R.drawable.user_award_recived);
            holder.iv_btn.setEnabled(false);
        }
        // The listener is set on every bind, but a disabled view does not deliver clicks, so only
        // status 1 rows reach getPrize.
        holder.iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time and is passed through unchanged to
                // the listener.
                onClickListener.getPrize(prize.getId(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return lists != null ? lists.size() : 0;
    }

    class UserAwardHolder extends RecyclerView.ViewHolder {
        private ImageView iv_level_icon;
        private ImageView iv_btn;
        private TextView tv_first;
        private TextView tv_end;

        public UserAwardHolder(View view) {
            super(view);
            iv_level_icon = (ImageView)view.findViewById(R.id.iv_level_icon);
            iv_btn = (ImageView)view.findViewById(R.id.iv_btn);
            tv_first = (TextView)view.findViewById(R.id.tv_first);
            tv_end = (TextView)view.findViewById(R.id.tv_end);
        }
    }

    /**
     * Implemented by the owner to handle a claim tap, receiving the prize id and the row's
     * position.
     */
    public interface OnClickListener {
        void getPrize(int id,int position);
    }
}
