/*
 * Pairs a guild's id, name and icon with the current user's application status for it. Every
 * accessor maps null to "", so no getter returns null.
 */
package com.example.mowan.model;

/**
 * 发现公会信息
 * 包含公会信息 和当前用户申请状态
 */
public class UnionInfo {
    private String union_id;//	是	string	公会id
    private String union_title;//	是	string	公会名称
    private String union_icon;//	是	string	公会icon
    /**
     * Although the note says int, the field is a String: compare it with "1", "3" or "4". Any
     * other value, including "" from a null, means not applied.
     */
    private String apply_status;//	否	int	申请状态 1=申请中 3=已拒绝 4=同意 其他=未申请

    public String getUnion_id() {
        return union_id == null ? "" : union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id == null ? "" : union_id;
    }

    public String getUnion_title() {
        return union_title == null ? "" : union_title;
    }

    public void setUnion_title(String union_title) {
        this.union_title = union_title == null ? "" : union_title;
    }

    public String getUnion_icon() {
        return union_icon == null ? "" : union_icon;
    }

    public void setUnion_icon(String union_icon) {
        this.union_icon = union_icon == null ? "" : union_icon;
    }

    public String getApply_status() {
        return apply_status == null ? "" : apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status == null ? "" : apply_status;
    }

}
