/*
 * Base fragment that sets up shared services once the view exists. onViewCreated first fills the
 * @ViewInject fields, then fetches the HttpManager and PreferenceManager instances and opens the
 * "cb.db" database, and only after that calls findViews and then setupViews. Subclasses therefore
 * see injected fields and ready services inside both hooks.
 */
package com.example.mowan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.example.mowan.manager.HttpManager;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.util.MyLogger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment implements FragmentCallback {
    public PreferenceManager mPreferenceManager;
    public DbUtils dbUtils;
    public HttpManager mHttpManager;

    /**
     * An empty default, so subclasses handle only the update types they need.
     */
    @Override
    public void update(int type, Bundle bundle) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLogger.e("basefragment",this.getClass().getName());
        ViewUtils.inject(this, view);
        mHttpManager = HttpManager.getInstance();
        mPreferenceManager = PreferenceManager.getInstance();
        dbUtils = DbUtils.create(getActivity(),"cb.db");
        findViews(view);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the database handle once the fragment is destroyed.
        dbUtils = null;
    }

    public abstract void findViews(View view);

    public abstract void setupViews();

    /**
     * Focuses the field, then toggles the soft keyboard. Because it is a toggle, calling it while
     * the keyboard is already showing hides it instead.
     */
    protected void showInput(EditText et,Context mContext) {
        et.requestFocus();
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
