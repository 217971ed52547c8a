/*
 * Lists videos found by a search in a RecyclerView. bindVideo fills each recycled row with title,
 * cover, author, view count, relative release time and optional duration. It also hides the
 * divider on the last row and opens the video detail screen on tap. onBindViewHolder casts every
 * list item to Information before delegating, so the list must hold only such items.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.StringUtil;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.List;

public class SearchVideoAdapter extends BaseRecyclerAdapter {

    private Context context;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindVideo((VideoViewHolder) holder, position, (Information) data);
    }

    public SearchVideoAdapter(Context context, List<Information> list){
        super(list);
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search_video,null);
        VideoViewHolder holder = new VideoViewHolder(v);
        return holder;
    }

    public void bindVideo(VideoViewHolder holder, int position, final Information information){
        if(information==null){
            return;
        }
        holder.titleText.setText(information.getBuilder());
        // The cover is the first picture. When there is none, a fixed string goes to the loader
        // together with the default drawable.
        if(information.getPic()!=null&&information.getPic().size()>0){
            BitmapLoader.ins().loadSpecilImage(context,information.getPic().get(0),R.drawable.ic_def_game,holder.cover);
        }else{
            BitmapLoader.ins().loadSpecilImage(context,"www",R.drawable.ic_def_game,holder.cover);
        }
        holder.nicknameText.setText(information.getNickname());
        // The read count arrives as a string and is parsed with Long.parseLong, so it must be
        // numeric. The formatted number gets the "观看" label.
        holder.readText.setText(StringUtil.formatCountPay(Long.parseLong(information.getRead_count()))+"观看");
        holder.timeText.setText(GameEnvironment.formatTimeAgo(information.getRelease_time(), context));
        // A null or empty duration hides the field. Otherwise the value is a number of seconds,
        // such as "125", converted by TimeUtil.secondToTime. Setting VISIBLE undoes a hide left on
        // a recycled row.
        if(TextUtils.isEmpty(information.getDuration())){
            holder.durationText.setVisibility(View.GONE);
        }else{
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(TextUtils.isEmpty(information.getDuration())?"":""+TimeUtil.secondToTime(Long.parseLong(information.getDuration())));
            Log.e("dadsad",""+information.getDuration());
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the adapter's context to BaseActivity, so the adapter must be built with
                // such an activity or the tap throws ClassCastException.
                SwitchDetailActivity.startTActivity((BaseActivity) context,information.getNews_id(),"1001");
            }
        });
        // Only the final row loses its separator. Both visibilities are set because rows are
        // recycled.
        if(position==getDataList().size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public class VideoViewHolder extends BaseRecyclerViewHolder {

        View rootView;

        RoundedImageView cover;

        TextView titleText;

        TextView nicknameText;

        TextView readText;

        TextView timeText;

        TextView durationText;

        View divider;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cover = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            titleText = (TextView) itemView.findViewById(R.id.txt_top);
            nicknameText = (TextView) itemView.findViewById(R.id.txt_left);
            readText = (TextView) itemView.findViewById(R.id.txt_comment);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            durationText = (TextView) itemView.findViewById(R.id.txt_duration);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
