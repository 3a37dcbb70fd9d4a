/*
 * Hosts the four bottom tabs in flContent. Each fragment is created the first time its radio
 * button is checked and afterwards only hidden and shown, so each tab keeps its state. Fragments
 * are tagged tab plus their index, which lets onCreate pick up the ones the FragmentManager
 * restored after recreation. The check flag and title carry a choice from the home tab to the play
 * tab, and QQ login results are forwarded to the visible tab.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.mowan.R;
import com.example.mowan.dialogs.MainCoupleRedDialog;
import com.example.mowan.fragment.HomeFragment;
import com.example.mowan.fragment.MainSpeechRoomFragment;
import com.example.mowan.fragment.MineFragment;
import com.example.mowan.fragment.PlayFragment;
import com.tencent.connect.common.Constants;

/**
 * 主页：首页、陪玩、聊天室、我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * A radio id's position here is its tab index, which picks the fragment in newTab and names
     * the tag; for example, rbRoom is index 2, a MainSpeechRoomFragment tagged tab2.
     */
    private static final int[] TAB_IDS = {R.id.rbHome, R.id.rbPlay, R.id.rbRoom, R.id.rbMine};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private Fragment current;
    private RadioGroup rgTab;
    private boolean check;
    private String checkTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rgTab = findView(R.id.rgTab);
        // The checked state must come first: a ColorStateList uses the first matching set, and the
        // empty set matches every state.
        ColorStateList textColor = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{0xFF00D8B3, 0xFF999999});
        for (int id : TAB_IDS) {
            ((RadioButton) findView(id)).setTextColor(textColor);
        }
        // A version preference of 0 relabels the play tab and hides the chat room tab.
        if ("0".equals(mPreferenceManager.getString("version"))) {
            ((RadioButton) findView(R.id.rbPlay)).setText("代练");
            findView(R.id.rbRoom).setVisibility(View.GONE);
        }
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAB_IDS.length; i++) {
            fragments[i] = fm.findFragmentByTag("tab" + i);
            if (fragments[i] != null && !fragments[i].isHidden()) {
                current = fragments[i];
            }
        }
        // The listener is set before the default check so that checking rbHome runs showTab(0);
        // when a restored tab was visible, no check is made and that tab stays shown.
        rgTab.setOnCheckedChangeListener(this);
        if (current == null) {
            rgTab.check(R.id.rbHome);
        }
        if ("1".equals(mPreferenceManager.getString("isFirst"))) {
            // Cleared before anything is shown, so the dialog and the birthday screen appear only
            // once.
            mPreferenceManager.putString("isFirst", "0");
            new MainCoupleRedDialog(this).show();
            // a first sign-in fills in the profile: birthday, then interests (login/fill)
            startActivity(new Intent(this, DateBirthActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        Fragment target = fragments[index];
        if (target == null) {
            target = newTab(index);
            fragments[index] = target;
        }
        // Re-checking the visible tab makes no transaction.
        if (target == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(R.id.flContent, target, "tab" + index);
            // Lazy tabs load once they are marked visible; a first add() does not call onHiddenChanged.
            // Marked after the add has run, since some tabs touch their views when they become visible.
            final Fragment added = target;
            ft.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    added.setUserVisibleHint(true);
                }
            });
        }
        // commit is asynchronous, but current is updated at once, so a quick second switch hides
        // this target in the next transaction.
        ft.commit();
        current = target;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new PlayFragment();
            case 2:
                return new MainSpeechRoomFragment();
            case 3:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * A service picked on the home tab: true switches to the play tab, which then shows getCheckTitle().
     */
    public void setCheck(boolean check) {
        // Checking rbPlay fires onCheckedChanged, so the switch starts inside this call. If rbPlay
        // is already checked, no event fires, and false only clears the flag.
        this.check = check;
        if (check) {
            rgTab.check(R.id.rbPlay);
        }
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login is started with this activity, its listener lives in the tab's login dialog
        if (requestCode == Constants.REQUEST_LOGIN && current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
