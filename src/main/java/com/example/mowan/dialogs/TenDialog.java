/*
 * Shows a centered dialog for a ten-pull draw from one box. initView sizes the window, binds the
 * grid and the button, then requests the box's list by box_id. When the reply arrives, the gifts
 * are keyed by id into giftMap and handed, with openBoxModel, to a TenAdapter for the grid.
 * Tapping the button forwards box_id, the quantity "10" and the box's ten-draw price to the
 * callback set through setOnOneClick.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.adpapter.TenAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.LuckDrawBoxListModel;
import com.example.mowan.model.LuckDrawBoxModel;
import com.example.mowan.model.OpenBoxModel;
import com.example.mowan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class TenDialog extends BaseDialog {
    /**
     * Typed as OneDialog's callback interface, not the nested one below; it stays null until
     * setOnOneClick runs.
     */
    private OneDialog.OnOneClick onOneClick;
    private ImageView iv_one;
    private GridView gv_ten;//礼物列表
    private LuckDrawBoxModel luckDrawBoxModel;
    private TenAdapter tenAdapter;
    /**
     * Filled only in onSuccess. A later entry whose id is already present replaces the earlier
     * one, and iteration follows HashMap order, not the server's list order.
     */
    private Map<String, LuckDrawBoxListModel> giftMap = new HashMap<>();
    private String box_id;
    private OpenBoxModel openBoxModel;

    /**
     * Leaves box_id and openBoxModel null, so the box request carries a null box_id and the
     * adapter receives a null model.
     */
    public TenDialog(Context context) {
        super(context);
    }

    public TenDialog(Context context, String box_id, OpenBoxModel openBoxModel) {
        super(context);
        this.box_id = box_id;
        this.openBoxModel = openBoxModel;
    }

    public void setOnOneClick(OneDialog.OnOneClick onOneClick) {
        this.onOneClick = onOneClick;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_ten;
    }

    @Override
    protected void initView() {
        // All setup, including view binding and the request, sits inside this check, so with no
        // window the dialog binds nothing and fetches nothing.
        if (getWindow() != null) {
            Window window = getWindow();
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            iv_one = findViewById(R.id.iv_one);
            gv_ten = findViewById(R.id.gv_ten);
            iv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs setOnOneClick to have been called and the box list to have loaded.
                    // Until then both onOneClick and luckDrawBoxModel are null, and the tap does nothing.
                    if (onOneClick == null || luckDrawBoxModel == null) {
                        return;
                    }
                    onOneClick.OneClick(box_id, "10", luckDrawBoxModel.getPrice_ten());
                }
            });
            // The same map is used both to build the request and as the call's parameters.
            Map<String, Object> map_blindBox = new HashMap<>();
            map_blindBox.put("box_id", box_id);
            HttpRequestUtil.getHttpRequest(true, map_blindBox).getBoxList(map_blindBox).enqueue(new BaseCallback<LuckDrawBoxModel>() {
                @Override
                public void onSuccess(LuckDrawBoxModel response) {
                    // Stored so the click handler can read getPrice_ten; until this runs, taps are
                    // ignored.
                    luckDrawBoxModel = response;
                    for (int i = 0; i < luckDrawBoxModel.getList().size(); i++) {
                        giftMap.put(luckDrawBoxModel.getList().get(i).getId(), luckDrawBoxModel.getList().get(i));
                    }
                    // The adapter is created once the map is fully filled, once per successful
                    // reply.
                    tenAdapter = new TenAdapter(getContext(), giftMap, openBoxModel);
                    gv_ten.setAdapter(tenAdapter);
                }

                @Override
                public void onFailed(String code, String msg) {
                    // On failure the grid gets no adapter, and the server message is shown as a
                    // centered toast.
                    ToastUtil.showCenter(getContext(), msg);
                }
            });
        }
    }

    public interface OnOneClick {
        void OneClick(String id, String num, String price);
    }

}
