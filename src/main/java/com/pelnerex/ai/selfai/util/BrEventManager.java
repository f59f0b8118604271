package com.pelnerex.ai.selfai.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Routes broadcast listeners through LocalBroadcastManager and the Context's global receiver
 * registry in the main process, and through the global registry alone in any other process,
 * because a local broadcast only reaches receivers in its own process.
 */
public class BrEventManager
{

    private BrEventManager(){

    }

    /**
     * Holder-class singleton: the instance is created the first time getInstance() touches this
     * class, and class initialization makes that thread-safe without locking.
     */
    private static class INSTANCE_HOLDER{
        private static BrEventManager instance=new BrEventManager();
    }

    public static BrEventManager getInstance() {
        return INSTANCE_HOLDER.instance;
    }

    public void addListener(Context context, String action, BroadcastReceiver receiver){
        IntentFilter filter=new IntentFilter(action);
        // The same process test must pass when removing, so add and remove pick the same registry;
        // a receiver is only found again in the registry it was put in.
        if (isMainProcess(context))
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver,filter);
        context.registerReceiver(receiver,filter);
    }

    public void removeListener(Context context, BroadcastReceiver receiver){
        if (isMainProcess(context))
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        context.unregisterReceiver(receiver);
    }

    public void postEvent(Context context,String action, Bundle extras){
        // Outside the main process each event is sent twice, once locally and once as a system
        // broadcast limited to this package; the main process sends only the system broadcast, which
        // its own listeners also receive. A failure of one send does not stop the other.
        Intent intent=new Intent(action).putExtras(extras);

        try{
            if (!isMainProcess(context))
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Setting the package keeps the system broadcast inside this app's own package. It is
            // set after the local send, so only the second send carries it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isMainProcess(Context context){
        // A process counts as the main process when its name equals the package name. If the pid
        // is not found, the name is empty and the result is false.
        return context.getApplicationContext().getPackageName().equals(getCurrentProcessName(context));
    }

    private String getCurrentProcessName(Context context)
    {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running process of this app to find the entry whose pid is ours. If nothing
        // matches, an empty string is returned.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
        {
            if (process.pid == pid)
            {
                processName = process.processName;
            }
        }
        return processName;
    }

}
