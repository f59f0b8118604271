/*
 * Runs a camera-based face liveness check. The user first holds a front-facing pose, then performs
 * a sequence of actions (blink, shake, nod, open mouth), and FaceLivenessHelper verifies each one
 * on a background HandlerThread. The result goes out as a LivingBodyResponse through
 * LivingBodyEventManager. Preview frames reach the detection handler only after a
 * WHAT_PROCESS_FRAME message has armed isProcessFrame, so detection handles one frame at a time.
 * Prompts, tips and countdowns run as mHandler messages that handleMessage switches on, and
 * CombinationProcessHelper runs optional server-side checks once the first action succeeds.
 * Success, timeout, detector errors, camera failure, back press and pause all end in
 * setResultAndFinish, which picks the final code, copies the captured image to imgPath, posts the
 * result and schedules release on the detection thread.
 */
package com.pelnerex.ai.finance.livingbody

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker

import com.pelnerex.ai.commonlib.utils.MsFileUtils
import com.pelnerex.ai.commonlib.utils.MsLog
import com.pelnerex.ai.commonlib.utils.ScreenUtils
import com.pelnerex.ai.commonlib.view.LoadingDialog
import com.pelnerex.ai.finance.livingbody.FaceLivenessHelper.FaceDetectionResult
import com.pelnerex.ai.finance.livingbody.camera.CameraHelper
import com.pelnerex.ai.finance.livingbody.model.FaceLivingRequestModel
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse
import com.pelnerex.ai.finance.livingbody.net.CombinationProcessHelper
import com.pelnerex.ai.finance.livingbody.net.ResponseStatus
import com.pelnerex.ai.finance.livingbody.util.BitmapUtils
import com.pelnerex.ai.finance.livingbody.util.LivingBodyEventManager
import com.pelnerex.ai.finance.livingbody.view.LivingBodyGuideView
import com.pelnerex.ai.live.action.LiveResult
import com.pelnerex.ai.sdk.logger.MyLog

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Random

import kotlin.math.max
import kotlin.math.min

import kotlinx.android.synthetic.main.ms_live_living_body_activity.*

class LivingBodyActivity : AppCompatActivity(), CameraHelper.MsPreviewCallBack {
    // Created in initVar for the front camera with this activity as the preview callback. Its
    // previewSize and cameraOrientation feed each detection call.
    private var mCameraHelper: CameraHelper? = null
    private var orderNum: String? = null
    // SoundPool sample id for each ActionType. Filled by initSound only when sound is enabled at
    // startup.
    private var mSoundIds: Map<ActionType, Int>? = null
    private var requestModel: FaceLivingRequestModel? = null
    // Handler bound to detectionThread's looper. It receives the copied preview frames and, at the
    // end, the delayed release call.
    private var mDetectionHandler: Handler? = null
    private var imgPath = ""
    // Main-thread handler that holds the activity only through a WeakReference. The WHAT_ messages
    // sent to it are the ones handleMessage switches on.
    private val mHandler = NoLeakHandler(WeakReference(this))
    // isCanStart and isLoadingSoundOver are the two gates of startDetect. The first is set once
    // the guide is dismissed or skipped, the second once the FRONT_LENS prompt has loaded.
    private var isCanStart: Boolean = false
    private var isLoadingSoundOver: Boolean = false
    // One-shot frame gate. Each WHAT_PROCESS_FRAME message sets it and onPreviewFrame clears it as
    // it hands off a frame, so at most one frame is forwarded per request.
    private var isProcessFrame: Boolean = false
    // Whether prompts are audible. The speaker button toggles it, and initVar forces it off when
    // the request disables voice.
    private var isShowSound: Boolean = true
    private val mFaceLivenessHelper = FaceLivenessHelper()
    // Actions still to do after the current one. detectionMotionSuccess removes from the front,
    // and when the list is empty the next success finishes the check.
    private var allAction: MutableList<ActionType> = mutableListOf()
    private var mSoundPlayer: SoundPool? = null
    // Runs the detector off the main thread. Started in initDetectionHandler and quit in release.
    private val detectionThread = HandlerThread("detectionThread")
    // The action whose code is passed to the detector. It starts as FRONT_LENS, which never
    // appears in allAction, so the first success always happens in the front-facing pose.
    private var curActionType: ActionType = ActionType.FRONT_LENS
    private var combinationProcessHelper: CombinationProcessHelper? = null
    // True when the detector must be restarted before the next frame. Cleared once the restart is
    // done, and set again after each result that is not PROCESSING.
    private var isNeedReStartFaceMotionDetection: Boolean = true

    // Set after the first successful action. Before that, the face-detection timeout in the
    // detection handler applies; after it, the per-action countdown takes over.
    @Volatile
    private var isFaceDetectionOver: Boolean = false
    // Set when all actions are done but the server-side checks are still running, so the
    // completion listener set in initVar knows it must call detectionOver.
    private var isLivingDetectOver: Boolean = false

    // Folder for the per-action temporary JPEGs and, when the request gives no imgPath, for the
    // default result image.
    private val imgDir =
        MsFileUtils.getRootFolder() + File.separator + "msxf" + File.separator + "LivingBody" + File.separator


    /**
     * 活体检测结束后，保存的图片与状态
     */
    private val imgAllTempFile: MutableList<Pair<File, Int>> = mutableListOf()

    /**
     * 当前播放的音频流ID
     */
    private var curPlaySteamId = 0

    /**
     * 开始人脸检测的时间
     */
    private var startFaceDetectionTime = 0L

    /**
     * 屏幕翻拍检测次数
     */
    private var screenRemarkCount = 0

    /**
     * 最快执行人脸检测间隔
     */
    private val minProcessFrameInterval = 60


    // Constants for receivers of the result event, plus open, the entry point that checks
    // permissions before starting this screen.
    companion object {
        const val TAG = "LivingBodyActivity"

        /**
         * 检测结果事件的Action
         */
        const val ACTION = "com.pelnerex.ai.finance.livingbody.Detection"

        /**
         * 检测结果的Intent Key，收取到的Value类型为LivingBodyResponse
         */
        const val EXTRA_KEY_RESULT = "extra_key_result"

        /**
         * 读取外部存储权限
         */
        const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE

        /**
         * 打开活体检测页面
         *
         * @param context context
         * @param requestModel requestModel
         * @param orderNum orderNum
         */
        fun open(context: Context, requestModel: FaceLivingRequestModel, orderNum: String?) {
            // The request model and order number travel as extras and are read back in initView.
            val intent = Intent(context, LivingBodyActivity::class.java)
            intent.putExtra(KEY_REQUEST_MODEL, requestModel)
            intent.putExtra(KEY_ORDER_NUM, orderNum)

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // The first missing permission hands the full list and the prepared intent to
            // PermissionActivity and returns without starting this screen. The intent is started
            // here only when all three permissions are granted.
            val permissions: MutableList<String> = mutableListOf()
            permissions.apply {
                add(Manifest.permission.CAMERA)
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }.forEach {
                if (!selfPermissionGranted(context, it)) {
                    //说明有些权限没有申请
                    PermissionActivity.start(context, ArrayList(permissions), intent)
                    return
                }
            }

            context.startActivity(intent)
        }

        private fun selfPermissionGranted(context: Context, permission: String): Boolean {
            // Before API 23 permissions are granted at install time, so the GRANTED default
            // stands. Apps targeting 23 or higher use the context check, and older targets go
            // through PermissionChecker. Either result must equal PERMISSION_GRANTED to pass.
            var result = PackageManager.PERMISSION_GRANTED
            if (Build.VERSION.SDK_INT >= 23) {
                //在Android 6.0及以上系统，先检测是否已获得权限
                result = if (context.applicationInfo.targetSdkVersion >= 23) {
                    context.checkSelfPermission(permission)
                } else {
                    PermissionChecker.checkSelfPermission(context, permission)
                }
            }
            return result == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyLog.dTag(TAG, "onCreate开始")
        // If a permission is missing, hasPermission has already posted a failure result and
        // finished, so setup stops here.
        if (!hasPermission()) {
            return
        }

        // initView must run before initVar, because it reads requestModel from the intent and sets
        // the layout whose views initVar uses.
        initView()

        // On invalid parameters or a failed detector init, initVar has already reported the
        // failure and finished.
        if (!initVar()) {
            return
        }

        // initSound runs after initVar, so when the request turns voice off, isShowSound is
        // already false and no SoundPool is created.
        initSound()
        initDetectionHandler()

        // Starts the delayed frame loop, opens the isCanStart gate and tries startDetect. It runs
        // either when the guide view calls back or right away.
        val showTipsDialogAndStartEvent = {
            startFaceDetection()
            isCanStart = true
            startDetect()
        }

        //是否显示指引页面
        if (requestModel?.isShowGuide == true) {
            LivingBodyGuideView(this).show(showTipsDialogAndStartEvent)
        } else {
            showTipsDialogAndStartEvent()
        }

        MyLog.dTag(TAG, "onCreate结束")
    }

    private fun startDetect() {
        // Called from the start lambda and from the sound-load listener. Whichever event comes
        // last passes both gates and plays the first prompt; when sound is off, the load is not
        // awaited.
        if (isCanStart && (isLoadingSoundOver || !isShowSound)) {
            Message.obtain(mHandler, WHAT_PLAY_SOUND).sendToTarget()
        }
    }

    private fun initView() {
        // Precondition: the request extra must be present, because the cast here and the !! uses
        // below need it.
        requestModel =
            intent.getSerializableExtra(KEY_REQUEST_MODEL) as FaceLivingRequestModel
        orderNum = intent.getStringExtra(KEY_ORDER_NUM)

        // FLAG_SECURE blocks screenshots and screen recording of this window unless the request
        // allows them.
        if (!requestModel!!.isCanScreenshot) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // requestWindowFeature has to be called before setContentView, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()

        setContentView(R.layout.ms_live_living_body_activity)
        //设置样式
        LivingBodyTheme.set(this)

        // Muting also stops the prompt that is playing now; unmuting only affects later prompts.
        imgSpeaker.setOnClickListener {
            isShowSound = !isShowSound
            if (!isShowSound) {
                mSoundPlayer?.stop(curPlaySteamId)
            }
            imgSpeaker.setImageResource(if (isShowSound) R.mipmap.icon_speaker else R.mipmap.icon_mute)
        }
        imgBack.setOnClickListener {
            onBackPressed()
        }

        //设置中心透明区域
        val hollowRect = faceDetectionView.getHollowRect()
        // The preview surface is handed the overlay's transparent rectangle.
        surfaceView.positionRect = hollowRect
        //底部时钟布局放在人脸识别区域正下方
        val layoutParams = lLayoutTime.layoutParams as ViewGroup.MarginLayoutParams
        // Places the countdown clock 45dp below the face window. For example, if dip2px returns
        // 135 and the hole ends at 900px, the top margin is 1035px.
        layoutParams.topMargin = (hollowRect.bottom + ScreenUtils.dip2px(this, 45f)).toInt()

        //设置时钟的旋转动画
        mTimeRotateAnimation =
            AnimationUtils.loadAnimation(this, R.anim.ms_live_time_rotate)
        // One full turn every 3 seconds, linear, repeating until onPause cancels it. countDown
        // starts it.
        mTimeRotateAnimation?.duration = 3000
        mTimeRotateAnimation?.interpolator = LinearInterpolator()
        mTimeRotateAnimation?.repeatCount = Animation.INFINITE
        mTimeRotateAnimation?.repeatMode = Animation.RESTART
    }

    private var mTimeRotateAnimation: Animation? = null

    @SuppressLint("NewApi")
    private fun initSound() {
        //如果不需要播放提示音直接退出初始化
        if (!isShowSound) {
            return
        }

        // Up to 10 simultaneous streams, played on the music stream.
        mSoundPlayer = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        // Loading is asynchronous. Only a successful load (status 0) of the FRONT_LENS sample,
        // while FRONT_LENS is still the current action, opens the sound gate of startDetect; other
        // samples are ignored here.
        mSoundPlayer!!.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) {
                if (sampleId == mSoundIds!![ActionType.FRONT_LENS] && curActionType == ActionType.FRONT_LENS) {
                    isLoadingSoundOver = true
                    startDetect()
                }
            }
        }

        // Loads the sound of every ActionType, including FRONT_LENS, keyed by action for
        // playSound.
        mSoundIds = ActionType.values().associateWith {
            mSoundPlayer!!.load(this, it.soundResId, 1)
        }
    }

    private fun initVar(): Boolean {
        // The activity is its own preview callback, so frames arrive in onPreviewFrame.
        mCameraHelper = CameraHelper(this, surfaceView)
        mCameraHelper!!.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
        mCameraHelper!!.setPreviewCallback(this)

        // A path from the request wins; otherwise the result image goes to imgDir as
        // FACE_LIVING_BODY_Temp.jpg.
        imgPath = if (!requestModel?.imgPath.isNullOrBlank()) {
            requestModel!!.imgPath
        } else {
            "${imgDir}FACE_LIVING_BODY_Temp.jpg"
        }
        // Makes sure the folder of the result image and the temp folder exist before any image is
        // written.
        val file = File(imgPath).parentFile
        if (file.exists()) {
            if (!file.isDirectory) {
                file.mkdirs()
            }
        } else {
            file.mkdirs()
        }
        val imgTemp = File(imgDir)
        if (!imgTemp.exists() || !imgTemp.isDirectory) {
            imgTemp.mkdirs()
        }

        //关闭语音
        if (!requestModel!!.isVoiceOn) {
            // Hiding the speaker button keeps sound off for the whole session.
            imgSpeaker.visibility = View.GONE
            isShowSound = false
        }

        // Created for every request; the checks below decide whether its server-side steps are
        // used.
        combinationProcessHelper = CombinationProcessHelper(applicationContext, requestModel!!)

        // Server capability needs a base face image. A blank value or a missing file ends the
        // session with 1001 and the params-check message.
        if (requestModel!!.serverCapabilityType >= 1) {
            //需要进行后置动作时，判断参数是否合法
            if (TextUtils.isEmpty(requestModel!!.baseFaceImage) || !File(requestModel!!.baseFaceImage!!).exists()) {
                val code = "1001"
                val message =
                    getString(R.string.ms_live_error_msg_sdk_check_params_fail)
                setResultAndFinish(LivingBodyResponse(code, message))
                return false
            }

            // Server calls may finish before or after the actions. If the actions finish first,
            // WHAT_LIVING_BODY_DETECTION_OVER sets isLivingDetectOver and shows a loading dialog,
            // so this listener closes the dialog and completes. Otherwise that branch sees
            // isCompleted and completes on its own.
            combinationProcessHelper!!.onCompleteListener = {
                if (isLivingDetectOver) {
                    LoadingDialog.getInstance().destory()
                    detectionOver()
                }
            }
        }
        // The police check needs both a name and an ID card number.
        if (combinationProcessHelper!!.isNeedDoPolicCheck()) {
            //需要进行后置动作时，判断参数是否合法
            if (TextUtils.isEmpty(requestModel!!.name) || TextUtils.isEmpty(requestModel!!.idcardNumber)) {
                val code = "1001"
                val message =
                    getString(R.string.ms_live_error_msg_sdk_check_params_fail)
                setResultAndFinish(LivingBodyResponse(code, message))
                return false
            }
        }

        //初始化检测器
        if (!mFaceLivenessHelper.init(
                this, requestModel!!.livenessThresholdLevel, requestModel!!.screenRemarkThreshold,
                minProcessFrameInterval, requestModel!!.isDetScreenRemark
            )
        ) {
            // The detector gets the request's thresholds, the screen-remake flag and the 60 ms
            // minimum frame interval. If init fails, the session ends with 1001 and the init-fail
            // message.
            MyLog.dTag("LivingBodyActivity", "初始化失败")
            val code = "1001"
            val message = getString(R.string.ms_live_error_msg_sdk_init_fail)
            setResultAndFinish(LivingBodyResponse(code, message))
            return false
        }

        // Reached only when every check has passed, so allAction is filled before the first
        // success needs it.
        generateRandomAction()

        return true
    }

    /**
     * 用来执行人脸检测
     */
    @SuppressLint("HandlerLeak")
    private fun initDetectionHandler() {
        // The thread must be started before its looper is read for the handler.
        detectionThread.start()
        mDetectionHandler = object : Handler(detectionThread.looper) {
            override fun handleMessage(msg: Message) {
                // Frames still queued after finish are dropped.
                if (isFinishing) {
                    return
                }

                val beginResultTime = SystemClock.elapsedRealtime()
                MyLog.dTag("LivingBodyActivity", "开始处理帧")
                // The frame is the private copy made in onPreviewFrame.
                val byteArray = msg.obj as ByteArray

                // The detector is restarted once per action attempt, not once per frame: the flag
                // is cleared here and set again after a decided result.
                if (isNeedReStartFaceMotionDetection) {
                    mFaceLivenessHelper.startFaceMotionDetection()
                    isNeedReStartFaceMotionDetection = false
                }

                val beginDetectionTime = SystemClock.elapsedRealtime()
                // A null result means there is no preview size yet, and getDetectionResult has
                // already asked for another frame.
                getDetectionResult(byteArray)?.apply {
                    val timeCost = SystemClock.elapsedRealtime() - beginDetectionTime
                    val faceDetectionResult =
                        mFaceLivenessHelper.parseFaceDetResult(this)

                    //超过10s检测不到人脸，视为检测失败
                    if (!isFaceDetectionOver && faceDetectionResult != FaceDetectionResult.SUCCESS && SystemClock.elapsedRealtime() - startFaceDetectionTime > MAX_FACE_DETECTION_DURATION) {
                        // Before the first success, any non-SUCCESS result more than
                        // MAX_FACE_DETECTION_DURATION ms after startFaceDetectionTime ends the
                        // session with 1002 and the face-detect-fail message. No further frame is
                        // requested.
                        val responseMessage = Message.obtain(mHandler, WHAT_FACE_DETECTION_ERROR)
                        responseMessage.obj = Pair(
                            "1002",
                            getString(R.string.ms_live_error_msg_face_detect_fail)
                        )
                        responseMessage.sendToTarget()

                        MyLog.dTag(
                            "LivingBodyActivity",
                            "帧处理结束:  耗时${SystemClock.elapsedRealtime() - beginResultTime}"
                        )
                        return
                    }


                    // PROCESSING means the detector needs more frames, so the next frame is
                    // requested after the rest of the interval. Example: a 25 ms call returning
                    // PROCESSING waits 60 − 25 = 35 ms; a 250 ms call returning PROCESSING_SLOW
                    // gives 200 − 250 = −50, which is coerced to 0.
                    if (faceDetectionResult == FaceDetectionResult.PROCESSING || faceDetectionResult == FaceDetectionResult.PROCESSING_SLOW) {
                        //如果结果是正在计算，延时后再处理下一帧
                        val sleepTime =
                            (if (faceDetectionResult == FaceDetectionResult.PROCESSING_SLOW) {
                                200
                            } else {
                                minProcessFrameInterval
                            }) - timeCost
                        mHandler.sendEmptyMessageDelayed(WHAT_PROCESS_FRAME, sleepTime.coerceAtLeast(0))

                        MyLog.dTag(
                            "LivingBodyActivity",
                            "帧处理结束:  ${SystemClock.elapsedRealtime() - beginResultTime}"
                        )
                        return
                    }
                    //重新开始人脸检测
                    isNeedReStartFaceMotionDetection = true

                    // Every other result, errors included, goes to handleDetectionResult, which
                    // decides whether another frame is requested.
                    handleDetectionResult(faceDetectionResult, this)

                    MyLog.dTag(
                        "LivingBodyActivity",
                        "帧处理结束:  ${SystemClock.elapsedRealtime() - beginResultTime}"
                    )
                }
            }
        }
    }

    /**
     * 生成需要进行活体检测的动作集合
     */
    private fun generateRandomAction() {
        // A queue from the request is mapped in order: unknown names are skipped and repeats are
        // kept. An empty or missing queue falls back to a random order.
        val actionQueue = requestModel?.actionQueue
        if (!actionQueue.isNullOrEmpty()) {
            actionQueue.forEach {
                when (it) {
                    "BLINK" -> {
                        allAction.add(ActionType.ACTION_BLINK)
                    }
                    "SHAKE" -> {
                        allAction.add(ActionType.ACTION_SHAKE_HEAD)
                    }
                    "NOD" -> {
                        allAction.add(ActionType.ACTION_NOD)
                    }
                    "MOUTH" -> {
                        allAction.add(ActionType.OPEN_MOUTH)
                    }
                }
            }
        } else {
            // Random set: mouth and blink always, plus nod or shake decided by a coin flip.
            val random = Random()
            allAction = mutableListOf(
                ActionType.OPEN_MOUTH,
                ActionType.ACTION_BLINK
            )
            if (random.nextInt(2) == 1) {
                allAction.add(ActionType.ACTION_NOD)
            } else {
                allAction.add(ActionType.ACTION_SHAKE_HEAD)
            }

            // Draws at random with distinct() until three different actions have been seen, which
            // gives a random order of the three. take(3) terminates because the list holds exactly
            // three distinct values.
            allAction =
                generateSequence { allAction[random.nextInt(allAction.size)] }.distinct().take(3)
                    .toMutableList()
        }
    }

    private fun startFaceDetection() {
        // The first frame is armed 1000 ms from now, and the face-detection timeout is measured
        // from that same moment.
        mHandler.sendEmptyMessageDelayed(WHAT_PROCESS_FRAME, 1000)
        startFaceDetectionTime = SystemClock.elapsedRealtime() + 1000
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on and brightness is forced to full while the screen is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.attributes = window.attributes.also {
            it.screenBrightness =
                WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        }
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Leaving the screen drops pending messages. Unless the activity is already finishing, it
        // also cancels the check through onBackPressed with the user-cancel result.
        mHandler.removeCallbacksAndMessages(null)
        mTimeRotateAnimation?.cancel()
        if (!isFinishing) {
            onBackPressed()
        }
    }

    /**
     * 主线程要处理的Handler消息
     */
    internal fun handleMessage(msg: Message) {
        val msgObj = msg.obj
        // Runs on the main thread. Each what value below is sent either from the detection thread
        // or from the activity's own flow.
        when (msg.what) {
            WHAT_PLAY_SOUND -> {
                // Shows the prompt for curActionType, which the detection thread may have just
                // advanced.
                playSound(curActionType)
            }

            WHAT_PROCESS_FRAME -> {
                // Lets onPreviewFrame forward the next frame.
                isProcessFrame = true
            }

            WHAT_LIVING_BODY_DETECTION_OVER -> {
                // Without server capability the result is final at once. With it, the result waits
                // for CombinationProcessHelper: either the helper is already done, or a loading
                // dialog shows until its completion listener calls detectionOver.
                if (requestModel!!.serverCapabilityType <= 0) {
                    detectionOver()
                    return
                }
                if (!combinationProcessHelper!!.isCompleted) {
                    isLivingDetectOver = true
                    LoadingDialog.getInstance().showDialog(this, "验证中...", false)
                    return
                }

                detectionOver()
            }
            WHAT_COUNT_DOWN -> {
                // A null obj starts a fresh countdown; an Int continues a running one.
                countDown(msgObj as Int?)
            }

            WHAT_REVISE_TIP_SHOW -> {
                faceDetectionView.showTipText(msgObj.toString())
            }
            WHAT_REVISE_TIP_HIDE -> {
                faceDetectionView.hideTipText()
            }

            WHAT_FACE_DETECTION_OVER -> {
                // Switches the overlay after the first successful action.
                faceDetectionView.switchMode()
            }
            WHAT_FACE_DETECTION_ERROR -> {
                // Error messages carry a code and message Pair built on the detection thread.
                if (msgObj is Pair<*, *>) {
                    setResultAndFinish(
                        LivingBodyResponse(
                            msgObj.first.toString(),
                            msgObj.second.toString()
                        )
                    )
                }
            }
        }
    }

    private fun detectionOver() {
        // Starts as success; the server results below can replace the code.
        val livingBodyResponse = LivingBodyResponse("1000", "检测成功")
        if (requestModel!!.serverCapabilityType >= 1) {
            combinationProcessHelper!!.fillResponse(livingBodyResponse)
            // Face compare failed. The network status is checked first and gives 1012; a status
            // code at or below the server-error code gives 1009; anything else is a compare
            // failure, 1007.
            if (!combinationProcessHelper!!.responseRegion.isFaceCompareSuccess) {
                when {
                    combinationProcessHelper!!.responseRegion.status.code == ResponseStatus.CUSTOMER_SERIAL_NET_ERROR.code -> {
                        livingBodyResponse.code = "1012"
                        livingBodyResponse.message = "网络异常"
                    }
                    combinationProcessHelper!!.responseRegion.status.code <= ResponseStatus.COMBINATION_PROCESS_SERVER_ERROR.code -> {
                        MsLog.e(
                            "LivingBodyActivity",
                            "活体检测失败：code：" + combinationProcessHelper!!.responseRegion.status.code + "," + combinationProcessHelper!!.responseRegion.toString()
                        )
                        livingBodyResponse.code = "1009"
                        livingBodyResponse.message = "后置人脸能力异常"
                    }
                    else -> {
                        livingBodyResponse.code = "1007"
                        livingBodyResponse.message = "人脸比对失败"
                    }
                }
            } else {
                // After a successful compare, a remake finding returns 1008 at once, before the
                // police check is looked at.
                if (combinationProcessHelper!!.isNeedDoAntiRemake() && combinationProcessHelper!!.responseRegion.isRemake) {
                    livingBodyResponse.code = "1008"
                    livingBodyResponse.message = "翻拍检测失败"
                    setResultAndFinish(livingBodyResponse)
                    return
                }

                // A failed police check maps a network error to 1012, a server error to 1011 and
                // anything else to 1010. A passing check leaves 1000.
                if (combinationProcessHelper!!.isNeedDoPolicCheck() && !combinationProcessHelper!!.responseRegion.isPoliceCheckSuccess) {
                    when {
                        combinationProcessHelper!!.responseRegion.status.code == ResponseStatus.POLICE_CHECK_NET_ERROR.code -> {
                            livingBodyResponse.code = "1012"
                            livingBodyResponse.message = "网络异常"
                        }
                        combinationProcessHelper!!.responseRegion.status.code == ResponseStatus.POLICE_CHECK_SERVER_ERROR.code -> {
                            livingBodyResponse.code = "1011"
                            livingBodyResponse.message = "公安网纹能力异常"
                        }
                        else -> {
                            livingBodyResponse.code = "1010"
                            livingBodyResponse.message = "公安网纹比对失败"
                        }
                    }
                }
            }
        }
        setResultAndFinish(livingBodyResponse)
    }

    /**
     * 倒计时方法
     */
    private fun countDown(time: Int?) {
        // Once WHAT_LIVING_BODY_DETECTION_OVER is queued, ticks stop, so the timeout cannot race
        // the final result.
        if (mHandler.hasMessages(WHAT_LIVING_BODY_DETECTION_OVER)) {
            return
        }
        // A fresh countdown shows the clock and starts its rotation.
        if (time == null) {
            lLayoutTime.visibility = View.VISIBLE
            imgTime.startAnimation(mTimeRotateAnimation)
        }

        // Example: a fresh start shows TIME_OUT_DURATION. A tick carrying 3 shows 2s and schedules
        // 2, and the tick carrying 1 shows 0s and ends the session with 1006.
        val downTime = if (time == null) {
            TIME_OUT_DURATION
        } else {
            time - 1
        }

        txtTime.text = "${downTime}s"
        if (downTime > 0) {
            val message = Message.obtain()
            message.obj = downTime
            message.what = WHAT_COUNT_DOWN
            mHandler.sendMessageDelayed(message, 1000)
        } else {
            // Clears all pending messages so no frame or prompt follows the timeout.
            mHandler.removeCallbacksAndMessages(null)
            val responseModel = LivingBodyResponse(
                "1006",
                getString(R.string.ms_live_error_msg_time_out_fail)
            )
            setResultAndFinish(responseModel)
        }
    }

    /**
     * 播放提示语音
     */
    @Suppress("DEPRECATION")
    private fun playSound(soundType: ActionType) {
        // WHAT_PLAYING_TTS is only a marker. While it is pending, which lasts 200 ms after a
        // prompt, detectionMotionSuccess ignores successes, so a success right after a prompt
        // change is not counted.
        mHandler.sendEmptyMessageDelayed(WHAT_PLAYING_TTS, 200)

        txtTip.text = soundType.tip

        // Only actions that have an animation change the GIF view.
        if (soundType.gifResId != null) {
            gifImageView.visibility = View.VISIBLE
            gifImageView.setImageResource(soundType.gifResId)
        }

        // Stops the previous prompt even when muted, so prompts never overlap.
        mSoundPlayer?.stop(curPlaySteamId)

        if (isShowSound) {
            // Plays once at full volume and normal rate. A missing sample id falls back to 0.
            curPlaySteamId = mSoundPlayer!!.play(
                mSoundIds!![soundType] ?: 0,
                1f, 1f, 0, 0, 1f
            )
        }
    }

    // Each action carries its prompt sound, its tip text, an optional animation and the code
    // passed to the detector in getDetectionResult.
    private enum class ActionType(
        val soundResId: Int,
        val tip: String,
        val gifResId: Int?,
        val actionCode: Int
    ) {
        /**
         * 正对屏幕语音提示
         */
        FRONT_LENS(
            R.raw.ms_live_front_lens,
            "请正对屏幕，保持人脸在框内",
            null,
            5
        ),

        /**
         * 眨眼语音提示
         */
        ACTION_BLINK(R.raw.ms_live_blink, "请眨下眼睛", R.drawable.ms_live_blink, 1),

        /**
         * 摇摇头语音提示
         */
        ACTION_SHAKE_HEAD(
            R.raw.ms_live_shake_head,
            "请摇摇头",
            R.drawable.ms_live_shake_head,
            2
        ),

        /**
         * 上下点头语音提示
         */
        ACTION_NOD(R.raw.ms_live_turn_down, "请上下点头", R.drawable.ms_live_head_down, 3),

        /**
         * 张张嘴语音提示
         */
        OPEN_MOUTH(
            R.raw.ms_live_open_mouth,
            "请张张嘴",
            R.drawable.ms_live_open_mouth,
            4
        )
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        // Only one frame passes per WHAT_PROCESS_FRAME, and the flag is cleared before the
        // handoff.
        if (!isProcessFrame || isFinishing) {
            return
        }
        isProcessFrame = false
        mDetectionHandler?.run {
            val message = Message.obtain()
            // A copy is sent so the detection thread owns its data, whatever happens to the
            // preview array afterwards.
            message.obj = data.copyOf()
            sendMessage(message)
        }
    }

    private fun getDetectionResult(byteArray: ByteArray): LiveResult? {
        // Without a preview size the frame cannot be described, so another frame is requested and
        // null is returned.
        if (mCameraHelper?.previewSize == null) {
            mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            return null
        }

        val imgDataWidth = mCameraHelper!!.previewSize!!.width
        val imgDataHeight = mCameraHelper!!.previewSize!!.height

        // Side limits derived from the preview size: for 640x480, the min side is 472 and the max
        // side is 620.
        val imgMinSide = min(imgDataHeight, imgDataWidth) - 8
        val imgMaxSide = max(imgDataHeight, imgDataWidth) - 20

        val startDetectionTime = SystemClock.elapsedRealtime()
        MyLog.dTag("LivingBodyActivity", "faceMotionDetection方法开始")
        // The current action's code tells the detector which motion to check.
        val result = mFaceLivenessHelper.faceMotionDetection(
            byteArray,
            imgDataWidth,
            imgDataHeight,
            mCameraHelper!!.cameraOrientation,
            4,
            10,
            imgMinSide,
            imgMaxSide,
            curActionType.actionCode
        )
        MyLog.dTag(
            "LivingBodyActivity",
            "faceMotionDetection方法结束" +
                    " 线程为:" + Thread.currentThread().name +
                    "  方法执行时间:${SystemClock.elapsedRealtime() - startDetectionTime}  动作码:${curActionType.actionCode}    是否进行屏幕翻拍:" +
                    "${requestModel!!.isDetScreenRemark}   人脸检测结果:${result.code}}  "
        )

        return result
    }

    private fun handleDetectionResult(
        detectionResult: FaceDetectionResult,
        liveResult: LiveResult
    ) {
        when (detectionResult) {
            // A screen-remake result still counts as passing the action. It is tallied for
            // setResultAndFinish.
            FaceDetectionResult.SUCCESS -> {
                detectionMotionSuccess(liveResult.faceBitmap)
            }

            FaceDetectionResult.SCREEN_REMAKE -> {
                //屏幕翻拍
                screenRemarkCount++
                detectionMotionSuccess(liveResult.faceBitmap)
            }

            // Guidance results show a tip for 2 seconds and request the next frame without ending
            // the action.
            FaceDetectionResult.FACE_OUT_BOX -> {
                //人脸区域不在矩形框内
                val outBoxMessage = Message.obtain(mHandler, WHAT_REVISE_TIP_SHOW)
                outBoxMessage.obj = "请人脸在框内"
                outBoxMessage.sendToTarget()
                mHandler.sendEmptyMessageDelayed(
                    WHAT_REVISE_TIP_HIDE,
                    2000
                )
                mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            }

            FaceDetectionResult.FACE_TOO_FAR -> {
                //太远
                val farTooMessage = Message.obtain(mHandler, WHAT_REVISE_TIP_SHOW)
                farTooMessage.obj = "太远请靠近"
                farTooMessage.sendToTarget()
                mHandler.sendEmptyMessageDelayed(
                    WHAT_REVISE_TIP_HIDE,
                    2000
                )
                mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            }

            FaceDetectionResult.FACE_TOO_NEAR -> {
                //太近
                val nearTooMessage = Message.obtain(mHandler, WHAT_REVISE_TIP_SHOW)
                nearTooMessage.obj = "太近请远离"
                nearTooMessage.sendToTarget()
                mHandler.sendEmptyMessageDelayed(
                    WHAT_REVISE_TIP_HIDE,
                    2000
                )
                mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            }

            // The action timed out or did not qualify: the current prompt is replayed and the same
            // action is tried again.
            FaceDetectionResult.UNQUALIFIED, FaceDetectionResult.TIME_OUT -> {
                //单个动作超时了
                Message.obtain(mHandler, WHAT_PLAY_SOUND).sendToTarget()
                mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            }

            // A detector that is not initialised ends the session with 1001. As in the other error
            // cases here, no further frame is requested.
            FaceDetectionResult.ERROR_NO_INIT -> {
                //人脸检测器没有初始化
                val uninitMessage = Message.obtain(mHandler, WHAT_FACE_DETECTION_ERROR)
                uninitMessage.obj = Pair(
                    "1001",
                    getString(R.string.ms_live_error_msg_sdk_init_fail)
                )
                uninitMessage.sendToTarget()
            }

            FaceDetectionResult.FACE_DISAPPEAR -> {
                //检测中人脸消失了
                val disappearMessage = Message.obtain(mHandler, WHAT_FACE_DETECTION_ERROR)
                disappearMessage.obj = Pair(
                    "1005",
                    getString(R.string.ms_live_error_msg_face_disappear_error)
                )
                disappearMessage.sendToTarget()
            }

            FaceDetectionResult.ERROR_IMG_DATA_LENGTH,
            FaceDetectionResult.ERROR_IMG_DATA_NONE, FaceDetectionResult.ERROR_FACE_BOX_OUT_IMG_DATA,
            FaceDetectionResult.ERROR_IMG_DATA_SMALL -> {
                //传入的图片数据有问题，直接设置失败结束
                val imgDataErrorMessage = Message.obtain(mHandler, WHAT_FACE_DETECTION_ERROR)
                imgDataErrorMessage.obj = Pair(
                    "1003",
                    getString(R.string.ms_live_error_msg_face_img_data_error)
                )
                imgDataErrorMessage.sendToTarget()
            }
            else -> {
                // Any other result just requests the next frame.
                mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            }
        }
    }


    /**
     * 单个动作检测成功
     */
    private fun detectionMotionSuccess(bitmap: Bitmap) {
        // A success within 200 ms of a prompt is discarded and another frame is requested.
        if (mHandler.hasMessages(WHAT_PLAYING_TTS)) {
            //声音没放完先不执行下一个动作
            mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            return
        }

        // Only FRONT_LENS, OPEN_MOUTH and BLINK captures are saved, each as a JPEG in imgDir named
        // by the current milliseconds. Other actions pass an empty path.
        val data = if (curActionType == ActionType.FRONT_LENS || curActionType == ActionType.OPEN_MOUTH || curActionType == ActionType.ACTION_BLINK) {
            val path = imgDir + System.currentTimeMillis() + ".jpg"
            if (!BitmapUtils.saveBitmap(
                    bitmap,
                    path
                )
            ) {
                // If saving fails, the action does not advance and another frame is tried.
                MyLog.e("LivingBodyActivity", "人脸检测图片保存失败")
                mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
                return
            }

            // Paths are kept in success order, so entry 0 is the FRONT_LENS capture used as the
            // final image.
            imgAllTempFile += Pair(File(path), curActionType.actionCode)
            path
        } else {
            ""
        }

        // The first success, which is always FRONT_LENS, switches the overlay and starts the
        // server-side checks with its image path.
        if (!isFaceDetectionOver) {
            isFaceDetectionOver = true
            //做些UI变更
            Message.obtain(mHandler, WHAT_FACE_DETECTION_OVER).sendToTarget()
            combinationProcessHelper?.process(data)
        }

        // Advances to the next action: shows its prompt, asks for a frame and restarts the
        // countdown from the full duration.
        if (allAction.isNotEmpty()) {
            curActionType = allAction.removeAt(0)
            //播放声音
            Message.obtain(mHandler, WHAT_PLAY_SOUND).sendToTarget()
            //继续检测
            mHandler.sendEmptyMessage(WHAT_PROCESS_FRAME)
            mHandler.removeMessages(WHAT_COUNT_DOWN)
            Message.obtain(mHandler, WHAT_COUNT_DOWN).sendToTarget()
        } else {
            //清除消息列表防止人脸检测继续进行
            mHandler.removeCallbacksAndMessages(null)
            //动作检测结束
            mHandler.sendEmptyMessage(WHAT_LIVING_BODY_DETECTION_OVER)
        }
    }

    /**
     * 设置结果并关闭页面
     */
    private fun setResultAndFinish(livingBodyResponse: LivingBodyResponse) {
        // A local copy lets the screen-remake rule override the response.
        var response = livingBodyResponse
        // Server-side work is released first, whichever path led here.
        combinationProcessHelper?.release()

        // Screen-remake rule: two or more remake results fail with 1004, or a single one is enough
        // when the request queue has exactly one action. Example: the default three actions with
        // one remake keep the original code.
        if (requestModel?.isDetScreenRemark == true) {
            MyLog.dTag("LivingBodyActivity", "screenRemarkCount:$screenRemarkCount")
            val actionQueue = requestModel?.actionQueue
            val isSingleRemark =
                !actionQueue.isNullOrEmpty() && actionQueue.size == 1 && screenRemarkCount > 0
            if (screenRemarkCount > 1 || isSingleRemark) {
                response = LivingBodyResponse(
                    "1004",
                    getString(R.string.ms_live_error_msg_face_screen_remark)
                )
            }
        }

        val bundle = Bundle()
        // Any old file at imgPath is deleted before a result is written.
        val imgPathFile = File(imgPath).apply { delete() }

        // On success the first saved capture is copied to imgPath and reported. Every temp file is
        // then deleted, whatever the outcome.
        if (response.code == "1000") {
            val (imgFile, _) = imgAllTempFile[0]
            imgFile.copyTo(imgPathFile)
            response.data.imgPath = imgPath
        }
        imgAllTempFile.forEach { (imgTempFile, _) -> imgTempFile.delete() }

        bundle.putSerializable(EXTRA_KEY_RESULT, response)
        // The result goes out as an event, with the response under EXTRA_KEY_RESULT.
        LivingBodyEventManager.postEvent(this, ACTION, bundle)
        MyLog.dTag(
            TAG,
            "setResultAndFinish-> code:${response.code} message:${response.message} imgPath:${response.data?.imgPath}"
        )
        finish()
        // release is queued on the detection thread 200 ms later, so it runs only after any frame
        // still being processed there.
        mDetectionHandler?.postDelayed({ release() }, 200)
    }

    override fun onDestroy() {
        // No cleanup happens here; release does it.
        super.onDestroy()
        MyLog.dTag(TAG, "onDestroy")
    }

    /**
     * 释放资源
     */
    private fun release() {
        MyLog.dTag(TAG, "release")
        // Runs on the detection thread. It clears main-thread messages, shuts down the detector,
        // stops that thread's looper once this message ends and frees the sound pool.
        mHandler.removeCallbacksAndMessages(null)
        mFaceLivenessHelper.unInit()
        mDetectionHandler?.removeCallbacksAndMessages(null)
        detectionThread.quit()
        mSoundPlayer?.stop(curPlaySteamId)
        mSoundPlayer?.release()
    }

    // Camera failures reported through the preview callback end the session with 1099 and the
    // camera permission message.
    override fun cameraException() {
        setResultAndFinish(
            LivingBodyResponse("1099", getString(R.string.ms_live_error_msg_permission_camera_fail))
        )
    }

    private fun hasPermission(): Boolean {
        // Checks camera, write storage and read storage in that order. The first one missing ends
        // the session with 1099 and its own message.
        if (!selfPermissionGranted(this, Manifest.permission.CAMERA)) {
            setResultAndFinish(
                LivingBodyResponse(
                    "1099",
                    getString(R.string.ms_live_error_msg_permission_camera_fail)
                )
            )
            return false
        }

        if (!selfPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setResultAndFinish(
                LivingBodyResponse(
                    "1099",
                    getString(R.string.ms_live_error_msg_write_external_storage_fail)
                )
            )
            return false
        }

        if (!selfPermissionGranted(this, READ_EXTERNAL_STORAGE)) {
            setResultAndFinish(
                LivingBodyResponse(
                    "1099",
                    getString(R.string.ms_live_error_msg_read_external_storage_fail)
                )
            )
            return false
        }

        return true
    }

    // Does not call super; setResultAndFinish reports 1100 (user cancel) and finishes.
    override fun onBackPressed() {
        setResultAndFinish(
            LivingBodyResponse(
                "1100",
                getString(R.string.ms_live_error_user_cancel)
            )
        )
    }
}
