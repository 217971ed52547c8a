/*
 * ListView whose rows scroll sideways to show menu buttons. setAdapter wraps the caller's adapter
 * so each item view sits in a MenuRow, a HorizontalScrollView holding the content at full list
 * width followed by buttons built from a SwipeMenu. When the finger lifts, the row snaps open or
 * shut; mOpenedRow remembers the row last opened, so a touch on another row or a button tap can
 * close it.
 */
package com.ixvavel.sixninexiu.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 每行左滑露出 SwipeMenuCreator 生成的菜单的 ListView。点击菜单按钮交给 OnMenuItemClickListener，
 * 点击行内容仍是 ListView 的条目点击。
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Row last snapped open; smoothCloseMenu scrolls it shut and clears it.
	 */
	private MenuRow mOpenedRow;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void smoothCloseMenu() {
		if (mOpenedRow != null) {
			mOpenedRow.smoothScrollTo(0, 0);
			mOpenedRow = null;
		}
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new android.widget.BaseAdapter() {
			{
				// Forwards the inner adapter's change notices, so the list refreshes when the
				// caller notifies its own adapter.
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views come from this wrapper alone, so they are always MenuRows.
				MenuRow row = (MenuRow) convertView;
				View content = adapter.getView(position, row == null ? null : row.getContent(), parent);
				// A new MenuRow and menu are built when there is no row, or when the inner adapter
				// returned a view other than the one the row wraps; otherwise the row is reused as
				// it is.
				if (row == null || row.getContent() != content) {
					SwipeMenu menu = new SwipeMenu(getContext());
					if (mMenuCreator != null) {
						mMenuCreator.create(menu);
					}
					row = new MenuRow(getContext(), content, menu);
				}
				// The position is renewed on each bind because the row's click listeners read it;
				// scrolling to 0 shows a reused row closed.
				row.position = position;
				row.scrollTo(0, 0);
				return row;
			}
		});
	}

	private class MenuRow extends HorizontalScrollView {
		private final View content;
		private final LinearLayout menuLayout;
		int position;

		MenuRow(Context context, View content, final SwipeMenu menu) {
			super(context);
			this.content = content;
			setHorizontalScrollBarEnabled(false);
			LinearLayout container = new LinearLayout(context);
			container.addView(content);
			menuLayout = new LinearLayout(context);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(context);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
						// Any button tap closes the open row, whatever the listener returns.
						smoothCloseMenu();
					}
				});
				menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			container.addView(menuLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			addView(container);
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the inner adapter's index, so the header count is added to give
					// the ListView position that performItemClick expects.
					performItemClick(MenuRow.this, position + getHeaderViewsCount(), getItemIdAtPosition(position + getHeaderViewsCount()));
				}
			});
		}

		View getContent() {
			return content;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Sets the content to the row's full width, so the menu starts just beyond the right
			// edge and shows only when scrolled.
			content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// A touch on a different row first closes the open one.
			if (ev.getAction() == MotionEvent.ACTION_DOWN && mOpenedRow != null && mOpenedRow != this) {
				smoothCloseMenu();
			}
			boolean handled = super.onTouchEvent(ev);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// Snaps open past half the menu width: with a 200 px menu, a lift at scrollX 120
				// opens it fully, and at 80 it closes.
				if (getScrollX() > menuLayout.getWidth() / 2) {
					smoothScrollTo(menuLayout.getWidth(), 0);
					mOpenedRow = this;
				} else {
					smoothScrollTo(0, 0);
				}
			}
			return handled;
		}
	}
}
