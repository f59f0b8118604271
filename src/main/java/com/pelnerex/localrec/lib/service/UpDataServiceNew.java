package com.pelnerex.localrec.lib.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.localrec.lib.entity.UpFileEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UpDataServiceNew extends IntentService {
    public static final String UPLOAD_DATA_KEY = "upload_data_key";
    private final String TAG = "UpDataServiceNew";
    private static final String ACTION_UPDATE = "com.pelnerex.localrec.lib.service.action.UPDATE";
    private static final String ACTION_CHECK = "com.pelnerex.localrec.lib.service.action.CHECK";
    private static final String ACTION_TIMER = "com.pelnerex.localrec.lib.service.action.TIMER";
    private static final String ACTION_DELETE = "com.pelnerex.localrec.lib.service.action.DELETE";
    private static final String EXTRA_PARAM = "com.pelnerex.localrec.lib.service.extra.PARAM";
    /**
     * This key is used for both put and get, so its exact text only has to stay the same in both
     * places.
     */
    private static final String EXTRA_PARAM_DELETE = "com.pelnerex.localrec.lib..service.extra.PARAM_DELETE";

    public UpDataServiceNew() {
        super("UpDataService");
    }

    /**
     * Starts this service to perform action Updata with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionUpdata(Context context, List<UpFileEntity> param) {
        Intent intent = new Intent(context, UpDataServiceNew.class);
        intent.setAction(ACTION_UPDATE);
        // The list is stored by Java serialization, so the passed List object must itself be
        // Serializable or this cast throws ClassCastException; its elements must be Serializable
        // too.
        intent.putExtra(EXTRA_PARAM, (Serializable) param);
        context.startService(intent);
    }
    /**
     * Starts this service to perform action Check. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionCheck(Context context) {
        Intent intent = new Intent(context, UpDataServiceNew.class);
        intent.setAction(ACTION_CHECK);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Timer. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionTimer(Context context) {
        Intent intent = new Intent(context, UpDataServiceNew.class);
        intent.setAction(ACTION_TIMER);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Delete with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDelete(Context context, String param) {
        Intent intent = new Intent(context, UpDataServiceNew.class);
        intent.setAction(ACTION_DELETE);
        intent.putExtra(EXTRA_PARAM_DELETE, param);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the service is restarted after being killed;
        // such a call, or an unknown action, does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE.equals(action)) {
                // Unchecked cast; a null extra (no list was put) passes through to
                // handleActionUpData as null.
                final List<UpFileEntity> param = (List<UpFileEntity>) intent.getSerializableExtra(EXTRA_PARAM);
                UploadAVS.getUploadAVS(this).handleActionUpData(param, false);
                // After queuing an upload, the timer step always runs in the same call, so an
                // update never needs a separate startActionTimer request.
                UploadAVS.getUploadAVS(this).handleActionTimer();
            }else if (ACTION_CHECK.equals(action)) {
                UploadAVS.getUploadAVS(this).handleActionCheck();
            }else if (ACTION_TIMER.equals(action)) {
                UploadAVS.getUploadAVS(this).handleActionTimer();
            }else if (ACTION_DELETE.equals(action)) {
                final String param = intent.getStringExtra(EXTRA_PARAM_DELETE);
                handleActionDelete(param);
            }
        }
    }

    /**
     * Deletes the files of the given serial number on a background thread
     * after a short delay.
     */
    private void handleActionDelete(final String serialNumber) {
        // Deletion runs on its own thread, so this intent finishes at once and later queued
        // intents are not held up by the delay; the delete is not ordered with them.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Deletion starts 1200 ms after the request; if the thread is interrupted
                    // during the wait, nothing is deleted.
                    sleep(1200);
                    MsFileUtils.deleteBySerialNumber(serialNumber);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void deleteFile(UpFileEntity upFileEntity){
        MsFileUtils.deleteBySerialNumber(upFileEntity.getmSerialNumber());
    }
}
