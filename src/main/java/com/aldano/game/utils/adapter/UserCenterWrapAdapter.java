/*
 * Shows user center entries as grid cells, each with an image chosen by drawable name and a text
 * label. onCreateViewHolder inflates the cell layout, and its holder caches the three child views.
 * onBindViewHolder then fills those views from the bean at each position.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.UserCenterWrapBean;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class UserCenterWrapAdapter extends BaseRecyclerAdapter<UserCenterWrapBean>{

    private Context mContext;


    public UserCenterWrapAdapter(Context mContext, ArrayList<UserCenterWrapBean> mList) {
        super(mList);
        this.mContext = mContext;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view   = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_center_image, null);
        return new VideoViewHolder(view);
    }
    /**
     * Finds the cell's container, image and label once per inflated view, so binding a recycled
     * cell does not search the view tree again.
     */
    static class VideoViewHolder extends BaseRecyclerViewHolder {
        RelativeLayout rel;
        ImageView iv_pic;
        TextView tv_label;

        public VideoViewHolder(View view) {
            super(view);
            rel = view.findViewById(R.id.rel);
            iv_pic =  view.findViewById(R.id.iv_pic);
            tv_label =  view.findViewById(R.id.tv_label);
        }

    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int i, UserCenterWrapBean usercenter) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        // A null bean leaves the recycled cell showing whatever it was last bound to.
        if (null== usercenter) return;
        // Makes each cell a quarter of the screen wide. On a 1080 px screen a cell is 270 px wide,
        // so four fit in a row.
        videoViewHolder.rel.getLayoutParams().width = GameEnvironment.getScreenWidth()/4;
        // Resolves the bean's drawable name to a resource id at run time. A name with no matching
        // drawable gives 0, and passing 0 to setBackgroundResource removes the background.
        int res = mContext.getResources().getIdentifier(usercenter.getDrawable(),"drawable",mContext.getPackageName());
        videoViewHolder.iv_pic.setBackgroundResource(res);
        videoViewHolder.tv_label.setText(usercenter.getName());

    }
}
