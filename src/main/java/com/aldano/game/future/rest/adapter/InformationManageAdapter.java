/*
 * Lists the user's own Information posts with their review state and lets the owner act on them
 * through a popup menu. bindInformation fills each row (title, counts, cover image, time, status
 * text) and styles it by check_status; the more icon opens DynamicMenuPopup, whose callback
 * reports the resulting status. That callback keeps the counters check_count, check_count1 and
 * check_count6 in PreferenceHelper in step, updates or removes the row, and then posts event 6146
 * with this adapter's checkType. checkType is the list's filter: empty, "1" or "6" each select
 * different update rules.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.popup.DynamicMenuPopup;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class InformationManageAdapter extends BaseRecyclerAdapter<Information> {
    public ArrayList<Information> informations;
    private Context context;
    /**
     * Filter handed in by the caller; empty, "1" and "6" each take a different path in the popup
     * callback.
     */
    private String checkType;

    public InformationManageAdapter(Context context, ArrayList<Information> informations, String checkType) {
        super(informations);
        this.checkType = checkType;
        this.context = context;
        this.informations = informations;
    }

    @Override
    public InformationManageAdapter.InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_dunamic_information, null);
        return new InformationManageAdapter.InformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int i, Information itemData) {
        bindInformation((InformationManageAdapter.InformationViewHolder) holder, i, itemData);
    }

    public void bindInformation(final InformationViewHolder holder, final int position, final Information information) {
        if (information == null) {
            return;
        }
        // Forces the row to the full screen width, since the cell was inflated without a parent.
        holder.rootLayout.getLayoutParams().width = GameEnvironment.getScreenWidth();
        holder.titleView.setText(information.getTitle());
        // Label text joined with the read, comment and share counts, e.g. 阅读12  评论3  转发0.
        holder.topView.setText("阅读" + information.getRead_count() + "  评论" + information.getComment_count() + "  转发" + information.getShare_count());
        // Only news_type "2" shows the play icon; INVISIBLE rather than GONE keeps its space in
        // the layout.
        if (TextUtils.equals(information.getNews_type(), "2")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.INVISIBLE);
        }
        // The image box is screen width minus 32dp with height in a 200:343 ratio: on a 1080px
        // screen where dip2px(32) is 96, width is 984 and height 984*200/343 = 573 after integer
        // division.
        holder.imageContainer.getLayoutParams().width = GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 32);
        holder.imageContainer.getLayoutParams().height = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 32)) * 200 / 343;
        // Any failure reading the first picture, such as a null or empty pic list, falls back to
        // loading an empty url with the default drawable.
        try {
            BitmapLoader.ins().loadImage(context, information.getPic().get(0), R.drawable.ic_def_game, holder.imageView);
        } catch (Exception e) {
            BitmapLoader.ins().loadImage(context, "", R.drawable.ic_def_game, holder.imageView);
        }

        // release_time is parsed as a long for the formatter; an unparseable or missing value
        // leaves the time blank.
        try {
            holder.timeView.setText(TimeUtil.formatAnchorConverTime(Long.parseLong(information.getRelease_time())));
        } catch (Exception e) {
            holder.timeView.setText("");
        }
        // check_status "1" shows the image and uses the huanyipi status color; every other status
        // hides the image and uses gray text.
        if (TextUtils.equals(information.getCheck_status(), "1")) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.huanyipi));
        } else {
            holder.imageContainer.setVisibility(View.GONE);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c999999));
        }
        holder.statusView.setText(information.getStatus());
        // Opening a detail screen works only for check_status "1"; news_type "2" goes to
        // SwitchDetailActivity, everything else to GameInformationDetailActivity.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("1", information.getCheck_status())) {
                    if (TextUtils.equals(information.getNews_type(), "2")) {
                        SwitchDetailActivity.startTActivity(context, information.getNews_id(), "1");
                    } else {
                        GameInformationDetailActivity.start(context, information.getNews_id());
                    }
                }
            }
        });
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLOG.e(information.getCheck_status() + "===" + information.getStatus());
                // The popup is built anew on each tap and anchored to moreIcon1, not to the tapped
                // moreIcon.
                DynamicMenuPopup dynamicMenuPopup = new DynamicMenuPopup(context, holder.moreIcon1, information, new DynamicMenuPopup.DynamicModifyListener() {
                    @Override
                    public void onDynamicModified(String status) {

                        // For the unfiltered and "1" lists, any result other than "7" moves one
                        // from check_count1 to check_count6, except result "1", which moves one
                        // back. Example: counts 1=5, 6=2 and result "6" give 1=4, 6=3.
                        if (TextUtils.isEmpty(checkType) || TextUtils.equals(checkType, "1")) {//正常的和审核通过的
                            if (!TextUtils.equals(status, "7")) {
                                if (!TextUtils.equals(status, "1")) {
                                    PreferenceHelper.ins().storeIntShareData("check_count6", PreferenceHelper.ins().getIntShareData("check_count6", 0) + 1);
                                    PreferenceHelper.ins().storeIntShareData("check_count1", PreferenceHelper.ins().getIntShareData("check_count1", 0) - 1);
                                } else {
                                    PreferenceHelper.ins().storeIntShareData("check_count6", PreferenceHelper.ins().getIntShareData("check_count6", 0) - 1);
                                    PreferenceHelper.ins().storeIntShareData("check_count1", PreferenceHelper.ins().getIntShareData("check_count1", 0) + 1);
                                }
                            }
                            PreferenceHelper.ins().commit();

                            // In the unfiltered list the row stays and is restyled in place, and
                            // the Information object is updated too so a later rebind shows the
                            // same state.
                            if (TextUtils.isEmpty(checkType)) {
                                if (TextUtils.equals(status, "6")) {
                                    information.setCheck_status("6");
                                    holder.imageContainer.setVisibility(View.GONE);
                                    holder.statusView.setTextColor(context.getResources().getColor(R.color.c999999));
                                    holder.statusView.setText("已撤回");
                                    information.setStatus("已撤回");
                                } else if (TextUtils.equals(status, "1")) {
                                    information.setCheck_status("1");
                                    holder.imageContainer.setVisibility(View.VISIBLE);
                                    holder.statusView.setTextColor(context.getResources().getColor(R.color.huanyipi));
                                    holder.statusView.setText("已发布");
                                    information.setStatus("已发布");
                                }
                            }
                            // In the "1" list a result of "6" removes the row instead of restyling
                            // it.
                            if (TextUtils.equals(checkType, "1") && TextUtils.equals(status, "6")) {
                                information.setCheck_status("6");
                                // Removes by the position captured at bind time, then redraws the
                                // whole list.
                                getDataList().remove(position);
                                notifyDataSetChanged();
                            }


                        } else if (TextUtils.equals(checkType, "6") && !TextUtils.equals(status, "7")) {
                            // In the "6" list any result except "7" moves one count from
                            // check_count6 back to check_count1 and removes the row.
                            PreferenceHelper.ins().storeIntShareData("check_count1", PreferenceHelper.ins().getIntShareData("check_count1", 0) + 1);
                            PreferenceHelper.ins().storeIntShareData("check_count6", PreferenceHelper.ins().getIntShareData("check_count6", 0) - 1);
                            PreferenceHelper.ins().commit();
                            getDataList().remove(position);
                            notifyDataSetChanged();

                        }
                        // Result "7" removes the item from any list: check_count drops by one,
                        // plus check_count1 or check_count6 depending on the item's check_status
                        // at that moment. Because the branches above skip "7", this is the only
                        // counter change for it.
                        if (TextUtils.equals(status, "7")) {
                            PreferenceHelper.ins().storeIntShareData("check_count", PreferenceHelper.ins().getIntShareData("check_count", 0) - 1);
                            if (information.getCheck_status().equals("1")) {
                                PreferenceHelper.ins().storeIntShareData("check_count1", PreferenceHelper.ins().getIntShareData("check_count1", 0) - 1);
                            } else if (information.getCheck_status().equals("6")) {
                                PreferenceHelper.ins().storeIntShareData("check_count6", PreferenceHelper.ins().getIntShareData("check_count6", 0) - 1);
                            }
                            PreferenceHelper.ins().commit();
                            getDataList().remove(position);
                            notifyDataSetChanged();
                        }
                        // Sent after every callback, whatever the result, carrying this adapter's
                        // checkType.
                        EventManager.ins().sendEvent(6146, 0, 0, checkType);
                    }


                });
                // The menu entries depend on check_status: "1" gets the owner actions, "2" and "6"
                // each get their own delete variant, and "0" or any other value adds nothing
                // before showing.
                if (TextUtils.equals("0", information.getCheck_status())) {

                } else if (TextUtils.equals("1", information.getCheck_status())) {
                    dynamicMenuPopup.showOwnerActions();
                } else if (TextUtils.equals("2", information.getCheck_status())) {
                    dynamicMenuPopup.showDeleteForIssued();
                } else if (TextUtils.equals("6", information.getCheck_status())) {
                    dynamicMenuPopup.showDeleteForRecalled();
                }
                // Shows the popup unless it already reports itself showing, in which case it is
                // dismissed.
                if (!dynamicMenuPopup.isShowing()) {
                    dynamicMenuPopup.show();
                } else {
                    dynamicMenuPopup.dismiss();
                }
            }
        });
        // The more icon is hidden for check_status "0" and "5", so those rows offer no menu.
        if (!TextUtils.equals("0", information.getCheck_status()) && !TextUtils.equals("5", information.getCheck_status())) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inner (non-static) class, so it is created only through an adapter instance; it caches the
     * cell's child views.
     */
    class InformationViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        private final LinearLayout rootLayout;
        private final TextView titleView;
        private final TextView topView;
        private final RelativeLayout imageContainer;
        private final ImageView imageView;
        private final ImageView playIcon;
        private final TextView timeView;
        private final ImageView moreIcon;
        /**
         * Second more icon, used only as the popup's anchor.
         */
        private final ImageView moreIcon1;
        private final TextView statusView;

        public InformationViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            topView = (TextView) itemView.findViewById(R.id.text_top);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.image_rel);
            imageView = (ImageView) itemView.findViewById(R.id.image_iv);
            playIcon = (ImageView) itemView.findViewById(R.id.image_play);
            timeView = (TextView) itemView.findViewById(R.id.text_time);
            moreIcon = (ImageView) itemView.findViewById(R.id.image_more);
            moreIcon1 = (ImageView) itemView.findViewById(R.id.image_more1);
            statusView = (TextView) itemView.findViewById(R.id.text_status);
        }
    }
}
