/*
 * Feeds a RecyclerView with news records and ad entries from one list, choosing a layout for each
 * row. getItemViewType turns a record's news type and template id, or its attached TTFeedAd's
 * image mode, into a view type. onCreateViewHolder inflates a layout for that type and wraps it in
 * either a NewsViewHolder or one of the ad holder subclasses. bindItem then branches on whether
 * the record carries an ad: ads are bound through their holder and get their images or video view,
 * while news rows are bound by the holder, get a close button that reports to the
 * ItemActionListener, and show a relative time. Removals edit the informations list in place and
 * notify the adapter.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.information.feedad.LargeImageFeedAdHolder;
import com.aldano.game.future.information.feedad.NewsViewHolder;
import com.aldano.game.future.information.feedad.SimpleFeedAdHolder;
import com.aldano.game.future.information.feedad.SmallImageFeedAdHolder;
import com.aldano.game.future.information.feedad.ThreeImageFeedAdHolder;
import com.aldano.game.future.information.feedad.VideoFeedAdHolder;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.fragment.JuBaoActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.UnLike;
import com.aldano.game.server.entry.UnlikeBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.popup.UnLikeInforPop;
import com.aldano.library.log.DLOG;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯adapter
 */
public class InformationNewsAdapter extends BaseRecyclerAdapter<Information> {
    /**
     * Content view types; getItemViewType maps template ids 1 to 6 onto these, and TYPE_AD covers
     * records with neither a news type nor a known ad mode.
     */
    public static final int TYPE_TXT_PIC = 1;
    public static final int TYPE_PIC_TOP_BOTTOM = 2;
    public static final int TYPE_PIC_THREE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_TXT = 5;
    public static final int TYPE_TOP_BOTTOM_VIDEO = 6;
    public static final int TYPE_TXT_VIDEO = 7;
    public static final int TYPE_AD = 102;

    private static final String TAG = "InformationNewsAdapter";

    /**
     * Ad view types kept private and distinct from the content types, one per TTFeedAd image mode
     * that getItemViewType recognises: 4, 2, 3, 5 and 16 in declaration order.
     */
    private static final int TYPE_AD_GROUP_PIC = 11;
    private static final int TYPE_AD_SMALL_PIC = 12;
    private static final int TYPE_AD_LARGE_PIC = 13;
    private static final int TYPE_AD_LARGE_VIDEO = 14;
    private static final int TYPE_AD_VERTICAL_PIC = 15;
    /**
     * Selects the read time instead of the release time when a row's time text is filled in; only
     * the second constructor sets it.
     */
    boolean readMode = false;
    public ArrayList<Information> informations;
    private Context context;
    ItemActionListener itemClickListener;
    /**
     * Replaced by the list passed to the first constructor; the readMode constructor keeps the
     * empty list.
     */
    List<UnlikeBean> unlikeList = new ArrayList<>();

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Information model) {
        bindItem((NewsViewHolder) holder, position, (Information) model);
    }


    /**
     * The informations list and the list given to super are the same reference, so removing from
     * informations also changes what the base adapter holds.
     */
    public InformationNewsAdapter(Context context, ArrayList<Information> informations, List<UnlikeBean> unlikeList) {
        super(informations);
        this.context = context;
        this.informations = informations;
        this.unlikeList = unlikeList;
    }

    public InformationNewsAdapter(Context context, ArrayList<Information> informations, boolean readMode) {
        super(informations);
        this.context = context;
        this.informations = informations;
        this.readMode = readMode;
    }


    /**
     * Must be set before any news row's close button is clicked, since that click calls this
     * listener.
     */
    public void setItemClickListener(ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the holder created by the most recent onCreateViewHolder call.
     */
    NewsViewHolder currentHolder = null;

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every type getItemViewType can return has a case here, so each reachable type produces a
        // fresh holder.
        switch (type) {
            case TYPE_TXT_PIC:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_txt_pic, null), type, context, false);
                break;
            case TYPE_PIC_TOP_BOTTOM:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_information_infor_pic_top_bottom_collect, null), type, context, false);
                break;
            case TYPE_PIC_THREE:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_information_pic_three, null), type, context, false);
                break;
            case TYPE_VIDEO:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_information_vedio, null), type, context, false);
                break;
            case TYPE_TXT:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_txt, null), type, context, false);
                break;
            case TYPE_TOP_BOTTOM_VIDEO:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_information_infor_pic_top_bottom_collect_video, null), type, context, false);
                break;
            case TYPE_TXT_VIDEO:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_txt_video, null), type, context, false);
                break;
            case TYPE_AD:
                currentHolder = new NewsViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.cell_information_ad, null), type, context, false);
                break;
            // Ad types use holder subclasses, and bindItem casts to them by image mode, so the
            // layout and holder class here must match the mode that getItemViewType mapped to this
            // type.
            case TYPE_AD_GROUP_PIC:
                currentHolder = new ThreeImageFeedAdHolder(LayoutInflater.from(context)
                        .inflate(R.layout.listitem_ad_group_pic, null), type, context, false);
                break;
            case TYPE_AD_SMALL_PIC:
                currentHolder = new SmallImageFeedAdHolder(LayoutInflater.from(context)
                        .inflate(R.layout.listitem_ad_small_pic, null), type, context, false);
                break;

            case TYPE_AD_LARGE_PIC:
                currentHolder = new LargeImageFeedAdHolder(LayoutInflater.from(context)
                        .inflate(R.layout.listitem_ad_large_pic, null), type, context, false);
                break;

            case TYPE_AD_LARGE_VIDEO:
                currentHolder = new VideoFeedAdHolder(LayoutInflater.from(context)
                        .inflate(R.layout.listitem_ad_large_video, null), type, context, false);
                break;

            case TYPE_AD_VERTICAL_PIC:
                currentHolder = new SimpleFeedAdHolder(LayoutInflater.from(context)
                        .inflate(R.layout.listitem_ad_vertical_pic, null), type, context, false);
                break;
        }
        return currentHolder;
    }

    public void bindItem(final NewsViewHolder holder, final int position, final Information information) {
        if (information == null) {
            DLOG.a("L----date is not");
            return;
        }
        // Records carrying a TTFeedAd take the ad branch and skip holder.bind, the close button
        // and the time text entirely.
        if (information.getcAd() != null) {
            TTFeedAd ad = informations.get(position).getcAd();
            // Image mode 2 binds a single small image, using only the first entry of the ad's
            // image list and only when it is valid.
            if (informations.get(position).getcAd().getImageMode() == 2) {
                SmallImageFeedAdHolder holder1 = (SmallImageFeedAdHolder) holder;
                //绑定广告
                holder1.bindAd(context, (SmallImageFeedAdHolder) holder1, ad);
                //绑定信息流图片
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image.getImageUrl(), holder1.image);
                    }
                }

            } else if (informations.get(position).getcAd().getImageMode() == 3) {
                LargeImageFeedAdHolder holder1 = (LargeImageFeedAdHolder) holder;
                //绑定广告
                holder1.bindAd(context, holder1, ad);
                //绑定信息流图片
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image.getImageUrl(), holder1.image);
                    }
                }
                holder1.dislikeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time; notifyDataSetChanged rebinds
                        // every row so later click handlers get updated positions.
                        informations.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (informations.get(position).getcAd().getImageMode() == 4) {
                ThreeImageFeedAdHolder holder1 = (ThreeImageFeedAdHolder) holder;
                //绑定广告
                holder1.bindAd(context, holder1, ad);
                //绑定信息流图片
                if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                    TTImage image1 = ad.getImageList().get(0);
                    TTImage image2 = ad.getImageList().get(1);
                    TTImage image3 = ad.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image1.getImageUrl(), holder1.image1);
                    }
                    if (image2 != null && image2.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image2.getImageUrl(), holder1.image2);
                    }
                    if (image3 != null && image3.isValid()) {
                        BitmapLoader.ins().loadImage(ContextUtil.getContext(), image3.getImageUrl(), holder1.image3);
                    }
                }
            } else if (informations.get(position).getcAd().getImageMode() == 5) {
                VideoFeedAdHolder holder1 = (VideoFeedAdHolder) holder;
                //绑定广告
                holder1.bindAd(context, holder1, ad);
                ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd feedAd) {
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd feedAd) {
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd feedAd) {
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                    }

                    @Override
                    public void onVideoLoad(TTFeedAd feedAd) {
                    }
                });
                // Attach the ad's video view unless it already has a parent
                if (holder1.videoContainer != null) {
                    View adView = ad.getAdView();
                    // A view that still has a parent belongs to another container, and Android's
                    // addView throws if the child already has a parent, so in that case the
                    // container is left as it is.
                    if (adView != null && adView.getParent() == null) {
                        holder1.videoContainer.removeAllViews();
                        holder1.videoContainer.addView(adView);
                    }
                }
            } else if (informations.get(position).getcAd().getImageMode() == 16) {
            }
        } else {
            holder.bind(getItemViewType(position), position, information, informations.size());
            // Rows of TYPE_AD stop after holder.bind, so they get no close button handling and no
            // time text.
            if (getItemViewType(position) == TYPE_AD) {
                return;
            }
            if (holder.closeView != null) {
                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is handed to the listener with the captured position and the
                        // close view; the popup in showUnlikeMenu is not opened from here.
                        itemClickListener.onUnlikeClick(position, holder.closeView);
                    }
                });
                // Records written by the logged-in user hide the close button.
                if (UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())) {
                    holder.closeView.setVisibility(View.GONE);
                } else {
                    holder.closeView.setVisibility(View.VISIBLE);
                }
            }
            String readTime = null;
            // Example: with readMode true and a null read time, readTime stays null and the time
            // text keeps whatever it last showed; the same holds for a null release time when
            // readMode is false.
            if (readMode) {
                if (information.getRead_time() != null) {
                    readTime = information.getRead_time();
                }
            } else {
                if (information.getRelease_time() != null) {
                    readTime = information.getRelease_time();
                }
            }
            // Some layouts have no time text view, so both the value and the view are checked.
            if (readTime != null && holder.releaseTimeText != null) {
                String time = GameEnvironment.formatTimeAgo(readTime, context);
                holder.releaseTimeText.setText(time);
            }
        }
    }

    /**
     * 弹出不喜欢的菜单
     */
    private void showUnlikeMenu(final NewsViewHolder holder, final int position, final Information information) {
        // Logged-out users go to the login screen and no popup is shown.
        if (!UserManager.ins().isLogin()) {
            LoginActivity.start(context);
        } else {
            UnLikeInforPop pop = new UnLikeInforPop(context, information.getNews_id(), information.getNews_type(), information.getIs_follow());
            pop.setInformation(position, information);
            pop.setListener(new UnLikeInforPop.ICancelArticleListener() {
                @Override
                public void onCancel(int position, Information info, UnLike unLike) {
                    pop.dismiss();
                    // The entry named "举报" opens JuBaoActivity for the record instead of removing
                    // it.
                    if (unLike.getName().equals("举报")) {
                        if (!UserManager.ins().isLogin()) {
                            LoginActivity.start(ContextUtil.getContext());
                            return;
                        }
                        JuBaoActivity.start(ContextUtil.getContext(), 2, info.getUid(), info.getNews_id());
                    } else {
                        // After removal, notifyItemRangeChanged rebinds the rows from that
                        // position to the end so their captured positions shift down by one.
                        informations.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, informations.size() - position);
                    }
                }
            });
            if (UserManager.ins().isLogin() && UserManager.ins().getUid().equals(information.getUid())) {
                holder.closeView.setVisibility(View.GONE);
            } else {
                holder.closeView.setVisibility(View.VISIBLE);
            }
            pop.showFun(holder.closeView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // News type takes precedence over any attached ad. Example: news type "1" with template 3
        // gives TYPE_PIC_THREE, an unknown template such as 9 falls back to TYPE_TXT_PIC, and news
        // type "2" gives TYPE_VIDEO.
        if (!TextUtils.isEmpty(informations.get(position).getNews_type()) && informations.get(position).getNews_type().equals("1")) {
            int type = informations.get(position).getTemplate_id();
            if (type == 1) {
                return TYPE_TXT_PIC;
            } else if (type == 2) {
                return TYPE_PIC_TOP_BOTTOM;
            } else if (type == 3) {
                return TYPE_PIC_THREE;
            } else if (type == 4) {
                return TYPE_TXT;
            } else if (type == 5) {
                return TYPE_TOP_BOTTOM_VIDEO;
            } else if (type == 6) {
                return TYPE_TXT_VIDEO;
            } else {
                return TYPE_TXT_PIC;
            }
        } else if (!TextUtils.isEmpty(informations.get(position).getNews_type()) && informations.get(position).getNews_type().equals("2")) {
            return TYPE_VIDEO;
        } else if (informations.get(position).getcAd() != null && informations.get(position).getcAd().getImageMode() == 2) {
            return TYPE_AD_SMALL_PIC;
        } else if (informations.get(position).getcAd() != null && informations.get(position).getcAd().getImageMode() == 3) {
            return TYPE_AD_LARGE_PIC;
        } else if (informations.get(position).getcAd() != null && informations.get(position).getcAd().getImageMode() == 4) {
            return TYPE_AD_GROUP_PIC;
        } else if (informations.get(position).getcAd() != null && informations.get(position).getcAd().getImageMode() == 5) {
            return TYPE_AD_LARGE_VIDEO;
        } else if (informations.get(position).getcAd() != null && informations.get(position).getcAd().getImageMode() == 16) {
            return TYPE_AD_VERTICAL_PIC;
        } else {
            // A record with no ad, or an ad whose image mode is not 2, 3, 4, 5 or 16, becomes
            // TYPE_AD.
            return TYPE_AD;
        }
    }

    /**
     * Implemented by the adapter's owner to handle a news row's close click, receiving the row
     * position and the clicked close view.
     */
    public interface ItemActionListener {
        void onUnlikeClick(int position, View view);
    }
}
