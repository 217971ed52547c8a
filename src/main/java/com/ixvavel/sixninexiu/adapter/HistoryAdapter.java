/*
 * Builds one styled history line per ZodiacHistoryItem for a list view. getView reuses rows
 * through a holder kept in the view tag, then assembles a SpannableStringBuilder: a colored time
 * prefix, then, depending on gameType, a fixed resource text followed by red names, each trailed
 * by an inline picture. Each picture is a VerticalImageSpan laid over a literal "image"
 * placeholder, so the start and end offsets of every span are tracked in a running counter as text
 * is appended. The drawable array passed in is indexed by id minus one, so it must have an entry
 * for every id the items can carry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.ZodiacHistoryItem;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<ZodiacHistoryItem> list;
	private int[] zodiacDrawable ;
	private Context mContext;
	/**
	 * Defaults to 1, the zodiac format; getView builds text only for 1 and 2.
	 */
	private int gameType=1;

	public HistoryAdapter(Context context,ArrayList<ZodiacHistoryItem> list, LayoutInflater inflater,int[] zodiacDrawable){
		this.list = list;
		this.inflater = inflater;
		this.mContext = context;
		this.zodiacDrawable = zodiacDrawable;
	}

	/**
	 * Same as the four-argument constructor but also picks the format; 2 selects the cupid layout.
	 */
	public HistoryAdapter(Context ctx,ArrayList<ZodiacHistoryItem> historyLst, LayoutInflater inflater, int[] zodiacDrawable,int gameType) {
		this(ctx,historyLst,inflater,zodiacDrawable);
		this.gameType=gameType;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HistoryListViewHolder();
			convertView = inflater.inflate(R.layout.zodiac_history_pop_item, null);
			viewHolder.content = (TextView) convertView.findViewById(R.id.zodiac_history_pop_item_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (HistoryListViewHolder) convertView.getTag();
		}
		final ZodiacHistoryItem item = list.get(position);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Drops everything from the last colon on, e.g. "12:30:45" becomes "12:30"; the time must
		// contain a colon, because lastIndexOf gives -1 otherwise and substring throws.
		String time = item.getTime().substring(0,item.getTime().lastIndexOf(":"));
		// From here timeLen is the running end offset of the text built so far, not just the
		// length of the time.
		int timeLen = time.length();
		builder.append(time);
		builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.zodiac_history_time)), 0,timeLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if(gameType==1){//十二生肖
			String content = " "+mContext.getResources().getString(R.string.zodiac_history_content);
			// setSpan is called on the builder returned by append and covers the newly appended
			// range [timeLen, timeLen+content.length()).
			builder.append(content).setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.zodiac_history_black)), 
					timeLen, timeLen+content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			timeLen += content.length();
			// Outer ids 13 and 14 show only the outer picture, with no names; e.g. id 13 uses
			// zodiacDrawable[12].
			if(item.getOuter_id()==13||item.getOuter_id()==14){
				// The image span covers the five placeholder characters, so the picture is drawn
				// in their place.
				builder.append("image").setSpan(new VerticalImageSpan(mContext,zodiacDrawable[item.getOuter_id()-1],1), timeLen, timeLen+"image".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}else{
				builder.append(item.getInner_name()).setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.zodiac_history_red)), 
						timeLen, timeLen+item.getInner_name().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				timeLen += item.getInner_name().length();
				builder.append("image").setSpan(new VerticalImageSpan(mContext,zodiacDrawable[item.getInner_id()-1],1), timeLen, timeLen+"image".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// Re-reads the full length, which equals the previous offset plus the five
				// placeholder characters.
				timeLen = builder.toString().length();
				builder.append(item.getOuter_name()).setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.zodiac_history_red)), 
						timeLen, timeLen+item.getOuter_name().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				timeLen += item.getOuter_name().length();
				builder.append("image").setSpan(new VerticalImageSpan(mContext,zodiacDrawable[item.getOuter_id()-1],1), timeLen, timeLen+"image".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			viewHolder.content.setText(builder);
		}else if(gameType==2){//丘比特
			String content = " "+mContext.getResources().getString(R.string.cupid_history_content);
			builder.append(content).setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.zodiac_history_black)), 
					timeLen, timeLen+content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			timeLen += content.length();
			builder.append(item.getWinName()).setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.zodiac_history_red)), 
					timeLen, timeLen+item.getWinName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			timeLen += item.getWinName().length();
			// The cupid picture comes from Utils.getCupidSmallSpirit keyed by winId, not from
			// zodiacDrawable.
			builder.append("image").setSpan(new VerticalImageSpan(mContext,Utils.getCupidSmallSpirit(item.getWinId()),1), timeLen, timeLen+"image".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.content.setText(builder);
		}
		return convertView;
	}

	/**
	 * Holds the row's TextView so that recycled rows skip findViewById.
	 */
	class HistoryListViewHolder{
		private TextView content;
	}
}
