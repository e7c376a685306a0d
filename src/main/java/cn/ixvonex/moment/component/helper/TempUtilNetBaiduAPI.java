/*
 * Fills a NotUploadDynamic's POI and address fields from a reverse geocode.
 * requestBaiduApiToAddress sends the coordinates to the Baidu geocoder over HttpURLConnection,
 * reads the whole response with getBytesByInputStream, parses the JSON and passes the parsed parts
 * to the record's setters. The request blocks the calling thread until the response is read. Any
 * failure is printed and swallowed, so the caller cannot tell whether the record changed.
 */
package cn.ixvonex.moment.component.helper;

import cn.ixvonex.moment.component.network.netservice.model.NotUploadDynamic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 临时工具类---网络通过百度接口，直接获取地址
 */
public class TempUtilNetBaiduAPI {

    /**
     * Both setters run only after all parsing succeeds, so a failure anywhere before them leaves
     * the record unchanged.
     */
    public static void requestBaiduApiToAddress(NotUploadDynamic dynamic, double vLongitude, double vLatitude) {
        try {
            // Latitude comes first: latitude 31.2 and longitude 121.5 give 31.2,121.5.
            String laln = vLatitude + "," + vLongitude;
            URL curUrl = new URL("https://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location="
                    + laln
                    + "&output=json&pois=1&mcode=YOUR_BAIDU_MCODE");
            HttpURLConnection conn = (HttpURLConnection) curUrl.openConnection();
            conn.setRequestMethod("GET");
            //-此处为: HTTP请求成功并得到返回数据
            InputStream is = conn.getInputStream();
            byte[] data = getBytesByInputStream(is);
            // Decodes with the platform default charset. If reading failed, data is null, this
            // constructor throws, and the catch below handles it.
            String baiduAPIData = new String(data);

            JSONObject root = new JSONObject(baiduAPIData);
            JSONObject result = root.getJSONObject("result");

            String formatted_address = result.getString("formatted_address");
            JSONObject addressComponent = result.getJSONObject("addressComponent");
            // getString throws JSONException when a key is absent, which aborts the whole update;
            // values that are not used are read with optString instead.
            String country = addressComponent.optString("country");
            String country_code = addressComponent.optString("country_code");
            String country_code_iso = addressComponent.optString("country_code_iso");
            String country_code_iso2 = addressComponent.optString("country_code_iso2");
            String province = addressComponent.getString("province");
            String city = addressComponent.getString("city");
            String city_level = addressComponent.optString("city_level");
            String district = addressComponent.getString("district");
            String town = addressComponent.optString("town");
            String adcode = addressComponent.optString("adcode");
            String street = addressComponent.getString("street");
            String street_number = addressComponent.getString("street_number");
            String direction = addressComponent.optString("direction");
            String distance = addressComponent.optString("distance");
            // The district doubles as the POI title, and the phone and postcode are sent empty.
            String vPoiId = "B";
            String vTitle = district;
            String vTel = "";
            String vPostcode = "";
            dynamic.setPoiToo(vPoiId, vTitle, vTel, vPostcode);

            dynamic.setGeoAddressToo(vLongitude, vLatitude, formatted_address, province, district, city, street_number, street);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * 从InputStream中读取数据，转换成byte数组
     */
    public static byte[] getBytesByInputStream(InputStream is) {
        // Reads in 8 KB chunks until read returns -1 at end of stream; on an IOException the
        // method returns null.
        byte[] bytes = null;
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        try {
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Closing the buffered input also closes the stream passed in, so the caller must
                // not reuse it.
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

}
