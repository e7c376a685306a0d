/*
 * Uploads local files to an Alibaba Cloud OSS bucket and builds the object keys they are stored
 * under. Callers first derive a key with one of the category helpers. Each helper prefixes a
 * directory to a name made from the current time and the MD5 of the local path. The caller then
 * passes that key, the file path and temporary STS credentials to uploadFile, which returns the
 * put result or null.
 */
package cn.ixvonex.moment.config;

import android.content.Context;

import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.Md5Utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.text.SimpleDateFormat;

/**
 * 上传文件
 */
public class OSSManager {
  private static final String OSS_ENPOINT = "http://oss-cn-beijing.aliyuncs.com";

  private static final String OSS_IMG_READ = "http://images.gallery.example/";

  private static final String DIR_DYNAMIC = "DYNAMIC";

  private static final String DIR_DYNAMICVIDEO = "DYNAMICVIDEO";

  private static final String DIR_USERASK = "USERASK";

  private static final String DIR_OTHERUSERIMG = "OTHERUSERIMG";

  private static final String DIR_USERIMG = "USERIMG";

  private static final String DIR_USERTASK = "USERTASK";

  private static final String DIR_COVERPICS = "COVERPICS";

  private static final String DIR_USERANSWERS = "USERANSWERS";

  private static final String BUCKET_NAME = "timepic";

  private static final String BUCKET_NAME_TEST = "timepic-test";

  /**
   * The pattern ends in a single "s", so seconds are not zero-padded. Because the resolution is
   * one second, the same path turned into a key twice within one second yields the same key.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_s");

  /**
   * Creates a fresh client on each call from the token's access key id, secret and security token.
   * It then does a synchronous put into the "timepic" bucket, so the calling thread blocks until
   * the upload finishes.
   */
  public static PutObjectResult uploadFile(Context mContext, AliOSSToken ossToken,String objectKey, String filepath) {
    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
        ossToken.getAccesskeyid(), ossToken.getAccesskeysecret(),
        ossToken.getSecuritytoken());
    // When the "moment.server" system property is set, it replaces the default endpoint.
    OSS oss = new OSSClient(mContext.getApplicationContext(), System.getProperty("moment.server", OSS_ENPOINT), credentialProvider);
    PutObjectRequest put = new PutObjectRequest(BUCKET_NAME,objectKey, filepath);
    try {
      PutObjectResult putResult = oss.putObject(put);
      LogUtils.e("上传成功");
      LogUtils.e("ETag:" + putResult.getETag() );
      LogUtils.e("RequestId:" + putResult.getRequestId());
      return putResult;
    } catch (ClientException e) {
      LogUtils.e("getMessage:" + e.getMessage());
    } catch (ServiceException e) {
      LogUtils.e("RawMessage:" + e.getRawMessage());
    }
    return null;
  }

  public static String getDynamicImg(String path) {
    return getImageKey(DIR_DYNAMIC, path);
  }

  public static String getDynamicVideo(String path) {
    return getVideoKey(DIR_DYNAMICVIDEO, path);
  }

  public static String getUserAskImg(String path) {
    return getImageKey(DIR_USERASK,path);
  }

  public static String getUserTaskImg(String path) {
    return getImageKey(DIR_USERTASK,path);
  }

  public static String getStoryImage(String path) {
    return getImageKey(DIR_COVERPICS,path);
  }

  public static String getUserAnswersImg(String path){
    return getImageKey(DIR_USERANSWERS,path);
  }

  public static String getOtherUserImg(String path){
    return getImageKey(DIR_OTHERUSERIMG,path);
  }

  public static String getUserImg(String path){
    return getImageKey(DIR_USERIMG,path);
  }



  /**
   * Gives a key such as "USERASK/" followed by the time stamp, an underscore, the MD5 of the path
   * and ".jpg".
   */
  private static String getImageKey(String dirName, String path) {
    return dirName + "/" + getFileName(path);
  }

  /**
   * Same shape as image keys but ending in ".mp4".
   */
  private static String getVideoKey(String dirName, String path) {
    return dirName + "/" + getVideoName(path);
  }

  /**
   * The extension is always ".jpg", whatever the source file type.
   */
  private static String getFileName(String url) {
    return dateFormat.format(System.currentTimeMillis()) + "_" + Md5Utils.getStringMD5(url) + ".jpg";
  }

  private static String getVideoName(String url){
    return dateFormat.format(System.currentTimeMillis()) + "_" + Md5Utils.getStringMD5(url) + ".mp4";
  }
}
