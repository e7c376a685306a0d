package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * A map cluster of questions grouped by province, city, district or street. count is text (it is
 * passed straight to TextView.setText).
 */
public class QuestionMap {

    private String province;
    private String city;
    private String district;
    private String street;
    private String count;
    private List<Question> list;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getCount() {
        return count;
    }

    public List<Question> getList() {
        return list;
    }
}
