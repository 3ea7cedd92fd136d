/*
 * Installs a process-wide uncaught-exception handler that logs the stack trace and then ends the
 * app. `init` must run once, as `HaiTaiApp.onCreate` does, to capture the previous default handler
 * and register this one. The teardown below runs only when such a previous handler was captured.
 */
package com.alsano.mrht.app;

import android.content.Context;
import android.os.Process;

import com.bramezo.sdk.app.AppManager;
import com.bramezo.sdk.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误日志.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {

		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (defaultHandler != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);

			Logger.error("BuildAppCrashHandler", sw.toString());
			ex.printStackTrace();

			// Activities are closed through `AppManager` first; then the process is killed and the
			// VM exits with status 1.
			AppManager.getInstance().exitApp();
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
