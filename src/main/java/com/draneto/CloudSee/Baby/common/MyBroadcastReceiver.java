/*
 * Listens for "com.draneto.filter" from FrequencyService. On exceptionType "1" it shows a
 * forced-offline toast, stops the service and schedules an exit 5 s later on a daemon Timer. Type
 * "2" is received but does nothing.
 */
package com.draneto.CloudSee.Baby.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.test.BaseApp;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.draneto.filter")) {
			String exceptionType = intent.getExtras().getString("exceptionType");
			if (exceptionType.equals("1")) {
				Toast.makeText(context, "您的帐号在异地登录,您被迫下线!", Toast.LENGTH_LONG).show();
				context.stopService(new Intent(context, FrequencyService.class));
				Timer timer = new Timer(true);
				ExitTaskThread task = new ExitTaskThread();
				// 延迟5s之后执行这个操作
				timer.schedule(task, 5 * 1000);
			}
		}

	}

	/**
	* 功能描述：退出程序任务线程
	*/
	class ExitTaskThread extends TimerTask {

		@Override
		public void run() {
			// Finishes each activity registered in BaseApp before System.exit ends the process.
			if (BaseApp.activityList != null && BaseApp.activityList.size() > 0) {
				for (int i = 0; i < BaseApp.activityList.size(); i++) {
					BaseApp.activityList.get(i).finish();
				}
			}
			System.exit(0);
		}
	}

}
