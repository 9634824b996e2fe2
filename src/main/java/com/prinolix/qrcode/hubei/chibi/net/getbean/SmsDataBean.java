/*
 * Groups a token, a uid and a SysPeopleBean into one mutable record and renders all three as text
 * through toString.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

public class SmsDataBean {
    private String token;
    private String uid;

    /**
     * Starts as an empty SysPeopleBean, so getSysPeople is non-null until setSysPeople(null) is
     * called.
     */
    private SysPeopleBean sysPeople = new SysPeopleBean();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public SysPeopleBean getSysPeople() {
        return sysPeople;
    }

    public void setSysPeople(SysPeopleBean sysPeople) {
        this.sysPeople = sysPeople;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        String sSysPeople = "";
        // Guards the toString call; with a null sysPeople the output reads sysPeople= followed
        // directly by the closing brace.
        if(sysPeople != null) {
            sSysPeople += sysPeople.toString();
        }
        return "SmsDataBean{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", sysPeople=" + sSysPeople +
                '}';
    }
}
