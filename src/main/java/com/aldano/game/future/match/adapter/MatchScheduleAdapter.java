/*
 * Binds match-schedule rows in a list. Each row has a date header that appears only when its day
 * differs from the row before, two teams with either their scores or, for upcoming statuses, the
 * start time, and a status badge chosen by schedule_status "0" to "5". Tapping the badge on status
 * "4" or "5" asks for calendar permissions, calls the server to subscribe or unsubscribe, and adds
 * or deletes a calendar event. It then flips the status locally and redraws all rows. Tapping a
 * row opens the replay for status "3" or the live view for status "1".
 */
package com.aldano.game.future.match.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.ArrayList;

/**
 * 赛程信息adapter
 */
public class MatchScheduleAdapter extends BaseRecyclerAdapter {
    /**
     * Also sent as the request tag on every execMatch call.
     */
    public static final String TAG = "MatchInfoAdapter";

    /**
     * The same list passed to the base class, kept so the previous row can be looked up when
     * deciding whether to show the date header.
     */
    private ArrayList<MatchScheduleBean.ListBean.ListdataBean> scheduleList;
    private long currentTimeSeconds;

    private Context context;

    /**
     * When true, the all-matches button is forced hidden after the header logic. Only the
     * four-argument constructor sets it.
     */
    private boolean hideAllMatchEntry;
    /**
     * Passed on to the all-matches screen when its button is tapped.
     */
    private String sourceTag;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object itemData) {
        // The cast expects the data list to hold only ListdataBean items, which both constructors
        // require by their parameter type.
        bindItemView(holder, position, (MatchScheduleBean.ListBean.ListdataBean) itemData);
    }

    public MatchScheduleAdapter(Context context, ArrayList<MatchScheduleBean.ListBean.ListdataBean> scheduleList, String sourceTag) {
        super(scheduleList);
        this.scheduleList = scheduleList;
        this.sourceTag = sourceTag;
        this.context = context;
    }

    public MatchScheduleAdapter(Context context, ArrayList<MatchScheduleBean.ListBean.ListdataBean> scheduleList, String sourceTag, boolean hideAllMatchEntry) {
        super(scheduleList);
        this.scheduleList = scheduleList;
        this.hideAllMatchEntry = hideAllMatchEntry;
        this.sourceTag = sourceTag;
        this.context = context;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_schedule_info, parent, false));
    }

    /**
     * Takes milliseconds and stores whole seconds, so 90500 becomes 90.
     */
    public void setCurrentTime(long currentTimeSeconds) {
        this.currentTimeSeconds = currentTimeSeconds / 1000;
    }


    /**
     * Only a ScheduleViewHolder gets bound; any other holder type passes through untouched.
     */
    public void bindItemView(BaseRecyclerViewHolder holder, int position, MatchScheduleBean.ListBean.ListdataBean listdataBean) {
        if (holder instanceof ScheduleViewHolder) {
            ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;
            // With a null item the method returns before touching any view, so a recycled holder
            // keeps what an earlier bind left in it.
            if (listdataBean == null) {
                return;
            }

            // Resets to the content state first, because a recycled holder may still show the
            // empty layout left by a nodata row.
            scheduleViewHolder.contentLayout.setVisibility(View.VISIBLE);
            scheduleViewHolder.emptyLayout.setVisibility(View.GONE);

            final MatchScheduleBean.ListBean.ListdataBean item = listdataBean;
            try {
                scheduleViewHolder.weeksText.setText(listdataBean.getWeeks());

                // A non-empty play_time shows the date header. allMatchButton is hidden in every
                // branch below.
                if (!TextUtils.isEmpty(listdataBean.getPlay_time())) {
                    scheduleViewHolder.topTimeLayout.setVisibility(View.VISIBLE);
                    scheduleViewHolder.allMatchButton.setVisibility(View.GONE);
                    // play_time holds seconds, so it is multiplied by 1000 before it is formatted
                    // as a date.
                    scheduleViewHolder.matchTimeText.setText(TimeUtil.getCustonFormatTime(Long.parseLong(listdataBean.getPlay_time()) * 1000, "yyyy年MM月dd日"));

                    // A nodata row shows only the date header and the empty layout. It returns
                    // before the teams, the badge and the click handlers are bound.
                    if (listdataBean.getNodata()) {
                        scheduleViewHolder.contentLayout.setVisibility(View.GONE);
                        scheduleViewHolder.emptyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Row 0 always keeps its header. Any other row hides it when its formatted day
                    // equals the previous row's, so two matches on the same day share one header
                    // above the first.
                    if (position != 0) {
                        if (TextUtils.equals(TimeUtil.getCustonFormatTime(Long.parseLong(listdataBean.getPlay_time()) * 1000, "yyyy年MM月dd日"),
                                TimeUtil.getCustonFormatTime(Long.parseLong(scheduleList.get(position - 1).getPlay_time()) * 1000, "yyyy年MM月dd日"))) {
                            scheduleViewHolder.topTimeLayout.setVisibility(View.GONE);
                            scheduleViewHolder.allMatchButton.setVisibility(View.GONE);
                        } else {
                            scheduleViewHolder.topTimeLayout.setVisibility(View.VISIBLE);
                            scheduleViewHolder.allMatchButton.setVisibility(View.GONE);
                        }
                    }

                    // The hour and minute come from the same play_time in seconds, so a start at
                    // 19:30 shows "19:30".
                    scheduleViewHolder.matchTimeHourText.setText(TimeUtil.formatDateString(Long.parseLong(listdataBean.getPlay_time()) * 1000, "HH:mm"));
                } else {
                    // An empty play_time gives no date header and no hour.
                    scheduleViewHolder.topTimeLayout.setVisibility(View.GONE);
                    scheduleViewHolder.allMatchButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure in the block above hides the header, for example a non-numeric
                // play_time in this row or in the previous one. The weeks text set before the
                // failure stays.
                scheduleViewHolder.topTimeLayout.setVisibility(View.GONE);
                scheduleViewHolder.allMatchButton.setVisibility(View.GONE);
            }

            BitmapLoader.ins().loadImage(context, listdataBean.getLeft_team_pic(), scheduleViewHolder.leftIcon);
            BitmapLoader.ins().loadImage(context, listdataBean.getRight_team_pic(), scheduleViewHolder.rightIcon);
            scheduleViewHolder.leftNameText.setText(listdataBean.getLeft_team_name());
            scheduleViewHolder.rightNameText.setText(listdataBean.getRight_team_name());

            // Both scores are parsed outside the try, so a non-numeric score throws out of this
            // method. They are parsed even for the statuses that show the time instead.
            int leftScore = Integer.parseInt(listdataBean.getLeft_team_score());
            int rightScore = Integer.parseInt(listdataBean.getRight_team_score());

            // Statuses 2, 4 and 5 have not been played yet, so the start time replaces the score.
            // An empty play_time, which the header above allows for, shows no time.
            if (TextUtils.equals("2", listdataBean.getSchedule_status()) || TextUtils.equals("4", listdataBean.getSchedule_status()) || TextUtils.equals("5", listdataBean.getSchedule_status())) {
                scheduleViewHolder.playTimeText.setVisibility(View.VISIBLE);
                scheduleViewHolder.codeLayout.setVisibility(View.GONE);
                scheduleViewHolder.playTimeText.setText(TextUtils.isEmpty(listdataBean.getPlay_time()) ? "" : "" + TimeUtil.formatMatchTimermatch(Long.valueOf(listdataBean.getPlay_time())));
            } else {
                scheduleViewHolder.playTimeText.setVisibility(View.GONE);
                scheduleViewHolder.codeLayout.setVisibility(View.VISIBLE);
                scheduleViewHolder.leftScoreText.setText("" + leftScore);
                scheduleViewHolder.rightScoreText.setText("" + rightScore);
            }

            scheduleViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            scheduleViewHolder.matchNameText.setText(item.getSchedule_name());

            DLOG.e("------------------" + listdataBean.getSchedule_status());

            // Badge text per status: 0 ended, 1 live with the live icon shown, 2 coming soon, 3
            // replay, 4 subscribe, 5 cancel subscription. Any other value leaves the badge as a
            // previous bind set it.
            if (TextUtils.equals("0", listdataBean.getSchedule_status())) {
                scheduleViewHolder.livingIcon.setVisibility(View.GONE);
                scheduleViewHolder.stateText.setTextColor(Color.parseColor("#ffffff"));
                scheduleViewHolder.stateText.setText("已结束");
                scheduleViewHolder.stateLayout.setBackgroundResource(R.drawable.shape_match_yijieshu);

            } else if (TextUtils.equals("1", listdataBean.getSchedule_status())) {
                scheduleViewHolder.livingIcon.setVisibility(View.VISIBLE);
                scheduleViewHolder.stateText.setTextColor(Color.parseColor("#ffffff"));
                scheduleViewHolder.stateText.setText("直播中");
                scheduleViewHolder.stateLayout.setBackgroundResource(R.drawable.shape_match_zhibo);

            } else if (TextUtils.equals("2", listdataBean.getSchedule_status())) {
                scheduleViewHolder.livingIcon.setVisibility(View.GONE);
                scheduleViewHolder.stateText.setTextColor(Color.parseColor("#ffffff"));
                scheduleViewHolder.stateText.setText("敬请期待");
                scheduleViewHolder.stateLayout.setBackgroundResource(R.drawable.shape_match_jingqingqidai);

            } else if (TextUtils.equals("3", listdataBean.getSchedule_status())) {
                scheduleViewHolder.livingIcon.setVisibility(View.GONE);
                scheduleViewHolder.stateText.setTextColor(Color.parseColor("#F64141"));
                scheduleViewHolder.stateText.setText("回放");
                scheduleViewHolder.stateLayout.setBackgroundResource(R.drawable.shape_match_huifang);

            } else if (TextUtils.equals("4", listdataBean.getSchedule_status())) {
                scheduleViewHolder.livingIcon.setVisibility(View.GONE);
                scheduleViewHolder.stateText.setTextColor(Color.parseColor("#ffffff"));
                scheduleViewHolder.stateText.setText("订阅");
                scheduleViewHolder.stateLayout.setBackgroundResource(R.drawable.shape_match_dingyue);

            } else if (TextUtils.equals("5", listdataBean.getSchedule_status())) {
                scheduleViewHolder.livingIcon.setVisibility(View.GONE);
                scheduleViewHolder.stateText.setTextColor(Color.parseColor("#698BFA"));
                scheduleViewHolder.stateText.setText("取消订阅");
                scheduleViewHolder.stateLayout.setBackgroundResource(R.drawable.shape_match_quxiaodingyue);
            }

            // Only statuses "4" and "5" react to a badge tap. The handler reads the item's status
            // at tap time, so a status changed by an earlier tap is respected.
            scheduleViewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击赛程状态事件
                    switch (item.getSchedule_status()) {
                        case "4":
                            // Calendar permissions are requested first because success writes to
                            // the device calendar. A denial does nothing.
                            PermissionUtil.requestPermission(context, permissions, new OnPermissionListener() {
                                @Override
                                public void onGranted() {
                                    // "1" asks the server to subscribe. The calendar event is
                                    // added only after the server answers with errcode 200.
                                    API_Match.ins().execMatch(TAG, item.getId(), "1", new StringResponseCallback() {
                                        @Override
                                        public boolean onStringResponse(String response, int errcode, String erromeg, int page_total, boolean isCache) {
                                            if (errcode == 200) {
                                                // The event title is built from the game and team
                                                // names, and the event starts and ends at play_time
                                                // in milliseconds. The unsubscribe branch deletes
                                                // the event by this same title, so the two strings
                                                // must stay identical.
                                                boolean isSuccess = new CalendarNotificationUtil(context).insertCalendarEvent(context, "赛事提醒:" + item.getGame_name() + ":" + item.getLeft_team_name() + "VS" + item.getRight_team_name(),
                                                        "电竞头条", Long.parseLong(item.getPlay_time()) * 1000, Long.parseLong(item.getPlay_time()) * 1000);
                                                // The local status becomes "5" only after the
                                                // calendar insert succeeds. notifyDataSetChanged
                                                // then rebinds every row, so this badge turns into
                                                // cancel subscription.
                                                if (isSuccess) {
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
                            PermissionUtil.requestPermission(context, permissions, new OnPermissionListener() {
                                @Override
                                public void onGranted() {
                                    // "2" asks the server to unsubscribe.
                                    API_Match.ins().execMatch(TAG, item.getId(), "2", new StringResponseCallback() {
                                        @Override
                                        public boolean onStringResponse(String response, int errcode, String erromeg, int page_total, boolean isCache) {
                                            if (errcode == 200) {
                                                new CalendarNotificationUtil(context).deleteCalendarEvent(context, "赛事提醒:" + item.getGame_name() + ":" + item.getLeft_team_name() + "VS" + item.getRight_team_name());
                                                ToastUtil.showToast("取消成功");
                                                // Unlike the subscribe branch, the status returns to
                                                // "4" after errcode 200 whatever the calendar delete
                                                // did.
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

            // This listener supersedes the one set earlier on the same view. Only statuses "3" and
            // "1" react to a row tap.
            scheduleViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.getSchedule_status()) {
                        case "3":
                            //回放
                            if (TextUtils.equals("0", item.getReplay_id()) || TextUtils.isEmpty(item.getReplay_id())) {
                                ToastUtil.showToast("暂无赛事回放");
                                return;
                            }
                            // Opens the detail screen with the match id and its replay id.
                            ComPetitionDetailActivity.Companion.startActivity(context, item.getId(), item.getReplay_id());
                            break;
                        case "1":
                            // Opens the live view with the item's live_huya_id made into a string,
                            // its live group id and "-1".
                            MatchVideoDetailActivity.startTActivity(context, "" + listdataBean.getLive_huya_id(), listdataBean.getLive_group_id(), "-1");
                            break;
                    }
                }
            });

            scheduleViewHolder.allMatchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllMatchActivity.startActivity(context, sourceTag);
                }
            });


            // Runs after the header logic, so hideAllMatchEntry overrides any visibility set
            // there.
            if (hideAllMatchEntry) {
                scheduleViewHolder.allMatchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requested before every subscribe or unsubscribe call, since both touch the device calendar.
     * It is initialised with the adapter, before any row is bound.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    /**
     * Looks up each row view once, when the holder is created, so binding only sets values.
     */
    class ScheduleViewHolder extends BaseRecyclerViewHolder {
        private TextView allMatchButton;
        private TextView weeksText;
        private RelativeLayout topTimeLayout;
        private LinearLayout contentLayout;
        private TextView matchTimeText;//年月日
        private TextView matchTimeHourText;
        private final RoundedImageView leftIcon;
        private final RoundedImageView rightIcon;
        private final TextView leftNameText;
        private final TextView rightNameText;
        private final TextView leftScoreText;
        private final TextView rightScoreText;
        private TextView matchNameText;
        private ImageView livingIcon;
        private TextView stateText;
        private RelativeLayout emptyLayout;
        private LinearLayout itemLayout;
        private LinearLayout codeLayout;
        private TextView playTimeText;
        private RelativeLayout stateLayout;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            allMatchButton = (TextView) itemView.findViewById(R.id.tv_all_match);
            weeksText = (TextView) itemView.findViewById(R.id.weeks);
            leftIcon = ((RoundedImageView) itemView.findViewById(R.id.match_left_icon));
            leftNameText = ((TextView) itemView.findViewById(R.id.match_left_name));
            leftScoreText = ((TextView) itemView.findViewById(R.id.match_left_score));
            rightIcon = ((RoundedImageView) itemView.findViewById(R.id.match_right_icon));
            rightNameText = ((TextView) itemView.findViewById(R.id.match_right_name));
            rightScoreText = ((TextView) itemView.findViewById(R.id.match_right_score));
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_empty);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            matchTimeText = ((TextView) itemView.findViewById(R.id.match_time));
            matchTimeHourText = (TextView) itemView.findViewById(R.id.match_time_hour);
            matchNameText = ((TextView) itemView.findViewById(R.id.match_name));
            livingIcon = ((ImageView) itemView.findViewById(R.id.iv_match_living));
            stateText = (TextView) itemView.findViewById(R.id.tv_match_state);
            codeLayout = (LinearLayout) itemView.findViewById(R.id.ll_code);
            playTimeText = (TextView) itemView.findViewById(R.id.play_time);
            topTimeLayout = ((RelativeLayout) itemView.findViewById(R.id.rl_toptime));
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rel);
            stateLayout = (RelativeLayout) itemView.findViewById(R.id.ll_state);
        }
    }
}
