/*
 * Replaces the process-wide uncaught-exception handler: on a crash it shows a short toast from a
 * helper thread, waits, schedules MainActivity to start again one second later through
 * AlarmManager, and kills the process. The handler that was the default at construction is kept
 * only as a fallback for a null throwable, because handleException reports true for every non-null
 * one.
 */
package cn.ixvonex.moment.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.ixvonex.moment.module.home.MainActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyExceptionHandler";
    private Context context;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public CrashHandler(Context ctx){ // 1.构造函数
        this.context = ctx;
        // Captures whatever default handler is installed when this object is built, so the order
        // of handler installation at startup decides what this falls back to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    public void uncaughtException(Thread thread, Throwable ex) { // 2.获取异常
        Log.i(TAG, "发生了异常,但是被哥捕获了...");
        try {
            if(!handleException(ex) && mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }else {
                try {
                    // Holds the crashing thread for 2000 ms while the toast thread runs, before
                    // the process is killed.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "error : ", e);
                }
                Intent intent = new Intent(context,MainActivity.class);
                // NEW_TASK is needed because the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // The RTC alarm set one second ahead fires the restart intent after killProcess
                // has ended this process.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            Log.e(TAG, "error : ", e);
        }
    }
    //自定义错误捕获方法，此部分包括捕获异常后的操作
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {
            public void run() {
                // The helper thread needs its own Looper for the Toast to post to; Looper.loop
                // keeps that thread running until the process dies.
                Looper.prepare();
                Toast.makeText(context,"很抱歉,程序出现异常,即将重启.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        return true;
    }
}
