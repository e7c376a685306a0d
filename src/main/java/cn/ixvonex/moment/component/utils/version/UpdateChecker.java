/*
 * Fetches the newest Android version record from the server with the stored token and compares its
 * version code with the installed one. When the installed code is lower, it shows a dialog that
 * cannot be dismissed without a button. Its confirm button starts DownloadService with the file
 * path, and cancelling a mandatory update posts exit events on RxBus. When no update is needed, a
 * "latest version" dialog appears unless the context is MainActivity. Both activity checks parse
 * the context's toString text rather than its class.
 */
package cn.ixvonex.moment.component.utils.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Version;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.CommonUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.config.LocalConfig;

public class UpdateChecker {

    private Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void update() {

        // Failures are ignored, so a network or server error shows no dialog at all.
        API.get(context).getRtpAppVersionNumber(LocalConfig.getToken(), "ANDROID")
            .subscribe(new Callback<BaseResult<Version>>() {
                @Override
                protected void onFailure(int httpCode, int userCode, String message) {

                }

                @Override
                public void onSuccess(BaseResult<Version> versionBaseResult) {
                    // Unwraps the server payload and hands it to the private overload, which
                    // decides which dialog to show.
                    UpdateChecker.this.update(versionBaseResult.getResult());
                }
            });
    }

    private void update(Version version) {
        LogUtils.e("更新内容" + version.toString());
        alert(version.getFilepath(), version.getMandatoryupgrade(), version.getUpdatedescription(), version.getVersioncode());
    }

    private void alert(final String url,final String mandatoryupgrade,String updatedescription,int verCode){
        // Any exception from reading the installed version or building the dialogs is swallowed,
        // so such failures end silently with nothing shown.
        try{
            // For example, installed code 5 against server code 6 shows the update dialog, while 6
            // against 6 or 7 against 6 falls to the "latest version" branch.
            if (CommonUtils.getVerCode(context) < verCode) {
                //弹出对话框
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                // With the dialog not cancelable, back or an outside tap does nothing, and the
                // user must pick update or cancel.
                mBuilder.setCancelable(false);
                // Only the exact string "1" marks a mandatory update; any other value, null
                // included, is treated as optional and gets no warning suffix.
                mBuilder.setMessage(updatedescription+("1".equals(mandatoryupgrade)?"(本次为强制更新，取消将关闭APP)":""));
                mBuilder.setTitle("提示");
                mBuilder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null or empty path only closes the dialog and starts no download.
                        if (!TextUtils.isEmpty(url)){
                            UpdateChecker.this.download(url);
                        }
                    }
                });
                mBuilder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit is posted on every mandatory cancel, and finish is posted as well
                        // only when the dialog belongs to SettingsActivity.
                        if ("1".equals(mandatoryupgrade)){
                            RxBus.post(RxEvent.exit);
                            if(UpdateChecker.this.isSettingsActivity())RxBus.post(RxEvent.finish);
                        }
                        dialog.dismiss();
                    }
                });
                mBuilder.create().show();
            }else {
                // On MainActivity the check stays silent unless an update exists, so no "latest
                // version" dialog appears there.
                if (!isMainActivity()){
                    //弹出对话框
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    mBuilder.setCancelable(true);
                    mBuilder.setMessage("已是最新版本");
                    mBuilder.setTitle("提示");
                    mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBuilder.create().show();
                }
            }
        }catch (Exception e){

        }
    }

    private void download(String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("downloadUrl", url);
        // The URL travels to DownloadService as the "downloadUrl" extra.
        context.startService(intent);
    }

    private boolean isSettingsActivity() {
        String contextString = context.toString();
        // Takes the text between the last "." and the first "@" of the context's toString, e.g.
        // "a.b.SettingsActivity@1f2e" gives "SettingsActivity". Without an "@" after that point,
        // substring throws StringIndexOutOfBoundsException.
        String activity = contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
        LogUtils.e("contextString:"+contextString+"  activity:"+activity);
        return "SettingsActivity".equals(activity);
    }

    private boolean isMainActivity() {
        String contextString = context.toString();
        // Uses the same toString parsing as isSettingsActivity, compared against "MainActivity".
        String activity = contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
        LogUtils.e("contextString:"+contextString+"  activity:"+activity);
        return "MainActivity".equals(activity);
    }


}
