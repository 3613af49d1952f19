package com.dorvalia.countly;

/**
 *
 * @desc 用户信息
 *
 */
public class CountlyUser extends CountlyBase {
    private String userName;
    private int age;
    private String gender;

    /**
     * A fresh user has no userId, so events sent before sendUserInfo carry none.
     */
    protected CountlyUser() {
        this.setType(NetworksCountly.USERINFO);
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
