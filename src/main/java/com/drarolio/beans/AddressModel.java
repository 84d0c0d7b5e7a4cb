/*
 * A Serializable holder for one saved address: id, userId, name, address, mobile, pin, aadharCard,
 * etCity, etState and etArea, all plain strings with no checks. userId and aadharCard can be set
 * but not read back through this class, and etArea has a getter without a setter.
 */
package com.drarolio.beans;

import java.io.Serializable;

/**
 * Being Serializable lets an instance go into an Intent extra or Bundle; every field is a String,
 * so no nested type also has to be serializable.
 */
public class AddressModel implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String address;
    private String mobile;
    private String pin;
    private String aadharCard;
    private String etCity;
    private String etState;
    private String etArea;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setAadharCard(String aadharCard) {
        this.aadharCard = aadharCard;
    }

    public String getEtCity() {
        return etCity;
    }

    public void setEtCity(String etCity) {
        this.etCity = etCity;
    }

    public String getEtState() {
        return etState;
    }

    public void setEtState(String etState) {
        this.etState = etState;
    }

    public String getEtArea() {
        return etArea;
    }
}
