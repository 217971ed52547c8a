/*
 * Binds recommended-anchor items to rows through BaseQuickAdapter, showing each one's hall poster
 * and formatted viewer count.
 */
package com.ixvavel.sixninexiu.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.List;

public class EndRecommedAdapter extends BaseQuickAdapter<AdviseAnchorInfo,com.chad.library.adapter.base.BaseViewHolder>{

    /**
     * Holds the same list reference given to the constructor.
     */
    private List<AdviseAnchorInfo> anchorInfoList;
    public EndRecommedAdapter(int layoutResId, @Nullable List<AdviseAnchorInfo> data) {
        super(layoutResId, data);
        anchorInfoList = data;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AdviseAnchorInfo item) {
            // The count is turned into a string before formatting; for example a usercount of 1234
            // is passed as "1234".
            NsApp.displayImage((ImageView) helper.getView(R.id.icon),item.getPhonehallposter());
            ((TextView) helper.getView(R.id.anchor_count)).setText(Utils.formatViewerCount(item.getUsercount()+""));
    }
}
