/*
 * Holds a tag name and its sort value as a plain bean with only getters and setters.
 */
package cn.ixvonex.moment.component.network.netservice.model;

/**
 * 热门标签实体类
 */
public class HotLabel {

    private String tagname;
    /**
     * Stays 0 until setTagsort is called, because the class has only the implicit no-argument
     * constructor.
     */
    private int tagsort;

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public int getTagsort() {
        return tagsort;
    }

    public void setTagsort(int tagsort) {
        this.tagsort = tagsort;
    }

    @Override
    public String toString() {
        return "HotLabel{" +
                "tagname='" + tagname + '\'' +
                ", tagsort=" + tagsort +
                '}';
    }
}
