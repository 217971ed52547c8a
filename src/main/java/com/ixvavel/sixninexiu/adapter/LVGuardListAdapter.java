/*
 * Lists guard entries, each with an avatar, a guard-type icon, a name, a wealth level and an
 * optional badge. Rows are recycled through a Holder kept in the view tag. Every field is set
 * again on each bind, so a reused row never shows another guard's data. The avatar border color is
 * chosen from the guard's gid.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class LVGuardListAdapter extends BaseAdapter {
	private final int OFFLINE = 2;
	private final int ONLINE = 1;
	private Context ctx;
	private List<GuardEntity> guards;
	private LayoutInflater inflater;

	public LVGuardListAdapter(Context ctx,List<GuardEntity> guards,LayoutInflater inflater){
		this.ctx=ctx;
		this.guards=guards;
		this.inflater=inflater;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return (guards==null)?0:guards.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads guards without a null check.
		return guards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.mbop_lv_guard_listitem, null);
			holder.headImage=(CircularImageView)convertView.findViewById(R.id.iv_guard_item);
			holder.type = (ImageView)convertView.findViewById(R.id.iv_guard_item_type);
			holder.name = (TextView)convertView.findViewById(R.id.tv_guard_item);
			holder.wealthLevel = (ImageView)convertView.findViewById(R.id.mbop_lv_guard_listitem_wealthlevel);
			holder.fbadge=(TextView) convertView.findViewById(R.id.mbop_lv_guard_listitem_fbadge);
			convertView.setTag(holder);
		}
		// A position past the end of guards returns the row unchanged.
		if(position<guards.size()){
			GuardEntity gd = guards.get(position);
			
			NsApp.displayImage(holder.headImage,gd.getHeadimage());
			// The type icon is picked by Utils.setGuardLevel from both the level and the gid.
			Utils.setGuardLevel(gd.getLevel(), gd.getGid(), holder.type);
			// Gids 90003 and 90004 get the diamond border, 90001 and 90002 the normal one, and any
			// other gid white; e.g. 90002 gives the normal border.
			if (gd.getGid() == 90003 || gd.getGid() == 90004) { // 钻石守护
				holder.headImage.setBorderColor(ctx.getResources().getColor(R.color.diamond_guard_border));
			} else if(gd.getGid() == 90001 ||gd.getGid() == 90002) {
				holder.headImage.setBorderColor(ctx.getResources().getColor(R.color.normal_guard_border));
			}else{
				holder.headImage.setBorderColor(ctx.getResources().getColor(R.color.white));
			}
			holder.name.setText(gd.getNickname());
			
			// The wealth level is passed as a string, e.g. 12 becomes "12".
			Utils.setUserLevelByInt(gd.getWealthlevel()+"", holder.wealthLevel);
			
			// Visibility is set both ways so a recycled row does not keep the badge of its last
			// guard.
			if(!TextUtils.isEmpty(gd.getFbadge())){
				holder.fbadge.setVisibility(View.VISIBLE);
				holder.fbadge.setText(gd.getFbadge());
			}else{
				holder.fbadge.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	class Holder{
		private CircularImageView headImage;
		private ImageView type;
		private TextView name;
		private ImageView wealthLevel;
		private TextView fbadge;
	}
}
