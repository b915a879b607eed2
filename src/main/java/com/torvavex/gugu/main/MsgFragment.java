/*
 * Shows the signed-in user's message list, fetched through HttpEngine, and lets the user open a
 * message, mark messages read or delete them. onCreateView builds the adapter and views once and
 * caches them. Rows are filled by loadListData, which runs on a RefreshView retry, on a header
 * pull, or when the public method is called. A long press enters edit mode, where check changes
 * drive the title bar's select-all text and the control buttons send the checked ids. Every read
 * or delete request, when it completes, leaves edit mode and reloads the list. mListEntitys,
 * isEdtMode, isMsgSelectAll and mDoubleClickTime are shared across these paths.
 */
package com.torvavex.gugu.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.MsgBean;
import com.torvavex.gugu.entity.MsgListBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.MsgListAdapter;
import com.torvavex.gugu.more.MsgInfoActivity;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:消息界面
 */
public class MsgFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    /**
     * Root view is inflated once and cached, so later onCreateView calls return this same instance
     * until onDestroy clears it.
     */
    private View mFragView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Holds the read-all and delete buttons; enterEdtMode shows it only while edit mode is on.
     */
    private View mControlView;
    private Button mReadAllBtn, mDelAllBtn;

    private RefreshView mRefreshView;
    private ListView mFragListView;
    /**
     * Handed to the adapter at construction; each change here is followed by notifyDataSetChanged,
     * and the button handlers read each item's checked and read flags from it.
     */
    private List<MsgBean> mListEntitys;

    private MsgListAdapter mMsgListAdapter;
    private UserBean mUserBean;
    private NotifyEngine mNotifyEngine;

    // 是否可编辑
    private boolean isEdtMode = false;

    /**
     * Time of the last accepted tap, shared by item clicks and both control buttons, so a tap
     * within Constants.DOUBLECLICKTIME ms of any earlier accepted tap is dropped.
     */
    private long mDoubleClickTime;
    /**
     * Selection the next selectAllMsg call applies: true selects every item, false clears them;
     * enterEdtMode resets it to true on both entering and leaving edit mode.
     */
    private boolean isMsgSelectAll = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything is built only on the first call after creation or after onDestroy; otherwise
        // the cached view is returned with its list and state intact.
        if (mFragView == null) {
            mListEntitys = new ArrayList<MsgBean>();
            mNotifyEngine = new NotifyEngine(getActivity());
            mUserBean = RunningConfig.getConfigEngine(getActivity()).getUserInfo();
            mMsgListAdapter = new MsgListAdapter(getActivity(), mListEntitys, new MsgListAdapter.OnMsgLvItemListener() {
                @Override
                public void onItemClickListener(int position) {
                    if (getActivity() != null) {
                        // Debounce: with the last accepted tap at time t, taps before t +
                        // DOUBLECLICKTIME do nothing at all, including opening the detail screen.
                        if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                            mDoubleClickTime = System.currentTimeMillis();
                            // Only unread rows send a read request; the local flag is set first so
                            // the row shows as read at once, and setReadMsg's callback later
                            // leaves edit mode and reloads from the server.
                            if (mListEntitys.get(position).getIs_read() == Constants.MSG_ISUNREAD) {
                                // 已读单个消息
                                mListEntitys.get(position).setIs_read(Constants.MSG_ISREAD);

                                List<String> idLists = new ArrayList<String>();
                                idLists.add(mListEntitys.get(position).getId() + "");

                                setReadMsg(idLists);
                            }

                            // 查看详细消息
                            Intent intent = new Intent(getActivity(), MsgInfoActivity.class);
                            // The detail screen receives title, push time and content under these
                            // extra keys, so any reader of the extras must use the same keys.
                            intent.putExtra("key_msg_title", mListEntitys.get(position).getTitle());
                            intent.putExtra("key_msg_time", mListEntitys.get(position).getPush_time());
                            intent.putExtra("key_msg_content", mListEntitys.get(position).getContent());

                            startActivity(intent);

                            // 刷新数据
                            mMsgListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                /**
                 * 长按进入编辑模式
                 *
                 * @param position
                 */
                @Override
                public void onItemLongClickListener(int position) {
                    enterEdtMode(true);
                }

                /**
                 * 勾选变化时更新全选状态
                 *
                 * @param position
                 * @param isChecked
                 */
                @Override
                public void onItemCheckListener(int position, boolean isChecked) {
                    // Ignored outside edit mode; the scan stops at the first unchecked item, and
                    // an empty list counts as all selected.
                    if (isEdtMode) {
                        boolean isSelectAll = true;
                        for (int i = 0; i < mListEntitys.size(); i++) {
                            if (!mListEntitys.get(i).isChecked()) {
                                isSelectAll = false;
                                break;
                            }
                        }

                        // When every row is checked, the next select-all tap should clear, so
                        // isMsgSelectAll becomes false and the title's right text becomes
                        // str_select_all_cancel; otherwise the next tap selects everything.
                        if (isSelectAll) {
                            isMsgSelectAll = false;
                            mMsgListAdapter.setEdtMode(true);
                            ((MainActivity) getActivity()).getTitleView().setNoBackTitleValue(
                                    getString(R.string.str_cancel), getString(R.string.str_menu_msg),
                                    getString(R.string.str_select_all_cancel));
                        } else {
                            isMsgSelectAll = true;
                            mMsgListAdapter.setEdtMode(true);
                            ((MainActivity) getActivity()).getTitleView().setNoBackTitleValue(
                                    getString(R.string.str_cancel), getString(R.string.str_menu_msg),
                                    getString(R.string.str_select_all));
                        }
                    }
                }
            });
            // Inflated without a parent; the fragment attaches this cached view, and onDestroyView
            // detaches it so it can be returned again.
            mFragView = inflater.inflate(R.layout.fragment_msg_view, null);

            mPullToRefreshView = (PullToRefreshView) mFragView.findViewById(R.id.pull_msg_refresh_view);
            mControlView = mFragView.findViewById(R.id.fragment_msg_control_view);
            mReadAllBtn = (Button) mFragView.findViewById(R.id.fragment_control_read_btn);
            mDelAllBtn = (Button) mFragView.findViewById(R.id.fragment_control_del_btn);
            mRefreshView = (RefreshView) mFragView.findViewById(R.id.refresh_msg_view);
            // A retry from the refresh view reloads with its own loading state shown, since false
            // is passed.
            mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {
                @Override
                public void onRefreshListener() {
                    loadListData(false);
                }
            });
            mFragListView = (ListView) mFragView.findViewById(R.id.fragment_msg_listview);

            mFragListView.setAdapter(mMsgListAdapter);

            // The footer is disabled, so a header pull through onHeaderRefresh is the only
            // pull-driven reload.
            mPullToRefreshView.setTimePullRefreshKey("task");
            mPullToRefreshView.setShowRefreshTime(true);
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setFooterCanRefresh(false);

            mReadAllBtn.setOnClickListener(this);
            mDelAllBtn.setOnClickListener(this);
        }
        return mFragView;
    }

    @Override
    public void onDestroyView() {
        // The cached root keeps its parent after the view is destroyed; removing it below lets the
        // next onCreateView return it, since Android refuses to add a view that already has a
        // parent.
        super.onDestroyView();
        ((ViewGroup) getView().getParent()).removeView(getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is dropped only when it holds items; nulling mFragView makes the next
        // onCreateView rebuild the list, adapter and views.
        if (mListEntitys != null && !mListEntitys.isEmpty()) {
            mListEntitys.clear();
            mListEntitys = null;
        }

        mFragView = null;
    }

    /**
     * 下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull passes true, which keeps the RefreshView loading state out and makes the
        // callback close the pull header when done.
        loadListData(true);
    }

    /**
     * 显示对话框
     *
     * @param content
     */
    protected void showHttpDialog(String content) {
        // NotifyEngine is created in onCreateView, so the dialog calls are skipped when it does
        // not exist yet.
        if (mNotifyEngine != null) {
            mNotifyEngine.showHttpDialog(content);
        }
    }

    /**
     * 取消对话框
     */
    protected void disMissHttpDialog() {
        if (mNotifyEngine != null) {
            mNotifyEngine.disMissHttpDialog();
        }
    }

    /**
     * 编辑模式回调
     */
    public void enterEdtMode(boolean mode) {
        // Does nothing while detached, because the title bar and strings need the host activity,
        // which is cast to MainActivity.
        if (getActivity() != null) {
            isEdtMode = mode;
            // In both directions the next select-all tap starts by selecting everything.
            isMsgSelectAll = true;
            if (mode) {
                mControlView.setVisibility(View.VISIBLE);
                mMsgListAdapter.setEdtMode(true);
                ((MainActivity) getActivity()).getTitleView().setNoBackTitleValue(getString(R.string.str_cancel),
                        getString(R.string.str_menu_msg), getString(R.string.str_select_all));
            } else {
                mControlView.setVisibility(View.GONE);
                mMsgListAdapter.setEdtMode(false);
                ((MainActivity) getActivity()).getTitleView().setNoBackTitleValue(R.string.str_menu_msg,
                        R.string.str_refresh);

                // 取消所有已选条目
                mMsgListAdapter.setAllDataSelect(false);
            }
        }
    }

    public boolean isEdtMode() {
        return isEdtMode;
    }

    /**
     * 全选回调
     */
    public void selectAllMsg() {
        // Trace: starting from true, the first call selects all, flips to false and shows
        // str_select_all_cancel; the second clears all, flips back to true and shows
        // str_select_all.
        if (mMsgListAdapter != null) {
            mMsgListAdapter.setAllDataSelect(isMsgSelectAll);
            isMsgSelectAll = !isMsgSelectAll;
            if (!isMsgSelectAll) {
                mMsgListAdapter.setEdtMode(true);
                ((MainActivity) getActivity()).getTitleView().setNoBackTitleValue(getString(R.string.str_cancel),
                        getString(R.string.str_menu_msg), getString(R.string.str_select_all_cancel));
            } else {
                mMsgListAdapter.setEdtMode(true);
                ((MainActivity) getActivity()).getTitleView().setNoBackTitleValue(getString(R.string.str_cancel),
                        getString(R.string.str_menu_msg), getString(R.string.str_select_all));
            }
        }
    }

    /**
     * 请求数据
     */
    public void loadListData(final boolean isAddMore) {
        // With false the RefreshView shows loading and later receives the end state; with true
        // only the pull header is closed in the callback.
        if (!isAddMore) {
            mRefreshView.startLoading();
        }
        // The list is emptied before the request, and the adapter hears of it at once, so a
        // failed or empty answer leaves no stale rows.
        mListEntitys.clear();
        mMsgListAdapter.notifyDataSetChanged();

        // Sends the mobile from the user read at view creation and the token read fresh from
        // RunningConfig on each call.
        HttpEngine.getHttpEngine(getActivity()).requestMsgListData(mUserBean.getMobile(),
                RunningConfig.getConfigEngine(getActivity()).getToken(), new HttpEngine.HttpEngineListener() {

                    @Override
                    public void requestCallBack(final Object data, final String resultCode, final int requestCode) {
                        // Skipped once the fragment is detached; the work is posted to the UI
                        // thread because it changes the list and views.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgListBean bean = (MsgListBean) data;
                                    // Outcomes: ok with bean status 0 and messages replaces the
                                    // list; status 0 with a null or empty list shows
                                    // str_tip_nullmsg even on header pulls; another status, a null
                                    // bean or another resultCode shows plain no-data;
                                    // http_resp_nonet shows no-net; these last three apply only
                                    // when isAddMore is false.
                                    if ("http_resp_ok".equals(resultCode)) {
                                        if (bean != null) {
                                            if (bean.getStatus() == 0) {
                                                if (!isAddMore) {
                                                    mRefreshView.endLoading();
                                                }

                                                if (bean.getMessageList() != null && !bean.getMessageList().isEmpty()) {
                                                    // Clearing again keeps the list equal to this
                                                    // response alone.
                                                    mListEntitys.clear();
                                                    mListEntitys.addAll(bean.getMessageList());
                                                    mMsgListAdapter.notifyDataSetChanged();
                                                } else {
                                                    // 消息为空
                                                    mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullmsg));
                                                }
                                            } else {
                                                if (!isAddMore) {
                                                    mRefreshView.endLoadingNoData();
                                                }
                                            }
                                        } else {
                                            if (!isAddMore) {
                                                mRefreshView.endLoadingNoData();
                                            }
                                        }
                                    } else {
                                        if ("http_resp_nonet".equals(resultCode)) {
                                            if (!isAddMore) {
                                                mRefreshView.endLoadingNoNet();
                                            }
                                        } else {
                                            if (!isAddMore) {
                                                mRefreshView.endLoadingNoData();
                                            }
                                        }
                                    }

                                    // The pull header is closed for every outcome of a
                                    // header-triggered load.
                                    if (isAddMore) {
                                        mPullToRefreshView.onHeaderRefreshComplete();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 设置已读
     */
    private void setReadMsg(List<String> ids) {
        // A null or empty id list sends nothing and only leaves edit mode.
        if (ids != null && !ids.isEmpty()) {
            StringBuffer idsStr = new StringBuffer();
            // Joins the ids with commas, e.g. ["12", "7", "30"] becomes "12,7,30".
            for (int i = 0; i < ids.size(); i++) {
                if (i != 0) {
                    idsStr.append(",");
                }
                idsStr.append(ids.get(i));
            }

            // Shows the request dialog with empty text until the callback dismisses it.
            showHttpDialog("");
            HttpEngine.getHttpEngine(getActivity()).requestReadMsg(idsStr.toString(),
                    RunningConfig.getConfigEngine(getActivity()).getToken(), new HttpEngine.HttpEngineListener() {

                        @Override
                        public void requestCallBack(Object data, String resultCode, int requestCode) {
                            // Whatever resultCode arrives, the callback hides the dialog, leaves
                            // edit mode and reloads the whole list, so rows end up showing the
                            // server's state over the local flag changes.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        disMissHttpDialog();
                                        enterEdtMode(false);

                                        loadListData(false);
                                    }
                                });
                            }
                        }
                    });
        } else {
            enterEdtMode(false);
        }
    }

    /**
     * 删除消息
     *
     * @param ids
     */
    private void setDelMsg(List<String> ids) {
        // Follows the same steps as setReadMsg, with the same comma joining, but calls
        // requestDelMsg.
        if (ids != null && !ids.isEmpty()) {
            StringBuffer idsStr = new StringBuffer();
            for (int i = 0; i < ids.size(); i++) {
                if (i != 0) {
                    idsStr.append(",");
                }
                idsStr.append(ids.get(i));
            }

            showHttpDialog("");
            HttpEngine.getHttpEngine(getActivity()).requestDelMsg(idsStr.toString(),
                    RunningConfig.getConfigEngine(getActivity()).getToken(), new HttpEngine.HttpEngineListener() {

                        @Override
                        public void requestCallBack(Object data, String resultCode, int requestCode) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        disMissHttpDialog();
                                        enterEdtMode(false);

                                        loadListData(false);
                                    }
                                });
                            }
                        }
                    });
        } else {
            enterEdtMode(false);
        }
    }

    /**
     * 响应单击回调
     */
    @Override
    public void onClick(View v) {
        // Both buttons share the debounce time with item taps, so a button tap right after an item
        // tap is dropped.
        if (v == mReadAllBtn) {
            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();
                List<String> idLists = new ArrayList<String>();
                for (int i = 0; i < mListEntitys.size(); i++) {
                    // Only rows both checked and still unread are sent; if every checked row is
                    // already read, the list stays empty and setReadMsg just leaves edit mode.
                    if (mListEntitys.get(i).getIs_read() == Constants.MSG_ISUNREAD && mListEntitys.get(i).isChecked()) {
                        // 需要已读的消息
                        mListEntitys.get(i).setIs_read(Constants.MSG_ISREAD);

                        idLists.add(mListEntitys.get(i).getId() + "");
                    }
                }

                setReadMsg(idLists);
            }
        } else if (v == mDelAllBtn) {
            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();
                List<String> idLists = new ArrayList<String>();
                for (int i = 0; i < mListEntitys.size(); i++) {
                    // Every checked row is sent whatever its read state, and is also marked read
                    // locally before the request.
                    if (mListEntitys.get(i).isChecked()) {
                        // 需要删除的消息
                        mListEntitys.get(i).setIs_read(Constants.MSG_ISREAD);

                        idLists.add(mListEntitys.get(i).getId() + "");
                    }
                }

                setDelMsg(idLists);
            }
        }
    }
}
