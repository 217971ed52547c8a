/*
 * Shows local videos in a four-column grid for picking one. Each cell is a quarter of the screen
 * width wide and that width plus 10 dp tall. Its padding depends on its column. It shows the
 * thumbnail, or the video file itself when there is no thumbnail, plus a formatted duration. Taps
 * go to an optional OnItemClickListener. updateData swaps in another folder's list.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.EntityVideo;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.List;

public class VideoSelectAdapter extends BaseRecyclerAdapter {

    private Context context;
    private int itemSize;
    private int padding;
    private OnItemClickListener itemClickListener;

    public VideoSelectAdapter(Context context, List<EntityVideo> values) {
        super(values);
        this.context = context;
        // Sizes are fixed when the adapter is built. For example, a 1080 px wide screen gives 270
        // px cells, and at density 3 the padding is 9 px.
        itemSize = GameEnvironment.getScreenWidth() / 4;
        padding = DeviceUtil.dipToPixel(3, context);
    }

    /**
     * 换成另一个文件夹的视频并刷新
     */
    public void updateData(List<EntityVideo> videos) {
        // Replaces the base adapter's list and redraws, so positions now refer to the new list.
        setmDataList(videos);
        notifyDataSetChanged();
    }

    @Override
    public VideoSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoSelectViewHolder holder = new VideoSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_video_select, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, Object o) {
        VideoSelectViewHolder holde = (VideoSelectViewHolder) baseRecyclerViewHolder;
        EntityVideo is = (EntityVideo) o;
        bindVideo(holde, i, is);
    }

    public class VideoSelectViewHolder extends BaseRecyclerViewHolder {
        RoundedImageView coverImage;
        TextView durationText;

        public VideoSelectViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.ri_cover);
            durationText = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

    public void bindVideo(VideoSelectViewHolder holder, final int position, final EntityVideo video) {
        if (video == null) {
            return;
        }

        // The height is the width plus 10 dp. For example, 270 px plus 30 px at density 3 gives
        // 300 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemSize, itemSize + DeviceUtil.dipToPixel(10, context));
        // position % 4 is the column. The first column gets double left padding and the last gets
        // double right padding. The outer edges and the gaps between cells therefore all come to 2
        // × padding, for example 6 dp each.
        if (position % 4 == 0) {
            holder.itemView.setPadding(padding * 2, padding, padding, padding);
        } else {
            if (position % 4 == 3) {
                holder.itemView.setPadding(padding, padding, padding * 2, padding);
            } else {
                holder.itemView.setPadding(padding, padding, padding, padding);
            }
        }
        holder.itemView.setLayoutParams(params);
        // With no thumbnail path, the image is loaded from the video's own path.
        if (TextUtils.isEmpty(video.getThumbPath())) {
            BitmapLoader.ins().loadLocalImage(context, video.getPath(), R.drawable.ic_def_game, holder.coverImage, 0, 0);
        } else {
            BitmapLoader.ins().loadLocalImage(context, video.getThumbPath(), R.drawable.ic_def_game, holder.coverImage, 0, 0);
        }
        // The duration is cast to int before it is passed to TimeUtil.formatTime.
        holder.durationText.setText(TimeUtil.formatTime((int) video.getDuration()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored. The position is the one captured at bind
                // time.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, video);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, EntityVideo video);
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }
}
