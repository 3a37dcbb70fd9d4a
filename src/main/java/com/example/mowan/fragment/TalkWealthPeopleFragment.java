/*
 * Shows a two-tab ranking: the first three entries of each response fill three fixed slots
 * (avatar, name, count label, age, sex-based background), and any further entries go into a
 * RecyclerView. initData creates the dialog helper and adapter, loads type "1", and lets the radio
 * group reload with type "1" or "2". getRankHome's success callback stores the response in
 * popularityInfos and fills the slots according to the list size. onClick and the list's item
 * listener both open PlayDetailsActivity with the chosen entry's pretty_uid, reading
 * popularityInfos or the response list respectively.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.adpapter.ItemTalkWealthPeopleAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.PopularityInfo;
import com.example.mowan.util.LogUtils;
import com.example.mowan.view.DialogHelper;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkWealthPeopleFragment extends LazyFragment implements View.OnClickListener {
    @ViewInject(R.id.rgRadiogroup)
    RadioGroup mRadioGroup;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    private ItemTalkWealthPeopleAdapter mAdapter;
    /**
     * Starts as an empty list, so a slot tap before any response returns at the size checks
     * instead of failing; each non-null response replaces it.
     */
    private List<PopularityInfo> popularityInfos = new ArrayList<>();
    /**
     * Fields ending in One, Two and Three form three slots for data indices 0, 1 and 2; the li_iv
     * layouts are the tap targets and the llNanOrnvBg layouts take the sex-based background.
     */
    @ViewInject(R.id.ivOne)
    ImageView ivOne;
    @ViewInject(R.id.li_ivOne)
    LinearLayout li_ivOne;
    @ViewInject(R.id.li_ivTwo)
    LinearLayout li_ivTwo;
    @ViewInject(R.id.li_ivThree)
    LinearLayout li_ivThree;
    @ViewInject(R.id.ivTwo)
    ImageView ivTwo;
    @ViewInject(R.id.ivThree)
    ImageView ivThree;
    @ViewInject(R.id.tvOneName)
    TextView tvOneName;
    @ViewInject(R.id.tvTwoName)
    TextView tvTwoName;
    @ViewInject(R.id.tvThreeName)
    TextView tvThreeName;
    @ViewInject(R.id.tvOneMoney)
    TextView tvOneMoney;
    @ViewInject(R.id.tvTwoMoney)
    TextView tvTwoMoney;
    @ViewInject(R.id.tvThreeMoney)
    TextView tvThreeMoney;
    @ViewInject(R.id.llNanOrnvBgOne)
    LinearLayout llNanOrnvBgOne;
    @ViewInject(R.id.llNanOrnvBgTwo)
    LinearLayout llNanOrnvBgTwo;
    @ViewInject(R.id.llNanOrnvBgThree)
    LinearLayout llNanOrnvBgThree;
    @ViewInject(R.id.tvAgeOne)
    TextView tvAgeOne;
    @ViewInject(R.id.tvAgeTwo)
    TextView tvAgeTwo;
    @ViewInject(R.id.tvAgeThree)
    TextView tvAgeThree;
    /**
     * Created in initData and used by getRankHome, so initData must run before any load.
     */
    private DialogHelper mDialogHelper;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_talk_wealth_people, container, false);
    }

    @Override
    protected void initData() {

        // All three slot layouts share this fragment's onClick, which tells them apart by view id.
        li_ivOne.setOnClickListener(this);
        li_ivTwo.setOnClickListener(this);
        li_ivThree.setOnClickListener(this);
        // Must exist before the getRankHome call below, which opens the progress dialog through
        // it.
        mDialogHelper = new DialogHelper(getActivity());
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; rows appear only when a response has more than three entries.
        mAdapter = new ItemTalkWealthPeopleAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        // The first load is requested directly, before the listener is attached, so it does not
        // depend on a check-change event.
        getRankHome("1");
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked id maps to the type string sent to the server; any other id only
                // logs and loads nothing.
                switch (checkedId) {
                    case R.id.radioButtonOne:
                        LogUtils.e("-----radioButtonOne--->");
                        getRankHome("1");
                        break;
                    case R.id.radioButtonTwo:
                        getRankHome("2");
                        LogUtils.e("-----radioButtonTwo--->");
                        break;
                    default:
                        LogUtils.e("-----default--->");
                }
            }
        });
    }

    /**
     * Sends type as the only request parameter, shows a progress dialog until the callback closes
     * it, and redraws the slots and the list from the response.
     */
    private void getRankHome(String type) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        HttpRequestUtil.getHttpRequest(true, map).getPopularity(map).enqueue(new BaseCallback<List<PopularityInfo>>() {
            @Override
            public void onSuccess(final List<PopularityInfo> data) {
                // Closed before the early return below, so the dialog also goes away when the
                // response is null or the fragment is detached.
                mDialogHelper.stopProgressDialog();
                // A null response keeps the slots, the list and popularityInfos from the previous
                // load.
                if (data == null || getActivity() == null) {
                    return;
                }
                // The response list itself becomes popularityInfos, so slot taps index the same
                // list the slots were filled from.
                if (popularityInfos != null) {
                    popularityInfos = null;
                }
                popularityInfos = data;
                // data is already known to be non-null here, so this branch runs only for an empty
                // list.
                if (data == null || data.size() <= 0) {
                    if (data.size() == 0) {
                        // Every slot is reset to an empty name, the bare label prefix, an empty
                        // age and the bg_nv background, the same reset used below for unfilled
                        // slots.
                        tvOneName.setText("");
                        tvOneMoney.setText("接单量：");
                        Glide.with(getActivity()).load("").apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);
                        tvAgeOne.setText("");
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nv);

                        tvTwoName.setText("");
                        tvTwoMoney.setText("接单量：");
                        Glide.with(getActivity()).load("").apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);
                        tvAgeTwo.setText("");
                        llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nv);

                        tvThreeName.setText("");
                        tvThreeMoney.setText("接单量：");
                        Glide.with(getActivity()).load("").apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree);
                        tvAgeThree.setText("");
                        llNanOrnvBgThree.setBackgroundResource(R.mipmap.bg_nv);
                        // An empty response also clears the rows from any earlier load.
                        mAdapter.setList(null);
                    }
                    return;
                }
                // Exactly one entry: slot one is filled, slots two and three are reset, and the
                // list is cleared.
                if (data.size() > 0 && data.size() <= 1) {
                    tvOneName.setText(data.get(0).getNickname());
                    // The label prefix is followed by the entry's total, e.g. a total of 12 shows
                    // the prefix then "12".
                    tvOneMoney.setText("接单量：" + data.get(0).getTotal());
                    Glide.with(getActivity()).load(data.get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);
                    tvAgeOne.setText(data.get(0).getAge());
                    // Sex "1" selects bg_nan; any other value, including null, selects bg_nv,
                    // since "1".equals never throws.
                    if ("1".equals(data.get(0).getSex())) {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    tvTwoName.setText("");
                    tvTwoMoney.setText("接单量：");
                    Glide.with(getActivity()).load("").apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);
                    tvAgeTwo.setText("");
                    llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nv);

                    tvThreeName.setText("");
                    tvThreeMoney.setText("接单量：");
                    Glide.with(getActivity()).load("").apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree);
                    tvAgeThree.setText("");
                    llNanOrnvBgThree.setBackgroundResource(R.mipmap.bg_nv);
                    mAdapter.setList(null);
                } else if (data.size() <= 2 && data.size() > 1) {
                    tvOneName.setText(data.get(0).getNickname());
                    tvOneMoney.setText("接单量：" + data.get(0).getTotal());
                    Glide.with(getActivity()).load(data.get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);
                    tvTwoName.setText(data.get(1).getNickname());
                    tvTwoMoney.setText("接单量：" + data.get(1).getTotal());
                    Glide.with(getActivity()).load(data.get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);
                    tvAgeTwo.setText(data.get(1).getAge());
                    if ("1".equals(data.get(1).getSex())) {
                        llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    tvAgeOne.setText(data.get(0).getAge());
                    if ("1".equals(data.get(0).getSex())) {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    tvThreeName.setText("");
                    tvThreeMoney.setText("接单量：");
                    Glide.with(getActivity()).load("").apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree);
                    tvAgeThree.setText("");
                    llNanOrnvBgThree.setBackgroundResource(R.mipmap.bg_nv);
                    mAdapter.setList(null);
                } else if (data.size() > 2 && data.size() <= 3) {
                    tvOneName.setText(data.get(0).getNickname());
                    tvOneMoney.setText("接单量：" + data.get(0).getTotal());
                    Glide.with(getActivity()).load(data.get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);

                    tvTwoName.setText(data.get(1).getNickname());
                    tvTwoMoney.setText("接单量：" + data.get(1).getTotal());
                    Glide.with(getActivity()).load(data.get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);

                    tvThreeName.setText(data.get(2).getNickname());
                    tvThreeMoney.setText("接单量：" + data.get(2).getTotal());
                    Glide.with(getActivity()).load(data.get(2).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree);

                    tvAgeTwo.setText(data.get(1).getAge());
                    if ("1".equals(data.get(1).getSex())) {
                        llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    tvAgeOne.setText(data.get(0).getAge());
                    if ("1".equals(data.get(0).getSex())) {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    tvAgeThree.setText(data.get(2).getAge());
                    if ("1".equals(data.get(2).getSex())) {
                        llNanOrnvBgThree.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgThree.setBackgroundResource(R.mipmap.bg_nv);
                    }
                    mAdapter.setList(null);
                } else if (data.size() > 3) {
                    tvOneName.setText(data.get(0).getNickname());
                    tvOneMoney.setText("接单量：" + data.get(0).getTotal());
                    Glide.with(getActivity()).load(data.get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);

                    tvTwoName.setText(data.get(1).getNickname());
                    tvTwoMoney.setText("接单量：" + data.get(1).getTotal());
                    Glide.with(getActivity()).load(data.get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);

                    tvThreeName.setText(data.get(2).getNickname());
                    tvThreeMoney.setText("接单量：" + data.get(2).getTotal());
                    Glide.with(getActivity()).load(data.get(2).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree);

                    tvAgeTwo.setText(data.get(1).getAge());
                    if ("1".equals(data.get(1).getSex())) {
                        llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgTwo.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    tvAgeOne.setText(data.get(0).getAge());
                    if ("1".equals(data.get(0).getSex())) {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgOne.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    tvAgeThree.setText(data.get(2).getAge());
                    if ("1".equals(data.get(2).getSex())) {
                        llNanOrnvBgThree.setBackgroundResource(R.mipmap.bg_nan);

                    } else {
                        llNanOrnvBgThree.setBackgroundResource(R.mipmap.bg_nv);
                    }

                    // subList(3, size) skips the three slot entries, e.g. 10 entries give rows for
                    // indices 3 to 9, seven rows; the sublist is a view of data, not a copy.
                    mAdapter.setList(data.subList(3, data.size()));
                    // Set again on every response with more than three entries. The listener reads
                    // the data of that response, not popularityInfos.
                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            if (data == null) {
                                return;
                            }
                            // Row position p maps back to data index p + 3, e.g. row 0 is
                            // data.get(3), the fourth-ranked entry.
                            if (data.get(position + 3) == null) {
                                return;
                            }
                            // The entry's pretty_uid is passed under the extra key "uid", the same
                            // key the slot taps use.
                            startActivity(new Intent(getActivity(), PlayDetailsActivity.class).putExtra("uid", data.get(position + 3).getPretty_uid()));

                        }
                    });
                }

            }

            @Override
            public void onFailed(String code, String message) {
                // On failure only the dialog is closed. The slots, the list and popularityInfos
                // keep the previous load.
                mDialogHelper.stopProgressDialog();

            }
        }.setContext(getActivity()));

    }

    /**
     * Each slot checks that popularityInfos has an element at its index and that the element is
     * non-null before opening the details screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_ivOne:
                // Slot one needs at least one entry.
                if (popularityInfos.size() == 0) {
                    return;
                }
                if (popularityInfos.get(0) == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), PlayDetailsActivity.class).putExtra("uid", popularityInfos.get(0).getPretty_uid()));
                break;
            case R.id.li_ivTwo:
                // Slot two needs at least two entries, i.e. an index 1.
                if (popularityInfos.size() <= 1) {
                    return;
                }
                if (popularityInfos.get(1) == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), PlayDetailsActivity.class).putExtra("uid", popularityInfos.get(1).getPretty_uid()));
                break;
            case R.id.li_ivThree:
                // Slot three needs at least three entries, i.e. an index 2.
                if (popularityInfos.size() <= 2) {
                    return;
                }
                if (popularityInfos.get(2) == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), PlayDetailsActivity.class).putExtra("uid", popularityInfos.get(2).getPretty_uid()));
                break;
        }
    }
}
