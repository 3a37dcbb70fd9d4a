/*
 * Models a full user account (login identity, profile, counters, balances and VIP data) for two
 * uses. @Table and @Id let the xUtils database layer map it to a table keyed by id. Parcelable
 * lets Android pass it between components through writeToParcel and CREATOR, which must stay in
 * step field by field. The Parcel path carries only seventeen fields, so a copy that crosses a
 * Parcel loses the rest. Accessors do no defaulting or checks.
 */
package com.example.mowan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table
public class UserInfo implements Parcelable {
    /**
     * Primary key for the xUtils table. It is not written to the Parcel, so a copy rebuilt by
     * CREATOR has id 0.
     */
    @Id
    private int id;
    private String uid;
    private String code;
    private String username;
    private String icon;
    private String sign;
    private String password;
    private String phone;
    private String email;
    private int gender; // 1男 2女
    private int type;   // 1普通会员  9管理
    private int status; // 状态( 1启动  0禁用 )
    private int exp; // 经验值
    private int level;
    private int like_total;     // 喜欢数量
    private String register_time; //注册时间
    private String register_ip; //注册ip
    private String login_time; //登录时间
    private String login_ip; //登录ip
    private int video_total; // 视频总量 后台统计数据
    private int fans_total; // 粉丝数量
    private int concern_total; //关注数量
    private int send_present_total; //送出礼物的数量
    private int praise_total; // 发布作品被点赞的数量
    private float score; //积分
    private float money;//金额
    private int gold;//金币
    /**
     * vip, vip_time and spread_uid are public and have no accessors, so code reads and writes them
     * directly. Of the three, only vip is carried through the Parcel.
     */
    public int vip;//vip
    public String vip_time;
    public String spread_uid;
    private int platform; // 用户来源( 0安卓 1ios)

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getPraise_total() {
        return praise_total;
    }

    public void setPraise_total(int praise_total) {
        this.praise_total = praise_total;
    }

    public int getLike_total() {
        return like_total;
    }

    public void setLike_total(int like_total) {
        this.like_total = like_total;
    }

    public int getSend_present_total() {
        return send_present_total;
    }

    public void setSend_present_total(int send_present_total) {
        this.send_present_total = send_present_total;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Builds a text form of most fields. It leaves out like_total, send_present_total,
     * praise_total, gold, vip, vip_time and spread_uid.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", concern_total=" + concern_total +
                ", email='" + email + '\'' +
                ", exp=" + exp +
                ", fans_total=" + fans_total +
                ", gender=" + gender +
                ", icon='" + icon + '\'' +
                ", level=" + level +
                ", login_ip='" + login_ip + '\'' +
                ", login_time='" + login_time + '\'' +
                ", money=" + money +
                ", sign='" + sign + '\'' +
                ", password='" + password + '\'' +
                ", phone='" + phone + '\'' +
                ", platform=" + platform +
                ", register_ip='" + register_ip + '\'' +
                ", register_time='" + register_time + '\'' +
                ", score=" + score +
                ", status=" + status +
                ", type=" + type +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", video_total=" + video_total +
                '}';
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getConcern_total() {
        return concern_total;
    }

    public String getEmail() {
        return email;
    }

    public int getExp() {
        return exp;
    }

    public int getFans_total() {
        return fans_total;
    }

    public int getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public String getLogin_time() {
        return login_time;
    }

    public float getMoney() {
        return money;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getPlatform() {
        return platform;
    }

    public String getRegister_ip() {
        return register_ip;
    }

    public String getRegister_time() {
        return register_time;
    }

    public float getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public int getVideo_total() {
        return video_total;
    }

    /**
     * Static accessor returning the same CREATOR instance that Android uses to rebuild UserInfo
     * from a Parcel.
     */
    public static Creator<UserInfo> getCREATOR() {
        return CREATOR;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConcern_total(int concern_total) {
        this.concern_total = concern_total;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFans_total(int fans_total) {
        this.fans_total = fans_total;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    /**
     * Takes an int, which Java widens to the float field, so money set here is always a whole
     * number. Fractional values can still arrive through readFloat in CREATOR.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRegister_ip(String register_ip) {
        this.register_ip = register_ip;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideo_total(int video_total) {
        this.video_total = video_total;
    }

    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen fields in a fixed order (seven strings, six ints, money as a float, gold
     * and vip as ints, then score as a float), and createFromParcel must read them back in exactly
     * that order and with the same types. The flags argument i is not used. Fields left out (id,
     * password, gender, type, status, exp, fans_total, platform, the register and login fields,
     * vip_time, spread_uid) come back as 0 or null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.uid);
        parcel.writeString(this.username);
        parcel.writeString(this.icon);
        parcel.writeString(this.code);
        parcel.writeString(this.phone);
        parcel.writeString(this.email);
        parcel.writeString(this.sign);
        parcel.writeInt(this.level);
        parcel.writeInt(this.concern_total);
        parcel.writeInt(this.like_total);
        parcel.writeInt(this.video_total);
        parcel.writeInt(this.send_present_total);
        parcel.writeInt(this.praise_total);
        // Order matters here. For example, adding a writeInt before this line without a matching
        // readInt makes money read that int's bits and gold read money's.
        parcel.writeFloat(this.money);
        parcel.writeInt(this.gold);
        parcel.writeInt(this.vip);
        // score is written last. A new field is safest appended after it, with its read placed
        // after score in createFromParcel.
        parcel.writeFloat(this.score);
    }

    /**
     * Rebuilds a UserInfo by creating an empty instance and assigning fields directly, bypassing
     * the setters, in the same order writeToParcel used.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            UserInfo dataBean = new UserInfo();
            dataBean.uid = parcel.readString();
            dataBean.username = parcel.readString();
            dataBean.icon = parcel.readString();
            dataBean.code = parcel.readString();
            dataBean.phone = parcel.readString();
            dataBean.email = parcel.readString();
            dataBean.sign = parcel.readString();
            dataBean.level = parcel.readInt();
            dataBean.concern_total = parcel.readInt();
            dataBean.like_total = parcel.readInt();
            dataBean.video_total = parcel.readInt();
            dataBean.send_present_total = parcel.readInt();
            dataBean.praise_total = parcel.readInt();
            dataBean.money = parcel.readFloat();
            dataBean.gold = parcel.readInt();
            dataBean.vip = parcel.readInt();
            dataBean.score = parcel.readFloat();
            return dataBean;
        }

        // Returns an array of length i with every slot null, for Android to fill when unparceling
        // arrays of UserInfo.
        @Override
        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    };
}
