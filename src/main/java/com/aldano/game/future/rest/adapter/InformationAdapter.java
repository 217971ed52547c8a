/*
 * Binds Information items into the shared dynamic cell layout and leaves all per-item rendering to
 * DynamicViewHolder. onCreateViewHolder passes the view type and the adapter's context into each
 * holder, and bindInformation later gives the holder the view type for the bound position, so the
 * holder can choose its presentation per type.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.rest.dynamic.DynamicViewHolder;
import com.aldano.game.server.entry.Information;
import com.aldano.library.log.DLOG;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class InformationAdapter extends BaseRecyclerAdapter<Information> {
    public ArrayList<Information> informations;
    private Context context;

    public InformationAdapter(Context context, ArrayList<Information> informations) {
        super(informations);
        this.context = context;
        this.informations = informations;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is inflated for every view type; the type only reaches
        // DynamicViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dynameic_item, null);
        return new DynamicViewHolder(view, viewType, context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int i, Information itemData) {
        bindInformation((DynamicViewHolder) holder, i, itemData);
    }

    public void bindInformation(final DynamicViewHolder holder, final int position, final Information information) {
        // A null item is only logged and skipped, leaving the holder with whatever it showed
        // before.
        if (information == null) {
            DLOG.a("L----date is not");
            return;
        }
        // Any exception from holder.bind is caught and logged, so one bad item does not stop the
        // list from binding.
        try {
            holder.bind(getItemViewType(position), position, information);
        } catch (Exception e) {
            DLOG.a("L----bind error at " + position + ": " + e);
        }
    }
}
