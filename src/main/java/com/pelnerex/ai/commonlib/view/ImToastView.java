/*
 * Shows incoming chat messages as short-lived rows in a supplied LinearLayout, at most three at a
 * time. A LayoutTransition fades each row in and out, and each row is removed about three seconds
 * after it was created. showMessage posts an add message and then a timeout check to a main-looper
 * Handler, so all view changes happen on the main thread and in that order. obtainTextView records
 * each new row in textViewHashMap under its creation time, and the check loop reads those keys to
 * find expired rows.
 */
package com.pelnerex.ai.commonlib.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.bean.ImEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class ImToastView {
    private final int MAX_MESSAGE_COUNT=3;
    /**
     * The value 3 serves both as a Handler message code and as the timeout in seconds (3 × 1000
     * ms).
     */
    private final int MESSAGE_CHECK_TIME_OUT=3;
    private final int MESSAGE_ADD_VIEW=0;
    LayoutTransition transition;
    Activity mActivity;
    private HashMap<String,View> textViewHashMap;
    private LinearLayout llContainer;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MESSAGE_ADD_VIEW:
                    // At the cap, the oldest row at index 0 is removed before the new one is
                    // added.
                    if(llContainer.getChildCount()==MAX_MESSAGE_COUNT){
                        llContainer.removeViewAt(0);
                    }
                    if(msg.obj!=null){
                        llContainer.addView(obtainTextView((ImEntity) msg.obj));
                    }
                    break;
                case MESSAGE_CHECK_TIME_OUT:
                    // keys are creation timestamps; drop views shown longer than the timeout
                    ArrayList<String> timeOutKeyList= new ArrayList<>();
                    // Keys are collected first and removed afterwards, because removing from the
                    // map while iterating keySet would throw ConcurrentModificationException.
                    // Example: a row keyed at time t has expired once the current time reaches t +
                    // 3001 ms.
                    for(String key:textViewHashMap.keySet()){
                        if(System.currentTimeMillis()-Long.valueOf(key)>MESSAGE_CHECK_TIME_OUT*1000){
                            timeOutKeyList.add(key);
                        }
                    }
                    for(String key:timeOutKeyList){
                        llContainer.removeView(textViewHashMap.remove(key));
                    }
                    timeOutKeyList.clear();
                    // The check reschedules itself every 200 ms while any row is tracked, and it
                    // stops once the map is empty.
                    if(textViewHashMap.size()>0){
                        sendEmptyMessageDelayed(MESSAGE_CHECK_TIME_OUT,200);
                    }
                    break;
            }
        }
    };
    public ImToastView(Activity activity, LinearLayout ll){
        textViewHashMap=new HashMap<>();
        mActivity=activity;
        llContainer=ll;
        transition = new LayoutTransition();
        // The animators have no target of their own; LayoutTransition applies them to each
        // appearing or disappearing child, using its default durations.
        ObjectAnimator animIn = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f))
                .setDuration(transition.getDuration(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, animIn);
        ObjectAnimator animOut = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f))
                .setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, animOut);
        ll.setLayoutTransition(transition);
    }
    private View obtainTextView(ImEntity imEntity){
        View rootView=LayoutInflater.from(mActivity).inflate(R.layout.sdk_view_im_toast_item,null);
        TextView toastText=rootView.findViewById(R.id.tv_message_item);
        String message;
        // Own messages get a fixed self label in place of the sender name. Image and file messages
        // show fixed placeholder text in place of their body.
        String from=imEntity.isMine?"我 : ":imEntity.from+" : ";
        if(TextUtils.equals(imEntity.msgType,"image")||TextUtils.equals(imEntity.msgType,"file")){
            message="附件消息";
        }else {
            message=imEntity.msg;
        }
        toastText.setText(Html.fromHtml("<font color='#FCAE77'>" + from + "</font> " + message));
        textViewHashMap.put(""+System.currentTimeMillis(),rootView);
        return rootView;
    }
    public void showMessage(ImEntity imEntity){
        // The add is queued before the check, so the new row is already in the map when the check
        // runs.
        Message addAddEntityMsg=Message.obtain(handler,MESSAGE_ADD_VIEW,imEntity);
        handler.sendMessage(addAddEntityMsg);
        handler.sendEmptyMessage(MESSAGE_CHECK_TIME_OUT);
    }
    /**
     * INVISIBLE keeps the container's space, and queued adds and timeouts keep running while it is
     * hidden.
     */
    public void hideView(){
        llContainer.setVisibility(View.INVISIBLE);
    }
    public void showView(){
        llContainer.setVisibility(View.VISIBLE);
    }

}
