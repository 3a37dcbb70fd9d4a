/*
 * Shared base for the app's screens. onCreate sets up the context, the progress dialog helper and
 * the preference singleton that subclasses use. onDestroy cancels every Retrofit call registered
 * through addCall, then closes any progress dialog.
 */
package com.example.mowan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mowan.R;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.view.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public Context mContext;
    public DialogHelper mDialogHelper;
    public PreferenceManager mPreferenceManager;
    private final List<Call<?>> calls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDialogHelper = new DialogHelper(this);
        mPreferenceManager = PreferenceManager.getInstance();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Only layouts with a tvTitle view show the title there, and only once setContentView has
        // run; before that the lookup returns null and just the window title changes.
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public void addCall(Call<?> call) {
        calls.add(call);
    }

    /**
     * Empty so that subclasses can pass this as a click listener and override only what they need.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
        mDialogHelper.stopProgressDialog();
        super.onDestroy();
    }
}
