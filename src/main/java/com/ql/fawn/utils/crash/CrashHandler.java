/*
 * Replaces the default uncaught-exception handler after install() runs. On a crash it writes the
 * full stack trace, with each cause in turn, to a file in the crash log directory. It then
 * schedules CrashHandleService through AlarmManager about one second later, passing the file path
 * as an extra, and kills the process so the service runs in a new one. crashPath is the state
 * shared between saveCrashLog and the intent built in uncaughtException.
 */
package com.ql.fawn.utils.crash;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ql.fawn.FawnApplication;
import com.ql.fawn.service.CrashHandleService;
import com.ql.fawn.utils.FileUtils;
import com.ql.fawn.utils.StoragePaths;
import com.ql.fawn.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    public static final String EXTRA_CRASH_PATH = "crash_path_extra";

    public static final String CRASH_FILE_NAME = "crash.log";

    /**
     * The single instance, created on the first call to getInstance.
     */
    private static CrashHandler instance;

    /**
     * Set only by saveCrashLog. Before the first saved log it is null, and the intent then carries
     * a null path.
     */
    private String crashPath;

    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    // 系统默认的 UncaughtException 处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化配置
     */
    public void install() {
        // 获取系统默认的 UncaughtException 处理类
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该 CrashHandler 为程序的默认处理类
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用 #uncaughtException 方法
     */
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // handleThrowable returns false only for a null throwable. Only then does the crash go to
        // the previous handler, and only if one was saved.
        if (!handleThrowable(ex) && defaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Intent intent = new Intent(FawnApplication.getInstance(), CrashHandleService.class);
            intent.putExtra(EXTRA_CRASH_PATH, crashPath);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
            // replaces its extras, so the latest crash path wins.
            PendingIntent pendingIntent = PendingIntent.getService(FawnApplication.getInstance(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 进程结束后由系统启动服务处理日志
            AlarmManager alarmManager = (AlarmManager) FawnApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
            // RTC schedules by wall-clock time. The alarm belongs to the system, so it still fires
            // after this process has been killed.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

            // 退出程序
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     *
     * @param ex 异常
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleThrowable(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Saving happens before the return, so the log file exists before uncaughtException
        // schedules the service.
        saveCrashLog(ex);

        return true;
    }

    private void saveCrashLog(Throwable ex) {
        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain and prints each cause's trace again after the top-level trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String stackTrace = writer.toString();
        Logger.error(TAG, "result length = " + stackTrace);

        // The path depends only on StoragePaths.crashLogDir, so every crash uses the same file
        // name.
        crashPath = StoragePaths.crashLogDir + CRASH_FILE_NAME;

        FileUtils.writeBytesToFile(stackTrace.getBytes(), crashPath);
    }

}
