/*
 * Binds match schedule entries into a RecyclerView with two kinds of row: banner rows, which host
 * a horizontal list fed by MatchHeadPagerAdapter, and match rows, which show the teams, a score or
 * start time, and a status badge. getItemViewType reads each entry's item type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder hands the entry to bindItem. A match row
 * compares its play date with the entry before it to decide whether to show the date header and
 * the all-matches link, and tags its itemView with a marker. Tapping the badge on status 4 or 5
 * requests calendar permissions, calls the server, adds or removes a calendar event, flips the
 * status between 4 and 5 and redraws the whole list.
 */
package com.aldano.game.future.match.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.match.activity.AllMatchActivity;
import com.aldano.game.future.match.activity.ComPetitionDetailActivity;
import com.aldano.game.future.video.activity.MatchVideoDetailActivity;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.MatchScheduleBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.CalendarNotificationUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.ArrayList;

public class MatchInfoAdapter2 extends BaseRecyclerAdapter<MatchScheduleBean.ListBean.ListdataBean> {

    public static final String TAG = "MatchInfoAdapter";
    /**
     * The constructor stores the same list reference it hands to the base class; bindItem reads
     * neighbouring entries from it by position.
     */
    private ArrayList<MatchScheduleBean.ListBean.ListdataBean> matchItems;
    /**
     * Passed to AllMatchActivity when the all-matches link is tapped.
     */
    private String gameType;
    /**
     * ITEM_TYPE_BANNER is the getItemtype() value that marks a banner entry in the data, while the
     * VIEW_TYPE constants are RecyclerView view types; bindItem also uses ITEM_TYPE_BANNER (1) as
     * the itemView tag of banner rows.
     */
    public static final int VIEW_TYPE_MATCH = 101;
    public static final int ITEM_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_BANNER = 102;
    private Context context;
    /**
     * bindItem copies this into each new banner adapter at bind time, so it must be set before
     * banner rows bind.
     */
    MatchHeadPagerAdapter.OnBannerClickListener listener;
    private long currentTimeSeconds;
    /**
     * When true, bindItem hides the all-matches link after every other visibility rule has run, so
     * it always wins.
     */
    private boolean hideAllMatchEntry;
    /**
     * Both subscribing and unsubscribing edit the device calendar, so both request these
     * permissions first.
     */
    private String[] calendarPermissions = {
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };


    /**
     * itemView tags: 2 when a row starts a new date, 3 when it shares the previous row's date, and
     * 1 for the first row, rows without a play time, rows whose time fails to parse, and status-5
     * rows; 1 is also the banner row tag.
     */
    public static final int TAG_DATE_CHANGED = 2;
    public static final int TAG_DATE_HIDDEN = 3;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holde, int i, MatchScheduleBean.ListBean.ListdataBean o) {
        // All binding goes through bindItem, which picks its branch from the holder's class.
        bindItem(holde, i, (MatchScheduleBean.ListBean.ListdataBean) o);
    }

    public MatchInfoAdapter2(Context context, ArrayList<MatchScheduleBean.ListBean.ListdataBean> items,
                             String gameType) {
        super(items);
        // items must be non-null, because its size is read here.
        Log.e("dadsdasad", "-------" + items.size());
        matchItems = items;
        this.gameType = gameType;
        this.context = context;
    }

    public void setListener(MatchHeadPagerAdapter.OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Measured height of the banner list at the last banner bind; it stays 0 until a banner binds,
     * and is 0 if the list has not been laid out yet.
     */
    private int bannerHeight = 0;

    public int getBannerHeight() {
        return bannerHeight;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the banner falls through to a match row.
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                BannerViewHolder bannerViewHolder = new BannerViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_match_banner, null, false));
                return bannerViewHolder;
            case VIEW_TYPE_MATCH:
            default:
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_schedule_info, parent, false);
                MatchInfoViewHolder viewHolder = new MatchInfoViewHolder(item);
                return viewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry with item type 1 gets VIEW_TYPE_BANNER (102), and any other value gets
        // VIEW_TYPE_MATCH (101).
        if (matchItems.get(position).getItemtype() == ITEM_TYPE_BANNER) {
            return VIEW_TYPE_BANNER;
        } else {
            return VIEW_TYPE_MATCH;
        }
    }

    public void setCurrentTime(long currentTime) {
        // Stores seconds; for example, 1500123 ms becomes 1500.
        currentTimeSeconds = currentTime / 1000;
    }

    /**
     * Match rows first decide the date header and link from the play time and the previous entry,
     * then fill the teams, score or time, the status badge and the click handlers; banner rows
     * build a fresh horizontal adapter over the entry's banner list.
     */
    public void bindItem(BaseRecyclerViewHolder holde, int position, final MatchScheduleBean.ListBean.ListdataBean item) {
        if (holde instanceof MatchInfoViewHolder) {
            final MatchInfoViewHolder holder = (MatchInfoViewHolder) holde;
            // A null entry leaves the holder exactly as it was.
            if (item == null) return;
            // Holders are recycled, so the content and empty states are reset before the nodata
            // case can flip them.
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);

            // Any failure while parsing the play time lands in the catch below, which hides the
            // header and the link instead of failing the bind.
            try {
                holder.weeksView.setText(item.getWeeks());
                if (!TextUtils.isEmpty(item.getPlay_time())) {
                    holder.topTimeLayout.setVisibility(View.VISIBLE);
                    holder.allMatchView.setVisibility(View.GONE);
                    // play_time is in seconds and is multiplied by 1000 for the formatter; for
                    // example, "1500" becomes 1500000 ms.
                    holder.matchTimeView.setText(TimeUtil.getCustonFormatTime(Long.parseLong(item.getPlay_time()) * 1000, "yyyy年MM月dd日"));
                    // A nodata entry shows only the date header and the empty placeholder;
                    // returning here skips the teams, the badge and every click handler.
                    if (item.getNodata()) {
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.emptyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The first row always shows the date header and the all-matches link.
                    if (position == 0) {
                        Log.e("dadsdasad", "-------p0");
                        holder.allMatchView.setVisibility(View.VISIBLE);
                        holder.topTimeLayout.setVisibility(View.VISIBLE);
                        holder.itemView.setTag(1);
                    } else {
                        // Comparing formatted day strings lets two matches at different hours on
                        // the same day match, so the second row hides its header; a banner just
                        // before the row always counts as a new date.
                        if (matchItems.get(position - 1).getItemtype() != ITEM_TYPE_BANNER && TextUtils.equals(TimeUtil.getCustonFormatTime(Long.parseLong(item.getPlay_time()) * 1000, "yyyy年MM月dd日"),
                                TimeUtil.getCustonFormatTime(Long.parseLong(matchItems.get(position - 1).getPlay_time()) * 1000, "yyyy年MM月dd日"))) {
                            holder.topTimeLayout.setVisibility(View.GONE);
                            holder.allMatchView.setVisibility(View.GONE);
                            holder.itemView.setTag(TAG_DATE_HIDDEN);
                            Log.e("dadsdasad", "-------p3");
                        } else {
                            holder.topTimeLayout.setVisibility(View.VISIBLE);
                            holder.itemView.setTag(TAG_DATE_CHANGED);
                            // A row that directly follows a banner shows the all-matches link
                            // under its new date.
                            if (matchItems.get(position - 1).getItemtype() == ITEM_TYPE_BANNER) {
                                holder.allMatchView.setVisibility(View.VISIBLE);
                                Log.e("dadsdasad", "-------p2");
                            } else {
                                Log.e("dadsdasad", "-------p1");
                                if (matchItems.size() == 1) {
                                    holder.allMatchView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.allMatchView.setVisibility(View.GONE);
                                }

                            }
                        }
                    }


                    holder.itemView.setContentDescription(TimeUtil.getCustonFormatTime(Long.parseLong(item.getPlay_time()) * 1000, "yyyy年MM月dd日"));
                    // The hour text uses the same seconds-to-milliseconds conversion; for example,
                    // "1500" becomes 1500000 ms before being formatted as HH:mm.
                    holder.matchHourView.setText(TimeUtil.formatDateString(Long.parseLong(item.getPlay_time()) * 1000, "HH:mm"));
                } else {
                    Log.e("dadsdasad", "-------p4");
                    // Without a play time there is no date to group by, so the header and the link
                    // are hidden.
                    holder.topTimeLayout.setVisibility(View.GONE);
                    holder.allMatchView.setVisibility(View.GONE);
                    holder.itemView.setTag(1);
                }
            } catch (Exception e) {
                Log.e("dadsdasad", "-------p5");
                holder.topTimeLayout.setVisibility(View.GONE);
                holder.allMatchView.setVisibility(View.GONE);
                holder.itemView.setTag(1);
            }
            // With no icon URL the image is cleared, so a recycled holder does not keep the
            // previous team's icon.
            if (item.getLeft_team_pic() != null)
                BitmapLoader.ins().loadImage(context, item.getLeft_team_pic(), holder.leftIcon);
            else
                holder.leftIcon.setImageDrawable(null);
            if (item.getRight_team_pic() != null)
                BitmapLoader.ins().loadImage(context, item.getRight_team_pic(), holder.rightIcon);
            else
                holder.rightIcon.setImageDrawable(null);
            holder.leftNameView.setText(item.getLeft_team_name());
            holder.rightNameView.setText(item.getRight_team_name());
            // Scores must be integer strings; these parses sit outside the try, so a non-numeric
            // or null score throws from bindItem.
            int leftScore = Integer.parseInt(item.getLeft_team_score());
            int rightScore = Integer.parseInt(item.getRight_team_score());
            // Statuses 2, 4 and 5 show the start time in place of the score; every other status
            // shows the two scores.
            if (TextUtils.equals("2", item.getSchedule_status())
                    || TextUtils.equals("4", item.getSchedule_status())
                    || TextUtils.equals("5", item.getSchedule_status())) {
                holder.playTimeView.setVisibility(View.VISIBLE);
                holder.codeLayout.setVisibility(View.GONE);
                // An empty play time shows blank text; any other value is passed to the formatter
                // as a Long.
                holder.playTimeView.setText(TextUtils.isEmpty(item.getPlay_time()) ? "" : "" + TimeUtil.formatMatchTimermatch(Long.valueOf(item.getPlay_time())));
            } else {
                holder.playTimeView.setVisibility(View.GONE);

                holder.codeLayout.setVisibility(View.VISIBLE);
                holder.leftScoreView.setText("" + leftScore);
                holder.rightScoreView.setText("" + rightScore);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.matchNameView.setText(item.getSchedule_name());
            DLOG.e("------------------" + item.getSchedule_status());
            // Each status code from 0 to 5 picks the badge text, text colour and background
            // drawable; only status 1 shows the live icon.
            if (TextUtils.equals("0", item.getSchedule_status())) {
                holder.livingIcon.setVisibility(View.GONE);
                holder.matchStateView.setTextColor(Color.parseColor("#ffffff"));
                holder.matchStateView.setText("已结束");
                holder.stateLayout.setBackgroundResource(R.drawable.shape_match_yijieshu);
            } else if (TextUtils.equals("1", item.getSchedule_status())) {
                holder.livingIcon.setVisibility(View.VISIBLE);
                holder.matchStateView.setTextColor(Color.parseColor("#ffffff"));
                holder.matchStateView.setText("直播中");
                holder.stateLayout.setBackgroundResource(R.drawable.shape_match_zhibo);
            } else if (TextUtils.equals("2", item.getSchedule_status())) {
                holder.livingIcon.setVisibility(View.GONE);
                holder.matchStateView.setTextColor(Color.parseColor("#ffffff"));
                holder.matchStateView.setText("敬请期待");
                holder.stateLayout.setBackgroundResource(R.drawable.shape_match_jingqingqidai);
            } else if (TextUtils.equals("3", item.getSchedule_status())) {
                holder.livingIcon.setVisibility(View.GONE);
                holder.matchStateView.setTextColor(Color.parseColor("#F64141"));
                holder.matchStateView.setText("回放");
                holder.stateLayout.setBackgroundResource(R.drawable.shape_match_huifang);
            } else if (TextUtils.equals("4", item.getSchedule_status())) {
                holder.livingIcon.setVisibility(View.GONE);
                holder.matchStateView.setTextColor(Color.parseColor("#ffffff"));
                holder.matchStateView.setText("订阅");
                holder.stateLayout.setBackgroundResource(R.drawable.shape_match_dingyue);
            } else if (TextUtils.equals("5", item.getSchedule_status())) {
                holder.livingIcon.setVisibility(View.GONE);
                holder.matchStateView.setTextColor(Color.parseColor("#698BFA"));
                holder.matchStateView.setText("取消订阅");
                holder.stateLayout.setBackgroundResource(R.drawable.shape_match_quxiaodingyue);
                // Status 5 also overwrites the date tag set above with 1.
                holder.itemView.setTag(1);
            }
            // The handler closes over the entry captured at this bind; only statuses 4 and 5
            // react.
            holder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (item.getSchedule_status()) {
                        case "4":
                            PermissionUtil.requestPermission(context, calendarPermissions, new OnPermissionListener() {
                                @Override
                                public void onGranted() {
                                    // Sends "1" for the entry id; on a 200 reply it inserts a
                                    // calendar event whose start and end are both the play time in
                                    // milliseconds, and only if the insert succeeds does it set
                                    // status 5 and redraw.
                                    API_Match.ins().execMatch(TAG, item.getId(), "1", new StringResponseCallback() {
                                        @Override
                                        public boolean onStringResponse(String content, int code, String errMsg, int timestamp, boolean cache) {
                                            if (code == 200) {
                                                boolean b = new CalendarNotificationUtil(context).insertCalendarEvent(context, "赛事提醒:" + item.getGame_name() + ":" + item.getLeft_team_name() + "VS" + item.getRight_team_name(),
                                                        "电竞头条", Long.parseLong(item.getPlay_time()) * 1000, Long.parseLong(item.getPlay_time()) * 1000);
                                                if (b) {
                                                    ToastUtil.showToast("预约成功，直播前5分钟发送提醒");
                                                    item.setSchedule_status("5");
                                                    notifyDataSetChanged();
                                                }
                                            }
                                            return false;
                                        }
                                    });
                                }

                                @Override
                                public void onDenied() {

                                }
                            });

                            break;
                        case "5":
                            PermissionUtil.requestPermission(context, calendarPermissions, new OnPermissionListener() {
                                @Override
                                public void onGranted() {
                                    // Sends "2" to cancel; on a 200 reply the event is deleted by
                                    // title, so this title must be built exactly like the one used
                                    // when inserting.
                                    API_Match.ins().execMatch(TAG, item.getId(), "2", new StringResponseCallback() {
                                        @Override
                                        public boolean onStringResponse(String content, int code, String errMsg, int timestamp, boolean cache) {
                                            if (code == 200) {
                                                new CalendarNotificationUtil(context).deleteCalendarEvent(context, "赛事提醒:" + item.getGame_name() + ":" + item.getLeft_team_name() + "VS" + item.getRight_team_name());
                                                ToastUtil.showToast("取消成功");
                                                item.setSchedule_status("4");
                                                notifyDataSetChanged();
                                            }

                                            return false;
                                        }
                                    });
                                }

                                @Override
                                public void onDenied() {

                                }
                            });

                            break;
                    }
                }
            });

            // Status 3 opens the replay detail only when the replay id is non-empty and not "0",
            // otherwise it shows a toast; status 1 opens the live video with the live and group
            // ids; other statuses do nothing.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (item.getSchedule_status()) {
                        case "3":
                            if (!TextUtils.equals("0", item.getReplay_id()) && !TextUtils.isEmpty(item.getReplay_id())) {

                                ComPetitionDetailActivity.Companion.start(context, item.getId(), item.getReplay_id());
                            } else {
                                ToastUtil.showToast("暂无赛事回放");
                            }

                            break;
                        case "1":
                            MatchVideoDetailActivity.startTActivity(context, "" + item.getLive_huya_id(), item.getLive_group_id(), "-1");
                            break;
                    }
                }
            });

            holder.allMatchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full match list for the game type given to the constructor.
                    AllMatchActivity.startActivity(context, gameType);
                }
            });
            if (hideAllMatchEntry) {
                holder.allMatchView.setVisibility(View.GONE);
            }
        } else if (holde instanceof BannerViewHolder) {
            BannerViewHolder holder = (BannerViewHolder) holde;
            // An entry without a banner list leaves the holder as it was.
            if (item != null && item.getBannerlist() == null) return;
            bannerHeight = holder.bannerList.getMeasuredHeight();
            // A new adapter and layout manager are built on every bind, so each bind picks up the
            // entry's current banner list and listener.
            MatchHeadPagerAdapter bannerAdapter = new MatchHeadPagerAdapter(context, item.getBannerlist());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bannerAdapter.setClickListener(listener);
            holder.bannerList.setLayoutManager(linearLayoutManager);
            holder.bannerList.setAdapter(bannerAdapter);
            holder.itemView.setTag(ITEM_TYPE_BANNER);
        }
    }

    /**
     * Holds the nested list that shows the banner entries.
     */
    class BannerViewHolder extends BaseRecyclerViewHolder {

        private final WrapRecyclerView bannerList;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            bannerList = (WrapRecyclerView) view.findViewById(R.id.banner_list);

        }
    }

    /**
     * Looks up every view of a match row once, so bindItem only sets text, visibility, images and
     * listeners.
     */
    class MatchInfoViewHolder extends BaseRecyclerViewHolder {
        private final LinearLayout itemLayout;
        private RoundedImageView leftIcon;
        private TextView leftNameView;
        private TextView leftScoreView;
        private RoundedImageView rightIcon;
        private TextView rightNameView;
        private TextView rightScoreView;
        private RelativeLayout emptyLayout;
        private LinearLayout contentLayout;
        private TextView matchTimeView;
        private TextView matchHourView;
        private TextView matchNameView;
        private ImageView livingIcon;
        private TextView matchStateView;
        private LinearLayout codeLayout;
        private TextView allMatchView;
        private TextView playTimeView;
        private TextView weeksView;
        private final RelativeLayout topTimeLayout;
        private RelativeLayout stateLayout;


        public MatchInfoViewHolder(View view) {
            super(view);
            allMatchView = view.findViewById(R.id.tv_all_match);
            weeksView = view.findViewById(R.id.weeks);
            leftIcon = view.findViewById(R.id.match_left_icon);
            leftNameView = view.findViewById(R.id.match_left_name);
            leftScoreView = view.findViewById(R.id.match_left_score);

            rightIcon = view.findViewById(R.id.match_right_icon);
            rightNameView = view.findViewById(R.id.match_right_name);
            rightScoreView = view.findViewById(R.id.match_right_score);

            emptyLayout = view.findViewById(R.id.rl_empty);
            contentLayout = view.findViewById(R.id.ll_content);

            matchTimeView = view.findViewById(R.id.match_time);
            matchHourView = view.findViewById(R.id.match_time_hour);
            matchNameView = view.findViewById(R.id.match_name);
            livingIcon = view.findViewById(R.id.iv_match_living);
            matchStateView = view.findViewById(R.id.tv_match_state);
            codeLayout = view.findViewById(R.id.ll_code);
            playTimeView = view.findViewById(R.id.play_time);
            topTimeLayout = view.findViewById(R.id.rl_toptime);
            itemLayout = view.findViewById(R.id.rel);
            stateLayout = view.findViewById(R.id.ll_state);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
