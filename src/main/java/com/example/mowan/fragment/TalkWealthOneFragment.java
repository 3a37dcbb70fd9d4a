/*
 * Loads a ranking once initData runs. getRankHome posts the section with a progress dialog
 * showing. Its success callback fills three fixed podium slots through setSlot and gives the
 * remaining users to the adapter. Subclasses change the ranking only by overriding getSection and
 * getType, which feed both the request and the value labels. The annotated view fields must
 * already be bound when initData runs, because it uses them directly.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemTalkWealthOneAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.RankHomeInfo;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.DialogHelper;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 财富榜: the platform ranking from getRankHome. The first three users fill the podium, the rest
 * go to the list below, whose rows are numbered from 4.
 */
public class TalkWealthOneFragment extends LazyFragment {
    /**
     * Each One/Two/Three group of views below forms one podium slot, for ranks 1, 2 and 3 in
     * order.
     */
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.ivOne)
    ImageView ivOne;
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
     * Holds rank 4 onward and stays empty until an answer arrives.
     */
    private ItemTalkWealthOneAdapter mAdapter;
    /**
     * Created in initData, before getRankHome needs it to start the dialog.
     */
    private DialogHelper mDialogHelper;

    /**
     * The "section" sent to rank/home.
     */
    protected String getSection() {
        return "wealth";
    }

    /**
     * The adapter's type: "1" labels values 财富值, "2" labels them 魅力值.
     */
    protected String getType() {
        return "1";
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_talk_wealth_one, container, false);
    }

    @Override
    protected void initData() {
        mDialogHelper = new DialogHelper(getActivity());
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with a null list, so no rows show before the request answers.
        mAdapter = new ItemTalkWealthOneAdapter(getActivity(), null, getType());
        rvRecycleView.setAdapter(mAdapter);
        getRankHome();
    }

    private void getRankHome() {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("section", getSection());
        // getHttpRequest(true, map) also adds the stored token to map. Retrofit callbacks are
        // posted to the main thread, so views can be changed directly here.
        HttpRequestUtil.getHttpRequest(true, map).getRankHome(map).enqueue(new BaseCallback<RankHomeInfo>() {
            @Override
            public void onSuccess(RankHomeInfo data) {
                // The dialog is stopped before the early return, so an empty answer does not leave
                // it showing.
                mDialogHelper.stopProgressDialog();
                // A null body or null user list leaves the podium and list as they were.
                if (data == null || data.getUsers() == null) {
                    return;
                }
                List<RankHomeInfo.UsersBean> users = data.getUsers();
                // All three slots are always set whatever the list length. With 2 users, for
                // example, slot three is blanked by setSlot.
                setSlot(users, 0, ivOne, tvOneName, tvOneMoney, tvAgeOne, llNanOrnvBgOne);
                setSlot(users, 1, ivTwo, tvTwoName, tvTwoMoney, tvAgeTwo, llNanOrnvBgTwo);
                setSlot(users, 2, ivThree, tvThreeName, tvThreeMoney, tvAgeThree, llNanOrnvBgThree);
                // With 5 users, subList(3, 5) gives ranks 4 and 5. With 3 or fewer users the list
                // gets null.
                mAdapter.setList(users.size() > 3 ? users.subList(3, users.size()) : null);
            }

            @Override
            public void onFailed(String code, String message) {
                // On failure only a toast appears; the podium and list keep their earlier
                // contents.
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(getActivity(), message);
            }
        }.setContext(getActivity()));
    }

    /**
     * Fills podium slot i from users, or clears it when the ranking has fewer entries.
     */
    private void setSlot(List<RankHomeInfo.UsersBean> users, int i, ImageView ivHead, TextView tvName,
                         TextView tvMoney, TextView tvAge, LinearLayout llBg) {
        // The prefix is written even for an empty slot, so a missing user shows the bare label.
        String label = "2".equals(getType()) ? "魅力值:" : "财富值:";
        RankHomeInfo.UsersBean user = i < users.size() ? users.get(i) : null;
        tvName.setText(user == null ? "" : user.getName());
        tvMoney.setText(label + (user == null ? "" : user.getNums()));
        tvAge.setText(user == null ? "" : user.getAge());
        // Only sex "1" selects bg_nan. Any other value, and an empty slot, get bg_nv.
        llBg.setBackgroundResource(user != null && "1".equals(user.getSex()) ? R.mipmap.bg_nan : R.mipmap.bg_nv);
        // Avatars are cropped to a circle. An empty slot still starts a load, with an empty string
        // as the model.
        Glide.with(this).load(user == null ? "" : user.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
    }
}
