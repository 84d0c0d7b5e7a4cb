/*
 * One variant of a product: id, mode, mode_d, mode_text, mrp, discount, price and product_id, all
 * strings. id and product_id have setters only. DashboardModel holds a list of these.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class Product_type implements Serializable {
    private String id;
    private String mode_d;
    private String mode;
    /**
     * mrp, discount and price are independent strings; nothing here checks that price follows from
     * mrp and discount, so each must be set from the source.
     */
    private String mrp;
    private String discount;
    private String price;
    private String product_id;
    private String mode_text;

    public void setId(String id) {
        this.id = id;
    }

    public String getMode_d() {
        return mode_d;
    }

    public void setMode_d(String mode_d) {
        this.mode_d = mode_d;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMode_text() {
        return mode_text;
    }

    public void setMode_text(String mode_text) {
        this.mode_text = mode_text;
    }
}
