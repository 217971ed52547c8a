/*
 * RecyclerView adapter that turns each SignBean.ListBean into a sign-in card showing its coin
 * amount, day label and signed state. Position 6, the seventh card, gets a larger day badge and a
 * different coin icon. Every other position restores the badge size captured in the holder
 * constructor, which undoes position 6's sizing when a holder is reused. selectedIndex highlights
 * one card, but setting it does not refresh the list.
 */
package com.aldano.game.future.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.SignBean;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class SignAdapter2 extends BaseRecyclerAdapter {
    private  int initialIndex = -1;
    /**
     * A value of -1 means no card is highlighted.
     */
    private int selectedIndex = -1;
    /**
     * Indexed by position + 1, so the list may hold at most 9 items. A tenth item would read index
     * 10 and throw.
     */
    private String[] dayNames = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private Context context;

    public SignAdapter2(Context context, List<SignBean.ListBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        // Casts are needed because the base adapter passes a generic holder and Object data.
        bindSignItem((SignViewHolder) holder,position, (SignBean.ListBean) data);
    }

    /**
     * A null item returns early and leaves a reused holder showing whatever it last displayed.
     */
    public void bindSignItem(SignViewHolder mHolder, int position, SignBean.ListBean item) {
        if (item == null) {
            return;
        }
        // Only an is_sign value of 1 counts as signed. Any other value shows the unsigned,
        // clickable state.
        if (item.getIs_sign() == 1) {//已签到
            mHolder.itemView.setEnabled(false);
            mHolder.signedIcon.setVisibility(View.VISIBLE);
            mHolder.frameLayout.setBackgroundResource(R.drawable.shape_task_kuang_nor);
            mHolder.dayBackground.setBackgroundResource(R.drawable.ic_reward_nor);

        } else {//未签到
            mHolder.signedIcon.setVisibility(View.INVISIBLE);
            mHolder.itemView.setEnabled(true);
            mHolder.frameLayout.setBackgroundResource(R.drawable.shape_task_kuang_sel);
            mHolder.dayBackground.setBackgroundResource(R.drawable.ic_reward_sel);

        }
        // This runs after the signed-state branch, so on position 6 its badge drawable replaces
        // the one set above, whether or not the day is signed. The badge becomes 104 x 25 dp with
        // a -5 dp top margin.
        if (position == 6) {//第七天
            mHolder.dayBackground.setBackgroundResource(R.drawable.ic_reward_sel_toong);
            mHolder.goldTypeIcon.setBackgroundResource(R.drawable.ic_jinbi_more);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolder.dayBackground.getLayoutParams();
            lp.width = DeviceUtil.dipToPixel(104, context);
            lp.height = DeviceUtil.dipToPixel(25, context);
            lp.topMargin = DeviceUtil.dipToPixel(-5, context);
            mHolder.dayBackground.setLayoutParams(lp);
        } else {
            // These are the sizes saved from the freshly inflated layout. Resetting them stops a
            // holder that last showed position 6 from keeping the enlarged badge.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolder.dayBackground.getLayoutParams();
            lp.width = mHolder.dayBgWidth;
            lp.height = mHolder.dayBgHeight;
            lp.topMargin = mHolder.dayBgTopMargin;
            mHolder.dayBackground.setLayoutParams(lp);
            mHolder.goldTypeIcon.setBackgroundResource(R.drawable.ic_jinbi_one);
        }


        // For example, an amount of 10 shows "金币X10".
        mHolder.goldCountText.setText("金币X" + item.getAmount());
        // For example, position 2 reads dayNames[3], "三", and shows "第三天".
        mHolder.dayText.setText("第" + dayNames[position + 1] + "天");
        //设置点击状态
        if (selectedIndex != -1) {
            // Every branch sets innerBackground explicitly, so a recycled holder never keeps an
            // old highlight.
            if (selectedIndex == position ) {
                mHolder.innerBackground.setBackgroundResource(R.drawable.shape_task_item_sel);
            } else {
                mHolder.innerBackground.setBackgroundResource(R.drawable.shape_white5);
            }
        } else {
            mHolder.innerBackground.setBackgroundResource(R.drawable.shape_white5);
        }

    }

    /**
     * Caches the card's child views. It also records the day badge's original layout values once,
     * before any bind changes them.
     */
    public static class SignViewHolder extends BaseRecyclerViewHolder {
        private TextView goldCountText;
        private ImageView goldTypeIcon;
        private TextView dayText;
        private RelativeLayout dayBackground;
        private ImageView signedIcon;
        private ImageView innerBackground;//白色内填充
        private RelativeLayout frameLayout;
        private int dayBgWidth;
        private int dayBgHeight;
        private int dayBgTopMargin;


        public SignViewHolder(View rootView) {
            super(rootView);
            frameLayout = (RelativeLayout) rootView.findViewById(R.id.item_waikuang);
            innerBackground = (ImageView) rootView.findViewById(R.id.item_neidi);
            goldTypeIcon = (ImageView) rootView.findViewById(R.id.item_gold_type);
            goldCountText = (TextView) rootView.findViewById(R.id.item_gold_count);
            signedIcon = (ImageView) rootView.findViewById(R.id.item_is_sign);
            dayBackground = (RelativeLayout) rootView.findViewById(R.id.item_day_bg);
            // Read at construction, when the params still hold the layout's own values.
            RelativeLayout.LayoutParams dayLp = (RelativeLayout.LayoutParams) dayBackground.getLayoutParams();
            dayBgWidth = dayLp.width;
            dayBgHeight = dayLp.height;
            dayBgTopMargin = dayLp.topMargin;
            dayText = (TextView) rootView.findViewById(R.id.item_day);
        }
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list for the highlight to
     * change. Passing -1 clears the highlight.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
