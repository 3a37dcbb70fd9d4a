/*
 * Holds withdrawal account details as strings: real name, Alipay number, bank card number, ID
 * card, phone and balance. Getters return "" for null, so an unset payout account reads as an
 * empty number, and callers must parse the balance themselves and treat "" as no value.
 */
package com.example.mowan.model;

public class LookWithdrawInfo {
    private String true_name;
    private String alipay_number;
    private String bank_number;
    private String auth_card;
    private String phone;
    private String balance;

    public String getTrue_name() {
        return true_name == null ? "" : true_name;
    }

    public String getAlipay_number() {
        return alipay_number == null ? "" : alipay_number;
    }

    public String getBank_number() {
        return bank_number == null ? "" : bank_number;
    }

    public String getAuth_card() {
        return auth_card == null ? "" : auth_card;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getBalance() {
        return balance == null ? "" : balance;
    }
}
