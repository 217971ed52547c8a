/*
 * RecyclerView adapter for task rows. Each TaskListBean shows a position-based icon, a title, a
 * memo, finish/count progress, and a button styled by completion. Tapping an unfinished row
 * finishes the host activity and sends event IntCodes.CODE_21760 through EventManager.
 */
package com.aldano.game.future.task;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.constants.IntCodes;
import com.aldano.game.server.entry.TaskListBean;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class TaskListAdapter extends BaseRecyclerAdapter {
    /**
     * The click handler casts this to Activity, so a non-Activity context throws
     * ClassCastException on the first tap.
     */
    private Context context;

    public TaskListAdapter(Context context, List<TaskListBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindTask((TaskViewHolder) holder,position, (TaskListBean) data);
    }

    public void bindTask(TaskViewHolder mHolder, int position, TaskListBean item) {
        if (item == null) {
            return;
        }

        // The drawable is looked up by name from the row position: position 0 gives "ic_task1".
        // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
        // clears the background.
        mHolder.taskIcon.setBackgroundResource( context.getResources().getIdentifier("ic_task"+(position+1), "drawable", context.getPackageName()));
        mHolder.titleText.setText(item.getTitle());
        mHolder.descText.setText(item.getMemo());
        // A task is done only when finish equals count exactly. Progress of 3/3 is done, while 4/3
        // falls to the unfinished branch.
        if(item.getFinish()==item.getCount()){//已完成
            mHolder.actionButton.setTextColor(context.getResources().getColor(R.color.c666666));
            mHolder.actionButton.setBackgroundResource(R.drawable.shape_task_complete);
            mHolder.actionButton.setText("已完成");
            // Clearing the listener matters because a reused holder could otherwise keep an
            // unfinished row's click handler.
            mHolder.rootView.setOnClickListener(null);
        }else{//去完成

            mHolder.actionButton.setTextColor(context.getResources().getColor(R.color.c333333));
            mHolder.actionButton.setBackgroundResource(R.drawable.shape_task_undone);
            mHolder.actionButton.setText("去完成");

            mHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the activity is finishing, further taps do nothing, so the event is
                    // sent at most once per activity.
                    if(!((Activity)context).isFinishing()){
                        ((Activity)context).finish();

                        // The event goes out after finish(), with 600L as its last argument.
                        EventManager.ins().sendEvent(IntCodes.CODE_21760,0,0,null,600L);
                    }
                }
            });

        }

        // Progress text such as "2/5", built from finish and count.
        mHolder.countText.setText(item.getFinish()+"/"+item.getCount());

    }

    /**
     * Caches the row's child views along with the root view, which carries the row's click
     * listener.
     */
    public static class TaskViewHolder extends BaseRecyclerViewHolder {
               private ImageView taskIcon;
        private TextView titleText;
        private TextView descText;
        private TextView actionButton;
        private TextView countText;
        private View rootView;

        public TaskViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            taskIcon = (ImageView) rootView.findViewById(R.id.im_task);
            titleText = (TextView) rootView.findViewById(R.id.tv_task);
            descText = (TextView) rootView.findViewById(R.id.dec_task);
            actionButton = (TextView) rootView.findViewById(R.id.btn_task);
            countText = (TextView) rootView.findViewById(R.id.count_task);
        }
    }

}
