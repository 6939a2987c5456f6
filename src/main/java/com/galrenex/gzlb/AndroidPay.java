/*
 * Bridges the game's PayInterface calls to the Android host. Payment, exit and about requests are
 * posted as messages to MainActivity's static handler: what 0 carries the item index, and what 1
 * and 2 carry no data. Vibration and toasts call MainActivity statics directly, and moreGame opens
 * a browser view intent.
 */
package com.galrenex.gzlb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrenex.gzlb.gameLogic.PayInterface;

public class AndroidPay implements PayInterface{
	public Context context;

	public AndroidPay(Context context){
		this.context=context;
	}
	@Override
	public boolean canSendAgain() {
		return false;
	}

	@Override
	public void send(int idsms) {
		// The boxed idsms becomes msg.obj, which the handler unboxes as the payment item index.
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(0, idsms));
	}


	@Override
	public void exit() {
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(1));
	}

	@Override
	public void about() {
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(2));
	}
	@Override
	public void moreGame() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://wapgame.189.cn"));
		MainActivity.me.startActivity(intent);
	}
	@Override
	public void vibrate() {
		MainActivity.vibrate();
	}

	@Override
	public void showToast(String str) {
		MainActivity.showToast(str);
	}

}
