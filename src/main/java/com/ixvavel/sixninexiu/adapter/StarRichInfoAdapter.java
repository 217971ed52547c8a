/*
 * Binds a list of StarRichInfo entries to rows that show an avatar, a level badge, a nickname and
 * a total price. Each inflated row is reused through a ViewHolder kept in the view's tag. The type
 * passed at construction decides which level field and which badge set every row uses.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.StarRichInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class StarRichInfoAdapter extends BaseAdapter {
    private List<StarRichInfo> starRichInfoList;
    private Context context;
    /**
     * Only the value 2 selects the user branch in getView; 1 or any other value falls to the host
     * branch.
     */
    private int type;  //1.主播 2.用户

    public StarRichInfoAdapter(Context context,List<StarRichInfo> starRichInfoList, int type) {
        this.context=context;
        this.starRichInfoList = starRichInfoList;
        this.type = type;
    }


    @Override
    public int getCount() {
        return starRichInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return starRichInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        StarRichInfo starRichInfo=starRichInfoList.get(i);
        if(view==null){
            viewHolder=new ViewHolder();
            view=View.inflate(context, R.layout.ns_live_starrich_listitem,null);

            viewHolder.headIcon=(CircularImageView)view.findViewById(R.id.iv_header);
            viewHolder.level_index=(ImageView)view.findViewById(R.id.level_index);
            viewHolder.nick_name=(TextView)view.findViewById(R.id.nick_name);
            viewHolder.wealth_total=(TextView)view.findViewById(R.id.wealth_total);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }

        // Type 2 draws the wealth level with the user badge set; otherwise the credit level goes
        // through the host badge set, each level made a string by concatenation.
        if(type==2){
            Utils.setUserLevelByInt(""+starRichInfo.getWealth_level(),viewHolder.level_index);

        }else{
            Utils.setHostLevel(""+starRichInfo.getCredit_level(),viewHolder.level_index);

        }
        viewHolder.nick_name.setText(starRichInfo.getNickname());
        // Concatenating with an empty string makes this a text value, so setText never takes it as
        // a string resource id.
        viewHolder.wealth_total.setText(""+starRichInfo.getTotalprice());
        NsApp.displayImage(viewHolder.headIcon,starRichInfo.getHeadimage());
        return view;
    }

    private class ViewHolder {
        CircularImageView headIcon;
        public TextView wealth_total;
        public TextView nick_name;
        ImageView level_index;
    }
}
