/*
 * Bottom-anchored dialog for dispatching an order for a room. The user picks a service category,
 * then a level for that category, and writes a description before submitting. One WheelView inside
 * ll_list serves both pickers. The type field records which list the wheel holds, and tvSure reads
 * pos or pos2 to match. Confirming a new category clears any chosen level, so the level must be
 * picked again after a category change. sendOrderToGods posts the chosen ids, description,
 * platform_type and room_id, and dismisses whether the request succeeds or fails.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.adpapter.DispatchWheelAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.DispatchServicesModel;
import com.example.mowan.model.SetPowerModel;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.wheel.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchDialog extends BaseDialog
{
    private EditText edit_miaoshu;
    private WheelView rvView;
    private DispatchWheelAdapter dispatchWheelAdapter;
    private List<DispatchServicesModel> dispatchServicesModelList;
    private List<DispatchServicesModel> dispatchServicesLevelModelList;
    private TextView tv_zishu,tv_pinglei,tvSure,tvCancel,tv_dengji,tv_type1,tv_type2;
    private LinearLayout ll_list;
    private RelativeLayout rl_pinglei,rl_dengji,rl_paidan,rl_type1,rl_type2;
    /**
     * Both ids stay empty until tvSure confirms a wheel choice, and sendOrderToGods refuses to
     * send while either is empty.
     */
    private String service_id="";
    private String level_id="";
    /**
     * Wheel indices into the category list (pos) and the level list (pos2). They start at 0 and
     * change through the wheel's selection listener, and pos2 returns to 0 when the level list is
     * replaced, so confirming without scrolling takes the first item.
     */
    private int pos=0;
    private int pos2=0;
    /**
     * 1 means the wheel currently shows categories, 2 means levels. It is set by whichever row
     * opened the panel, and tvSure branches on it.
     */
    private int type=1;
    private String describe_content="";
    /**
     * Fixed at "1". The type-1 button only restyles itself, and the type-2 button just shows a
     * not-open toast.
     */
    private String platform_type="1";
    private String room_id="";

    /**
     * An empty room_id blocks sending in sendOrderToGods.
     */
    public DispatchDialog(Context mContext,String room_id) {
        super(mContext);
        this.room_id=room_id;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_dispatch;
    }

    @Override
    protected void initView() {
        if(getWindow()==null)return;
        getWindow().setGravity(Gravity.BOTTOM);
        rvView=findViewById(R.id.rvView);
        edit_miaoshu=findViewById(R.id.edit_miaoshu);
        tv_zishu=findViewById(R.id.tv_zishu);
        tv_pinglei=findViewById(R.id.tv_pinglei);
        ll_list=findViewById(R.id.ll_list);
        tvSure=findViewById(R.id.tvSure);
        tvCancel=findViewById(R.id.tvCancel);
        tv_dengji=findViewById(R.id.tv_dengji);
        rl_pinglei=findViewById(R.id.rl_pinglei);
        rl_dengji=findViewById(R.id.rl_dengji);
        rl_paidan=findViewById(R.id.rl_paidan);
        edit_miaoshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // The counter counts the raw text, spaces included, while describe_content is
                // trimmed. For example, "  ab " shows 5/50 but stores "ab".
                tv_zishu.setText(edit_miaoshu.getText().length()+"/50");
                describe_content= edit_miaoshu.getText().toString().trim();
            }
        });
        tv_type1=findViewById(R.id.tv_type1);
        tv_type2=findViewById(R.id.tv_type2);
        rl_type1=findViewById(R.id.rl_type1);
        rl_type2=findViewById(R.id.rl_type2);
        tv_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Colors are packed ARGB ints. This highlights option 1 and restores option 2's
                // plain style without changing platform_type.
                tv_type1.setTextColor(-1);
                rl_type1.setBackgroundResource(R.drawable.round_green_button);
                tv_type2.setTextColor(-5855578);
                rl_type2.setBackgroundResource(R.drawable.round_paidan_button);
              }
        });
        tv_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showCenter(getContext(), "暂未开放!");
            }
        });

        rl_pinglei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel shows at once. The wheel's adapter is replaced only when the category
                // response arrives.
                ll_list.setVisibility(View.VISIBLE);
                type=1;
                getDispatchServicesData();
            }
        });
        rl_dengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // tv_pinglei gets its text when a category is confirmed, and the level request
                // sends service_id, so levels are only fetched after a category choice.
                if(tv_pinglei.getText().toString().length()<1){
                    ToastUtil.showCenter(getContext(), "请先选择品类");
                }else{
                    type=2;
                    ll_list.setVisibility(View.VISIBLE);
                    getDispatchServiceLevel();
                }

            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type==1){
                    // If the list is not loaded or pos is out of range, this returns with the
                    // panel still visible.
                    if(dispatchServicesModelList==null||pos>=dispatchServicesModelList.size())return;
                    // Levels belong to the previous category, so the old level text, list, index
                    // and id are cleared before the new service_id is taken. For example, pos 2
                    // sets service_id to the third category's id.
                    tv_dengji.setText("");
                    dispatchServicesLevelModelList=null;
                    pos2=0;
                    service_id="";
                    level_id="";
                    service_id=dispatchServicesModelList.get(pos).getId();
                    tv_pinglei.setText(dispatchServicesModelList.get(pos).getTitle());
                }else{
                    // Same guard for the level list, which can be null before the first level
                    // response or after a category change.
                    if(dispatchServicesLevelModelList==null||pos2>=dispatchServicesLevelModelList.size())return;
                    level_id=dispatchServicesLevelModelList.get(pos2).getId();
                    tv_dengji.setText(dispatchServicesLevelModelList.get(pos2).getTitle());
                }
                // The panel hides only after a successful pick. The guarded returns above leave it
                // open.
                ll_list.setVisibility(View.GONE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_list.setVisibility(View.GONE);
            }
        });
        rl_paidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOrderToGods();
            }
        });
    }
    private void getDispatchServicesData() {
        HttpRequestUtil.getHttpRequest(false,null)
                .getDispatchServices()
                .enqueue(new BaseCallback<List<DispatchServicesModel>>() {
                    @Override
                    public void onSuccess(List<DispatchServicesModel> data) {
                        // A null or empty response leaves the previous adapter and listener in
                        // place.
                        if (data != null && data.size() > 0) {
                            dispatchServicesModelList = data;
                            dispatchWheelAdapter = new DispatchWheelAdapter(getContext(), dispatchServicesModelList);
                            rvView.setAdapter(dispatchWheelAdapter);
                            // The listener keeps pos in step with the wheel. tvSure reads pos,
                            // never the wheel directly.
                            rvView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    pos = index;
                                }
                             });
                        }
                    }
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showCenter(getContext(),msg);
                    }
                });
    }


    private void getDispatchServiceLevel() {
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("service_id",service_id);
        HttpRequestUtil.getHttpRequest(true,paramsMap)
                .getDispatchServiceLevel(paramsMap)
                .enqueue(new BaseCallback<List<DispatchServicesModel>>() {
                    @Override
                    public void onSuccess(List<DispatchServicesModel> data) {
                        // Stored without a null or empty check. tvSure's guard stops a confirm on
                        // a null list or an out-of-range pos2.
                        dispatchServicesLevelModelList = data;
                        pos2 = 0;
                        dispatchWheelAdapter = new DispatchWheelAdapter(getContext(), dispatchServicesLevelModelList);
                        rvView.setAdapter(dispatchWheelAdapter);
                        rvView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                pos2 = index;
                            }
                        });

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showCenter(getContext(),msg);
                        // On failure the panel hides, since the wheel may still hold the category
                        // list and type is already 2.
                        ll_list.setVisibility(View.GONE);
                    }
                });
    }


    private void sendOrderToGods() {
        // All four values must be non-empty. Because describe_content is trimmed, a description of
        // only spaces fails this check.
        if("".equals(service_id)||"".equals(level_id)|| "".equals(describe_content)|| "".equals(room_id)|| describe_content.length()<=0){
            ToastUtil.showCenter(getContext(),"请先选择类型和输入内容");
            return;
        }

        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("service_id",service_id);
        // A level id of "0" is left out of the request. For example, service_id "5" with level_id
        // "0" sends only service_id, the description, platform_type and room_id.
        if(!level_id.equals("0"))paramsMap.put("level_id",level_id);
        paramsMap.put("describe_content",describe_content);
        paramsMap.put("platform_type",platform_type);
        paramsMap.put("room_id",room_id);
        HttpRequestUtil.getHttpRequest(true,paramsMap)
                .sendOrderToGods(paramsMap)
                .enqueue(new BaseCallback<SetPowerModel>() {
                            @Override
                            public void onSuccess(SetPowerModel userInfo) {
                                ToastUtil.showCenter(getContext(),"派单成功！");
                                // Dismissing on success discards the dialog and its selections.
                                dismiss();
                            }

                            @Override
                            public void onFailed(String code, String msg) {
                                ToastUtil.showCenter(getContext(),msg);
                                // Failure also closes the dialog after the server message, so the
                                // user has to reopen it and choose again.
                                dismiss();
                            }
                        }
                );
    }

}
