/*
 * Shows turntable option strings as rows where at most one row is highlighted, and deletes rows
 * through a server request. selectTag holds the highlighted index and is shared by three paths:
 * getView paints each row from it, setItemBgs toggles it on a tap and reports to OnItemCallBack,
 * and the delete success callback shifts it after removal. holders collects every newly inflated
 * row holder, so a selection change can repaint the rows directly without calling
 * notifyDataSetChanged.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.InitTurntableAnchorBean;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.MyInterWokes;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.UIShowsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TurntableGroupAdapter extends BaseAdapter
{
    private Context mContext;

    /**
     * The caller's list is held by reference, so a successful delete removes the entry from the
     * caller's list as well.
     */
    private ArrayList<String> strs;

    /**
     * Index of the highlighted row in strs, or -1 when no row is highlighted.
     */
    private int selectTag = -1;

    /**
     * Only added to, once per inflated row. Recycled rows reuse a holder that is already here.
     */
    private ArrayList<ViewHolder> holders = new ArrayList<>();

    private OnItemCallBack mOnItemSelect;

    /**
     * While this view is visible, taps on rows are ignored (see setItemBgs).
     */
    private View indicatorView;

    public TurntableGroupAdapter(ArrayList<String> strs, Context context, OnItemCallBack onItemSelect, View indicatorView, String str)
    {
        this.strs = strs;
        mContext = context;
        mOnItemSelect = onItemSelect;
        this.indicatorView = indicatorView;
        // indexOf gives -1 when str is not in the list, so no row starts highlighted; for strs [a,
        // b, c] and str "b" the start index is 1.
        selectTag = strs.indexOf(str);
    }

    /**
     * Applies the given visibility type to every known delete icon and clears the highlight,
     * setting selectTag to -1, without notifying OnItemCallBack.
     */
    public void setDissmissItemIco(int type)
    {
        // With no rows inflated yet, this returns before touching selectTag.
        if (holders == null || holders.size() == 0) return;
        for (ViewHolder holder : holders)
        {
            UIShowsUtils.showsMeaneger(holder.select_delete, type);
            setItemsBgs();
        }
    }

    @Override
    public int getCount()
    {
        return strs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_turntable_item, null, false);
            holder.tv_select_item = (TextView) convertView.findViewById(R.id.tv_select_item);
            holder.select_delete = convertView.findViewById(R.id.select_delete);
            holder.rl_item_bg = convertView.findViewById(R.id.rl_item_bg);
            convertView.setTag(holder);
            // The holder is recorded so setItemBgs and setItemsBgs can repaint this row later.
            holders.add(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_select_item.setText(strs.get(position));
        // Colors are set on every bind because a recycled view may still carry another row's
        // highlight.
        if (selectTag == position)
        {// 选中的
            holder.rl_item_bg.setBackgroundResource(R.drawable.turntable_pitch_item_bg);
            holder.tv_select_item.setTextColor(Color.parseColor("#f3cfba"));
        }
        else
        {// 没有选中的
            holder.rl_item_bg.setBackgroundResource(R.drawable.turntable_select_item_bg);
            holder.tv_select_item.setTextColor(Color.parseColor("#46c8ff"));
        }
        holder.select_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A delete is only sent while more than four options exist. With five items the
                // delete goes ahead and leaves four; with four, a toast says at least four options
                // are needed.
                if (strs.size() > 4) cancelItem(position);
                else MyToast.MakeSysToast(mContext, "最少需要4项选项");
            }
        });
        holder.rl_item_bg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setItemBgs(holder.rl_item_bg, holder.tv_select_item, position);
            }
        });

        return convertView;
    }

    /**
     * Tapping the highlighted row clears it and calls cancelClickRturnString. Tapping any other
     * row repaints every known row as unselected, highlights the tapped one, reports its string,
     * and then stores its index. Nothing happens while indicatorView is visible.
     */
    private void setItemBgs(View bgs, TextView tv, int position)
    {
        if (holders == null || holders.size() == 0 || indicatorView.getVisibility() == View.VISIBLE) return;
        if (selectTag == position)
        {// 取消选择
            bgs.setBackgroundResource(R.drawable.turntable_select_item_bg);
            tv.setTextColor(Color.parseColor("#46c8ff"));
            selectTag = -1;
            mOnItemSelect.cancelClickRturnString();
        }
        else
        {
            for (ViewHolder holder : holders)
            {
                holder.rl_item_bg.setBackgroundResource(R.drawable.turntable_select_item_bg);
                holder.tv_select_item.setTextColor(Color.parseColor("#46c8ff"));
            }
            bgs.setBackgroundResource(R.drawable.turntable_pitch_item_bg);
            tv.setTextColor(Color.parseColor("#f3cfba"));
            mOnItemSelect.clickRturnString(strs.get(position));
            selectTag = position;
        }
    }

    private void setItemsBgs()
    {
        for (ViewHolder holder : holders)
        {
            holder.rl_item_bg.setBackgroundResource(R.drawable.turntable_select_item_bg);
            holder.tv_select_item.setTextColor(Color.parseColor("#46c8ff"));
        }
        selectTag = -1;
    }

    class ViewHolder
    {
        View rl_item_bg;
        TextView tv_select_item;
        View select_delete;
    }

    /**
     * Logs a statistics event, posts the option text under the key "item" to the delete endpoint,
     * and shows a non-cancelable progress dialog that each of the three callbacks dismisses.
     */
    private void cancelItem(final int position)
    {
        StatisticsUtil.onEvent("14004");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("item", strs.get(position));
        MyInterWokes.getNetWokeSingle("https://api.liveshow.example/game/turntable/delItem", new MyInterWokes.NetWokeCallBack()
        {
            @Override
            public void error()
            {
                MyToast.MakeSysToast(mContext, "网络请求失败，请重试！");
                MyInterWokes.dissmissDialog();
            }

            @Override
            public void defeated(int code, String msg)
            {
                MyToast.MakeSysToast(mContext, code + ":" + msg);
                MyInterWokes.dissmissDialog();
            }

            @Override
            public <T> void succeed(T t, String msg)
            {
                MyInterWokes.dissmissDialog();
                strs.remove(position);
                // Keeps the highlight on the same string after removal. With selectTag 3: removing
                // 1 gives 2, removing 3 gives -1, and removing 4 leaves 3.
                if (selectTag == position) selectTag = -1;
                else if (selectTag > position) selectTag--;
                // The refresh rebinds rows, so each click listener captures its new position.
                notifyDataSetChanged();
                MyToast.MakeSysToast(mContext, "删除成功");
            }
        }, map, InitTurntableAnchorBean.class);
        MyInterWokes.showProgressDialog(mContext, "正在删除...", false);
    }

    /**
     * Implemented by the owner to learn which option string is selected, or that the selection was
     * cleared by a tap.
     */
    public interface OnItemCallBack
    {

        void clickRturnString(String str);

        void cancelClickRturnString();
    }

}
