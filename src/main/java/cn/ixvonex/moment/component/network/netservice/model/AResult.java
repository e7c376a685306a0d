/*
 * Holds a kilometer string and a list of ARMarker results. The getter returns the stored list
 * reference, and toString embeds the list's own toString.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

public class AResult {
    private String kilometer;
    private List<ARMarker> resultList;

    public String getKilometer() {
        return kilometer;
    }

    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public List<ARMarker> getResultList() {
        return resultList;
    }

    public void setResultList(List<ARMarker> resultList) {
        this.resultList = resultList;
    }

    @Override
    public String toString() {
        return "AResult{" +
                "kilometer='" + kilometer + '\'' +
                ", resultList=" + resultList +
                '}';
    }
}
