/*
 * An avatar view with a verification badge laid over it. Each constructor inflates cell_round_icon
 * into this RelativeLayout and keeps references to the rounded avatar image and the badge image.
 * Callers load a picture into the view returned by getIv_avatar and then pick the badge with
 * setAuthBadge or setSmallAuthBadge. Because getIv_avatar hides the badge, the badge call has to
 * come after it; CommentAdapter.bindItem keeps that order.
 */
package com.aldano.game.future.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.library.widget.roundimg.RoundedImageView;

public class RoundedAuthImageView extends RelativeLayout {

    private ImageView authIcon;
    private RoundedImageView avatar;
    private int authType = 0;
    private int authSize = 0;

    public RoundedAuthImageView(Context context) {
        super(context);
        initView(context);
    }

    public RoundedAuthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoundedAuthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null root returns the layout's own root view, which becomes the single
        // child here; the two lookups below search inside it.
        View paremterView = inflate(context, R.layout.cell_round_icon, null);
        addView(paremterView);
        avatar = (RoundedImageView) paremterView.findViewById(R.id.iv_avatar);
        authIcon = (ImageView) paremterView.findViewById(R.id.iv_auth);
    }

    /**
     * Hiding the badge is a side effect of getting the avatar, so a badge set before this call is
     * lost.
     */
    public RoundedImageView getIv_avatar() {
        authIcon.setVisibility(GONE);
        return avatar;
    }

    /**
     * Firm verification takes precedence: with both flags at 1 the enterprise badge shows. If
     * neither flag is 1 but they are not both 0 (e.g. firm 2, idcard 0), the badge is made visible
     * and keeps whatever background it already had.
     */
    public void setAuthBadge(int firm_finish, int idcard_finish) {
        if (firm_finish == 0 && idcard_finish == 0) {
            authIcon.setVisibility(GONE);
        } else {
            authIcon.setVisibility(VISIBLE);
            if (firm_finish == 1) {
                authIcon.setBackgroundResource(R.drawable.ic_qiyerenzheng);
            } else if (idcard_finish == 1) {
                authIcon.setBackgroundResource(R.drawable.ic_gerenrenzheng);
            }
        }
    }

    /**
     * Makes the same decision as setAuthBadge, using the small versions of the two drawables.
     */
    public void setSmallAuthBadge(int firm_finish, int idcard_finish) {
        if (firm_finish == 0 && idcard_finish == 0) {
            authIcon.setVisibility(GONE);
        } else {
            authIcon.setVisibility(VISIBLE);
            if (firm_finish == 1) {
                authIcon.setBackgroundResource(R.drawable.ic_qiyerenzheng_small);
            } else if (idcard_finish == 1) {
                authIcon.setBackgroundResource(R.drawable.ic_gerenrenzheng_small);
            }
        }
    }
}
