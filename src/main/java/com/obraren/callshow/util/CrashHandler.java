/*
 * Installs itself as the process-wide uncaught exception handler. When external storage is
 * mounted, it appends a report of the crash to errorlog.log under the app's external cache
 * directory. It then hands the crash to the handler that was installed before it, or kills the
 * process if there was none. init must run before any crash, because it loads the package info,
 * creates the lock and saves the previous handler. uncaughtException takes a fair lock, so crashes
 * on several threads write whole entries one after another.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.obraren.callshow.base.CallShowApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Name of the subfolder under the external cache directory that holds the log.
     */
    private final String appName = "CallShow";
    private Context context;
    private PackageInfo packageInfo;
    //日期格式类
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //单例模式
    private static CrashHandler instance;
    //日志文件大小上限
    private long maxLogSize = 52480000L;
    //创建线程锁
    private Lock lock;

    public CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;

        PackageManager pm = context.getPackageManager();
        try {
            // Only versionName and versionCode are read later. If the lookup fails, packageInfo
            // stays null and the report leaves out the version line.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //初始化线程锁
        lock = new ReentrantLock(true);

        //设置为默认的异常处理类
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is read before this call, so defaultHandler holds whatever was
        // installed earlier.
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The crash is logged to Logcat before any file work, so the trace is kept even when
            // storage is unmounted or the write fails.
            Log.e("CrashHandler", "error=" + ex.toString()
                    + "\n" + ex.getMessage()
                    + "\n" + ex.getCause()
                    + "\n" + Log.getStackTraceString(ex));

            //上锁
            lock.lock();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                // The directory comes from the application object, not from the context saved by
                // init. An exception here, outside the inner try, falls to the outer catch, which
                // still passes the crash on.
                String path = getLogDir(CallShowApplication.getApplication());

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                //log日志名
                String fileName = path + File.separator + "errorlog.log";
                File buglog = new File(fileName);
                //日志文件过大时清空文件
                if (getFileSize(buglog) > maxLogSize) {
                    // Once the file is over maxLogSize (52,480,000 bytes), it is deleted and
                    // recreated empty. All older entries are lost at once rather than trimmed.
                    buglog.delete();
                    buglog.createNewFile();
                }
                // 写入log文件
                try (FileWriter pw = new FileWriter(buglog, true)) {

                    pw.write("*********************************************" + "\n");

                    if (packageInfo != null)
                        pw.write("当前版本号：" + packageInfo.versionName + "_" + packageInfo.versionCode + "\n");
                    //获取系统版本
                    pw.write("当前系统：" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "\n");
                    //获取制造商
                    pw.write("制造商：" + Build.MANUFACTURER + "\n");
                    //获取手机型号
                    pw.write("手机型号：" + Build.MODEL + "\n");
                    //获取CPU架构
                    pw.write("CPU架构：" + Build.CPU_ABI + "\n");

                    pw.write("错误时间：" + dateFormat.format(new Date()) + "\n");
                    StackTraceElement[] stackTrace = ex.getStackTrace();
                    pw.write("错误原因：" + ex.toString() + "\n");
                    // Only ex's own frames are written, one block per frame. Its cause goes to
                    // Logcat above but not into this file.
                    for (int i = 0; i < stackTrace.length; i++) {
                        pw.write("----------------------------------------" + "\n");
                        pw.write("错误文件:" + stackTrace[i].getFileName() + "\n"
                                + "错误类名:" + stackTrace[i].getClassName() + "\n"
                                + "错误方法:" + stackTrace[i].getMethodName() + "\n"
                                + "错误行数:" + stackTrace[i].getLineNumber() + "\n");
                        pw.write("----------------------------------------" + "\n");
                    }
                    pw.write("**********************************************");
                    pw.write("\n\n");
                    pw.close();
                } catch (Exception e) {
                    // A write failure is logged and swallowed, so the crash is still passed on
                    // below.
                    Log.e("crash handler", "load file failed...", e);
                }
            }
            ex.printStackTrace();

            // 如果系统提供了默认的异常处理器, 则交给系统去结束我们的程序, 否则就由我们自己结束自己
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                Process.killProcess(Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This repeats the chaining, so a failure while building the report still ends the
            // crash the same way.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                Process.killProcess(Process.myPid());
            }
        }finally {
            //释放锁
            lock.unlock();
        }

    }

    //获取文件大小
    private long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            // available() on a freshly opened FileInputStream gives the bytes left to read, which
            // is the whole length here.
            size = fis.available();
            fis.close();

        } else {
            // A missing file is created empty and counts as size 0, so the writer then appends to
            // a file that exists.
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");

        }
        return size;
    }


    private String getLogDir(Context context) {
        // Builds the CallShow folder under the external cache directory, creating it with parents
        // when it is not already a directory.
        File dir = new File(context.getExternalCacheDir().getAbsoluteFile() + File.separator + appName);

        if (!dir.isDirectory() || !dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

}
