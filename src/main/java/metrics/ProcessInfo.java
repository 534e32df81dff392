/*
 * Records, once at construction, the process Runtime, the ActivityManager and a filled MemoryInfo,
 * and resolves the current process's name. The memory figures are read only in the constructor, so
 * a ProcessInfo reflects the moment it was created.
 */
package metrics;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import logging.Logger;

public final class ProcessInfo {

    static {
        Logger.getInstance();
    }



    public final String processName;

    public final Context context;

    public final ActivityManager activityManager;

    public final ActivityManager.MemoryInfo memoryInfo;

    public final Runtime runtime;

    public ProcessInfo(@NonNull final Context context) {
        runtime = Runtime.getRuntime();
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo once here; it is not refreshed later.
        activityManager.getMemoryInfo(memoryInfo);

        String pkgName = null;
        final int pid = android.os.Process.myPid();

        // Look up the name of the process this app is running in; fall back to the package name.
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null. In that case, or when no entry has this pid, the
        // package name is used instead.
        if (null != runningAppProcesses) {
            for (final ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                // The first entry with a matching pid supplies the name.
                if (info.pid == pid) {
                    pkgName = info.processName;
                    break;
                }
            }
        }

        if (null == pkgName) {
            pkgName = this.context.getPackageName();
        }
        processName = pkgName;
    }
}
