/*
 * A Serializable user profile: email, firstName, id, lastName, phone, state, userName, address,
 * pinCode and city, all strings. email, firstName, id and lastName can only be set, so they cannot
 * be read back from this object; the remaining six have getters and setters.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class ProfileModel implements Serializable {
    private String email;
    private String firstName;
    private String id;
    private String lastName;
    private String phone;
    private String state;
    private String userName;
    private String address;
    /**
     * pinCode and phone are strings, so leading zeros survive and nothing checks their length or
     * digits.
     */
    private String pinCode;
    private String city;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
