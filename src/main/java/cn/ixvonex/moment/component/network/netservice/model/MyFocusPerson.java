/*
 * Represents a followed person: userid, fullname, headportrait, a UserExtend and the Focus
 * dynamics for that person. Each getter returns the exact reference its setter stored. The class
 * has only the implicit no-argument constructor, so every field starts null until it is set.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * 人物
 */

public class MyFocusPerson {

    private List<Focus> dynamics;
    private String headportrait;
    private String userid;
    private String fullname;
    private UserExtend userExtend;

    public List<Focus> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Focus> dynamics) {
        this.dynamics = dynamics;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public UserExtend getUserExtend() {
        return userExtend;
    }

    public void setUserExtend(UserExtend userExtend) {
        this.userExtend = userExtend;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Prints dynamics and userExtend through their own toString, so the output grows with the
        // number of dynamics.
        return "MyFocusPerson{" +
                "dynamics=" + dynamics +
                ", headportrait='" + headportrait + '\'' +
                ", userid='" + userid + '\'' +
                ", fullname='" + fullname + '\'' +
                ", userExtend=" + userExtend +
                '}';
    }
}
