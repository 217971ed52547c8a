/*
 * Shows Live entries as cards in one of two layouts, chosen by each entry's room type. Room type 4
 * gets the vertical cell, and 2 or any other value gets the horizontal cell. The card and cover
 * sizes are worked out once from the screen width in the constructor, and every bind reuses them.
 * Binding checks the holder's class rather than the room type, so the sizes and fields match the
 * layout that was inflated.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.video.entry.Live;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.List;

public class LiveListAdapter extends BaseRecyclerAdapter<Live> {
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private int wideItemWidth;
    private int wideItemHeight;
    private int narrowItemWidth;

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseRecyclerViewHolder holder, int position, Live live) {
        bindItem(holder, position, live);
    }

    public LiveListAdapter(Context context, List<Live> list) {
        super(list);
        this.context = context;
        // Horizontal cover width is the screen width less 30dp, and the height keeps a 16:9 ratio.
        // For example, on a 1080px screen at density 3, 30dp is 90px, so the width is 990 and the
        // height is 990*9/16 = 556, since integer division drops the .875.
        itemWidth = GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(30, context);
        itemHeight = itemWidth * 9 / 16;

        // The vertical cell takes half of the screen width less 20dp. With the same screen,
        // (1080-60)/2 = 510px.
        narrowItemWidth = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(20, context)) / 2;

        // The vertical cover is 10dp narrower than its cell, at half of the screen width less
        // 40dp. Its height uses a 28:37 ratio: (1080-120)/2 = 480, and 480*28/37 = 363.
        wideItemWidth = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40, context)) / 2;
        wideItemHeight = wideItemWidth * 28 / 37;
    }

    @Override
    public BaseRecyclerAdapter.BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 2: horizontal room, 4: vertical room
        if(viewType==2){
            // Inflating with a null parent drops the root layout params from the XML, which is why
            // bindItem sets the item's LayoutParams explicitly.
            return new LiveHorizontalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_live_list_h, null));
        }else if(viewType==4){
            return new LiveVerticalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_live_list_v, null));
        }else{
            // Any room type other than 2 or 4 falls back to the horizontal cell.
            return new LiveHorizontalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_live_list_h, null));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The entry's room type is used directly as the view type, so it has to line up with the
        // values tested in onCreateViewHolder.
        return getDataList().get(position).getRoomType();
    }

    public void bindItem(BaseRecyclerAdapter.BaseRecyclerViewHolder rHolder, int pos, Live live) {
        // A null entry is skipped, and the holder keeps whatever it showed before.
        if (live == null) return;
        if(rHolder instanceof LiveHorizontalViewHolder){
            LiveHorizontalViewHolder holder=(LiveHorizontalViewHolder)rHolder;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the horizontal card fills the row width
            // and sizes to its content in height.
            RecyclerView.LayoutParams params=new RecyclerView.LayoutParams(-1,-2);
            holder.itemView.setLayoutParams(params);
            // Changes the cover's existing RelativeLayout params in place to the precomputed 16:9
            // size, which assumes the cover sits inside a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            BitmapLoader.ins().loadImage(context, live.getCoverImage(), R.drawable.ic_def_game, holder.cover);
            BitmapLoader.ins().loadSpecilImage(context, live.getHeadpic(), R.drawable.ic_def_avatar, holder.avatar);
            holder.title.setText(live.getTitle());
            // The horizontal card shows the formatted total hot value, while the vertical card
            // below shows the online count.
            holder.viewCount.setText(StringUtil.formatNumber(context, live.getTotalHot()));
        }else if(rHolder instanceof LiveVerticalViewHolder){
            LiveVerticalViewHolder holder=(LiveVerticalViewHolder)rHolder;
            // The vertical card has a fixed narrow width, but its cover uses the smaller wide
            // size. That leaves 10dp of the cell around the cover (510px cell against a 480px
            // cover in the example above).
            RecyclerView.LayoutParams params=new RecyclerView.LayoutParams(narrowItemWidth,-2);
            holder.itemView.setLayoutParams(params);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
            lp.width = wideItemWidth;
            lp.height = wideItemHeight;
            BitmapLoader.ins().loadSpecilImage(context, live.getCoverImage(), R.drawable.ic_def_game, holder.coverImage);
            holder.title.setText(live.getTitle());
            holder.viewCount.setText(StringUtil.formatNumber(context, live.getOnlinenum()));
        }
    }

    /**
     * Holds the cover, the round avatar, the title and the count views of the horizontal cell.
     */
    static class LiveHorizontalViewHolder extends
            BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView cover;
        RoundedImageView avatar;
        TextView title;
        TextView viewCount;

        public LiveHorizontalViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) findView(R.id.iv_cover);
            avatar = (RoundedImageView) findView(R.id.iv_avatar);
            title = (TextView) findView(R.id.tv_title);
            viewCount = (TextView) findView(R.id.tv_view_count);
        }
    }

    /**
     * Holds the vertical cell's views, which have no avatar. They use the same ids as the
     * horizontal cell.
     */
    static class LiveVerticalViewHolder extends
            BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView coverImage;
        TextView title;
        TextView viewCount;

        public LiveVerticalViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) findView(R.id.iv_cover);
            title = (TextView) findView(R.id.tv_title);
            viewCount = (TextView) findView(R.id.tv_view_count);
        }
    }
}
