/*
 * A bindable service that returns one shared PlayerBinder from onBind; the binder declares no
 * members.
 */
package com.qk.qingka.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ProgramPlayerService extends Service {

	public final IBinder binder = new PlayerBinder();

	public class PlayerBinder extends Binder {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
