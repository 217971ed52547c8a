/*
 * Lets the user pick a province, then a city or town, from a local SQLite-backed list and returns
 * both to the caller. The province adapter is built once in onCreate. A province tap swaps the
 * same ListView to a second-level adapter and listener; a second tap puts both choices in a
 * RESULT_OK intent and finishes. Back on the second level returns to the province list instead of
 * closing.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.PositionAdapter;
import com.ixvavel.sixninexiu.db.SqliteHandler;

import java.util.ArrayList;

public class PositionActivity extends BaseActivity {
	private SqliteHandler sqliteHandler;
	private ListView listView;
	private PositionAdapter provinceAdapter,cityAdapter;
	private ArrayList<String> mProvices, mCitys;

	private String mSelectCity = null;
	private String mSelectProvice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.title)).setText("选择所在地");
		findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.list);
		sqliteHandler = new SqliteHandler(this);

		// Provinces are queried once; each return to the first level reuses provinceAdapter.
		mProvices = sqliteHandler.queryProvince();
		provinceAdapter = new PositionAdapter(PositionActivity.this, mProvices);
		
		initList();
	}
	
	@Override
	public void onBackPressed() {
		// A selected province means the second level is showing, so back rebuilds the province
		// level instead of closing the screen.
		if (mSelectProvice != null) {
			mSelectProvice = null;
			initList();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		sqliteHandler.close();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.ns_position);
	}

	@Override
	protected String getActStatisticsTag() {
		return getClass().getSimpleName();
	}

	/**
	 * Installs the province adapter and its tap handler; each province tap replaces both with the
	 * second level's.
	 */
	private void initList() {

		listView.setAdapter(provinceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Kept for the result intent and as the flag onBackPressed checks.
				mSelectProvice = mProvices.get(position);
				
				// municipalities list their districts directly
				if (mSelectProvice.equals("北京") || mSelectProvice.equals("上海") || mSelectProvice.equals("天津") || mSelectProvice.equals("重庆")) {
					mCitys = sqliteHandler.queryCity(mProvices.get(position));
				} else {
					mCitys = sqliteHandler.queryTown(mProvices.get(position));
				}
				
				cityAdapter = new PositionAdapter(PositionActivity.this, mCitys);
				listView.setAdapter(cityAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						mSelectCity = mCitys.get(position);
						Intent intent = new Intent();
						intent.putExtra("provice", mSelectProvice);
						intent.putExtra("city", mSelectCity);
						// The caller reads the extras under the keys "provice" and "city", spelled
						// exactly so.
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		});
	}

}
