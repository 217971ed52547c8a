/*
 * Lists news items found by a search in a RecyclerView, reusing the video search cell layout.
 * onCreateViewHolder inflates the cell and wraps it in InformationViewHolder, whose constructor
 * looks up each child view once. onBindViewHolder casts the item to Information and delegates to
 * bindInformation. That method fills title, cover, author, comment count and relative time, hides
 * the duration field, and wires a click that opens the article detail screen by its news id.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.List;

public class SearchInformationAdapter extends BaseRecyclerAdapter {

    private Context context;
    private String label;
    private boolean enabled;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindInformation((InformationViewHolder) holder, position, (Information) data);
    }

    public SearchInformationAdapter(Context context, List<Information> list){
        super(list);
        this.context = context;
    }

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search_video,null);
        InformationViewHolder holder = new InformationViewHolder(v);
        return holder;
    }

    public void bindInformation(InformationViewHolder holder, final int position, final Information information){
        if(information==null){
            return;
        }
        holder.titleText.setText(information.getBuilder());
        // Uses the first picture as the cover. With no pictures, a fixed string is passed instead,
        // along with the same default drawable.
        if(information.getPic()!=null&&information.getPic().size()>0){
            BitmapLoader.ins().loadSpecilImage(context,information.getPic().get(0),R.drawable.ic_def_game,holder.cover);
        }else{
            BitmapLoader.ins().loadSpecilImage(context,"www",R.drawable.ic_def_game,holder.cover);
        }
        holder.nicknameText.setText(information.getNickname());
        // The comment count arrives as a string, and Long.parseLong throws NumberFormatException
        // if it is null or not numeric. The formatted number is followed by the "评论" label.
        holder.commentText.setText(StringUtil.formatCountPay(Long.parseLong(information.getComment_count()))+"评论");
        holder.timeText.setText(GameEnvironment.formatTimeAgo(information.getRelease_time(), context));
        // The shared layout has a duration field that news items never fill.
        holder.durationText.setVisibility(View.GONE);
        // Hides the separator on the last row only. Both branches set visibility because the
        // holder may be recycled from a row that had it hidden.
        if(position==getDataList().size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Each bind attaches a new listener that captures this item, so a recycled row opens the
        // article it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameInformationDetailActivity.start(context,information.getNews_id());
            }
        });
    }
    public class InformationViewHolder extends BaseRecyclerViewHolder {

        View rootView;

        RoundedImageView cover;

        TextView titleText;

        TextView nicknameText;

        TextView commentText;

        TextView timeText;

        TextView durationText;

        View divider;

        public InformationViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cover = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            titleText = (TextView) itemView.findViewById(R.id.txt_top);
            nicknameText = (TextView) itemView.findViewById(R.id.txt_left);
            commentText = (TextView) itemView.findViewById(R.id.txt_comment);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            durationText = (TextView) itemView.findViewById(R.id.txt_duration);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
