package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * A map cluster of dynamics grouped by province, city, district or street. count is text (it is
 * passed straight to TextView.setText).
 */
public class DynamicMapPicture {

    private String province;
    private String city;
    private String district;
    private String street;
    private String count;
    private List<DynamicPicture> list;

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

    public List<DynamicPicture> getList() {
        return list;
    }
}
