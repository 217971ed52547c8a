/*
 * Builds the pages of a swipeable banner carousel, one full-width image per banner entry. The
 * pager calls getCount, then instantiateItem for each page it shows. instantiateItem inflates a
 * view, adds it to the container and returns that same view as the page key, so isViewFromObject
 * matches by identity and destroyItem removes it. Tapping a page logs an analytics event with the
 * banner fields, then opens an article, a video or a web page according to the banner's jump
 * fields.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.server.entry.HomeInfoBannerBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.umeng.UMUtil;
import com.aldano.game.utils.views.RatioImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {

	private ArrayList<HomeInfoBannerBean.BannerListBean> banners;
	private Context context;//上下文

	/**
	 * The list is kept by reference, so getCount follows its current size. The context must be a
	 * BaseActivity for video banners to open, because the click handler casts it.
	 */
	public BannerPagerAdapter(Context context, ArrayList<HomeInfoBannerBean.BannerListBean> imageUrls) {
		banners = imageUrls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = View.inflate(context, R.layout.layout_pager_tv_item, null);
		RatioImageView iv = (RatioImageView) view.findViewById(R.id.iv_cover);
		// The height keeps a 331:175 ratio to the screen width, and multiplying before the integer
		// division keeps precision. For example, a width of 1080 gives 189000 / 331, which
		// truncates to 570.
		iv.getLayoutParams().width = GameEnvironment.getScreenWidth();
		iv.getLayoutParams().height = GameEnvironment.getScreenWidth() * 175 / 331;

		try {
			BitmapLoader.ins().loadImage(context,banners.get(position).getImg_url(), R.drawable.ic_def_game, iv);
		} catch (Exception e) {
		}

		container.addView(view);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String,Object> map = new HashMap<>();
				map.put("url", banners.get(position).getImg_url());
				map.put("banner_id", banners.get(position).getBanner_id());
				map.put("channel_id", banners.get(position).getChannel_id());
				map.put("img_url", banners.get(position).getImg_url());
				map.put("jump_link", banners.get(position).getJump_link());
				map.put("jump_news_id", banners.get(position).getJump_news_id());
				map.put("jump_news_type", banners.get(position).getJump_news_type());
				map.put("jump_type", banners.get(position).getJump_type());
				map.put("title", banners.get(position).getTitle());
				UMUtil.eventWithParams(context, "djtt_cyclePic", map);
				// Jump type "0" does nothing, "1" opens news content chosen by news type, and "2"
				// opens the jump link in a web page titled with the banner title. Any other value,
				// including null, also opens nothing.
				if (!TextUtils.equals(banners.get(position).getJump_type(),"0")) {
					if (TextUtils.equals(banners.get(position).getJump_type(),"1")) {
						// News type "1" opens the article detail and "2" the video detail; any
						// other type opens nothing, although the event is already logged.
						if (TextUtils.equals(banners.get(position).getJump_news_type(),"1")) {
							//文章资讯
							GameInformationDetailActivity.start(context, banners.get(position).getJump_news_id());
						} else if (TextUtils.equals(banners.get(position).getJump_news_type(),"2")){
							//视频资讯
							SwitchDetailActivity.startTActivity((BaseActivity)context, banners.get(position).getJump_news_id(), "-1");
						}
					} else if (TextUtils.equals(banners.get(position).getJump_type(),"2")) {
						//跳转链接
						GeneralWebActivity.start(context,banners.get(position).getTitle(),banners.get(position).getJump_link());
					}
				}
			}
		});


		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
