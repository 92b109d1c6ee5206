/*
 * A bindable service whose lifecycle callbacks only log through Logger and otherwise keep the
 * default Service behaviour; onBind hands every client the same LocalBinder.
 */
package com.qk.qingka.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.Logger;

public class MainService extends Service {

	/**
	 * Built from the runtime class, so a subclass logs under its own simple name.
	 */
	protected final String tag = getClass().getSimpleName();
	private final IBinder binder = new LocalBinder();

	class LocalBinder extends Binder {
		private LocalBinder() {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.log(tag, "onBind");
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Logger.log(tag, "onRebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.log(tag, "onUnbind");
		// Service's default implementation returns false, so onRebind is not called for later
		// binds.
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log(tag, "onStartCommand flags = " + flags + " startId = " + startId);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log(tag, "onCreate");
	}

	@Override
	public void onDestroy() {
		Logger.log(tag, "onDestroy");
		super.onDestroy();
	}

}
