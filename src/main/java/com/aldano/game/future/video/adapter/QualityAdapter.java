/*
 * Shows video quality options as image labels, one row per SwitchVideoModel. Each row's background
 * drawable depends on two things: whether its position equals the selected index, and which of
 * four fixed quality names the model carries. Any other name falls back to the yuanhua drawables.
 * Selected rows use the drawables ending in 2 and the others use those ending in 1. Setting a new
 * selected index rebinds every row, so the old selection goes back to its unselected image.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.video.entry.SwitchVideoModel;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class QualityAdapter extends BaseRecyclerAdapter<SwitchVideoModel> {

    private Context context;
    private ArrayList<SwitchVideoModel> models;
    /**
     * This is a list position compared against the bound position, not a quality value. It starts
     * from the index passed to the constructor.
     */
    private int selectedIndex;
    /**
     * The screen width is read once at construction.
     */
    private final int screenWidth;

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseRecyclerViewHolder holder, int position, SwitchVideoModel rule) {
        bindQualityItem((QualityViewHolder) holder, position, rule);
    }

    public QualityAdapter(Context context, ArrayList<SwitchVideoModel> models,int index) {
        super(models);
        this.context = context;
        this.models = models;
        this.selectedIndex=index;
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public QualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QualityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cell_quality, parent, false));
    }


    public void bindQualityItem(QualityViewHolder holder, int position, SwitchVideoModel model) {
        // A null model leaves the label as it was.
        if (model == null || model == null) return;

        // For example, with selectedIndex 1 and a model at position 1 named with the second fixed
        // name, the label gets gaoqing2. At any other position the same model gets gaoqing1.
        if(position==selectedIndex){
            if (TextUtils.equals(model.getName(),"标清")) {
                holder.label.setBackgroundResource(R.drawable.biaoqing2);
            } else if (TextUtils.equals(model.getName(),"高清")) {
                holder.label.setBackgroundResource(R.drawable.gaoqing2);
            } else if (TextUtils.equals(model.getName(),"超清")) {
                holder.label.setBackgroundResource(R.drawable.chaoqing2);
            } else if (TextUtils.equals(model.getName(),"蓝光")) {
                holder.label.setBackgroundResource(R.drawable.languang2);
            }else {
                holder.label.setBackgroundResource(R.drawable.yuanhua2);
            }
        }else{
            if (TextUtils.equals(model.getName(),"标清")) {
                holder.label.setBackgroundResource(R.drawable.biaoqing1);
            } else if (TextUtils.equals(model.getName(),"高清")) {
                holder.label.setBackgroundResource(R.drawable.gaoqing1);
            } else if (TextUtils.equals(model.getName(),"超清")) {
                holder.label.setBackgroundResource(R.drawable.chaoqing1);
            } else if (TextUtils.equals(model.getName(),"蓝光")) {
                holder.label.setBackgroundResource(R.drawable.languang1);
            }else {
                holder.label.setBackgroundResource(R.drawable.yuanhua1);
            }
        }

        // The text is cleared so that only the background image shows the quality.
        holder.label.setText("");
    }

    /**
     * Takes a list position despite the parameter name. notifyDataSetChanged rebinds all rows, so
     * both the previous and the new selection redraw.
     */
    public void setSelectedIndex(int type) {
        this.selectedIndex = type;
        notifyDataSetChanged();
    }

    class QualityViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        private View itemView;
        private final TextView label;

        public QualityViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            // The label view id comes from another package's R class, so the inflated cell must
            // contain a view with that id.
            label = (TextView) itemView.findViewById(com.cheng.channel.R.id.text);
        }
    }
}
