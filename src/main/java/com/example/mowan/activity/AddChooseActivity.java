/*
 * Full-screen picker opened with a serialized PlayHomeInfo list under "data"; it reads that list,
 * logs the first title, and closes with a zoom-out exit animation whether dismissed by the close
 * button or the back key.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.model.PlayHomeInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class AddChooseActivity extends BaseActivity {
    @ViewInject(R.id.rvRecyViewOne)
    RecyclerView rvRecyViewOne;
    @ViewInject(R.id.rvRecyViewTwo)
    RecyclerView rvRecyViewTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_choose);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; a list that is present but empty would make
        // get(0) below throw.
        List<PlayHomeInfo> playHomeInfoList = (List<PlayHomeInfo>) bundle.getSerializable("data");

        if (playHomeInfoList != null) {
            Log.e("test", "--title-->" + playHomeInfoList.get(0).getTitle());
        }

        findView(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // An enter animation of 0 means none for the screen underneath; onBackPressed
                // applies the same pair, so both ways out look alike.
                overridePendingTransition(0, R.anim.anim_zoom_out);
            }
        });

        initRecycle();
    }

    private void initRecycle() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.anim_zoom_out);
    }
}
