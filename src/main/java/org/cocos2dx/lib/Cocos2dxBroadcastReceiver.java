/*
 * Takes broadcast intents and passes their string extra "input" to Cocos2dxHelper.pushInputString,
 * logging it first. Intents without that extra are ignored, and so is any exception raised on the
 * way.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*
 * 用于接受指令输入
 *
 */

public class Cocos2dxBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            String input = intent.getStringExtra("input");
            if(input != null)
            {
                Log.w("Cocos2dxBroadcastReceiver", "receive input "+ input);
                Cocos2dxHelper.pushInputString(input);
            }
        }catch(Exception e){
        }
    }


}
