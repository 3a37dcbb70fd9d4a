/*
 * Maps the string codes "1" to "5" to fixed unit labels for prices in diamonds. Each constant
 * overrides the abstract getCalculateType with its own label. The static lookup compares a code
 * against each constant's value and returns the matching label, or "" when none matches.
 */
package com.example.mowan.model;

import android.content.Context;

public enum GodServiceCalculateEnum {
    /**
     * Each constant passes its code to the constructor. For example, TYPE_HALF_HOUR stores "1" and
     * its getCalculateType returns 钻石/半小时.
     */
    TYPE_HALF_HOUR("1") {
    public String getCalculateType(Context context){
        return "钻石/半小时";
    }
},TYPE_HOUR("2") {
    public String getCalculateType(Context context){
        return "钻石/小时";
    }
},TYPE_JU("3") {
    public String getCalculateType(Context context){
        return "钻石/局";
    }
},HALF_CI("4") {
    public String getCalculateType(Context context){
        return "钻石/次";
    }
},HALF_SHOU("5") {
    public String getCalculateType(Context context){
        return "钻石/首";
    }
}
    ;

    private String calculateTypeValue;

    GodServiceCalculateEnum(String calculateTypeValue) {
        this.calculateTypeValue = calculateTypeValue;
    }

    public String getCalculateTypeValue() {
        // Codes are set only by the constructor, and every constant passes a literal, so the null
        // check never changes the result for the five constants declared here.
        return calculateTypeValue==null?"":calculateTypeValue;
    }

    public abstract String getCalculateType(Context context);


    /**
     * 根据类型获取名称
     */
    public static String getCalculateTypeByValue(Context context, String calculateTypeValue){
        // calculateTypeValue must be non-null because equals is called on it. The codes are
        // distinct and checked in declaration order, so at most one branch matches. For example,
        // "3" fails the "1" and "2" checks and returns TYPE_JU's label 钻石/局. A new constant needs
        // its own branch here, since the chain names each constant by hand.
        if(calculateTypeValue.equals(TYPE_HALF_HOUR.getCalculateTypeValue())){
            return TYPE_HALF_HOUR.getCalculateType(context);
        }else if(calculateTypeValue.equals(TYPE_HOUR.getCalculateTypeValue())){
            return TYPE_HOUR.getCalculateType(context);
        }else if(calculateTypeValue.equals(TYPE_JU.getCalculateTypeValue())){
            return TYPE_JU.getCalculateType(context);
        }else if(calculateTypeValue.equals(HALF_CI.getCalculateTypeValue())){
            return HALF_CI.getCalculateType(context);
        }else if(calculateTypeValue.equals(HALF_SHOU.getCalculateTypeValue())){
            return HALF_SHOU.getCalculateType(context);
        }
        // Any other code, such as "" or "6", falls through to the empty string instead of
        // throwing.
        return "";
    }
}
