/*
 * Bundles a story's full detail: the list of its works, the user info and the story info, stored
 * as given and exposed through plain accessors.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

public class StoryDetails {
    /**
     * dynamiclist : 故事作品
     */

    private List<DynamicPicture> dynamiclist;
    /**
     * userinfo : 用户信息
     */

    private User userinfo;
    /**
     * modularinfo : 故事信息
     */

    private ModularInfo modularinfo;

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show up
     * here.
     */
    public StoryDetails(List<DynamicPicture> dynamiclist, User userinfo, ModularInfo modularinfo) {
        this.dynamiclist = dynamiclist;
        this.userinfo = userinfo;
        this.modularinfo = modularinfo;
    }

    public List<DynamicPicture> getDynamiclist() {
        return dynamiclist;
    }

    public void setDynamiclist(List<DynamicPicture> dynamiclist) {
        this.dynamiclist = dynamiclist;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }

    public ModularInfo getModularinfo() {
        return modularinfo;
    }

    public void setModularinfo(ModularInfo modularinfo) {
        this.modularinfo = modularinfo;
    }

    /**
     * The list prints through List.toString, which calls each DynamicPicture's toString, so a long
     * list yields a long string.
     */
    @Override
    public String toString() {
        return "StoryDetails{" +
                "dynamiclist=" + dynamiclist +
                ", userinfo=" + userinfo +
                ", modularinfo=" + modularinfo +
                '}';
    }
}
