/*
 * Bottom sheet for a room's mic queue. When it is built it asks the server for the queue of the
 * room whose id is kept under "room_id" in preferences, and it lists the result. What the bottom
 * button does depends on the mode set at construction. In anchor mode a tap on a queued entry
 * marks it and stores its agroa_uid in mapData, and the button hands mapData to the registered
 * OnDiaLogUploadMicClickListener. Otherwise the button sends a cancel request for the queue and
 * closes the dialog. Only one entry can be marked at a time, and the adapter's select flag tracks
 * this.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.LineUpDialogAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.OnDiaLogUploadMicClickListener;
import com.example.mowan.interfaces.OnRecyclerViewItemClickListener;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.LineUpMicModel;
import com.example.mowan.model.MicListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * * 排队上麦
 */

public class LineUpDialog extends BaseDialog
{

    private TextView tv_qx_line_up;
    private RelativeLayout rl_qx_line_up;
    private LineUpDialogAdapter lineUpDialogAdapter;
    private OnDiaLogUploadMicClickListener onDiaLogUploadMicClickListener;
    /**
     * Holds at most the single key "agroa_uid" for the marked entry. It starts empty, so the
     * anchor button does nothing until an entry is marked.
     */
    private Map<String, String> mapData = new HashMap<>();
    private RecyclerView rl_view_line_up;
    /**
     * Stays false unless the two-argument constructor is used; initView reads it to choose which
     * of the two button behaviours to wire up.
     */
    private boolean is_anchor ;

    /**
     * Leaves is_anchor false, so this dialog shows the cancel-queue button.
     */
    public LineUpDialog(@NonNull Context context)
    {
        super(context);
    }

    public LineUpDialog(@NonNull Context context ,boolean is_anchor)
    {
        super(context);
        this.is_anchor = is_anchor;
    }

    public void setOnDiaLogUploadMicClickListener(OnDiaLogUploadMicClickListener onDiaLogUploadMicClickListener)
    {
        this.onDiaLogUploadMicClickListener = onDiaLogUploadMicClickListener;
    }

    public Map<String, String> getMapData()
    {
        return mapData;
    }

    /**
     * Replaces the map that the anchor button checks and that item taps write into; it must not be
     * null, since both of those use it directly.
     */
    public void setMapData(Map<String, String> mapData)
    {
        this.mapData = mapData;
    }

    @Override
    protected int getContextViewId()
    {
        return R.layout.dialog_line_up;
    }

    /**
     * Sends a "cancel" action for the stored room id through lineUpMic. The dialog is dismissed on
     * success and on failure alike, so the user gets no sign of whether the server accepted the
     * cancel.
     */
    private void cancelLineUp()
    {
        try
        {
            Map<String, Object> map = new HashMap<>();
            map.put("action", "cancel");
            map.put("room_id", PreferenceManager.getInstance().getString("room_id"));
            HttpRequestUtil.getHttpRequest(
                true, map
            ).lineUpMic(map).enqueue(new BaseCallback<LineUpMicModel>()
            {

                @Override
                public void onSuccess(LineUpMicModel model)
                {
                    dismiss();
                }

                @Override
                public void onFailed(String code, String message)
                {
                    dismiss();
                }

            });

        } catch (Exception e)
        {

        }
    }

    @Override
    protected void initView()
    {
        // Views are looked up and wired only when a window exists; without one, no queue request
        // is made.
        if (getWindow() != null)
        {
            getWindow().setGravity(Gravity.BOTTOM);
            tv_qx_line_up = findViewById(R.id.tv_qx_line_up);
            rl_view_line_up = findViewById(R.id.rl_view_line_up);

            LinearLayoutManager manager=new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rl_view_line_up.setLayoutManager(manager);

            rl_qx_line_up = findViewById(R.id.rl_qx_line_up);
            if(is_anchor){
                tv_qx_line_up.setText("抱上麦");
                rl_qx_line_up.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Acts only once an entry has been marked, that is, once mapData holds
                        // agroa_uid.
                        if (mapData.size() > 0)
                        {
                            onDiaLogUploadMicClickListener.OnClick(view, mapData);
                        }
                    }
                });
            }else{
                tv_qx_line_up.setText("取消排队");
                rl_qx_line_up.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        cancelLineUp();
                    }
                });
            }


            // Fetches the queue asynchronously each time initView runs. The adapter is created
            // only in onSuccess, so the list stays blank until the reply arrives.
            Map<String, Object> map = new HashMap<>();
            map.put("room_id", PreferenceManager.getInstance().getString("room_id"));
            HttpRequestUtil.getHttpRequest(
                true, map
            ).getMicList(map).enqueue(new BaseCallback<List<MicListModel>>()
            {

                @Override
                public void onSuccess(List<MicListModel> data)
                {

                    lineUpDialogAdapter = new LineUpDialogAdapter(getContext());
                    lineUpDialogAdapter.setData(data);
                    rl_view_line_up.setAdapter(lineUpDialogAdapter);
                    lineUpDialogAdapter.setRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener()
                    {

                        @Override
                        public void onItemClick(View view, int position)
                        {
                            // Selection rule: when nothing is marked, the tapped entry is marked
                            // and its agroa_uid stored; when one is marked, only a tap on that
                            // same entry clears it, and taps on other rows are ignored. Example:
                            // tapping row 2 marks it, tapping row 4 changes nothing, and tapping
                            // row 2 again unmarks it and empties mapData.
                            if (!lineUpDialogAdapter.isSelect())
                            {
                                data.get(position).setSelect(true);
                                lineUpDialogAdapter.setSelect(true);
                                // Overwrites any earlier value, so mapData names only the entry
                                // marked last.
                                mapData.put("agroa_uid", data.get(position).getAgroa_uid());
                            } else
                            {
                                if (data.get(position).isSelect())
                                {
                                    data.get(position).setSelect(false);
                                    lineUpDialogAdapter.setSelect(false);
                                    mapData.remove("agroa_uid");
                                }

                            }
                            // Redraws every row so the changed marks show.
                            lineUpDialogAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // A failed request leaves the list empty and shows no message.
                @Override
                public void onFailed(String code, String message)
                {

                }

            });

        }
    }

}
