/*
 * Background service that checks the session on a fixed schedule. A daemon Timer runs the check 1
 * s after creation and then every 10 s; each run calls Method.checkIsOnline with the IMEI and
 * token from BaseApp. The run hands the 0/1/2 result to a Handler, which broadcasts
 * "com.draneto.filter" with exceptionType "1" when the session was rejected and "2" on failure; a
 * normal online result is only logged. MyBroadcastReceiver acts on type "1" by stopping this
 * service and exiting.
 */
package com.draneto.CloudSee.Baby.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.test.BaseApp;
import android.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FrequencyService extends Service {
	private Timer timer;
	private TaskThread task;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Daemon timer thread, so it cannot keep the process alive on its own.
		timer = new Timer(true);
		task = new TaskThread();
		// 延迟1s之后开始，每10s检查一次在线状态
		timer.scheduleAtFixedRate(task, 1000, 10000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 服务销毁时停止定时任务
		if (timer != null) {
			Log.e("stop service tag", "停止服务");
			timer.cancel();
			task.cancel();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	class TaskThread extends TimerTask {

		@Override
		public void run() {
			// Any result other than 0 or 1, and any exception, is reported as 2.
			int onLineState = 2;
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("IMEI", BaseApp.getIEMI());
				map.put("Token", BaseApp.getTokenId());
				onLineState = Method.getInstance().checkIsOnline(map);
				if (onLineState == 0) {
					handler.sendEmptyMessage(0);
				} else if (onLineState == 1) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created when the service is constructed, before onCreate starts the timer. Messages sent
	 * from the timer thread are therefore handled on the thread that built the service.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Log.e("isOnline", "被踢下线或者参数不对");
					Intent intent = new Intent("com.draneto.filter");
					intent.putExtra("exceptionType", "1");
					sendBroadcast(intent); // 发送 广播
					break;
				case 1:
					Log.e("isOnline", "正常在线");
					break;
				case 2:
					Log.e("isOnline", "网络异常，连接超时");
					intent = new Intent("com.draneto.filter");
					intent.putExtra("exceptionType", "2");
					sendBroadcast(intent); // 发送 广播
					break;
			}

		}
	};
}
