/*
 * Holds one album entry: an id, a tag name, a photo count and a selection flag.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class Ablum {

    private String id;
    private String tagname;
    private String photonum;
    /**
     * Neither constructor sets this, so every new Ablum starts unselected (false).
     */
    private boolean isSelected;

    /**
     * Takes id, photonum, tagname, which is not the field order. The two-argument form below
     * leaves photonum null.
     */
    public Ablum(String id, String photonum, String tagname) {
        this.id = id;
        this.photonum = photonum;
        this.tagname = tagname;
    }

    public Ablum(String id, String tagname) {
        this.id = id;
        this.tagname = tagname;
    }

    /**
     * Shows photonum as null for instances built with the two-argument constructor, unless
     * setPhotonum was called.
     */
    @Override
    public String toString() {
        return "Ablum{" +
                "id='" + id + '\'' +
                ", tagname='" + tagname + '\'' +
                ", photonum='" + photonum + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPhotonum() {
        return photonum;
    }

    public void setPhotonum(String photonum) {
        this.photonum = photonum;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

}
