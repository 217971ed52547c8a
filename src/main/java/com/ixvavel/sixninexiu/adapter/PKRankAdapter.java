/*
 * Fills a PK ranking list from one of three lists chosen by type: 1 shows anchor rankings, 2
 * family rankings and 3 grand-PK anchors, and any other type gives an empty list. Every row uses
 * the same layout, and getView switches child views on or off per type, so each bind sets the
 * visibility of the views that type uses. Ranking rows show a medal or number, a name, a value and
 * a gift image. Grand-PK rows instead show a head image and a button that opens the live gift
 * panel aimed at that anchor through the LiveBaseInterface fragment.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.DeluxePKGrandPkAnchor;
import com.ixvavel.sixninexiu.bean.DeluxePKRankAnchor;
import com.ixvavel.sixninexiu.bean.DeluxePKRankFamily;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class PKRankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Selects which list getCount, getItem and getView read; it is set once in the constructor.
	 */
	private int type;
	private List<DeluxePKRankAnchor> rankAnchorList;
	private List<DeluxePKRankFamily> rankFamilyList;
	private List<DeluxePKGrandPkAnchor> grandPkAnchor;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * When true, grand-PK rows also show the anchor's family badge.
	 */
	private boolean isFamilyAnchor = false;
	/**
	 * Supplies the Context, and the live gift manager that grand-PK clicks drive.
	 */
	private LiveBaseInterface fragment;

	public PKRankAdapter(LiveBaseInterface fragment, int type, List<DeluxePKRankAnchor> rankAnchorList, List<DeluxePKRankFamily> rankFamilyList, List<DeluxePKGrandPkAnchor> grandPkAnchor, boolean isFamilyAnchor) {
		// The context is taken from the fragment once here and reused for every inflate.
		this.context = fragment.getContext();
		this.fragment = fragment;
		this.isFamilyAnchor = isFamilyAnchor;
		this.type = type;
		this.rankAnchorList = rankAnchorList;
		this.rankFamilyList = rankFamilyList;
		this.grandPkAnchor = grandPkAnchor;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ns_live_gift_default).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	}

	@Override
	public int getCount() {
		// Only the list matching the type is read, so the other two may be null; the chosen one
		// must not be.
		if (this.type == 1) {
			return rankAnchorList.size();
		}
		if (this.type == 2) {
			return rankFamilyList.size();
		}
		if (this.type == 3) {
			return grandPkAnchor.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (this.type == 1) {
			return rankAnchorList.get(position);
		}
		if (this.type == 2) {
			return rankFamilyList.get(position);
		}
		if (this.type == 3) {
			return grandPkAnchor.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds every child view of the shared row layout, since each type shows a different subset of
	 * them.
	 */
	private class ViewHolder {
		public TextView rank;
		public TextView tv_anchor_family;
		public CircularImageView iv_header;
		public ImageView level_icon;
		public TextView tv_rank_name;
		public ImageView gift_icon;
		public RelativeLayout rl_value;
		public TextView tv_value;
		public ImageView iv_jiubi;
		public ImageView iv_gift_up;
	}

	@Override
	public View getView(final int position, View covertView, ViewGroup parent) {
		ViewHolder vh = null;
		View view = covertView;
		// Inflation happens only for a fresh row; a recycled row gets its ViewHolder back from the
		// tag.
		if (covertView == null) {
			vh = new ViewHolder();
			view = View.inflate(context, R.layout.ns_live_rank_listview_item, null);
			vh.rank = (TextView) view.findViewById(R.id.rank);
			vh.tv_anchor_family = (TextView) view.findViewById(R.id.tv_anchor_family);
			vh.iv_header = (CircularImageView) view.findViewById(R.id.iv_header);
			vh.level_icon = (ImageView) view.findViewById(R.id.level_icon);
			vh.gift_icon = (ImageView) view.findViewById(R.id.gift_icon);
			vh.tv_rank_name = (TextView) view.findViewById(R.id.tv_rank_name);
			vh.rl_value = (RelativeLayout) view.findViewById(R.id.rl_value);
			vh.tv_value = (TextView) view.findViewById(R.id.tv_value);
			vh.iv_jiubi = (ImageView) view.findViewById(R.id.iv_jiubi);
			vh.iv_gift_up = (ImageView) view.findViewById(R.id.iv_gift_up);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) covertView.getTag();
		}
		// The rank column, level icon and value area are shown and the head image and gift-up
		// button hidden, undoing whatever a previous bind of this view set.
		if (this.type == 1) {
			DeluxePKRankAnchor deluxePKRankAnchor = rankAnchorList.get(position);
			vh.iv_header.setVisibility(View.GONE);
			vh.iv_gift_up.setVisibility(View.GONE);
			vh.tv_anchor_family.setVisibility(View.GONE);
			vh.level_icon.setVisibility(View.VISIBLE);
			vh.rank.setVisibility(View.VISIBLE);
			vh.rl_value.setVisibility(View.VISIBLE);
			// Text is cleared first so a medal row does not keep a number from a recycled row.
			// Positions 0 to 2 get medal backgrounds, and any later position shows position plus
			// one, so position 3 reads 4.
			vh.rank.setText("");
			if (position == 0) {
				vh.rank.setBackgroundResource(R.drawable.pk_rank_01);
			} else if (position == 1) {
				vh.rank.setBackgroundResource(R.drawable.pk_rank_02);
			} else if (position == 2) {
				vh.rank.setBackgroundResource(R.drawable.pk_rank_03);
			} else {
				vh.rank.setText(position + 1 + "");
				vh.rank.setBackgroundResource(R.drawable.ns_live_anthor_mic);
			}
			// A uid of 0 marks an empty slot: it shows a fixed placeholder name and hides the
			// level icon, gift icon, value and iv_jiubi with INVISIBLE, so the row keeps its
			// spacing.
			if (deluxePKRankAnchor.getUid() == 0) {
				vh.level_icon.setVisibility(View.INVISIBLE);
				vh.tv_rank_name.setText("虚位以待");
				vh.gift_icon.setVisibility(View.INVISIBLE);
				vh.tv_value.setVisibility(View.INVISIBLE);
				vh.iv_jiubi.setVisibility(View.INVISIBLE);
			} else {
				// The level number is turned into a string for Utils.setHostLevel, and the gift
				// image address is built by appending the gift id and .png to a fixed path.
				Utils.setHostLevel(deluxePKRankAnchor.getClevel().getLevel() + "", vh.level_icon);
				vh.level_icon.setVisibility(View.VISIBLE);
				vh.gift_icon.setVisibility(View.VISIBLE);
				vh.tv_value.setVisibility(View.VISIBLE);
				vh.iv_jiubi.setVisibility(View.VISIBLE);
				vh.tv_rank_name.setText(deluxePKRankAnchor.getNickname());
				vh.tv_value.setText(deluxePKRankAnchor.getValue() + "");
				NsApp.displayImage(vh.gift_icon, "http://img.cdn.example/resource/mobile/image/gift/mgift" + deluxePKRankAnchor.getGid() + ".png");
			}
		} else if (this.type == 2) {
			// Family rows show the family badge text in place of the level icon, which is removed
			// with GONE.
			DeluxePKRankFamily deluxePKRankFamily = rankFamilyList.get(position);
			vh.iv_header.setVisibility(View.GONE);
			vh.iv_gift_up.setVisibility(View.GONE);
			vh.level_icon.setVisibility(View.GONE);
			vh.tv_anchor_family.setVisibility(View.VISIBLE);
			vh.rank.setVisibility(View.VISIBLE);
			vh.rl_value.setVisibility(View.VISIBLE);
			vh.rank.setText("");
			if (position == 0) {
				vh.rank.setBackgroundResource(R.drawable.pk_rank_01);
			} else if (position == 1) {
				vh.rank.setBackgroundResource(R.drawable.pk_rank_02);
			} else if (position == 2) {
				vh.rank.setBackgroundResource(R.drawable.pk_rank_03);
			} else {
				vh.rank.setText(position + 1 + "");
				vh.rank.setBackgroundResource(R.drawable.ns_live_anthor_mic);
			}
			// Same empty-slot rule as anchor rows: uid 0 shows the placeholder and hides the badge
			// and value widgets.
			if (deluxePKRankFamily.getUid() == 0) {
				vh.tv_anchor_family.setVisibility(View.INVISIBLE);
				vh.tv_rank_name.setText("虚位以待");
				vh.gift_icon.setVisibility(View.INVISIBLE);
				vh.tv_value.setVisibility(View.INVISIBLE);
				vh.iv_jiubi.setVisibility(View.INVISIBLE);
			} else {
				vh.tv_anchor_family.setVisibility(View.VISIBLE);
				vh.gift_icon.setVisibility(View.VISIBLE);
				vh.tv_value.setVisibility(View.VISIBLE);
				vh.iv_jiubi.setVisibility(View.VISIBLE);
				vh.tv_rank_name.setText(deluxePKRankFamily.getFname());
				vh.tv_anchor_family.setText(deluxePKRankFamily.getFbadge());
				vh.tv_value.setText(deluxePKRankFamily.getValue() + "");
				NsApp.displayImage(vh.gift_icon, "http://img.cdn.example/resource/mobile/image/gift/mgift" + deluxePKRankFamily.getGid() + ".png");

			}
		} else if (this.type == 3) {
			// Grand-PK rows drop the rank column, level icon and value area, and show the head
			// image and gift-up button instead.
			final DeluxePKGrandPkAnchor deluxePKGrandPkAnchor = grandPkAnchor.get(position);
			vh.iv_header.setVisibility(View.VISIBLE);
			vh.iv_gift_up.setVisibility(View.VISIBLE);
			vh.level_icon.setVisibility(View.GONE);
			vh.rank.setVisibility(View.GONE);
			vh.rl_value.setVisibility(View.GONE);
			// The family badge is shown only when the adapter was built for family anchors.
			if (isFamilyAnchor) {
				vh.tv_anchor_family.setVisibility(View.VISIBLE);
				vh.tv_anchor_family.setText(deluxePKGrandPkAnchor.getFbadge());
			}
			NsApp.displayImage(vh.iv_header, deluxePKGrandPkAnchor.getHeadimage());
			NsApp.displayImage(vh.gift_icon, "http://img.cdn.example/resource/mobile/image/gift/mgift" + deluxePKGrandPkAnchor.getGiftId() + ".png");
			vh.tv_rank_name.setText(deluxePKGrandPkAnchor.getNickname());
			// The anchor is held in a final local so the click uses this row's data; the listener
			// is replaced on every bind.
			vh.iv_gift_up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds a UserBase from the anchor's account id, uid and nickname. It makes
					// that the gift target and adds it to the fragment's data before opening the
					// gift panel, so the panel opens already aimed at this anchor.
					UserBase object = new UserBase();
					object.setAccountid(deluxePKGrandPkAnchor.getAccountid() + "");
					object.setUid(deluxePKGrandPkAnchor.getUid());
					object.setNickname(deluxePKGrandPkAnchor.getNickname());
					((DeluxeRoomLiveFragment)fragment).hitPkView();
					fragment.getLiveGiftManager().setGiftObject(object);
					fragment.addToData(object);
					fragment.getLiveGiftManager().showLiveGiftView();
				}
			});
		}
		return view;
	}
}
