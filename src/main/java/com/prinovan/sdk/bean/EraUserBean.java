package com.prinovan.sdk.bean;

/**
 * A saved account: name and password as stored in the account list.
 */
public class EraUserBean {
    public String name;
    public String pwd;

    public String getUserName() {
        return name;
    }

    public void setUserName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
