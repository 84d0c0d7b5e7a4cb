/*
 * Serializable pair of a promo code and its accompanying message text, both stored and returned
 * unchanged as plain strings.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class PromoModel implements Serializable {
    private String promoCode;
    private String massage;

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
