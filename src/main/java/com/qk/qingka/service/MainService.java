package com.qk.qingka.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.Logger;

public class MainService extends Service {

	protected final String tag = getClass().getSimpleName();
	private final IBinder binder = new LocalBinder();

	class LocalBinder extends Binder {
		private LocalBinder() {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.d(tag, "onBind");
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Logger.d(tag, "onRebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.d(tag, "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(tag, "onStartCommand flags = " + flags + " startId = " + startId);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(tag, "onCreate");
	}

	@Override
	public void onDestroy() {
		Logger.d(tag, "onDestroy");
		super.onDestroy();
	}

}
