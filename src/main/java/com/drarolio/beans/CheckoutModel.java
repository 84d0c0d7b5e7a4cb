/*
 * Carries checkout values, totalPrice, totalProduct, discount, grandTotal and wallet, each a
 * string with getter and setter. Nothing here ties grandTotal to totalPrice or discount, so
 * whoever fills it must set each value consistently, and numeric use needs parsing by the caller.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class CheckoutModel implements Serializable {
    private String totalPrice;
    private String totalProduct;
    private String discount;
    private String grandTotal;
    private String wallet;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalProduct() {
        return totalProduct;
    }

    public void setTotalProduct(String totalProduct) {
        this.totalProduct = totalProduct;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
