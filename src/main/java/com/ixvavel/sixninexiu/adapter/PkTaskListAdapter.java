/*
 * Shows PK tasks, one row per PkTaskInfo, and acts on taps of each row's action icon. getView
 * binds the task's name, description, exp and active values and stores the task in the icon's tag.
 * onClick reads the task back from that tag. When status is 1 it claims the award through
 * getTaskAward; otherwise it sends an app broadcast chosen by the task type. getTaskAward requests
 * the prize by task id and, on a 200 code, opens an award dialog built from the task's own locally
 * held prize.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.PkPrizeEntity;
import com.ixvavel.sixninexiu.bean.PkTaskInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.PkDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class PkTaskListAdapter extends BaseAdapter implements View.OnClickListener {
	private final static int ACTION_GO_PK = 1;
	private final static int ACTION_GO_SHARE = 2;
	private final static int ACTION_GO_LUCKY = 3;
	private final static int ACTION_GO_CHARGE = 4;
	private List<PkTaskInfo> mTaskList;
	private Context ctx;

	private DisplayImageOptions mOptions_badge;
	/**
	 * Badge icons are picked by row position modulo this array's length of 8, so with more than
	 * eight tasks they repeat: position 9 gets the second icon.
	 */
	private int[] taskIcons = new int[] { R.drawable.ic_pk_task_day_qualifying,
			R.drawable.ic_pk_task_day_win, R.drawable.ic_pk_task_win_streak,
			R.drawable.ic_pk_task_share_ofen, R.drawable.ic_pk_task_get_friend,
			R.drawable.ic_pk_task_get_mvp,
			R.drawable.ic_pk_task_lucky_ofen,
			R.drawable.ic_pk_task_tuhao, };

	public PkTaskListAdapter(Context ctx, List<PkTaskInfo> list) {
		this.ctx = ctx;
		this.mTaskList = list;
	}
	/**
	 * Only replaces the list reference; rows are redrawn only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<PkTaskInfo> list){
		this.mTaskList = list;
	}

	@Override
	public int getCount() {
		return mTaskList == null ? 0 : mTaskList.size();
	}

	@Override
	public PkTaskInfo getItem(int position) {
		return mTaskList == null ? null : mTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PkTaskInfo model = getItem(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated view.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.pk_task_listitem, null);
			holder.mAwardBadgeIv = (ImageView) convertView
					.findViewById(R.id.iv_pk_task_award_badge);
			holder.mTaskActionIv = (ImageView) convertView
					.findViewById(R.id.iv_pk_task_action);
			holder.mTaskTitleTv = (TextView) convertView
					.findViewById(R.id.tv_task_title);
			holder.mTaskDescTv = (TextView) convertView
					.findViewById(R.id.tv_task_desc);
			holder.mTaskExpTv = (TextView) convertView
					.findViewById(R.id.tv_task_exp);
			holder.mTaskActiveTv = (TextView) convertView
					.findViewById(R.id.tv_task_active);

			convertView.setTag(holder);
		}

		if (model != null) {
			holder.mAwardBadgeIv.setImageResource(taskIcons[position
					% taskIcons.length]);

			// Status 2 hides the action icon but keeps its space (INVISIBLE, not GONE). Status 1
			// marks it selected, and any other status shows it unselected, so the row's drawable
			// can tell claimable tasks from unfinished ones.
			if (model.getStatus() == 2) {
				holder.mTaskActionIv.setVisibility(View.INVISIBLE);
			} else {
				holder.mTaskActionIv.setVisibility(View.VISIBLE);
				if (model.getStatus() == 1) {
					holder.mTaskActionIv.setSelected(true);
				} else {
					holder.mTaskActionIv.setSelected(false);
				}
			}
			// The tag is set on every bind, so a recycled icon always points at the task now shown
			// in its row; onClick depends on this to know which task was tapped.
			holder.mTaskActionIv.setOnClickListener(this);
			holder.mTaskActionIv.setTag(model);

			holder.mTaskTitleTv.setText(model.getName());
			holder.mTaskDescTv.setText(model.getDesc());

			// Without a prize both reward fields are cleared, so a recycled row does not keep the
			// previous task's numbers.
			if (model.getPrize() != null) {
				holder.mTaskExpTv.setText(String.format("%d",
						model.getPrize().getExp()));
				holder.mTaskActiveTv.setText(String.format("%d",
						model.getPrize().getActive()));
			} else {
				holder.mTaskExpTv.setText("");
				holder.mTaskActiveTv.setText("");
			}
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView mAwardBadgeIv;
		private ImageView mTaskActionIv;
		private TextView mTaskTitleTv;
		private TextView mTaskDescTv;
		private TextView mTaskExpTv;
		private TextView mTaskActiveTv;
	}

	@Override
	public void onClick(View v) {
		// The tag is the PkTaskInfo stored in getView; a view without one is ignored.
		final PkTaskInfo pkTaskInfo = (PkTaskInfo) v.getTag(); 
		if(pkTaskInfo==null){
			return;
		}
		if (v.getId() == R.id.iv_pk_task_action) {
			if (pkTaskInfo.getStatus() == 1) {
				getTaskAward(pkTaskInfo);
			} else {
				// Types 1 to 4 each map to one broadcast name, and any other type does nothing.
				// Only type 2 passes the task along, under the "share_task" key, which needs
				// PkTaskInfo to be Serializable.
				int type = pkTaskInfo.getType();
				if (type == 1) {
					AppBroadcastHelper.getInstance().sendBroadcast(
							"pk_go_pk");
				} else if (type == 2) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("share_task", pkTaskInfo);
					AppBroadcastHelper.getInstance().sendBroadcast(
							"pk_go_share", bundle);
				} else if (type == 3) {
					AppBroadcastHelper.getInstance().sendBroadcast(
							"pk_go_lucky");
				} else if (type == 4) {
					AppBroadcastHelper.getInstance().sendBroadcast(
							"pk_go_pay");
				}
			}
		}
	}
	
	/**
	 * Sends a GET carrying only the task id. The dialog shows the exp and active values already
	 * held in the task's prize, not values taken from the server reply.
	 */
	public void getTaskAward(final PkTaskInfo pkTaskInfo){
		NSRequestParams reqparams = new NSRequestParams();
		reqparams.put("id", pkTaskInfo.getId());
		NSAsyncHttpClient.getInstance().get("https://api.liveshow.example/activity/activity_pk_s4/achievementPrize", reqparams, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response,
					BaseResultInfo info) {
				if (info!=null) {
					if (info.getCode()==200) {
						PkPrizeEntity prize = pkTaskInfo.getPrize();
						if (prize != null) {
							PkDialogUtils.showAwardDialog(ctx, 0, ctx.getString(R.string.pk_dialog_title_award_success), PkDialogUtils.buildPKTaskBean(prize.getExp(),prize.getActive()));
						}
					}else{
						MyToast.MakeToast(NsApp.applicationContext, "失败："+info.getMessage());
					}
				}else {
					MyToast.MakeToast(NsApp.applicationContext, "服务器返回数据异常。");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String response, BaseResultInfo info) {
				MyToast.MakeToast(NsApp.applicationContext, "请求服务器失败。");
			}

			@Override
			protected BaseResultInfo parseResponse(String response, boolean isFailure)
					throws Throwable {
				// An empty body gives a null result, which onSuccess reports with the "bad server
				// data" toast.
				if (!TextUtils.isEmpty(response)) {
					Gson gson = new Gson();
					BaseResultInfo objects = gson.fromJson(response,
							BaseResultInfo.class);
					return objects;
				} else {
					return null;
				}
			}
		});
	}

}
