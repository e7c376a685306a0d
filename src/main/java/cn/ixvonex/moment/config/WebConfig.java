/*
 * Builds full URLs for the backend API and for images and files stored in OSS by joining a base to
 * the given path. The "moment.server" system property can redirect the base. For the API it is
 * used directly as the base, while OSS read hosts become that value plus "timepic/". Most image
 * builders append an OSS width suffix such as "@300w", and a few add processing or watermark
 * parameters.
 */
package cn.ixvonex.moment.config;

public class WebConfig {
  public static final boolean https = false;
  public static final String HTTPS_TEST_API = "https://api.partner.example";

  public static final String HTTPS_API = "https://api.partner.example";

  public static final String HTTP_API_TEST = "http://203.0.113.10:8008/";

  public static final String HTTP_API = "http://app.gallery.example:8877/";

  static final String OSS_UPLOAD_IMAGE_URL = "http://oss-cn-beijing.aliyuncs.com";
  static final String OSS_READ_IMAGE_URL = "http://images.gallery.example/";
  static final String OSS_READ_IMAGE_URL_TEST = "http://images-test.gallery.example/";
  private static final String OSS_READ_FILE_URL_TEST = "http://files-test.gallery.example/";
  private static final String OSS_READ_FILE_URL = "http://files.gallery.example/";

  public static final String[] hosts = new String[]{
  };

  public static final int[] certificates = new int[]{
  };

  /** 设置了 moment.server 时，图片与文件从它的 bucket（timepic）路径读取 */
  private static String oss(String host) {
    // Joins by plain concatenation, so the property value needs its own trailing slash; e.g.
    // server "S/" gives "S/timepic/" before the path. When the property is unset, the given host
    // is returned unchanged.
    String server = System.getProperty("moment.server");
    return server == null ? host : server + "timepic/";
  }

  public static String getFullPath(String path) {
    // Unlike oss(), uses the property as the whole API base with no bucket segment.
    return System.getProperty("moment.server", HTTP_API) + path;
  }

  public static String getFileFullPath(String path) {
    return oss(OSS_READ_FILE_URL) + path;
  }

  public static String getAvatarUrl(String avatar) {
    if(avatar == null){
      return oss(OSS_READ_IMAGE_URL) + avatar + "@100w";
    }
    // Relative names get the image host and the "@100w" suffix. Anything starting with "http",
    // including "https", is treated as a complete URL and returned as is.
    if(!avatar.startsWith("http")){
      return oss(OSS_READ_IMAGE_URL) + avatar + "@100w";
    }else{
      return avatar;
    }
  }

  public static String getDynamicCoverUrl(String img) {
    return oss(OSS_READ_IMAGE_URL) + img;
  }

  public static String getDynamicRawUrl(String img) {
    return oss(OSS_READ_IMAGE_URL) + img;
  }

  /**
   * @param image
   * @param scale 缩放后的宽高
   * @return
   */
  public static String getScaleImageUrl(String image, int scale) {
    // Requests an OSS resize with equal height and width bounds in m_mfit mode, then JPEG
    // conversion; e.g. scale 200 gives "?x-oss-process=image/resize,m_mfit,h_200,w_200/format,jpg"
    // after the path.
    return oss(OSS_READ_IMAGE_URL) + image + "?x-oss-process=image/resize,m_mfit,h_" + scale + ",w_" + scale + "/format,jpg";
  }

  public static String getDynamicThumbnailUrl(String img) {
    // The sibling builders below differ only in the width suffix: 500, 800, 300 and 200.
    return oss(OSS_READ_IMAGE_URL) + img + "@80w";
  }

  public static String getHalfImageUrl(String img) {
    return oss(OSS_READ_IMAGE_URL) + img + "@500w";
  }

  public static String getEightImageUrl(String img) {
    return oss(OSS_READ_IMAGE_URL) + img + "@800w";
  }

  public static String getThirdImageUrl(String img) {
    return oss(OSS_READ_IMAGE_URL) + img + "@300w";
  }

  public static String getQuestionCoverUrl(String img) {
    return oss(OSS_READ_IMAGE_URL) + img + "@300w";
  }

  public static String getImageFifthUrl(String img) {

    return oss(OSS_READ_IMAGE_URL) + img + "@200w";
  }

  public static String getImageShareUrl(String img) {
    // The processing and watermark query is a fixed string; only the image path varies.
    return oss(OSS_READ_IMAGE_URL) + img
        + "@416h_750w%7Cwatermark=2&text=6L-Z5LiA5Yi7&type=ZmFuZ3poZW5naGVpdGk&size=20&t=76&color=I2ZmZmZmZg&p=9&y=5&x=5";
  }

}
