/*
 * Holds a country's cnCode and nicename; CountryActivity shows both in each row and returns cnCode
 * when that row is tapped.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class ContryModel implements Serializable {
    private String cnCode;
    private String nicename;

    public String getCnCode() {
        return cnCode;
    }

    public String getNicename() {
        return nicename;
    }

    public void setCnCode(String cnCode) {
        this.cnCode = cnCode;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }
}
