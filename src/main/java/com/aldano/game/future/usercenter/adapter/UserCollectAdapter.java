/*
 * Backs a RecyclerView list of a user's collected items. Each CollectInformation is mapped by news
 * type (and template id) to a view type, which picks one of three layouts; filling the row is left
 * to UserCollectHolder. Video and match rows also get player setup in setupVideo. A shared
 * editMode flag changes how every tap behaves: while it is on, taps flip the item's select flag
 * and redraw that row; while it is off, taps open a screen chosen by the item's type. setEditMode
 * rebinds every row so that the delete icon and click handling follow the flag.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.future.usercenter.share.UserCollectHolder;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.entry.CollectInformation;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserCollectAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Read both by the item click listener and at bind time, so changing it needs a full rebind
     * (see setEditMode).
     */
    private boolean editMode=false;
    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder; news types "2" and
     * "4" both map to TYPE_VIDEO.
     */
    public static final int TYPE_INFO_PIC = 1;              //图文类型
    public static final int TYPE_INFO_PIC_ALT = 2;          //图文类型
    public static final int TYPE_RESERVED = 3;              //无
    public static final int TYPE_VIDEO = 11;                //视频类型
    public static final int TYPE_DYNAMIC =  4;
    /**
     * The list given to the constructor; getItemViewType and bindItem index it by adapter
     * position, so it must stay in step with getDataList().
     */
    private ArrayList<CollectInformation> dataList;
    private boolean showLikeIcon;
    private boolean showFollowButton;
    /**
     * Registered by both constructors; in edit mode any row tap toggles selection, otherwise only
     * news types "1" and "3" open a screen, while video rows rely on the root listener set in
     * setupVideo.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, long id) {
            if(editMode){
                toggleSelect(position);
            }else{
                if(((CollectInformation)getDataList().get(position)).getNews_type().equals("1")){
                    //图文
                    GameInformationDetailActivity.start(context,  ((CollectInformation)getDataList().get(position)).getNews_id());
                }else if(((CollectInformation)getDataList().get(position)).getNews_type().equals("3")){
                    //动态
                    DynamicDetailActivity.start(context, ((CollectInformation)getDataList().get(position)).getNews_id());
                }
            }
        }
    };
    /**
     * Leaves showFollowButton false.
     */
    public UserCollectAdapter(Context context, ArrayList<CollectInformation> datas,boolean showLikeIcon) {
        super(datas);
        this.context=context;
        this.dataList=datas;
        this.showLikeIcon = showLikeIcon;
        setOnItemClickListener(itemClickListener);
    }

    /**
     * Same as the three-argument form, but also sets showFollowButton, which each created holder
     * receives.
     */
    public UserCollectAdapter(Context context, ArrayList<CollectInformation> datas,boolean showLikeIcon,boolean showFollowBtn) {
        super(datas);
        this.context=context;
        this.showFollowButton=showFollowBtn;
        this.dataList=datas;
        this.showLikeIcon = showLikeIcon;
        setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindItem((UserCollectHolder) holder, position, (CollectInformation) data);
    }

    public void bindItem(UserCollectHolder mViewHolder, int position, CollectInformation information) {
        // A null item is only logged, so a recycled holder keeps whatever the previous item put in
        // its views.
        if(information==null){
            DLOG.a("L----date is not");
            return;
        }

        // setBounds is required because setCompoundDrawables draws with the drawable's existing
        // bounds; the item is also marked liked ("1") before holder.bind runs, so the holder sees
        // it as liked.
        if(showLikeIcon){
            Drawable drawable= context.getResources().getDrawable(R.drawable.follow_zan_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mViewHolder.likeCount.setCompoundDrawables(drawable,null,null,null);
            dataList.get(position).setIs_hitlike("1");
        }
        mViewHolder.bind(getItemViewType(position),position,information,dataList.size());
        // Edit mode makes the video root non-clickable and routes the play button overlay to
        // toggleSelect, so a video row can still be selected; the avatar stops opening a profile.
        if(editMode){
            if(mViewHolder.videoRootLayout!=null){
                mViewHolder.videoRootLayout.setClickable(false);
                mViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelect(position);
                    }
                });
            }
            mViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            mViewHolder.avatarView.setClickable(false);
        }else{
            mViewHolder.deleteIcon.setVisibility(View.GONE);
            if(mViewHolder.videoRootLayout!=null){
                mViewHolder.videoRootLayout.setClickable(true);
            }
            // Match items (news type "4") ignore avatar taps; other types open the author's
            // profile by nickname and uid.
            mViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!information.getNews_type().equals("4")){
                        PersonActionDetailActivity.start(context,information.getNickname(),information.getUid());
                    }
                }
            });
        }
        if(getItemViewType(position)==TYPE_VIDEO){
            setupVideo(mViewHolder,information);
        }
        // Set on every bind because holders are recycled; this icon is what toggleSelect refreshes
        // through notifyItemChanged.
        if(!((CollectInformation)getDataList().get(position)).isSelect()){
            mViewHolder.deleteIcon.setImageResource(R.drawable.follow_ungroup);
        }else{
            mViewHolder.deleteIcon.setImageResource(R.drawable.follow_group);
        }
    }

    /**
     * Flips the item's select flag, then notifyItemChanged re-runs bindItem for that row only,
     * swapping the delete icon image.
     */
    private void toggleSelect(int position) {
        if(((CollectInformation)getDataList().get(position)).isSelect()){
            ((CollectInformation)getDataList().get(position)).setSelect(false);
        }else{
            ((CollectInformation)getDataList().get(position)).setSelect(true);
        }
        notifyItemChanged(position);
    }

    private void setupVideo(UserCollectHolder holder,CollectInformation data) {
        // Width is always the screen width. Display "2" gives a square; otherwise the height is
        // width * b / a for proportion "a:b", e.g. 1080 wide with "16:9" gives 1080*9/16 = 607
        // after integer division. Multiplying before dividing keeps the precision.
        try{
            if (!TextUtils.isEmpty(data.getProportion()) && data.getProportion().contains(":")) {
                String[] proportion = data.getProportion().split(":");
                if(TextUtils.equals(data.getDisplay(),"2")){//正方形
                    holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                    holder.videoView.getLayoutParams().height =  context.getResources().getDisplayMetrics().widthPixels;
                }else{
                    holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                    holder.videoView.getLayoutParams().height =  context.getResources().getDisplayMetrics().widthPixels * Integer.parseInt(proportion[1]) / Integer.parseInt(proportion[0]);
                }
            } else {
                holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                holder.videoView.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            }
        }catch (Exception e){
            // Catches bad input such as non-numeric parts, a missing second part or a zero first
            // part (division by zero), and falls back to 16:9.
            holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
            holder.videoView.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        }
        holder.videoView.setDuration(data.getDuration());
        // Copies the fields the video view needs into a VideoModel.
        VideoModel target=new VideoModel();
        target.setNews_id(data.getNews_id());
        target.setTitle(data.getTitle());
        target.setHar_pic(data.getHar_pic());
        target.setNickname(data.getNickname());
        target.setPic(data.getPic());
        holder.videoView.setVideoModel(target);
        holder.videoView.setVideoTitle(data.getTitle());
        holder.videoView.setVideoUrl(data.getPlay_url());
        holder.videoView.setVideoTag("UserCollectAdapter");
        // Cover is the first entry of pic when the list is non-empty, otherwise har_pic.
        if(data.getPic() != null && data.getPic().size()>0){
            holder.videoView.setVideoCover((String) data.getPic().get(0));
        }else {
            holder.videoView.setVideoCover(data.getHar_pic());
        }
        holder.videoView.setVideoBuild(holder.videoView);

        holder.videoView.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {
                Map map=new HashMap<>();
                map.put("view_click","view_video_play");
                map.put("video_id",data.getNews_id());
                map.put("video_channel_from",context.getClass().getSimpleName());
                if(UserManager.ins().isLogin()){
                    map.put("video_player_id",UserManager.ins().getUid());
                }
            }
        });
        // The back button, title and duration views are hidden only after setupPlayer has
        // configured the player.
        VideoPlayerHelper.setupPlayer(holder.videoView,data.getPlay_url(),true,data.getTitle(),data.getQuality());
        holder.videoView.getBackButton().setVisibility(View.GONE);
        holder.videoView.getTitleTextView().setVisibility(View.GONE);
        holder.videoView.getDurationView().setVisibility(View.GONE);
        // The fullscreen button opens the player in a full-screen window through startFullscreen.
        holder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFullscreen(holder.videoView);
            }
        });
        // The play button overlay is only shown in edit mode, where bindItem has pointed it at
        // toggleSelect.
        if(editMode){
            holder.playButton.setVisibility(View.VISIBLE);
        }else{
            holder.playButton.setVisibility(View.GONE);
            // Before leaving, the player is handed to VideoPlayerHelper.cacheVideo and set as the
            // manager's last listener. Match items open SwitchMatchActivity and the rest open
            // SwitchDetailActivity. The boolean passed is true when the play position is non-zero,
            // i.e. playback has already progressed. The cast requires context to be a
            // BaseActivity.
            holder.videoRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPlayerHelper.cacheVideo(holder.videoView);
                    holder.videoView.getGSYVideoManager().setLastListener(holder.videoView);
                    if(data.getNews_type().equals("4")){
                        SwitchMatchActivity.startTActivity((BaseActivity) context,
                                data.getNews_id(),holder.videoView.getCurrentPositionWhenPlaying()==0?false:true);
                    }else{
                        SwitchDetailActivity.startTActivity((BaseActivity)context, data.getNews_id(),
                                holder.videoView.getCurrentPositionWhenPlaying()==0?false:true);
                    }
                }
            });
        }
    }

    private void startFullscreen(StandardGSYVideoPlayer player){
        player.startWindowFullscreen(context,true,true);
    }

    @Override
    public int getItemViewType(int position) {
        if(dataList.get(position).getNews_type().equals("1")){
            if(dataList.get(position).getTemplate_id() == 1){
                //图文
                return TYPE_INFO_PIC;
            }else if(dataList.get(position).getTemplate_id() == 2){
                //图文
                return TYPE_INFO_PIC_ALT;
            }
            return TYPE_INFO_PIC;
        }else if(dataList.get(position).getNews_type().equals("2")){
            //视频
            return TYPE_VIDEO;
        }else if(dataList.get(position).getNews_type().equals("4")){
            //比赛
            return TYPE_VIDEO;
        }else if(dataList.get(position).getNews_type().equals("3")){
            return TYPE_DYNAMIC;
        }else{
            return TYPE_DYNAMIC;
        }
    }

    @Override
    public UserCollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_INFO_PIC:
            case TYPE_INFO_PIC_ALT:
                //图文
                return new UserCollectHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_information_infor_pic_top_bottom, null),viewType, context,showLikeIcon,showFollowButton);
            case TYPE_VIDEO://视频
                return new UserCollectHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_information_vedio_follow, null),viewType,context,showLikeIcon,showFollowButton);
            case TYPE_DYNAMIC://文本
                return new UserCollectHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_information_dynamic_follow, null),viewType,context,showLikeIcon,showFollowButton);
        }
        return null;
    }

    /**
     * Selection flags are not cleared here; notifyDataSetChanged rebinds every row so the delete
     * icons and click handlers match the new mode.
     */
    public void setEditMode(boolean editMode) {

        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean getEditMode(){

        return this.editMode;
    }
}
