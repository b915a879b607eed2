/*
 * Shows the service types from the product catalog as a checkable list and returns the chosen ones
 * to the caller. At start it reads the preselected ids from the launching intent, marks the
 * matching catalog rows in a checked array, and seeds the selected names. Each tap from the
 * adapter callback adds or removes one name and id. It then rebuilds a space-joined name string
 * and a "|"-joined id string, and puts both, with the id list, into the result intent. Both title
 * buttons only finish, and pull-to-refresh is switched off at both ends.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.widget.ListView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.ProcatBean;
import com.torvavex.gugu.model.WorkTypeListAdapter;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class WorkTypeActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView mFragListView;
	private PullToRefreshView mPullToRefreshView;
	private RefreshView mRefreshView;
	private WorkTypeListAdapter mWorkTypeListAdapter;
	private ProcatBean mProductCatalog;
	private Intent mReturnIntent;
	public static final String KEY_WORKTYPE_ID = "key_string_workid";
	public static final String KEY_WORKTPYE_SELECT = "key_string_selcet_workid";
	public static final String KEY_WORKTYPE_STRING = "key_string_worktype";
	public static final String KEY_SELECT_DATA = "key_select_data";
	/**
	 * Names of the chosen types. At start they follow catalog order, and after that they follow
	 * tap order.
	 */
	private List<String> mSelectWorks;
	/**
	 * Chosen type ids. These start in the caller's order, so their order can differ from
	 * mSelectWorks.
	 */
	private ArrayList<Integer> mSelectWorkIds;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_me_worktype,
				R.string.str_finish);
		setMainView(R.layout.activity_worktype_view);
		initViewWidget();

	}
	

	private void initViewWidget() {
		mReturnIntent = new Intent();
		mSelectWorks = new ArrayList<String>();
		mSelectWorkIds = getIntent().getExtras().getIntegerArrayList(KEY_SELECT_DATA);
		// A missing id list is treated as having nothing preselected.
		if (mSelectWorkIds == null) {
			mSelectWorkIds =  new ArrayList<Integer>();
		}
		mProductCatalog = RunningConfig.getConfigEngine(this)
				.getProductCatalogData();
		// This array lines up by index with getServiceTypeId() and getServiceTypeList(), and the
		// adapter reads it through setIsChecked.
		boolean isChecked[] = new boolean[mProductCatalog.getServiceTypeId().size()];//当前的位置是否选中
		int j;
		// For example, catalog ids [3,5,8] and preselected ids [8,3] give isChecked
		// [true,false,true], with the names for 3 and then 8 added in catalog order.
		for (j = 0; j < mProductCatalog.getServiceTypeId().size(); j++) {//遍历所有的大类服务Id
			boolean isCurrentId = false;
			for (int i = 0; i < mSelectWorkIds.size(); i++) { //一个一个累加的从里面选中数据
				if (mProductCatalog.getServiceTypeId().get(j).equals(mSelectWorkIds.get(i))) {
					isCurrentId = true;
					mSelectWorks.add(mProductCatalog.getServiceTypeList().get(j));
				}
			}
			isChecked[j] = isCurrentId;
		}
		mProductCatalog.setIsChecked(isChecked);
	  
		mWorkTypeListAdapter = new WorkTypeListAdapter(this, mProductCatalog,
				new WorkTypeListAdapter.OnWorkTypeLvItemListener() {

					@Override
					public void onItemClickListener(int position,
							boolean isSelect) {
						// 选中这个选项
						if (isSelect) {
							mSelectWorks.add(mProductCatalog.getServiceTypeList()
									.get(position));
							mSelectWorkIds.add(mProductCatalog.getServiceTypeId()
									.get(position));
						} else {
							// The name is removed by value, so only the first equal entry goes.
							mSelectWorks.remove(mProductCatalog
									.getServiceTypeList().get(position));
							mSelectWorkIds.remove(mProductCatalog
									.getServiceTypeId().get(position));
						}
						// For example, names ["A","B"] and ids [3,8] become "A B" and "3|8", and
						// an empty selection gives "" for both.
						StringBuffer str = new StringBuffer();
						StringBuffer strId = new StringBuffer();
						int i;
						for (i = 0; i < mSelectWorks.size(); i++) {
							if (i != mSelectWorks.size() - 1) {
								str.append(mSelectWorks.get(i));
								str.append(" ");
							} else {
								str.append(mSelectWorks.get(i));
							}
						}
						for (i = 0; i < mSelectWorkIds.size(); i++) {
							if (i != mSelectWorkIds.size() - 1) {
								strId.append(mSelectWorkIds.get(i));
								strId.append("|");
							} else {
								strId.append(mSelectWorkIds.get(i));
							}
						}
						mReturnIntent.putExtra(KEY_WORKTYPE_STRING,
								str.toString());
						mReturnIntent.putExtra(KEY_WORKTYPE_ID, strId.toString());
						// The whole id list is also returned, so the caller can pass it back later
						// as KEY_SELECT_DATA.
						mReturnIntent.putExtra(KEY_WORKTPYE_SELECT,mSelectWorkIds);
						// The result is set only from a tap, so closing without tapping leaves it
						// unset.
						setResult(RESULT_OK, mReturnIntent);
					}
				});

		// 初始化刷新空间
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_worktype_refresh_view);
		mRefreshView = (RefreshView) findViewById(R.id.refresh_worktype_view);
		mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {

			@Override
			public void onRefreshListener() {

			}
		});

		mFragListView = (ListView) findViewById(R.id.fragment_worktype_listview);
		mFragListView.setAdapter(mWorkTypeListAdapter);
		// Both refresh directions are disabled, and the header and footer listener methods below
		// are empty.
		mPullToRefreshView.setTimePullRefreshKey("worktype");
		mPullToRefreshView.setHeaderCanRefresh(false);
		mPullToRefreshView.setFooterCanRefresh(false);
		mPullToRefreshView.setShowRefreshTime(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	@Override
	public void onLeftClick(View v) {
		// Both buttons only finish, so the result is whatever the last tap set.
		finish();
	}

	@Override
	public void onRightClick(View v) {
		finish();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

}
