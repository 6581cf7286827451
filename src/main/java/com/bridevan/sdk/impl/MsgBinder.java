package com.bridevan.sdk.impl;

import android.os.Binder;

/**
 * 采用 Binder 机制，让 Service 跟 Activity 交互数据。
 */
public class MsgBinder extends Binder {
	private FloatViewService _service = null;
	public MsgBinder(FloatViewService service) {
		this._service = service;
	}
	public FloatViewService getService() {
		return _service;
	}
}
