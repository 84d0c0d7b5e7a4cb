/*
 * One payment record: orderNo, transacationId, paymentMode, paymentStatus, paymentDate,
 * totalAmount and purchagedType, each a string with getter and setter and no validation.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class HistoryModel implements Serializable {
    private String orderNo;
    private String transacationId;
    private String paymentMode;
    /**
     * paymentMode and paymentStatus are stored as given, so any comparison against them depends on
     * the exact text set here.
     */
    private String paymentStatus;
    private String paymentDate;
    /**
     * paymentDate and totalAmount stay strings, so sorting by date or summing amounts needs
     * parsing first, and text that does not parse is not caught here.
     */
    private String totalAmount;
    private String purchagedType;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTransacationId() {
        return transacationId;
    }

    public void setTransacationId(String transacationId) {
        this.transacationId = transacationId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPurchagedType() {
        return purchagedType;
    }

    public void setPurchagedType(String purchagedType) {
        this.purchagedType = purchagedType;
    }
}
