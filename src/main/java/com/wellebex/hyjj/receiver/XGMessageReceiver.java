/*
 * Receives push-library callbacks. Transparent text messages have their JSON custom content parsed
 * into linkUrl, nativePath and title, and skip then turns them into a local notification whose tap
 * opens MainActivity or PubWebViewActivity. Notification clicks and tag, account and query results
 * are only logged. Tag and account results also broadcast TEST_ACTION with a step number from 3 to
 * 6.
 */
package com.wellebex.hyjj.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.NotifyUtil;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动推送广播接受者
 */
public class XGMessageReceiver extends XGPushBaseReceiver
{
	/**
	 * Log tag shared by every Log call in this receiver.
	 */
	public static final String LogTag = "xg.test";
	
	/**
	 * Action broadcast after tag and account results; the step extra tells which callback fired.
	 */
	public static final String TEST_ACTION = "com.chyjr.customerplatform.TEST_ACTION";
	
	public static final String UPDATE_LISTVIEW_ACTION = "com.chyjr.customerplatform.UPDATE_LISTVIEW";
    
    // 通知通道点击事件
    @Override
    public void onNotificationClickedResult (Context context, XGPushClickedResult message)
    {
        if (context == null || message == null)
        {
            return;
        }
        String text = "";
        // Action types other than clicked or delete leave text empty.
        if (message.getActionType() == NotificationAction.clicked.getType())
        {
        	// 通知在通知栏被点击
            text = "通知被打开 :" + message;
        }
        else if (message.getActionType() == NotificationAction.delete.getType())
        {
        	// 通知被清除
            text = "通知被清除 :" + message;
        }
        
        String act = "";
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0)
        {
            try
            {
                JSONObject obj = new JSONObject(customContent);
                // A non-null key entry triggers reading linkurl; if linkurl is absent, getString
                // throws, the catch below prints the trace, and act stays empty.
                if (!obj.isNull("key"))
                {
                	act = obj.getString("linkurl");
                	Log.d(LogTag, "get custom value:" + act);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        
        Log.d(LogTag, text);
    }
    
    // 通知到达通道
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt)
    {
    }
    
    /**
     * Each of linkUrl, nativePath and title stays empty when missing or JSON null; a parse error
     * keeps whatever was read before it.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message)
    {
    	message.toString();
    	String linkUrl = "";
    	String nativePath = "";
    	String title = "";
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0)
        {
            try
            {
                JSONObject obj = new JSONObject(customContent);
                
                if (!obj.isNull("linkUrl"))
                {
                	linkUrl = obj.getString("linkUrl");
                }
                if (!obj.isNull("nativePath"))
                {
                	nativePath = obj.getString("nativePath");
                }
                if (!obj.isNull("title"))
                {
                	title = obj.getString("title");
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        
        skip(context, message,linkUrl,nativePath,title);
        
    }
    
    /**
     * Picks the notification target: a nativePath equal to my opens MainActivity with the int
     * extra type 3; failing that, a non-empty linkUrl opens the web page; failing both,
     * MainActivity opens with type "0". Every branch shows the same icon and heading, plus the
     * message's own title and content.
     */
    public void skip(Context context,XGPushTextMessage message,String linkUrl,String nativePath,String title){
    	if (StringUtil.isNotEmpty(nativePath) && nativePath.equals("my"))
    	{
			Intent intent=new Intent(context, MainActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 3);
            // Request code 100 is shared with the fallback branch; with FLAG_UPDATE_CURRENT, a
            // newer matching PendingIntent replaces the extras of an earlier one.
            PendingIntent intentAct = PendingIntent.getActivity(context ,100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The second argument is a fresh random value from 0 to 9999 on every call.
            new NotifyUtil(context, new Random().nextInt(10000)).
            notify_normal_singline(intentAct, R.drawable.ic_logo, "您有一条新通知",
                    message.getTitle(), message.getContent(),  true, true, false);
    	}
    	else
    	{
    		if (StringUtil.isNotEmpty(linkUrl))
    		{
    			Intent intent=new Intent(context, PubWebViewActivity.class);

    			if (StringUtil.isNotEmpty(title))
    			{
    				intent.putExtra("title",title);
    			}

				// The token and a _t timestamp are appended after ? or &, depending on whether the
				// link already has a query; for example page?a=1 becomes
				// page?a=1&token=T&_t=millis.
				intent.putExtra("H5URL",linkUrl+(linkUrl.contains("?")?"&":"?")+"token="+ SoftApplication.softApplication.sp.getString("TOKEN")+"&_t="+System.currentTimeMillis());
    			Intent mainIntent = new Intent(context, MainActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			  // Order matters: MainActivity sits under the web page, so backing out of the
    			  // page lands on the main screen.
    			  Intent[] intents = { mainIntent, intent };
    			boolean appAlive =  UIManager.isAppAlive(context, MainActivity.class);
				PendingIntent intentAct = null;
				// Casting the millisecond time to int keeps only its low 32 bits, so request codes
				// usually differ between notifications and each keeps its own extras.
				int requestCode = (int) System.currentTimeMillis();
				// When MainActivity is not alive, the stack is launched as the main screen plus
				// the web page; otherwise only the web page opens.
				if (!appAlive){
					intentAct = PendingIntent.getActivities(context, requestCode,
							intents, PendingIntent.FLAG_UPDATE_CURRENT);
				}else {
					intentAct = PendingIntent.getActivity(context ,requestCode, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
			     new NotifyUtil(context, new Random().nextInt(10000)).
		            notify_normal_singline(intentAct, R.drawable.ic_logo, "您有一条新通知",
		                    message.getTitle(), message.getContent(),  true, true, false);
    		}
    		else
    		{
    			Intent intent=new Intent(context, MainActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Here type is put as the String "0", while the my branch puts the int 3.
                intent.putExtra("type", "0");
                PendingIntent intentAct = PendingIntent.getActivity(context ,100, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                new NotifyUtil(context, new Random().nextInt(10000)).
                notify_normal_singline(intentAct, R.drawable.ic_logo, "您有一条新通知",
                        message.getTitle(), message.getContent(),  true, true, false);
    		}
        
    	}
           
    	
    }
    
    
    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
    {
        if (context == null || message == null)
        {
            return;
        }
        if (errorCode == 0)
        {
            message.getToken();
        }
        else
        {
            Objects.toString(message);
        }
    }
    
    @Override
    public void onUnregisterResult(Context context, int errorCode)
    {
    }
    
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName)
    {
        if (context == null)
        {
            return;
        }
        String text = "";
        // Logs the outcome for the quoted tagName, with the error code on failure, then broadcasts
        // TEST_ACTION with step 3.
        if (errorCode == 0)
        {
            text = "\"" + tagName + "\"设置成功";
        }
        else
        {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        
        Log.d(LogTag, text);
        
        Intent intent = new Intent(TEST_ACTION);
        intent.putExtra("step", 3);
        context.sendBroadcast(intent);
        
    }
    
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName)
    {
        if (context == null)
        {
            return;
        }
        String text = "";
        // Same pattern as onSetTagResult, with step 4.
        if (errorCode == 0)
        {
            text = "\"" + tagName + "\"删除成功";
        }
        else
        {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        
        Log.d(LogTag, text);
        Intent intent = new Intent(TEST_ACTION);
        intent.putExtra("step", 4);
        context.sendBroadcast(intent);
        
    }

    
    @Override
    public void onSetAttributeResult(Context context, int errCode, String attributeName)
    {
    }
    
    @Override
    public void onDeleteAttributeResult(Context context, int errCode, String attributeName)
    {
    }
    
    @Override
    public void onSetAccountResult(Context context, int errCode, String accountName)
    {
        // Step 5 is sent whatever errCode is, so listeners cannot tell success from failure by the
        // step alone.
        Intent intent = new Intent(TEST_ACTION);
        intent.putExtra("step", 5);
        context.sendBroadcast(intent);
    }
    
    @Override
    public void onDeleteAccountResult(Context context, int errCode, String accountName)
    {
        // Step 6 is also sent without regard to errCode.
        Intent intent = new Intent(TEST_ACTION);
        intent.putExtra("step", 6);
        context.sendBroadcast(intent);
    }
    
    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName)
    {
        // Only logs the query outcome; nothing is broadcast.
        Log.i(LogTag, "action - onQueryTagsResult, errorCode:" + errorCode + ", operateName:" + operateName + ", data: " + data);
    }
}
