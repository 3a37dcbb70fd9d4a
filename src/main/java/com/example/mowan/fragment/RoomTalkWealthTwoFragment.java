/*
 * Shows two charm rank boards, one for the day and one for the week, for the room whose id is
 * stored under the "room_id" preference. initData wires the views, then getRankHome makes a single
 * request with section "charm" and fills each board from the reply. The first three entries go
 * into fixed podium views, and any entries from the fourth on go into a RecyclerView that can be
 * collapsed. The reply is kept in rankRoomInfo, which the avatar and list click handlers read to
 * open a SpUserCardDialog for the tapped entry. mDialogHelper must be created before getRankHome
 * runs, because the request starts the progress dialog at once.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.mowan.adpapter.ItemRoomTalkWealthAllAdapter;
import com.example.mowan.adpapter.ItemRoomTalkWealthOneAdapter;
import com.example.mowan.dialogs.SpUserCardDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.RankRoomInfo;
import com.example.mowan.view.DialogHelper;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomTalkWealthTwoFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Podium views for the day board; a view without the suffix 1 shows day-list index 0, 1 or 2
     * (One, Two, Three).
     */
    @ViewInject(R.id.ivOne)
    ImageView ivOne;
    @ViewInject(R.id.tvOneName)
    TextView tvOneName;
    @ViewInject(R.id.tvOneMoney)
    TextView tvOneMoney;
    @ViewInject(R.id.ivTwo)
    ImageView ivTwo;
    @ViewInject(R.id.tvTwoName)
    TextView tvTwoName;
    @ViewInject(R.id.tvTwoMoney)
    TextView tvTwoMoney;
    @ViewInject(R.id.ivThree)
    ImageView ivThree;
    @ViewInject(R.id.tvThreeName)
    TextView tvThreeName;
    @ViewInject(R.id.tvThreeMoney)
    TextView tvThreeMoney;

    /**
     * Views with the suffix 1 mirror the day podium above, but for the week board, and are filled
     * from getWeek() instead of getDay().
     */
    @ViewInject(R.id.ivOne1)
    ImageView ivOne1;
    @ViewInject(R.id.tvOneName1)
    TextView tvOneName1;
    @ViewInject(R.id.tvOneMoney1)
    TextView tvOneMoney1;
    @ViewInject(R.id.ivTwo1)
    ImageView ivTwo1;
    @ViewInject(R.id.tvTwoName1)
    TextView tvTwoName1;
    @ViewInject(R.id.tvTwoMoney1)
    TextView tvTwoMoney1;
    @ViewInject(R.id.ivThree1)
    ImageView ivThree1;
    @ViewInject(R.id.tvThreeName1)
    TextView tvThreeName1;
    @ViewInject(R.id.tvThreeMoney1)
    TextView tvThreeMoney1;

    /**
     * Expansion state of each board's overflow list: dataType is for the day board and dataType1
     * for the week board. Both start false, so both lists begin collapsed, and initData and the
     * toggle listeners keep the label, arrow and list visibility in step with these flags.
     */
    boolean dataType = false;
    boolean dataType1 = false;

    /**
     * Each row is a tappable header whose listener flips the matching flag; tvShow/imShow and
     * tvShow1/imShow1 hold its label and arrow icon.
     */
    @ViewInject(R.id.liShow)
    LinearLayout liShow;
    @ViewInject(R.id.liShow1)
    LinearLayout liShow1;
    @ViewInject(R.id.tvShow)
    TextView tvShow;
    @ViewInject(R.id.imShow)
    ImageView imShow;

    @ViewInject(R.id.tvShow1)
    TextView tvShow1;
    @ViewInject(R.id.imShow1)
    ImageView imShow1;

    /**
     * These lists hold only the entries ranked fourth and lower, so adapter position 0 is list
     * index 3.
     */
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.rvRecycleView1)
    RecyclerView rvRecycleView1;

    /**
     * Badge views that setLevenl gives a background for each podium entry's room level; the suffix
     * 1 again marks the week board.
     */
    @ViewInject(R.id.imlevelOne)
    ImageView imlevelOne;
    @ViewInject(R.id.imlevelTwo)
    ImageView imlevelTwo;
    @ViewInject(R.id.imlevelThree)
    ImageView imlevelThree;

    @ViewInject(R.id.imlevelOne1)
    ImageView imlevelOne1;
    @ViewInject(R.id.imlevelTwo1)
    ImageView imlevelTwo1;
    @ViewInject(R.id.imlevelThree1)
    ImageView imlevelThree1;

    /**
     * mAdapter shows the day overflow and mAdapter1 the week overflow; both start with no data
     * until the reply arrives.
     */
    private ItemRoomTalkWealthOneAdapter mAdapter;
    private ItemRoomTalkWealthAllAdapter mAdapter1;

    private DialogHelper mDialogHelper;
    /**
     * Last successful reply, read by every click handler; it stays null until onSuccess runs, so
     * clicks before then, or after a failed request, do nothing.
     */
    private RankRoomInfo rankRoomInfo;


    /**
     * Inflates the layout without attaching it to the container, so the parent attaches it itself.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_talk_wealth_ml_room, container, false);
    }

    /**
     * Sets up listeners, restores the collapse state from the flags, builds the adapters and sends
     * the request; the listener setup must come after the injected views exist, since every field
     * is dereferenced here.
     */
    @Override
    protected void initData() {
        // All six avatars share this fragment's onClick, which tells them apart by view id.
        ivOne.setOnClickListener(this);
        ivTwo.setOnClickListener(this);
        ivThree.setOnClickListener(this);

        ivOne1.setOnClickListener(this);
        ivTwo1.setOnClickListener(this);
        ivThree1.setOnClickListener(this);



        // Applies the current flag rather than assuming collapsed, so the header and list agree
        // even if dataType was changed before this ran.
        if(dataType){
            tvShow.setText("收起榜单");
            imShow.setImageResource(R.mipmap.icon_rank_up);
            rvRecycleView.setVisibility(View.VISIBLE);
        }else {
            tvShow.setText("展开榜单");
            imShow.setImageResource(R.mipmap.icon_rank_down);
            rvRecycleView.setVisibility(View.GONE);
        }

        if(dataType1){
            tvShow1.setText("收起榜单");
            imShow1.setImageResource(R.mipmap.icon_rank_up);
            rvRecycleView1.setVisibility(View.VISIBLE);
        }else {
            tvShow1.setText("展开榜单");
            imShow1.setImageResource(R.mipmap.icon_rank_down);
            rvRecycleView1.setVisibility(View.GONE);
        }

        // Created before getRankHome, which calls startProgressDialog on it right away.
        mDialogHelper = new DialogHelper(getActivity());
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adapters start with null data and are filled later by setList in the response callback.
        mAdapter = new ItemRoomTalkWealthOneAdapter(getActivity(), null,"2");
        rvRecycleView.setAdapter(mAdapter);

        rvRecycleView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter1 = new ItemRoomTalkWealthAllAdapter(getActivity(), null,"2");
        rvRecycleView1.setAdapter(mAdapter1);

        // Sends the request only after both adapters are attached, since the callback calls
        // setList on them.
        getRankHome();


        // Flips dataType and swaps label, arrow and list visibility together; for example, a first
        // tap goes from false to true and shows the day overflow list.
        liShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataType){
                    dataType = false;
                    tvShow.setText("展开榜单");
                    imShow.setImageResource(R.mipmap.icon_rank_down);
                    rvRecycleView.setVisibility(View.GONE);
                }else {
                    dataType = true;
                    tvShow.setText("收起榜单");
                    imShow.setImageResource(R.mipmap.icon_rank_up);
                    rvRecycleView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as above for the week board, driven by dataType1.
        liShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataType1){
                    dataType1 = false;
                    tvShow1.setText("展开榜单");
                    imShow1.setImageResource(R.mipmap.icon_rank_down);
                    rvRecycleView1.setVisibility(View.GONE);
                }else {
                    dataType1 = true;
                    tvShow1.setText("收起榜单");
                    imShow1.setImageResource(R.mipmap.icon_rank_up);
                    rvRecycleView1.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    /**
     * Requests the room's charm ranking and, on success, fills both boards; the day board is
     * filled before the week board, and neither depends on the other.
     */
    private void getRankHome() {
        // The progress dialog is stopped in both onSuccess and onFailed, so it closes whichever
        // way the call ends.
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("section", "charm");
        // Uses the same stored room id that the click handlers later pass to SpUserCardDialog.
        map.put("room_id", PreferenceManager.getInstance().getString("room_id"));
        // enqueue runs the call asynchronously, so the views are filled only when the callback
        // comes back.
        HttpRequestUtil.getHttpRequest(true, map).getRankRoom(map).enqueue(new BaseCallback<RankRoomInfo>() {
            @Override
            public void onSuccess(RankRoomInfo data) {
                // Stops the dialog before the early return below, so it never stays on screen for
                // a null reply or a detached fragment.
                mDialogHelper.stopProgressDialog();
                // Returns before touching any view when there is no data or the fragment has no
                // activity, since Glide.with and the dialogs below need that activity.
                if (data == null || getActivity() == null) {
                    return;
                }
                // Saved before the boards are filled, so the click handlers read the same reply
                // that is shown.
                rankRoomInfo = data;
                if (data != null && data.getDay().size() > 0) {
                    // The size bands 1, 2, 3 and more than 3 choose how many podium slots to fill;
                    // slots with no entry keep whatever the layout last showed.
                    if (data.getDay().size() > 0 && data.getDay().size() <= 1) {

                        // Exactly one entry: only the first podium slot and its badge are set.
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("魅力值:"+ data.getDay().get(0).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);
                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                    } else if (data.getDay().size() <= 2 && data.getDay().size() > 1) {

                        // Two entries: the first two slots are filled; the third is left
                        // untouched.
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("魅力值:"+ data.getDay().get(0).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);

                        tvTwoName.setText(data.getDay().get(1).getName());
                        tvTwoMoney.setText("魅力值:"+ data.getDay().get(1).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);

                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                        setLevenl(data.getDay().get(1).getRoom_level(),imlevelTwo);
                    } else if (data.getDay().size() > 2 && data.getDay().size() <= 3) {

                        // Three entries: all podium slots are filled, but the overflow list gets
                        // nothing because there is no fourth entry.
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("魅力值:" + data.getDay().get(0).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);

                        tvTwoName.setText(data.getDay().get(1).getName());
                        tvTwoMoney.setText("魅力值:" + data.getDay().get(1).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);

                        tvThreeName.setText(data.getDay().get(2).getName());
                        tvThreeMoney.setText("魅力值:"+ data.getDay().get(2).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(2).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree);


                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                        setLevenl(data.getDay().get(1).getRoom_level(),imlevelTwo);
                        setLevenl(data.getDay().get(2).getRoom_level(),imlevelThree);

                    } else if (data.getDay().size() > 3) {

                        // More than three entries: the podium takes indices 0 to 2, and the rest
                        // go to the overflow list below.
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("魅力值:"+ data.getDay().get(0).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne);

                        tvTwoName.setText(data.getDay().get(1).getName());
                        tvTwoMoney.setText("魅力值:"+ data.getDay().get(1).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo);

                        tvThreeName.setText(data.getDay().get(2).getName());
                        tvThreeMoney.setText("魅力值:"+ data.getDay().get(2).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(2).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree);

                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                        setLevenl(data.getDay().get(1).getRoom_level(),imlevelTwo);
                        setLevenl(data.getDay().get(2).getRoom_level(),imlevelThree);

                        // Passes indices 3 up to the end; for example, a day list of 5 gives
                        // subList(3, 5), two rows at list indices 3 and 4.
                        mAdapter.setList(data.getDay().subList(3, data.getDay().size()));

                        // This click listener is attached only in the more-than-three case, the
                        // only case in which the overflow list has rows.
                        mAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                // Reads rankRoomInfo at click time rather than the data captured
                                // in the callback, so it uses the most recently stored reply.
                                if (rankRoomInfo.getDay() == null) {
                                    return;
                                }

                                // The list starts after the top three entries
                                List<RankRoomInfo.DayBean> dayBeanList = rankRoomInfo.getDay();
                                // Adds 3 to map the adapter position back to the full list; with 5
                                // entries, tapping row 1 reads getDay().get(4).
                                if (dayBeanList.get(position + 3) == null) {
                                    return;
                                }

                                // Opens the user card for the tapped entry's agroa uid in the
                                // current room, replacing the dialog field's previous reference.
                                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(position + 3).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                                spUserCardDialog.show();

                            }
                        });
                    }
                }


                // The week board follows the same size bands as the day board, writing to the
                // views with the suffix 1 and to mAdapter1.
                if (data != null && data.getWeek().size() > 0) {
                    if (data.getWeek().size() > 0 && data.getWeek().size() <= 1) {

                        // Exactly one week entry fills only the first week podium slot and its
                        // badge.
                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("魅力值:"+ data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne1);

                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);

                    } else if (data.getWeek().size() <= 2 && data.getWeek().size() > 1) {

                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("魅力值:"+ data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne1);

                        tvTwoName1.setText(data.getWeek().get(1).getName());
                        tvTwoMoney1.setText("魅力值:"+ data.getWeek().get(1).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo1);


                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);
                        setLevenl(data.getWeek().get(1).getRoom_level(),imlevelTwo1);

                    } else if (data.getWeek().size() > 2 && data.getWeek().size() <= 3) {

                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("魅力值:"+ data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne1);

                        tvTwoName1.setText(data.getWeek().get(1).getName());
                        tvTwoMoney1.setText("魅力值:"+ data.getWeek().get(1).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo1);

                        tvThreeName1.setText(data.getWeek().get(2).getName());
                        tvThreeMoney1.setText("魅力值:"+ data.getWeek().get(2).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(2).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree1);

                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);
                        setLevenl(data.getWeek().get(1).getRoom_level(),imlevelTwo1);
                        setLevenl(data.getWeek().get(2).getRoom_level(),imlevelThree1);

                    } else if (data.getWeek().size() > 3) {

                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("魅力值:"+ data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivOne1);

                        tvTwoName1.setText(data.getWeek().get(1).getName());
                        tvTwoMoney1.setText("魅力值:"+ data.getWeek().get(1).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(1).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTwo1);

                        tvThreeName1.setText(data.getWeek().get(2).getName());
                        tvThreeMoney1.setText("魅力值:"+ data.getWeek().get(2).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(2).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivThree1);


                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);
                        setLevenl(data.getWeek().get(1).getRoom_level(),imlevelTwo1);
                        setLevenl(data.getWeek().get(2).getRoom_level(),imlevelThree1);

                        // Week entries from index 3 on fill the week overflow list; for example, 4
                        // entries give one row, which is list index 3.
                        mAdapter1.setList(data.getWeek().subList(3, data.getWeek().size()));

                        // Same offset rule as the day list: adapter position p maps to
                        // getWeek().get(p + 3).
                        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                if (rankRoomInfo.getWeek() == null) {
                                    return;
                                }

                                // The list starts after the top three entries
                                List<RankRoomInfo.WeekBean> weekList = rankRoomInfo.getWeek();
                                // Skips a null entry at the offset index, so no dialog opens for
                                // it.
                                if (weekList.get(position + 3) == null) {
                                    return;
                                }

                                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(position + 3).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                                spUserCardDialog.show();

                            }
                        });
                    }
                }

            }

            // On failure only the progress dialog is closed; rankRoomInfo keeps its old value,
            // which stays null if no call has succeeded.
            @Override
            public void onFailed(String errorType, String message) {
                mDialogHelper.stopProgressDialog();
            }
        }.setContext(getActivity()));
    }


    /**
     * Holds the most recently opened user card; each new click replaces the reference.
     */
    SpUserCardDialog spUserCardDialog;

    /**
     * Avatar clicks: each podium view maps to a fixed index, 0, 1 or 2, of the day or week list.
     */
    @Override
    public void onClick(View v) {
        // With no reply yet, every avatar tap is ignored.
        if (rankRoomInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivOne:
                // Index 0 exists only when the list is not empty, so an empty day list makes the
                // first avatar do nothing.
                if (rankRoomInfo.getDay().size() == 0) {
                    return;
                }
                if (rankRoomInfo.getDay().get(0) == null) {
                    return;
                }

                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(0).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;

            case R.id.ivOne1:
                if (rankRoomInfo.getWeek().size() == 0) {
                    return;
                }
                if (rankRoomInfo.getWeek().get(0) == null) {
                    return;
                }

                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(0).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;

            case R.id.ivTwo:
                // Index 1 needs at least two entries; a list of size 1 returns here.
                if (rankRoomInfo.getDay().size() <= 1) {
                    return;
                }
                if (rankRoomInfo.getDay().get(1) == null) {
                    return;
                }

                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(1).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;

            case R.id.ivTwo1:
                if (rankRoomInfo.getWeek().size() <= 1) {
                    return;
                }
                if (rankRoomInfo.getWeek().get(1) == null) {
                    return;
                }

                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(1).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;

            case R.id.ivThree:
                // Index 2 needs at least three entries, matching the slots the callback filled.
                if (rankRoomInfo.getDay().size() <= 2) {
                    return;
                }
                if (rankRoomInfo.getDay().get(2) == null) {
                    return;
                }

                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(2).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;

            case R.id.ivThree1:
                if (rankRoomInfo.getWeek().size() <= 2) {
                    return;
                }
                if (rankRoomInfo.getWeek().get(2) == null) {
                    return;
                }

                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(2).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;
        }
    }

    /**
     * Sets the badge background from a room level string, where "0" gives a transparent background
     * and "1" to "10" each pick their own mipmap.
     */
    private void setLevenl(String level,ImageView imageView){
        // A switch on a String matches by equals, so " 3" or "03" do not match "3" and fall
        // through to the default; a null level would throw here.
        switch (level){
            case "0":
                imageView.setBackgroundResource(R.color.transparent);
                break;
            case "1":
                imageView.setBackgroundResource(R.mipmap.level_tong);
                break;
            case "2":
                imageView.setBackgroundResource(R.mipmap.level_yin);
                break;
            case "3":
                imageView.setBackgroundResource(R.mipmap.level_jin);
                break;
            case "4":
                imageView.setBackgroundResource(R.mipmap.level_bo);
                break;
            case "5":
                imageView.setBackgroundResource(R.mipmap.level_zi);
                break;
            case "6":
                imageView.setBackgroundResource(R.mipmap.level_zuan);
                break;
            case "7":
                imageView.setBackgroundResource(R.mipmap.level_zun);
                break;
            case "8":
                imageView.setBackgroundResource(R.mipmap.level_xing);
                break;
            case "9":
                imageView.setBackgroundResource(R.mipmap.level_huang);
                break;
            case "10":
                imageView.setBackgroundResource(R.mipmap.level_long);
                break;
            // Any other value, including levels above "10", gets the round_sp_room_hint drawable
            // rather than a level image.
            default:
                imageView.setBackgroundResource(R.drawable.round_sp_room_hint);
                break;
        }
    }
}
