/*
 * Binds a grid of short-video cards: each card sets its cover's aspect ratio from the item's width
 * and height strings, loads the cover and avatar images, and fills in the title, nickname and view
 * count. The rows on screen come from the list given to the base adapter. A tap on a card sends a
 * different list, faceList from setData, to FaceSmallVideoActivity along with the tapped position.
 * Taps on the nickname and on the view count go to the FaceItemListener instead, so setListener
 * has to run before those taps.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.activity.FaceSmallVideoActivity;
import com.aldano.game.future.video.entry.FaceSmallVideoBean;
import com.aldano.game.server.entry.FaceListBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.views.RatioImageView;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频列表适配器
 */
public class FaceListAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "RecommendNewItemAdapter";

    /**
     * Used to load images and to start the player activity; inflation uses the parent's context
     * instead.
     */
    private Context context;
    /**
     * Passed unchanged to FaceSmallVideoActivity.start. The constructor sets it, and setData sets
     * it again.
     */
    private int fromType = 1;
    private GridLayoutManager layoutManager;
    /**
     * Only the player receives this list, on a card tap. It starts empty and is replaced by
     * setData, so until then a tap shows the refresh toast.
     */
    private List<FaceListBean> faceList = new ArrayList<>();

    FaceItemListener listener;

    public FaceListAdapter(Context context, List<FaceListBean> list, int fromType) {
        super(list);
        this.context = context;
        this.fromType = fromType;
    }

    public void setListener(FaceItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the player's list by reference and sends no notify call. The rows on screen keep
     * what the base adapter holds, so this list must match them position for position.
     */
    public void setData(List<FaceListBean> list, int fromType) {
        faceList = list;
        this.fromType = fromType;
    }

    @Override
    public FaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item's root layout parameters are not resolved
        // against the RecyclerView.
        FaceViewHolder itemView = new FaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_face, null));
        return itemView;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, Object item) {
        bindItem((FaceViewHolder) holder, position, (FaceListBean) item);
    }

    // 设置页面item具体内容
    public void bindItem(final FaceViewHolder holder, final int position, final FaceListBean faceListBean) {
        // A null item returns early, so the recycled holder keeps whatever it showed before.
        if (faceListBean == null) {
            return;
        }
        //分别获取图片的宽和高，为了自动适配图片的尺寸
        float width = 0;
        float height = 0;
        // If width parses but height fails, width keeps its value and height stays 0, so the
        // default ratio still applies.
        try {
            width = Float.parseFloat(faceListBean.getWidth());
            height = Float.parseFloat(faceListBean.getHeight());
        } catch (Exception e) {
            // 尺寸无法解析时使用默认比例
        }
        // Example: width "1080" and height "1920" give 1080 / 1920 = 0.5625. A zero in either one
        // gives 1.77 instead.
        if (width == 0 || height == 0) {
            holder.cover.setAspectRatio(1.77f);
        } else {
            holder.cover.setAspectRatio(width * 1.0f / height);
        }
        //加载图片
        BitmapLoader.ins().loadImage(context, "" + faceListBean.getImage_url(), R.drawable.ic_def_game, holder.cover);
        // Here and for the cover above, concatenating with "" turns a null URL into the text
        // "null" instead of passing null.
        BitmapLoader.ins().loadImage(context, "" + faceListBean.getHead_img(), R.drawable.ic_def_avatar, holder.avatar.getIv_avatar());
        holder.title.setText(faceListBean.getVideo_name());
        //判断是否有昵称
        if (TextUtils.isEmpty(faceListBean.getNickname())) {
            holder.nickname.setVisibility(View.GONE);
        } else {
            holder.nickname.setVisibility(View.VISIBLE);
            holder.nickname.setText(faceListBean.getNickname());
        }
        holder.viewNum.setText("" + faceListBean.getView_num());
        //根据事件，跳到短视频播放界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound and indexes faceList, so both lists
                // must hold the same items in the same order.
                if (null != faceList && faceList.size() > 0) {
                    FaceSmallVideoBean faceSmallVideoBean = new FaceSmallVideoBean();
                    faceSmallVideoBean.setList(faceList);
                    faceSmallVideoBean.setPosition(position);
                    FaceSmallVideoActivity.start(context, faceSmallVideoBean, fromType);
                } else {
                    ToastUtil.showToast("请求错误，请刷新");
                }
            }
        });

        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so setListener must have been called before the
                // nickname can be tapped.
                listener.onItemClick(position);
            }
        });

        holder.viewNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemViewClick(position, v);

            }
        });
    }

    /**
     * Keeps the card's views, looked up once when the item is inflated so that binding does not
     * search the view tree again.
     */
    public static class FaceViewHolder extends BaseRecyclerViewHolder {
        private final RatioImageView cover;
        private final RoundedAuthImageView avatar;
        private final TextView title;
        private final TextView nickname;
        private final TextView viewNum;
        private final LinearLayout topLayout;

        public FaceViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            avatar = itemView.findViewById(R.id.ri_avatar);
            title = itemView.findViewById(com.cheng.channel.R.id.title);
            nickname = itemView.findViewById(R.id.nickname);
            viewNum = itemView.findViewById(R.id.txt_x);
            topLayout = itemView.findViewById(R.id.ll_top);
        }
    }


    /**
     * Receives taps on the nickname (onItemClick) and on the view count (onItemViewClick, which
     * also gets the tapped view).
     */
    public interface FaceItemListener {
        void onItemClick(int position);

        void onItemViewClick(int position, View v);
    }
}
