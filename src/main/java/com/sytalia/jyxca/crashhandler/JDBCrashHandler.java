/*
 * Installs itself as the process-wide default uncaught-exception handler, keeping the previous
 * handler so it can pass work to it. On a crash it logs the throwable and compares a persisted
 * last-crash time with now. If the previous crash was within 10 seconds, it hands the crash to the
 * previous handler or exits. Otherwise it gathers package version, Build fields and user and
 * network details into an ordered map, writes them with the stack trace to a timestamped file on
 * external storage, waits 3 seconds and kills the process. appStart must run before any crash,
 * because the report code uses the context it stores.
 */
package com.sytalia.jyxca.crashhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.common.base.RRHBaseApplication;
import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.safe.ThreadService;
import com.sytalia.jyxca.common.lib.util.DateUtil;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.util.NetTypeUtil;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.ApnManager;
import com.sytalia.jyxca.util.Util4Phone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CrashHandler
 * <p/>
 */
public class JDBCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily under the class lock by getInstance and kept for the life of the process.
     */
    private static JDBCrashHandler mInstance;
    /**
     * The handler that was installed before appStart ran; it is null if none had been set.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    /**
     * The pattern uses only hyphens, so the formatted stamp can go straight into the log file
     * name.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * The window is in milliseconds: 10000 ms is 10 seconds.
     */
    private static final long MIN_CRASH_INTERVALS_InMills = 10000;

    private JDBCrashHandler() {
    }

    public static synchronized JDBCrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new JDBCrashHandler();
        }
        return mInstance;
    }

    public void appStart(Context context) {
        this.mContext = context;
        // The old handler is read before this one is installed; reading it afterwards would
        // capture this handler itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        JDBLog.detailException(ex);

        //防止瞬时多次调用,先判断程序是否在10秒内崩溃过
        long lastCrashTime = SharedPreferencesManager.getInstance().getLastCrashTime();
        // The stored time is refreshed before the comparison, so every crash in a rapid series
        // restarts the window. For example, a last crash 4000 ms ago gives an offset of 4000,
        // which is at most 10000, so the short path is taken. abs also covers a clock that has
        // moved backwards.
        SharedPreferencesManager.getInstance().setLastCrashTimeToNow();
        long offset = Math.abs(System.currentTimeMillis() - lastCrashTime);
        if (offset <= MIN_CRASH_INTERVALS_InMills) {
            if (mDefaultHandler != null) {
                /* 如果用户没有处理则让系统默认的异常处理器来处理 */
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                System.exit(-1);
            }
            return;
        }

        // handleException returns false only for a null throwable, so a real crash always takes
        // the else branch and the previous handler is skipped.
        if (!handleException(ex) && mDefaultHandler != null) {
            /* 如果用户没有处理则让系统默认的异常处理器来处理 */
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The toast is posted on another thread, so this pause gives it time to appear
                // before the process is killed.
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            if (!RRHBaseApplication.getInst().isDebugMode()) {
            }
            /* 退出程序 */
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 自定义错误处理(保存错误日志到文件并弹出提示到UI)
     *
     * @param ex
     * @return true：如果处理了该异常信息；否则返回false.
     */
    private boolean handleException(Throwable ex) {
        boolean result = false;
        if (ex == null) {
            return result;
        }
        // 调试模式下弹出提示
        if (RRHBaseApplication.getInst().isDebugMode()) {
            // A worker thread has no Looper, so prepare is needed before Toast can be used. loop
            // then keeps that pool thread busy until the process dies.
            ThreadService.sharedInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(mContext, "程序出现异常,请联系开发同学！", Toast.LENGTH_LONG)
                            .show();
                    Looper.loop();
                }
            });
        }
        // The map is a LinkedHashMap, so the file lists version fields first, then Build fields,
        // then user info, in insertion order.
        HashMap<String, String> mDeviceInfo = collectDeviceInfo(mContext);
        appendUserInfo(mDeviceInfo);
        saveCrashLog2File(mDeviceInfo, ex);

        return true;
    }

    /**
     * Each failed step is logged and skipped, so the caller may get a partial map but never an
     * exception.
     */
    public HashMap<String, String> collectDeviceInfo(Context context) {
        HashMap<String, String> mDeviceInfo = new LinkedHashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the literal text "null".
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                mDeviceInfo.put("versionName", versionName);
                mDeviceInfo.put("versionCode", versionCode);
            }
        } catch (Throwable e) {
            JDBLog.detailException("an error occured when collect package info",
                    e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Reads every declared Build field with get(null). A non-static field or a null
                // value throws, is logged, and is left out.
                mDeviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Throwable e) {
                JDBLog.detailException("an error occured when collect crash info",
                        e);
            }
        }
        return mDeviceInfo;
    }

    /**
     * Adds fixed keys to the given map, replacing any earlier values for those keys. Null lookups
     * are stored as empty strings.
     */
    public void appendUserInfo(HashMap<String, String> info) {
        info.put("stime", DateUtil.date2String(new java.util.Date(), "yyyy-MM-dd HH:mm:ss:SSS"));
        // 9. 渠道号
        String channelID = JDBUtil.getChannelIDFromSourceData();
        // 10. 设备类型
        info.put("deviceType", Util4Phone.getDeviceType() != null ? Util4Phone.getDeviceType() : "");
        // 11. 渠道号
        info.put("channel", channelID != null ? channelID : "");
        // 12. 网络类型
        info.put("network", String.valueOf(ApnManager.getNetWorkTypeForResponse()));
        //udid
        info.put("udid", JDBUtil.getUDID() != null ? JDBUtil.getUDID() : "");

        //运营商
        info.put("phoneVen", String.valueOf(NetTypeUtil.curOperatorType()));
    }

    private String saveCrashLog2File(HashMap<String, String> mDeviceInfo,
                                     Throwable ex) {
        // The output is one key=value line per entry, followed by the stack text.
        StringBuilder sb = new StringBuilder(4096);
        for (Map.Entry<String, String> entry : mDeviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        PrintWriter printWriter = null;
        try {
            Writer writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            // printStackTrace already includes the "Caused by" chain, and the loop then prints
            // each cause's full trace again on its own.
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            sb.append(writer.toString());
        } catch (Exception e) {
            JDBLog.detailException(e);
        } finally {
            CloseUtil.close(printWriter);
        }

        FileOutputStream fos = null;
        try {
            long timestamp = System.currentTimeMillis();
            String time = mFormatter.format(new Date());
            // The millisecond suffix keeps two crashes within the same second from sharing a name.
            String fileName = "jdb-crash-" + time + "-" + timestamp + ".log";
            // The method returns fileName when the file is written, and also when storage is not
            // mounted and nothing is written. It returns null when the directory cannot be made or
            // the write fails. handleException ignores this result.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/JDB/crash/";
                File dir = new File(path);
                // mkFlag stays true when the directory already exists.
                boolean mkFlag = true;
                if (!dir.exists()) {
                    mkFlag = dir.mkdirs();
                }

                if (mkFlag) {
                    fos = new FileOutputStream(path + fileName);
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                    return fileName;
                }
                return null;
            }
            return fileName;
        } catch (Exception e) {
            JDBLog.detailException("an error occured while writing file...", e);
        } finally {
            CloseUtil.close(fos);
        }
        return null;
    }
}
