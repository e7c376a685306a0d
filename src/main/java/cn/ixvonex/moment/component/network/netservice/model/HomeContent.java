/*
 * Groups the six lists returned for one home screen: stories for citylist, hotmodularlist and
 * newmodularlist, DynamicPicture lists for hotdynamiclist and concerneduserdynamic, and
 * recommended users. Values enter through the all-argument constructor or the setters and leave
 * through the getters. Each list reference is stored and returned as is, with no copying, null
 * check or empty default. A getter can therefore return null, and a change made to a returned list
 * shows up in this object.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

public class HomeContent {

    private List<Story> citylist;
    private List<DynamicPicture> hotdynamiclist;
    private List<DynamicPicture> concerneduserdynamic;
    private List<Story> hotmodularlist;
    private List<Story> newmodularlist;
    private List<RecommendUser> recommenduserlist;

    public List<Story> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<Story> citylist) {
        this.citylist = citylist;
    }

    public List<DynamicPicture> getConcerneduserdynamic() {
        return concerneduserdynamic;
    }

    public void setConcerneduserdynamic(List<DynamicPicture> concerneduserdynamic) {
        this.concerneduserdynamic = concerneduserdynamic;
    }

    public List<DynamicPicture> getHotdynamiclist() {
        return hotdynamiclist;
    }

    public void setHotdynamiclist(List<DynamicPicture> hotdynamiclist) {
        this.hotdynamiclist = hotdynamiclist;
    }

    public List<Story> getHotmodularlist() {
        return hotmodularlist;
    }

    public void setHotmodularlist(List<Story> hotmodularlist) {
        this.hotmodularlist = hotmodularlist;
    }

    public List<Story> getNewmodularlist() {
        return newmodularlist;
    }

    public void setNewmodularlist(List<Story> newmodularlist) {
        this.newmodularlist = newmodularlist;
    }

    public List<RecommendUser> getRecommenduserlist() {
        return recommenduserlist;
    }

    public void setRecommenduserlist(List<RecommendUser> recommenduserlist) {
        this.recommenduserlist = recommenduserlist;
    }

    /**
     * Takes concerneduserdynamic before hotdynamiclist, the reverse of the field order. Both are
     * List<DynamicPicture>, so passing them the other way round still compiles and quietly swaps
     * the two lists.
     */
    public HomeContent(List<Story> citylist, List<DynamicPicture> concerneduserdynamic, List<DynamicPicture> hotdynamiclist, List<Story> hotmodularlist, List<Story> newmodularlist, List<RecommendUser> recommenduserlist) {
        this.citylist = citylist;
        this.concerneduserdynamic = concerneduserdynamic;
        this.hotdynamiclist = hotdynamiclist;
        this.hotmodularlist = hotmodularlist;
        this.newmodularlist = newmodularlist;
        this.recommenduserlist = recommenduserlist;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, so the output grows with the element count
        // and a null list appears as null.
        return "HomeContent{" +
                "citylist=" + citylist +
                ", hotdynamiclist=" + hotdynamiclist +
                ", concerneduserdynamic=" + concerneduserdynamic +
                ", hotmodularlist=" + hotmodularlist +
                ", newmodularlist=" + newmodularlist +
                ", recommenduserlist=" + recommenduserlist +
                '}';
    }
}
