/*
 * Shows a room's wealth ranking as two boards, one filled from the response's getDay list and one
 * from its getWeek list. initData wires the click handlers and the collapse toggles, creates one
 * adapter per board and then calls getRankHome. getRankHome requests the ranking for the room id
 * kept in preferences. On success it puts the first three entries of each list into fixed podium
 * views (avatar, name, wealth value, level badge) and the rest into that board's RecyclerView.
 * Every tap, on a podium avatar or a list row, reads the stored rankRoomInfo and opens a
 * SpUserCardDialog for that entry's uid, so taps do nothing until a response has arrived.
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

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class RoomTalkWealthOneFragment extends LazyFragment implements View.OnClickListener {


    /**
     * liShow, tvShow, imShow and rvRecycleView are the expand/collapse control and overflow list
     * of the getDay board; the fields ending in 1 form the same set for the getWeek board.
     */
    @ViewInject(R.id.liShow)
    LinearLayout liShow;
    @ViewInject(R.id.tvShow)
    TextView tvShow;
    @ViewInject(R.id.imShow)
    ImageView imShow;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.liShow1)
    LinearLayout liShow1;
    @ViewInject(R.id.tvShow1)
    TextView tvShow1;
    @ViewInject(R.id.imShow1)
    ImageView imShow1;
    @ViewInject(R.id.rvRecycleView1)
    RecyclerView rvRecycleView1;
    /**
     * Whether rvRecycleView is expanded; it starts false so the list starts hidden, and only the
     * liShow handler flips it. dataType1 plays the same role for rvRecycleView1.
     */
    boolean dataType=false;
    boolean dataType1=false;
    /**
     * Podium slots for indices 0, 1 and 2 of the getDay list; ivOne, ivTwo and ivThree are also
     * tap targets handled in onClick.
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
    @ViewInject(R.id.imlevelOne)
    ImageView imlevelOne;
    @ViewInject(R.id.imlevelTwo)
    ImageView imlevelTwo;
    @ViewInject(R.id.imlevelThree)
    ImageView imlevelThree;
    /**
     * Podium slots for indices 0, 1 and 2 of the getWeek list, with ivOne1, ivTwo1 and ivThree1 as
     * tap targets.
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
    @ViewInject(R.id.imlevelOne1)
    ImageView imlevelOne1;
    @ViewInject(R.id.imlevelTwo1)
    ImageView imlevelTwo1;
    @ViewInject(R.id.imlevelThree1)
    ImageView imlevelThree1;
    /**
     * mAdapter shows getDay entries from index 3 onward and mAdapter1 shows getWeek entries from
     * index 3 onward, so adapter position p maps to list index p + 3.
     */
    private ItemRoomTalkWealthOneAdapter mAdapter;
    private ItemRoomTalkWealthAllAdapter mAdapter1;
    private DialogHelper mDialogHelper;
    /**
     * Last successful ranking response; it stays null until the first one arrives, and the click
     * handlers read it at tap time instead of capturing the response.
     */
    private RankRoomInfo rankRoomInfo;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container is not given the view twice; the caller attaches
        // the returned view.
        return inflater.inflate(R.layout.fragment_talk_wealth_room, container, false);
    }

    @Override
    protected void initData() {
        // All six podium avatars share this fragment's onClick, which tells them apart by view id.
        ivOne.setOnClickListener(this);
        ivTwo.setOnClickListener(this);
        ivThree.setOnClickListener(this);
        ivOne1.setOnClickListener(this);
        ivTwo1.setOnClickListener(this);
        ivThree1.setOnClickListener(this);


        // Brings the toggle text, arrow and list visibility in line with the current flags before
        // any tap, so the first tap on liShow or liShow1 flips a state that matches what is on
        // screen.
        if (dataType){
            tvShow.setText("收起榜单");
            imShow.setImageResource(R.mipmap.icon_rank_up);
            rvRecycleView.setVisibility(View.VISIBLE);
        }else {
            tvShow.setText("展开榜单");
            imShow.setImageResource(R.mipmap.icon_rank_down);
            rvRecycleView.setVisibility(View.GONE);
        }
        if (dataType1){
            tvShow1.setText("收起榜单");
            imShow1.setImageResource(R.mipmap.icon_rank_up);
            rvRecycleView1.setVisibility(View.VISIBLE);
        }else {
            tvShow1.setText("展开榜单");
            imShow1.setImageResource(R.mipmap.icon_rank_down);
            rvRecycleView1.setVisibility(View.GONE);
        }
        // Must exist before getRankHome runs, since that method starts the progress dialog through
        // it straight away.
        mDialogHelper = new DialogHelper(getActivity());
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters start with no data; setList fills them only when a list has more than
        // three entries, so with three or fewer the overflow lists stay empty.
        mAdapter = new ItemRoomTalkWealthOneAdapter(getActivity(), null, "1");
        rvRecycleView.setAdapter(mAdapter);
        rvRecycleView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter1 = new ItemRoomTalkWealthAllAdapter(getActivity(), null, "1");
        rvRecycleView1.setAdapter(mAdapter1);
        // Issued after both adapters are attached because onSuccess calls setList and adds item
        // click listeners on them.
        getRankHome();

        // Each tap inverts dataType and swaps text, arrow and visibility together; GONE also frees
        // the list's layout space.
        liShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataType){
                    dataType=false;
                    tvShow.setText("展开榜单");
                    imShow.setImageResource(R.mipmap.icon_rank_down);
                    rvRecycleView.setVisibility(View.GONE);
                }else {
                    dataType=true;
                    tvShow.setText("收起榜单");
                    imShow.setImageResource(R.mipmap.icon_rank_up);
                    rvRecycleView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same toggle as above, applied to the getWeek board through dataType1.
        liShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataType1){
                    dataType1=false;
                    tvShow1.setText("展开榜单");
                    imShow1.setImageResource(R.mipmap.icon_rank_down);
                    rvRecycleView1.setVisibility(View.GONE);
                }else {
                    dataType1=true;
                    tvShow1.setText("收起榜单");
                    imShow1.setImageResource(R.mipmap.icon_rank_up);
                    rvRecycleView1.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Shows the progress dialog, sends the request with section "wealth" and the room_id read from
     * preferences at call time, and fills both boards when the response arrives; onSuccess and
     * onFailed both stop the dialog.
     */
    private void getRankHome() {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("section", "wealth");
        params.put("room_id", PreferenceManager.getInstance().getString("room_id"));
        HttpRequestUtil.getHttpRequest(true, params).getRankRoom(params).enqueue(new BaseCallback<RankRoomInfo>() {
            @Override
            public void onSuccess(RankRoomInfo data) {
                mDialogHelper.stopProgressDialog();
                // If the body is null or the fragment no longer has an activity, no view is
                // touched and rankRoomInfo keeps its previous value, which is still null after a
                // first-time miss, so taps stay inert.
                if (data == null || getActivity() == null) {
                    return;
                }
                // Stored before the views are filled so the podium and row handlers read the same
                // data that is shown.
                rankRoomInfo=data;

                if (data != null && data.getDay().size() > 0) {

                    // The branches are chosen by list size. Size 1 fills slot one, 2 fills slots
                    // one and two, 3 fills all three, and more than 3 also fills the overflow
                    // list. For example, size 5 fills indices 0 to 2 on the podium and puts
                    // indices 3 and 4 in two rows. Slots beyond the size keep their layout
                    // content.
                    if (data.getDay().size()>0&&data.getDay().size()<=1){
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("财富值:" + data.getDay().get(0).getNums());
                        // Glide loads the avatar asynchronously and crops it into a circle before
                        // it goes into the slot.
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne);
                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                    }else if (data.getDay().size()<=2&&data.getDay().size()>1){
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("财富值:" + data.getDay().get(0).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne);
                        tvTwoName.setText(data.getDay().get(1).getName());
                        tvTwoMoney.setText("财富值:" + data.getDay().get(1).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(1).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivTwo);
                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                        setLevenl(data.getDay().get(1).getRoom_level(),imlevelTwo);
                    }else if (data.getDay().size()>2&&data.getDay().size()<=3){
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("财富值:" + data.getDay().get(0).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne);
                        tvTwoName.setText(data.getDay().get(1).getName());
                        tvTwoMoney.setText("财富值:" + data.getDay().get(1).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(1).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivTwo);
                        tvThreeName.setText(data.getDay().get(2).getName());
                        tvThreeMoney.setText("财富值:" + data.getDay().get(2).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(2).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivThree);

                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                        setLevenl(data.getDay().get(1).getRoom_level(),imlevelTwo);
                        setLevenl(data.getDay().get(2).getRoom_level(),imlevelThree);


                    }else if (data.getDay().size()>3){
                        tvOneName.setText(data.getDay().get(0).getName());
                        tvOneMoney.setText("财富值:" + data.getDay().get(0).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne);
                        tvTwoName.setText(data.getDay().get(1).getName());
                        tvTwoMoney.setText("财富值:" + data.getDay().get(1).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(1).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivTwo);
                        tvThreeName.setText(data.getDay().get(2).getName());
                        tvThreeMoney.setText("财富值:" + data.getDay().get(2).getNums());
                        Glide.with(getActivity()).load(data.getDay().get(2).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivThree);
                        setLevenl(data.getDay().get(0).getRoom_level(),imlevelOne);
                        setLevenl(data.getDay().get(1).getRoom_level(),imlevelTwo);
                        setLevenl(data.getDay().get(2).getRoom_level(),imlevelThree);
                        // subList(3, size) skips the three podium entries, so for size 5 the
                        // adapter gets indices 3 and 4 as positions 0 and 1.
                        mAdapter.setList(data.getDay().subList(3,data.getDay().size()));
                        // Set again on each response with more than three entries; it looks up
                        // rankRoomInfo when the row is tapped, so it follows the most recent
                        // response.
                        mAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                if (rankRoomInfo.getDay()==null){
                                    return;
                                }
                                List<RankRoomInfo.DayBean> mData = rankRoomInfo.getDay();
                                // The + 3 offset turns the adapter position back into an index of
                                // the full list; row 0 is entry 3.
                                if (mData.get(position+3)==null){
                                    return;
                                }
                                // Opens the user card for the tapped entry's uid in the current
                                // room; the field takes the new dialog on every tap.
                                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(position+3).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                                spUserCardDialog.show();
                            }
                        });
                    }
                }

                // Fills the getWeek board with the same size rules as the getDay board above,
                // writing to the views whose names end in 1.
                if (data != null && data.getWeek().size() > 0) {
                    if (data.getWeek().size() > 0&&data.getWeek().size()<=1){
                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("财富值:" + data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne1);
                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);
                    }else if (data.getWeek().size()<=2&&data.getWeek().size()>1){
                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("财富值:" + data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne1);
                        tvTwoName1.setText(data.getWeek().get(1).getName());
                        tvTwoMoney1.setText("财富值:" + data.getWeek().get(1).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(1).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivTwo1);
                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);
                        setLevenl(data.getWeek().get(1).getRoom_level(),imlevelTwo1);
                    }else if (data.getWeek().size()>2&&data.getWeek().size()<=3){
                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("财富值:" + data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne1);
                        tvTwoName1.setText(data.getWeek().get(1).getName());
                        tvTwoMoney1.setText("财富值:" + data.getWeek().get(1).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(1).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivTwo1);
                        tvThreeName1.setText(data.getWeek().get(2).getName());
                        tvThreeMoney1.setText("财富值:" + data.getWeek().get(2).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(2).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivThree1);
                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);
                        setLevenl(data.getWeek().get(1).getRoom_level(),imlevelTwo1);
                        setLevenl(data.getWeek().get(2).getRoom_level(),imlevelThree1);
                    }else if (data.getWeek().size()>3){
                        tvOneName1.setText(data.getWeek().get(0).getName());
                        tvOneMoney1.setText("财富值:" + data.getWeek().get(0).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(0).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivOne1);
                        tvTwoName1.setText(data.getWeek().get(1).getName());
                        tvTwoMoney1.setText("财富值:" + data.getWeek().get(1).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(1).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivTwo1);
                        tvThreeName1.setText(data.getWeek().get(2).getName());
                        tvThreeMoney1.setText("财富值:" + data.getWeek().get(2).getNums());
                        Glide.with(getActivity()).load(data.getWeek().get(2).getAvatar()).apply(bitmapTransform(new CircleCrop())).into(ivThree1);
                        setLevenl(data.getWeek().get(0).getRoom_level(),imlevelOne1);
                        setLevenl(data.getWeek().get(1).getRoom_level(),imlevelTwo1);
                        setLevenl(data.getWeek().get(2).getRoom_level(),imlevelThree1);
                        // As for the getDay board, rows hold getWeek entries from index 3 onward,
                        // so position p is index p + 3.
                        mAdapter1.setList(data.getWeek().subList(3,data.getWeek().size()));
                        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                if (rankRoomInfo.getWeek()==null){
                                    return;
                                }
                                List<RankRoomInfo.WeekBean> mData = rankRoomInfo.getWeek();
                                // Maps the row position back to the full getWeek list with the
                                // same offset of 3.
                                if (mData.get(position+3)==null){
                                    return;
                                }
                                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(position+3).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                                spUserCardDialog.show();
                            }
                        });
                    }
                }
            }

            // Only dismisses the progress dialog; the boards and rankRoomInfo keep whatever they
            // held before.
            @Override
            public void onFailed(String errno, String error) {
                mDialogHelper.stopProgressDialog();
            }
        }.setContext(getActivity()));
    }
    /**
     * Reference to the most recently opened user card; each podium or row tap assigns a new
     * instance to it.
     */
    SpUserCardDialog spUserCardDialog;
    /**
     * Maps each podium avatar to index 0, 1 or 2 of the getDay or getWeek list and opens that
     * entry's user card. The size checks stop taps on slots with no entry; for example, with a
     * getDay size of 2, tapping ivThree meets size <= 2 and returns.
     */
    @Override
    public void onClick(View v) {
        // No ranking loaded yet (still loading or the request failed)
        if (rankRoomInfo == null) {
            return;
        }
        // A view id outside the six podium avatars matches no case and does nothing.
        switch (v.getId()) {
            case R.id.ivOne:
                // Slot one needs at least one entry; a null entry at that index is skipped as
                // well.
                if (rankRoomInfo.getDay().size()==0){
                    return;
                }
                if (rankRoomInfo.getDay().get(0)==null){
                    return;
                }
                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(0).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;
            // Slot two needs at least two entries, so size <= 1 returns before get(1) is reached.
            case R.id.ivTwo:
                if (rankRoomInfo.getDay().size()<=1){
                    return;
                }
                if (rankRoomInfo.getDay().get(1)==null){
                    return;
                }
                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(1).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;
            // Slot three needs at least three entries, so size <= 2 returns before get(2) is
            // reached.
            case R.id.ivThree:
                if (rankRoomInfo.getDay().size()<=2){
                    return;
                }
                if (rankRoomInfo.getDay().get(2)==null){
                    return;
                }
                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getDay().get(2).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;
            // The getWeek podium repeats the same size and null checks for indices 0, 1 and 2.
            case R.id.ivOne1:
                if (rankRoomInfo.getWeek().size()==0){
                    return;
                }
                if (rankRoomInfo.getWeek().get(0)==null){
                    return;
                }
                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(0).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;
            case R.id.ivTwo1:
                if (rankRoomInfo.getWeek().size()<=1){
                    return;
                }
                if (rankRoomInfo.getWeek().get(1)==null){
                    return;
                }
                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(1).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;
            case R.id.ivThree1:
                if (rankRoomInfo.getWeek().size()<=2){
                    return;
                }
                if (rankRoomInfo.getWeek().get(2)==null){
                    return;
                }
                spUserCardDialog = new SpUserCardDialog(getActivity(), rankRoomInfo.getWeek().get(2).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id"));
                spUserCardDialog.show();
                break;
        }
    }





    //设置等级
    private void setLevenl(String roomLevel,ImageView level){
        // Matches the level as a string, so "10" and "1" are separate cases and a value such as
        // "01" or "11" falls through to default.
        switch (roomLevel){
            case "10":
                // The badge is drawn as the view's background, not as its image source.
                level.setBackgroundResource(R.mipmap.level_long);
                break;
            case "9":
                level.setBackgroundResource(R.mipmap.level_huang);
                break;
            case "8":
                level.setBackgroundResource(R.mipmap.level_xing);
                break;
            case "7":
                level.setBackgroundResource(R.mipmap.level_zun);
                break;
            case "6":
                level.setBackgroundResource(R.mipmap.level_zuan);
                break;
            case "5":
                level.setBackgroundResource(R.mipmap.level_zi);
                break;
            case "4":
                level.setBackgroundResource(R.mipmap.level_bo);
                break;
            case "3":
                level.setBackgroundResource(R.mipmap.level_jin);
                break;
            case "2":
                level.setBackgroundResource(R.mipmap.level_yin);
                break;
            case "1":
                level.setBackgroundResource(R.mipmap.level_tong);
                break;
            case "0":
                // Level "0" gets a transparent color, which shows no badge at all.
                level.setBackgroundResource(R.color.transparent);
                break;
            default:
                // Any level string outside "0" to "10" gets the round_sp_room_hint drawable.
                level.setBackgroundResource(R.drawable.round_sp_room_hint);
                break;
        }
    }
}
