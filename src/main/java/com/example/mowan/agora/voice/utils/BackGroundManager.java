/*
 * Maps small codes to background images on an ImageView. A string code picks an avatar frame and
 * an integer quality picks a signal-strength icon. Both methods only call setBackgroundResource on
 * the view passed in and keep no state, so they can be called in any order.
 */
package com.example.mowan.agora.voice.utils;

import android.widget.ImageView;

import com.example.mowan.R;

public class BackGroundManager {
    /**
     * sex must be non-null, because a switch on a null String throws NullPointerException. A value
     * outside "1" to "10", such as "0" or "11", matches no case and leaves the view's current
     * background unchanged.
     */
    public void setAvatarBack(String sex, ImageView avatar_reward_bg_one) {
        // 按等级 "1"~"10" 设置头像框背景
        switch (sex) {
            case "1":
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_tong);
                break;
            case "2":
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_yin);
                break;
            case "3":
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_jin);
                break;
            case "4":
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_bo);
                break;
            case "5":
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_zi);
                break;
            case "6"://钻石
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_zuan);
                break;
            case "7"://尊
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_zun);
                break;
            case "8":
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_xing);
                break;
            case "9":
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_huang);
                break;
            case "10"://龙
                avatar_reward_bg_one.setBackgroundResource(R.mipmap.head_long);
                break;
        }
    }

    /**
     * Quality 0 and 1 both give icon_signal5, and 5, 6 and 8 all give icon_signal1. A value of 7,
     * a negative value or anything above 8 matches no case, so the view keeps whatever background
     * it had before.
     */
    public void setNewWorkQualityBg(int quality, ImageView iv) {
        // 网络质量值越大，显示的信号格数越少
        switch (quality) {
            case 0:
            case 1:
                iv.setBackgroundResource(R.mipmap.icon_signal5);
                break;
            case 2:
                iv.setBackgroundResource(R.mipmap.icon_signal4);
                break;
            case 3:
                iv.setBackgroundResource(R.mipmap.icon_signal3);
                break;
            case 4:
                iv.setBackgroundResource(R.mipmap.icon_signal2);
                break;
            case 5:
                iv.setBackgroundResource(R.mipmap.icon_signal1);
                break;
            case 8:
            case 6:
                iv.setBackgroundResource(R.mipmap.icon_signal1);
                break;
        }
    }
}
