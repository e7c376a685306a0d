/*
 * Runs an upload end to end against the fake backend. The test first fetches the OSS credentials
 * through the API. It then writes a temp file, derives its dynamic-image key from the path and
 * uploads it with OSSManager. Finally it downloads both the raw URL and the half-size image URL
 * built by WebConfig and expects the original bytes from each.
 */
package cn.ixvonex.moment.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.server.MomentServer;

/** Upload a file with the server's OSS credentials; its image URL serves the same bytes. */
@RunWith(RobolectricTestRunner.class)
public class OSSManagerTest {

    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUploadedFileIsServedAtItsUrl() throws Exception {
        server.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        API.init(new APICallbackImpl(app));
        final AliOSSToken[] token = new AliOSSToken[1];
        // The credentials arrive on the main looper, so the loop below must idle it until the
        // token is set.
        API.get(app).authAliOSSToken(null).subscribe(new Callback<BaseResult<AliOSSToken>>() {
            @Override
            public void onSuccess(BaseResult<AliOSSToken> result) {
                token[0] = result.getResult();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
            }
        });
        for (int i = 0; i < 100 && token[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // createTempFile gives a unique real file, because the upload reads it from a filesystem
        // path.
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = "a photo's bytes".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        // The object key is derived from the local path, and the same key is later used to build
        // both download URLs.
        String key = OSSManager.getDynamicImg(photo.getPath());

        // uploadFile returns its result directly, so the upload is finished when the call returns.
        assertNotNull(OSSManager.uploadFile(app, token[0], key, photo.getPath()));

        assertArrayEquals(bytes, read(WebConfig.getDynamicRawUrl(key)));
        // The fake server serves the stored bytes unchanged at the half-size URL as well, so both
        // reads must match.
        assertArrayEquals(bytes, read(WebConfig.getHalfImageUrl(key)));
    }

    /**
     * Reads the whole response body in 8 KB chunks until read returns -1, and closes the stream
     * even if a read throws.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
