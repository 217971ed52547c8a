/*
 * Shows CollectInformation entries in a RecyclerView and picks one of several layouts per row from
 * the news type and template id; UserCollectHolder does the common binding. In normal mode,
 * tapping a row opens a detail screen chosen by news type, and tapping the avatar opens the
 * poster's page. In edit mode the same row taps, plus the play button on video rows, flip the
 * item's select flag, keep selectedCount in step and report it through SelectCountListener.
 * setEditMode rebinds every row, so delete icons and click handling switch together.
 * TYPE_VIDEO_FOLLOW rows also get an inline player sized from the item's proportion string.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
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

public class PraiseAdapter  extends BaseRecyclerAdapter<CollectInformation> {
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; getItemViewType
     * also compares TYPE_VIDEO_FOLLOW's value 11 directly with template ids.
     */
    public static final int TYPE_INFO_PIC = 1;
    public static final int TYPE_TXT_PIC = 2;
    public static final int TYPE_DYNAMIC_FOLLOW = 4;
    public static final int TYPE_TEXT = 5;
    public static final int TYPE_TEXT_VIDEO = 6;
    public static final int TYPE_VIDEO = 7;
    public static final int TYPE_VIDEO_FOLLOW = 11;

    private Context context;
    private boolean showLikeIcon;
    /**
     * The same list passed to super; getItemViewType and bindItem read it by position, and the
     * click and select code reads getDataList().
     */
    private ArrayList<CollectInformation> items;
    /**
     * When true, every bound row shows the red like icon, and its item is marked with is_hitlike
     * "1".
     */
    private boolean showFollowButton;
    /**
     * Called on every select toggle without a null check, so it must be set before edit mode is
     * used.
     */
    public SelectCountListener selectCountListener;
    private boolean editMode = false;
    /**
     * Running count changed only by toggleSelect and setSelectedCount; it is never recomputed from
     * the flags, so after clearing selections a caller resets it with setSelectedCount.
     */
    private int selectedCount = 0;

    public interface SelectCountListener {
        void onCountChanged(int selectedCount);
    }

    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, long id) {

            // In edit mode a row tap only flips the selection and opens nothing.
            if (editMode) {
                toggleSelect(position);
            } else {

                // Type "1" opens an info detail, "2" a video detail with the id turned into a
                // string, "3" a dynamic detail keyed by dynamic_id instead of news_id, and "4" a
                // match screen; any other type does nothing.
                if (((CollectInformation) getDataList().get(position)).getNews_type().equals("1")) {
                    GameInformationDetailActivity.start(context, ((CollectInformation) getDataList().get(position)).getNews_id());
                } else if (((CollectInformation) getDataList().get(position)).getNews_type().equals("2")) {
                    SwitchDetailActivity.startTActivity(context, ((CollectInformation) getDataList().get(position)).getNews_id() + "", "1");
                } else if (((CollectInformation) getDataList().get(position)).getNews_type().equals("3")) {
                    DynamicDetailActivity.start(context, ((CollectInformation) getDataList().get(position)).getDynamic_id());
                } else if (((CollectInformation) getDataList().get(position)).getNews_type().equals("4")) {
                    SwitchMatchActivity.startTActivity(context, ((CollectInformation) getDataList().get(position)).getNews_id(),false);
                }

            }
        }
    };

    /**
     * showLikeIcon stays false here; both constructors register itemClickListener, so row taps
     * always go through the edit-mode check.
     */
    public PraiseAdapter(Context context, ArrayList<CollectInformation> items, boolean showFollowButton){
        super(items);
        this.context = context;
        this.items = items;
        this.showFollowButton = showFollowButton;
        setOnItemClickListener(itemClickListener);
    }

    public PraiseAdapter(Context context, ArrayList<CollectInformation> items,boolean showFollowButton, boolean showLikeIcon) {
        super(items);
        this.context = context;
        this.showLikeIcon = showLikeIcon;
        this.items = items;
        this.showFollowButton = showFollowButton;
        setOnItemClickListener(itemClickListener);
    }

    public void setSelectCountListener(SelectCountListener selectCountListener) {
        this.selectCountListener = selectCountListener;
    }

    @Override
    public UserCollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two picture types share one layout; every branch passes viewType and both flags to
        // UserCollectHolder.
        if (viewType == TYPE_TXT_PIC || viewType == TYPE_INFO_PIC) {
            return new UserCollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_txt_pic_collect, null), viewType, context, showFollowButton, showLikeIcon);
        } else if (viewType == TYPE_VIDEO_FOLLOW) { // 视频
            return new UserCollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_information_vedio_follow, null), viewType, context, showFollowButton, showLikeIcon);
        } else if (viewType == TYPE_DYNAMIC_FOLLOW) { // 动态
            return new UserCollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_information_dynamic_follow, null), viewType, context, showFollowButton, showLikeIcon);
        } else if (viewType == TYPE_TEXT_VIDEO) { // 视频
            return new UserCollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_information_infor_pic_top_bottom_collect_video_collect, null), viewType, context, showFollowButton, showLikeIcon);
        }else if (viewType == TYPE_VIDEO){
            return new UserCollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_info_video_collect, null), viewType, context, showFollowButton, showLikeIcon);
        }else if (viewType == TYPE_TEXT){
            return new UserCollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_txt_collect, null), viewType, context, showFollowButton, showLikeIcon);
        }
        // Reached only for a view type that none of the branches above handles.
        return null;
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, CollectInformation item) {
        // Both casts hold because onCreateViewHolder only ever creates UserCollectHolder
        // instances.
        bindItem((UserCollectHolder) viewHolder, position, (CollectInformation) item);
    }

    public void bindItem(final UserCollectHolder holder, final int position, final CollectInformation data){

        // A null item returns before any binding, so a recycled holder keeps whatever it showed
        // before.
        if (data == null){
            DLOG.a("L----date is not");
            return;
        }

        if (showFollowButton){
            Drawable drawable= context.getResources().getDrawable(R.drawable.follow_zan_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.likeCount.setCompoundDrawables(drawable , null, null, null);
            // Writes into the item itself, not just the view, so the item stays marked "1" after
            // this bind.
            items.get(position).setIs_hitlike("1");
        }
        // The holder gets the total item count as well as its own position.
        holder.bind(getItemViewType(position), position, data, items.size());
        if (editMode) {
            // Only video layouts have videoRootLayout; in edit mode its clicks are turned off and
            // the play button toggles selection instead.
            if (holder.videoRootLayout != null){
                holder.videoRootLayout.setClickable(false);
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSelect(position);
                    }
                });
            }
            holder.deleteIcon.setVisibility(View.VISIBLE);
            // In normal mode the setOnClickListener call below makes the avatar clickable again,
            // because Android's setOnClickListener sets clickable to true.
            holder.avatarView.setClickable(false);
        }else{
            holder.deleteIcon.setVisibility(View.GONE);
            if (holder.videoRootLayout != null){
                holder.videoRootLayout.setClickable(true);
            }
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar taps open the poster's page for every news type except "4".
                    if (!data.getNews_type().equals("4")) {
                        PersonActionDetailActivity.start(context, data.getNickname(), data.getUid());
                    }
                }
            });
        }
        // Only this view type gets an inline player set up here.
        if (getItemViewType(position) == TYPE_VIDEO_FOLLOW){
            setupVideo(holder, data);
        }
        // Runs in both modes, so the icon matches the stored flag even while it is hidden.
        if (!((CollectInformation) getDataList().get(position)).isSelect()) {
            holder.deleteIcon.setImageResource(R.drawable.follow_ungroup);
        }else{
            holder.deleteIcon.setImageResource(R.drawable.follow_group);
        }
    }
    private void toggleSelect(int position) {
        // Flips the flag, moves selectedCount by one in the same direction, then rebinds just this
        // row; selecting rows 0 and 2 reports 1 and then 2, and deselecting row 0 then reports 1.
        if (((CollectInformation) getDataList().get(position)).isSelect()) {
            ((CollectInformation) getDataList().get(position)).setSelect(false);
            selectedCount--;
            selectCountListener.onCountChanged(selectedCount);
        } else {
            ((CollectInformation) getDataList().get(position)).setSelect(true);
            selectedCount++;
            selectCountListener.onCountChanged(selectedCount);
        }
        notifyItemChanged(position);
    }

    private void setupVideo(final UserCollectHolder holder,final CollectInformation data){
        try {
            // A missing proportion, or one without a colon, falls back to full width at 16:9, so a
            // 1080-pixel-wide screen gets 1080 by 607.
            if (TextUtils.isEmpty(data.getProportion()) || !data.getProportion().contains(":")) {
                holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                holder.videoView.getLayoutParams().height = (context.getResources().getDisplayMetrics().widthPixels) * 9 / 16;
            } else {
                String[] proportion = data.getProportion().split(":");
                if (TextUtils.equals(data.getDisplay(), "2")) {              //display为2的时候长宽为1:1
                    holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                    holder.videoView.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels;
                } else {
                    holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                    // Height is width times the second number divided by the first; "4:3" on a
                    // 1080-pixel screen gives 1080*3/4 = 810, and multiplying before dividing
                    // keeps integer truncation small.
                    holder.videoView.getLayoutParams().height = (context.getResources().getDisplayMetrics().widthPixels * Integer.parseInt(proportion[1])
                            / Integer.parseInt(proportion[0]));
                }
            }
        } catch (Exception e) {
            // Non-numeric parts, a missing second part such as "4:", or a zero first part all
            // throw and end up here with the same 16:9 fallback.
            holder.videoView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
            holder.videoView.getLayoutParams().height = (context.getResources().getDisplayMetrics().widthPixels) * 9 / 16;
        }
        holder.videoView.setDuration(data.getDuration());
        VideoModel videoModel = new VideoModel();
        videoModel.setNews_id(data.getNews_id());
        videoModel.setTitle(data.getTitle());
        videoModel.setHar_pic(data.getHar_pic());
        videoModel.setNickname(data.getNickname());
        videoModel.setPic(data.getPic());
        holder.videoView.setVideoModel(videoModel);
        holder.videoView.setVideoTitle(data.getTitle());
        holder.videoView.setVideoUrl(data.getPlay_url());
        holder.videoView.setVideoTag("UserCollectAdapter");
        // The cover uses the first entry of pic and falls back to har_pic when that list is null
        // or empty.
        if (data.getPic() != null && data.getPic().size() > 0) {
            holder.videoView.setVideoCover((String) data.getPic().get(0));
        } else {
            holder.videoView.setVideoCover(data.getHar_pic());
        }
        holder.videoView.setVideoBuild(holder.videoView);
        holder.videoView.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {
                Map<String, Object> params = new HashMap<>();
                params.put("view_click", "view_video_play");
                params.put("video_id", data.getNews_id());
                params.put("video_channel_from", context.getClass().getSimpleName());
                if (UserManager.ins().isLogin()) {
                    params.put("video_player_id", UserManager.ins().getUid());
                }
            }
        });
        VideoPlayerHelper.setupPlayer(holder.videoView, data.getPlay_url(), true, data.getTitle(), data.getQuality());
        holder.videoView.getBackButton().setVisibility(View.GONE);
        holder.videoView.getTitleTextView().setVisibility(View.GONE);
        holder.videoView.getDurationView().setVisibility(View.GONE);
        holder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFullscreen(holder.videoView);
            }
        });
        // The play button is visible only in edit mode, where bindItem has already set it to
        // toggle selection instead of playing.
        if (editMode){
            holder.playButton.setVisibility(View.VISIBLE);
        }else{
            holder.playButton.setVisibility(View.GONE);
        }
    }


    /**
     * 进入全屏
     */
    private void startFullscreen(StandardGSYVideoPlayer videoPlayer) {
        videoPlayer.startWindowFullscreen(context, true, true);
    }


    @Override
    public int getItemViewType(int position) {
        // For news type "1", templates 1–3 map to INFO_PIC, 4 to TEXT, 5 to TEXT_VIDEO and 6 to
        // VIDEO, and 11 stays VIDEO_FOLLOW. Any other template id falls back to INFO_PIC. News
        // types "2" and "4" map to TEXT_VIDEO, and
        // everything else, including "3", maps to INFO_PIC.
        if (items.get(position).getNews_type().equals("1")){
            // Template 9 under type "1" matches none of the branches and returns TYPE_INFO_PIC
            // (1); template 6 returns TYPE_VIDEO (7).
            int templateId = items.get(position).getTemplate_id();
            if (templateId == 1){
                return TYPE_INFO_PIC;
            }else if (templateId == 2){
                return TYPE_INFO_PIC;
            }else if (templateId == 3){
                return TYPE_INFO_PIC;
            }else if (templateId == 4){
                return TYPE_TEXT;
            }else if (templateId == 5){
                return TYPE_TEXT_VIDEO;
            }else if (templateId == 6){
                return TYPE_VIDEO;
            }else if (templateId == TYPE_VIDEO_FOLLOW){
                return TYPE_VIDEO_FOLLOW;
            }
            return TYPE_INFO_PIC;
        }else if (items.get(position).getNews_type().equals("2") || items.get(position).getNews_type().equals("4")){
            return TYPE_TEXT_VIDEO;
        }
        return TYPE_INFO_PIC;
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so delete icons, avatar clicks and video clicks change mode together;
        // select flags and selectedCount stay as they are.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setSelectedCount(int selectedCount) {
        // Does not notify the listener or change item flags; the caller keeps it in line with the
        // select flags.
        this.selectedCount = selectedCount;
    }

}
