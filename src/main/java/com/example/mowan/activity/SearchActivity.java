/*
 * Search screen that shows saved search history as tags and a server list of recommended users.
 * Typed searches replace that list with results. initData loads the saved history through
 * mPreferenceManager, removes duplicates and shows at most ten tags. It then wires the adapters
 * and fetches recommendations. A keyboard search prepends the query to the history, saves it and
 * runs getDataList. Tapping a tag runs the same search, and long-pressing one deletes it after
 * confirmation. users is shared by both loaders and the item click handler, which opens a chat or
 * a details page.
 */
package com.example.mowan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.adpapter.HotSearchAdapter;
import com.example.mowan.adpapter.SearchHistoryAdapter;
import com.example.mowan.db.SearchHistoryDB;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.HotSearchInfo;
import com.example.mowan.model.UsersBean;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.flowlayout.FlowLayout;
import com.example.mowan.view.flowlayout.TagAdapter;
import com.example.mowan.view.flowlayout.TagFlowLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 搜索页
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {


    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.tv_search)
    EditText tv_search;

    @ViewInject(R.id.rvHotRecycle)
    RecyclerView rvHotRecycle;

    @ViewInject(R.id.iv_arrow)
    ImageView moreArrow;
    @ViewInject(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;
    @ViewInject(R.id.tvClean)
    TextView tvClean;
    @ViewInject(R.id.tv_lx)
    TextView tv_lx;


    @ViewInject(R.id.li_hots)
    LinearLayout li_hots;

    private SearchHistoryDB searchHistoryDB;
    /**
     * allHistorys is the full history; historys is either a subList view of its first ten entries
     * or the same list.
     */
    private ArrayList<String> allHistorys = new ArrayList<>();
    private List<String> historys = new ArrayList<>();
    private List<String> testList;
    private HotSearchAdapter mHotAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private TagAdapter mRecordsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        initData();
    }


    protected void initData() {
        tv_search.addTextChangedListener(new TextWatcherImpl());
        tv_search.setOnEditorActionListener(this);
        tvClean.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        moreArrow.setOnClickListener(this);
        // The cast requires getNoticeList to return an ArrayList; any other List type throws
        // ClassCastException.
        allHistorys = (ArrayList<String>) mPreferenceManager.getNoticeList();
        allHistorys = removeDuplicate(allHistorys);

        //更多
        if (allHistorys.size() > 10) {
            // subList returns a view backed by allHistorys, not a copy, so changes to allHistorys
            // affect historys.
            historys = allHistorys.subList(0, 10);
        } else {
            historys = allHistorys;
        }
        initFlowAdapter();
        initHotRecycle();
        getData();


        // Indexes into users, which is the same list last passed to setList, so positions line up.
        // It stays null until a response arrives.
        mHotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A god_id of "0" opens a P2P chat by im_accid; any other value opens the details
                // page with pretty_uid.
                if ("0".equals(users.get(position).getGod_id())) {
                    // 启动P2P会话
                    NimUIKit.startP2PSession(SearchActivity.this, users.get(position).getIm_accid());
                } else {
                    startActivity(new Intent(SearchActivity.this, PlayDetailsActivity.class).putExtra("uid", users.get(position).getPretty_uid()));
                }


            }
        });
    }


    /**
     * 去重
     */
    public ArrayList removeDuplicate(ArrayList list) {
        ArrayList listTemp = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            if (!listTemp.contains(list.get(i))) {
                listTemp.add(list.get(i));
            }
        }
        return listTemp;
    }

    private List<UsersBean> users;

    /**
     * Loads recommendations; on success both the shared users list and the adapter are replaced.
     */
    private void getData() {
        mDialogHelper.startProgressDialog();
        HttpRequestUtil.getHttpRequest(false, null).searchRecommend().enqueue(new BaseCallback<HotSearchInfo>() {
            @Override
            public void onSuccess(HotSearchInfo info) {
                mDialogHelper.stopProgressDialog();
                if (info != null) {
                    users = info.getUsers();
                    mHotAdapter.setList(users);
                }

            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(SearchActivity.this, message);
            }
        }.setContext(this));
    }


    /**
     * Used for a search rather than recommendations: on success it hides the li_hots section and
     * relabels the list header as results.
     */
    private void getDataList(String s) {
        mDialogHelper.startProgressDialog();
        Map parms = new HashMap<>();
        parms.put("content", s);

        HttpRequestUtil.getHttpRequest(true, parms).searchRecommendList(parms).enqueue(new BaseCallback<HotSearchInfo>() {
            @Override
            public void onSuccess(HotSearchInfo info) {
                mDialogHelper.stopProgressDialog();
                li_hots.setVisibility(View.GONE);
                tv_lx.setText("搜索结果");
                if (info != null) {
                    users = info.getUsers();
                    mHotAdapter.setList(users);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(SearchActivity.this, message);
            }
        }.setContext(this));
    }


    private void initHotRecycle() {
        // Starts with no data until getData responds.
        mHotAdapter = new HotSearchAdapter(SearchActivity.this, null);
        rvHotRecycle.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        rvHotRecycle.setAdapter(mHotAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消
            case R.id.tv_cancel:
                finish();
                break;

//            清除记录
            case R.id.tvClean:
                // Clears and saves an empty history, then points the tag adapter at the now-empty
                // allHistorys.
                allHistorys.clear();
                PreferenceManager.getInstance().saveNoticeList(allHistorys);
                tv_search.setText("");
                moreArrow.setVisibility(View.GONE);
                mRecordsAdapter.setData(allHistorys);
                mRecordsAdapter.notifyDataChanged();
                break;

//            展开更多记录
            case R.id.iv_arrow:
                // Removes the row limit so every tag shows; the layout listener then hides the
                // arrow.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
                break;
        }
    }

    /**
     * 搜索记录
     */
    private void initFlowAdapter() {
        // Initially backed by historys, which holds at most ten entries; the delete and clear
        // paths later set allHistorys instead.
        mRecordsAdapter = new TagAdapter<String>(historys) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(
                        R.layout.item_rv_history, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                tv_search.setText("");
                // Reads the tag from allHistorys by position. This matches because the displayed
                // tags are allHistorys or its leading subList.
                String key = allHistorys.get(position);
                tv_search.setText(key);
                // Puts the cursor at the end of the filled-in query.
                tv_search.setSelection(key.length());
                getDataList(key);

            }
        });

        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                showDialog("确定要删除该条历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by position from the full list, saves it, and rebinds the
                        // adapter to allHistorys rather than the ten-item view.
                        allHistorys.remove(position);
                        PreferenceManager.getInstance().saveNoticeList(allHistorys);
                        mRecordsAdapter.setData(allHistorys);
                        mRecordsAdapter.notifyDataChanged();

                    }
                });
            }
        });

        // The arrow is hidden once the tags are expanded or when they fit without overflowing.
        // It is shown again while the rows are limited and the tags overflow.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOverFlow = tagFlowLayout.isOverFlow();
                if (!tagFlowLayout.isLimit() || !isOverFlow) {
                    moreArrow.setVisibility(View.GONE);
                } else {
                    moreArrow.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * The negative button has no listener, so cancelling just closes the dialog.
     */
    private void showDialog(String msg, @NonNull DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. It returns true even for an empty query,
        // so that key press is consumed without searching.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
//            搜索
            LogUtils.e("---onKey--->" + tv_search.getText().toString().trim());

            //只显示前十条记录
            if (!TextUtils.isEmpty(tv_search.getText().toString().trim())) {
                if (allHistorys == null) {
                    allHistorys = new ArrayList<>();
                }
                // The query is prepended and saved before duplicates are removed. For example,
                // history [a, b] searched with b saves [b, a, b] but shows [b, a]; initData
                // deduplicates again on the next load.
                allHistorys.add(0, tv_search.getText().toString().trim());
                PreferenceManager.getInstance().saveNoticeList(allHistorys);

                allHistorys = removeDuplicate(allHistorys);
                // Shows at most the ten newest entries.
                if (allHistorys.size() > 10) {
                    historys = allHistorys.subList(0, 10);
                } else {
                    historys = allHistorys;
                }
                mRecordsAdapter.setData(historys);
                mRecordsAdapter.notifyDataChanged();
                getDataList(tv_search.getText().toString().trim());
            }
            return true;
        }
        return false;
    }


    /**
     * Watches the search box, but every callback is empty, so typing alone never triggers a
     * search.
     */
    private class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }

}
