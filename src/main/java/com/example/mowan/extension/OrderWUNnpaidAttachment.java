/*
 * Carries twelve string fields describing an order, its service, its prices and a button text, and
 * converts them to and from a fastjson JSONObject in the overridden parseData and packData.
 * parseData copies each key into its field as it is, leaving null for absent keys. The getters and
 * setters replace null with the empty string, and packData reads through the getters, so it never
 * writes null. Amounts and counts stay strings throughout: nothing here parses, checks or computes
 * them, so the total fields hold whatever value was supplied.
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;

/**
 * 订单未支付附件（发起支付）
 *
 */

public class OrderWUNnpaidAttachment extends CustomAttachment {
    /**
     * Read by parseData and exposed by getContent and setContent, but packData does not write it,
     * so a packed attachment carries no content key.
     */
    private String content;
    private String im_order_status;
    private String no;
    private String god_service_id;
    /**
     * Kept as text, not a number; a numeric JSON value such as 12.5 arrives as "12.5" because
     * fastjson getString converts the stored value to its string form.
     */
    private String price;
    private String count;
    private String service_title;
    /**
     * Not derived from price and count in this class; packData sends the value exactly as it was
     * set or parsed.
     */
    private String total_amount;
    private String service_icon;
    private String price_diamond;//金钻价
    private String total_amount_diamond;//总计金额（金钻）
    private String list_text;//附件按钮文字

    /**
     * Each constant is the JSON key shared by parseData and packData, so changing a value changes
     * the key used in both directions.
     */
    private final String KEY_CONTENT = "content";
    private final String KEY_ORDER_STATUS = "im_order_status";
    private final String KEY_NO = "no";//订单编号
    private final String KEY_GOD_SERVICE_ID = "god_service_id";//神仙ID
    private final String KEY_PRICE = "price";//单价
    private final String KEY_COUNT = "count";//购买数量
    private final String KEY_SERVICE_TITLE = "service_title";//服务标题
    private final String KEY_TOTAL_AMOUNT = "total_amount";//合计花费
    private final String KEY_SERVICE_ICON = "service_icon";//服务图标
    private final String KEY_PRICE_DIAMOND = "price_diamond";//金钻单价
    private final String KEY_TOTAL_AMOUNT_DIAMOND = "total_amount_diamond";//合计花费（金钻）
    private final String KEY_LIST_TEXT = "list_text";//按钮文字

    /**
     * Passes the same CustomAttachmentType.list_text as OrderNoPayTimeoutAttachment.
     */
    OrderWUNnpaidAttachment() {
        super(CustomAttachmentType.list_text);
    }

    /**
     * Every getter returns "" instead of null, which covers fields that parseData left null for a
     * missing key.
     */
    public String getIm_order_status() {
        return im_order_status == null ? "" : im_order_status;
    }

    public void setIm_order_status(String im_order_status) {
        // Setters normalise null to "", so values stored through them are never null.
        this.im_order_status = im_order_status == null ? "" : im_order_status;
    }

    public String getNo() {
        return no == null ? "" : no;
    }

    public void setNo(String no) {
        this.no = no == null ? "" : no;
    }

    public String getGod_service_id() {
        return god_service_id == null ? "" : god_service_id;
    }

    public void setGod_service_id(String god_service_id) {
        this.god_service_id = god_service_id == null ? "" : god_service_id;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price == null ? "" : price;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count == null ? "" : count;
    }

    public String getService_title() {
        return service_title == null ? "" : service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title == null ? "" : service_title;
    }

    public String getTotal_amount() {
        return total_amount == null ? "" : total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount == null ? "" : total_amount;
    }

    public String getService_icon() {
        return service_icon == null ? "" : service_icon;
    }

    public void setService_icon(String service_icon) {
        this.service_icon = service_icon == null ? "" : service_icon;
    }

    public String getPrice_diamond() {
        return price_diamond == null ? "" : price_diamond;
    }

    public void setPrice_diamond(String price_diamond) {
        this.price_diamond = price_diamond == null ? "" : price_diamond;
    }

    public String getTotal_amount_diamond() {
        return total_amount_diamond == null ? "" : total_amount_diamond;
    }

    public void setTotal_amount_diamond(String total_amount_diamond) {
        this.total_amount_diamond = total_amount_diamond == null ? "" : total_amount_diamond;
    }

    public String getList_text() {
        return list_text == null ? "" : list_text;
    }

    public void setList_text(String list_text) {
        this.list_text = list_text == null ? "" : list_text;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    @Override
    protected void parseData(@NotNull JSONObject data) {
        // An absent key gives null here rather than an exception, so a partial payload still
        // parses.
        this.content = data.getString(KEY_CONTENT);
        this.im_order_status = data.getString(KEY_ORDER_STATUS);
        this.no = data.getString(KEY_NO);
        this.god_service_id = data.getString(KEY_GOD_SERVICE_ID);
        this.price = data.getString(KEY_PRICE);
        // count is not checked as a positive integer; any text, including an empty string, is
        // accepted.
        this.count = data.getString(KEY_COUNT);
        this.service_title = data.getString(KEY_SERVICE_TITLE);
        this.total_amount = data.getString(KEY_TOTAL_AMOUNT);
        this.service_icon = data.getString(KEY_SERVICE_ICON);
        this.price_diamond = data.getString(KEY_PRICE_DIAMOND);
        this.total_amount_diamond = data.getString(KEY_TOTAL_AMOUNT_DIAMOND);
        this.list_text = data.getString(KEY_LIST_TEXT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Writes eleven keys, each through its getter, so a field left null by parseData goes out
        // as "" rather than being dropped.
        data.put(KEY_ORDER_STATUS, getIm_order_status());
        data.put(KEY_NO, getNo());
        data.put(KEY_GOD_SERVICE_ID, getGod_service_id());
        data.put(KEY_PRICE, getPrice());
        data.put(KEY_COUNT, getCount());
        data.put(KEY_SERVICE_TITLE, getService_title());
        data.put(KEY_TOTAL_AMOUNT, getTotal_amount());
        data.put(KEY_SERVICE_ICON, getService_icon());
        data.put(KEY_PRICE_DIAMOND, getPrice_diamond());
        data.put(KEY_TOTAL_AMOUNT_DIAMOND, getTotal_amount_diamond());
        data.put(KEY_LIST_TEXT, getList_text());
        return data;
    }
}
