/*
 * Reads the integer "islocalswitch" from shared preferences once, when it is constructed.
 * isLocalShow is true only when that value is 1; a missing key falls back to 0, so it is false.
 */
package net.dravator.main.help;

import android.content.Context;
import android.util.Log;

import net.dravator.temp.file.SharedPreferencesBase;

public class LocalSwitchHelper{
	private Context context;
	
	int local;
	
	public LocalSwitchHelper(Context context) {
		this.context = context;
		local = SharedPreferencesBase.getInstance(context).getIntParams("islocalswitch",0);
		Log.e("-------------", String.valueOf(local));
	}
	
	public boolean isLocalShow(){
		return local == 1;
	}
}
