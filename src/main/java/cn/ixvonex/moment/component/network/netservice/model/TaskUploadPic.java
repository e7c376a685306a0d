/*
 * Carries one picture entry for a task upload: its URL, its sort position and an EXEC string, set
 * together by the constructor and changeable through the setters.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class TaskUploadPic {

    /**
     * EXEC :
     * PICTRUEURL :
     * SORT :
     */

    private String EXEC;
    private String PICTRUEURL;
    private int SORT;

    public String getEXEC() {
        return EXEC;
    }

    public void setEXEC(String EXEC) {
        this.EXEC = EXEC;
    }

    public String getPICTRUEURL() {
        return PICTRUEURL;
    }

    public void setPICTRUEURL(String PICTRUEURL) {
        this.PICTRUEURL = PICTRUEURL;
    }

    public int getSORT() {
        return SORT;
    }

    public void setSORT(int SORT) {
        this.SORT = SORT;
    }

    /**
     * Takes the URL first, then the sort, then EXEC, which differs from the field order; as the
     * only constructor, it means no instance exists without all three.
     */
    public TaskUploadPic(String PICTRUEURL, int SORT, String EXEC) {
        this.EXEC = EXEC;
        this.PICTRUEURL = PICTRUEURL;
        this.SORT = SORT;
    }

    @Override
    public String toString() {
        return "TaskUploadPic{" +
                "EXEC='" + EXEC + '\'' +
                ", PICTRUEURL='" + PICTRUEURL + '\'' +
                ", SORT=" + SORT +
                '}';
    }
}
