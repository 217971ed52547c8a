/*
 * Binds one feed post (Information) into a list row: the constructor looks up the row's views
 * once, and bind fills them with the author's avatar, name, relative time, text, share, comment
 * and like counts, and a picture grid, then installs click handlers. Tapping a picture or the
 * comment area opens DynamicDetailActivity for the post's news id. The share area opens a
 * CustomShareBoard. The like area sends an addGood or likecancel request through API_User, and its
 * callback updates both the Information object and the like icon and count. openPicPreview is a
 * separate helper that launches PicPreviewActivity with a list of image URLs.
 */
package com.aldano.game.future.rest.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.adapter.PictureAdapter;
import com.aldano.game.future.rest.activity.PicPreviewActivity;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.ImageInfo;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
    private final LinearLayout container;
    private final RoundedAuthImageView avatarView;
    private final TextView timeText;
    private final TextView topText, leftText;
    private final TextView shareText,
            zanText, commentText;
    private final RelativeLayout shareLayout;
    private final RelativeLayout commentLayout;
    private final RelativeLayout zanLayout;
    private RoundedImageView avatarImage;
    /**
     * Post last passed to bind; the click listeners capture bind's final parameter, which shadows
     * this field.
     */
    private Information information;
    private Context context;
    private View itemView;
    private final int viewType;
    private final WrapRecyclerView picList;
    /**
     * Request tag passed to API_User for the like and unlike calls.
     */
    String tag = DynamicViewHolder.class.getSimpleName();

    public DynamicViewHolder(View itemView, int viewType, Context context) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.viewType = viewType;
        container = itemView.findViewById(R.id.ll);
        avatarView = itemView.findViewById(com.cheng.channel.R.id.icon);
        leftText = itemView.findViewById(R.id.txt_left);
        timeText = itemView.findViewById(R.id.txt_time);
        topText = itemView.findViewById(R.id.txt_top);
        picList = itemView.findViewById(R.id.recyler);
        shareLayout = itemView.findViewById(R.id.rl_share);
        shareText = itemView.findViewById(R.id.txt_share);
        commentLayout = itemView.findViewById(R.id.rl_comment2);
        commentText = itemView.findViewById(R.id.txt_comment2);
        zanLayout = itemView.findViewById(R.id.rl_zan);
        zanText = itemView.findViewById(R.id.txt_zan);
    }

    /**
     * Needs a non-null Information. The three counts go through Long.parseLong, so a null or
     * non-numeric count string makes bind throw NumberFormatException, which the throws clause
     * passes on to the caller.
     */
    public void bind(final int position, int type, final Information information) throws Exception {
        this.information = information;
        // The row width is forced to the full screen width on every bind.
        container.getLayoutParams().width = GameEnvironment.getScreenWidth();
        BitmapLoader.ins().loadImage(context, information.getHeaderimage(), R.drawable.ic_def_avatar, avatarView.getIv_avatar());
        avatarView.setSmallAuthBadge(information.getFirm_finish(), information.getIdcard_finish());
        String stringDate = information.getRelease_time();
        // Turns release_time into a relative-time string through GameEnvironment.
        String timeAgo = GameEnvironment.formatTimeAgo(stringDate, context);
        timeText.setText(timeAgo);
        leftText.setText(information.getNickname());
        topText.setText(information.getContent());
        // Counts are shown through StringUtil.formatCountPay rather than as raw numbers.
        shareText.setText(StringUtil.formatCountPay(Long.parseLong(information.getShare_count())));
        commentText.setText(StringUtil.formatCountPay(Long.parseLong(information.getComment_count())));
        zanText.setText(StringUtil.formatCountPay(Long.parseLong(information.getHit_count())));

        // The picture grid is 10dp narrower than the screen.
        picList.getLayoutParams().width = GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 10.0F);
        // With no pictures the adapter is cleared, so a recycled row does not keep showing the
        // previous post's images.
        if (information.getPic_arr() == null || information.getPic_arr().size() == 0) {
            picList.setAdapter(null);
        } else {
            // A single picture gets one full-width column, and two or more use three columns, so 4
            // pictures fill a row of 3 plus a row of 1.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            if(information.getPic_arr().size() == 1){
                manager = new GridLayoutManager(context, 1);
            }
            picList.setLayoutManager(manager);
            PictureAdapter pictureAdapter = new PictureAdapter(context, information.getPic_arr());
            picList.setAdapter(pictureAdapter);
            // Tapping any picture opens the post detail, not a preview; the clicked position is
            // not used.
            pictureAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, long id) {
                    DynamicDetailActivity.start(context, information.getNews_id());
                }
            });
        }

        // Only the exact string "1" shows the red liked icon, and null, "0" or any other value
        // shows the plain one. setBounds is required because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws with the drawable's current bounds.
        if (TextUtils.equals(information.getIs_hitlike(), "1")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zanText.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zanText.setCompoundDrawables(drawable, null, null, null);
        }

        // The context is cast to BaseActivity, so the holder must be built with such an activity.
        // The share title is the nickname plus the app name, and the link comes from
        // ServerAddressManager for this news id.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomShareBoard customShare = new CustomShareBoard((BaseActivity) context,
                        CustomShareBoard.ShareFrom.DETAIL, information.getNews_id(), information.getIssuer());
                customShare.setShareInfo(information.getContent(), information.getNickname() + " - " + context.getString(com.cheng.channel.R.string.app_name), "", "", "", ServerAddressManager.getDynamicShareUrl(information.getNews_id()));
                customShare.showPopup();
            }
        });
        // The comment area opens the same detail screen as the pictures.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicDetailActivity.start(context, information.getNews_id());
            }
        });
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" or no flag (drawn as not liked) sends a like; any other value sends a cancel.
                if (information.getIs_hitlike() == null || information.getIs_hitlike().equals("0")) {
                    API_User.ins().addGood(tag, information.getNews_id(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int id, boolean isCache) {
                            // errno 200 means the like succeeded: mark the post liked, switch to
                            // the red icon and add one to the shown count. The count is read back
                            // from zanText with Integer.parseInt, so this works only while the
                            // text is plain digits, e.g. "12" becomes "13". Any other errno resets
                            // the flag and icon to not liked.
                            if (errno == 200) {
                                information.setIs_hitlike("1");
                                Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                zanText.setCompoundDrawables(drawable, null, null, null);
                                zanText.setText((Integer.parseInt(zanText.getText().toString()) + 1) + "");
                            } else {
                                information.setIs_hitlike("0");
                                Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                zanText.setCompoundDrawables(drawable, null, null, null);
                            }
                            return false;
                        }
                    });
                } else {
                    API_User.ins().likecancel(tag, information.getNews_id(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int id, boolean isCache) {
                            // Mirror of the like callback: on 200 the flag is cleared, the plain
                            // icon is set and one is subtracted ("13" becomes "12"); on any other
                            // errno the liked state is restored.
                            if (errno == 200) {
                                information.setIs_hitlike("0");
                                Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                zanText.setCompoundDrawables(drawable, null, null, null);
                                zanText.setText((Integer.parseInt(zanText.getText().toString()) - 1) + "");
                            } else {
                                information.setIs_hitlike("1");
                                Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                zanText.setCompoundDrawables(drawable, null, null, null);
                            }

                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * 打开图片预览
     */
    public void openPicPreview(Context context, int position, ArrayList<String> imageUrls) {
        // Wraps each URL in an ImageInfo with only bigImageUrl set and keeps the order, so
        // position picks the same image in infos as in imageUrls.
        List<ImageInfo> infos = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.bigImageUrl = imageUrls.get(i);
            infos.add(info);
        }
        Intent intent = new Intent(context, PicPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The receiving activity must use the same IMAGE_INFO and CURRENT_ITEM keys. The list is
        // put in the bundle as a Serializable and the start index as an int.
        bundle.putSerializable("IMAGE_INFO", (Serializable) infos);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
