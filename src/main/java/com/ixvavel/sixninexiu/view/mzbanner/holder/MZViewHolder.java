/*
 * Holder contract: createView builds the page view, and onBind fills it with one item's data.
 */
package com.ixvavel.sixninexiu.view.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T>
{
    //创建View
    View createView(Context context);

    //绑定数据
    void onBind(Context context, int position, T data);
}
