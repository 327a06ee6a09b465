/*
 * Holds a user's uid, token and mobile number behind getters and setters with no checks; the
 * numbers are 0 and the token null until set.
 */
package model;

/**
 * The account fields every user model carries.
 */
public class BaseModel {
    private long uid;
    private String token;
    /**
     * Stored as a long, so a leading zero or a plus sign cannot be kept.
     */
    private long mobile;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }
}
