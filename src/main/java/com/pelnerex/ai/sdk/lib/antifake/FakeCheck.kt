/*
 * Runs a one-time device integrity check on a background thread and hands its FakeResult to
 * activities that implement CallBack. The check registers activity lifecycle callbacks, so each
 * CallBack activity created afterwards either gets a stored result at once or is queued. When the
 * result arrives on the main thread it goes to the queued activities, or is kept until one is
 * created. After any delivery onDestroy clears all state, so a new check can start.
 */
package com.pelnerex.ai.sdk.lib.antifake

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

object FakeCheck {

    private var mApplication : Application?= null
    private var hasCheck=false
    private var mFakeResult : FakeResult?=null
    private val mMainHandler = Handler(Looper.getMainLooper())
    private val mCalLBack = mutableListOf<CallBack>()
    /**
     * Later calls return at once, and their blackAppList is dropped, until onDestroy resets
     * hasCheck.
     */
    fun check (context: Context, blackAppList : List<String>){
        if(hasCheck){
            return
        }
        hasCheck = true
        mApplication = context.applicationContext as Application
        // Unregistering first keeps the same callback from being added twice to the Application.
        mApplication?.unregisterActivityLifecycleCallbacks(lifecycleCallBack)
        mApplication?.registerActivityLifecycleCallbacks(lifecycleCallBack)
        ThreadPool.execute {
            val fakeResult =
                AntiFake.check(context, blackAppList)
            mMainHandler.post {
                // No CallBack activity has been queued, so the result is kept for the next
                // CallBack activity that is created.
                if(mCalLBack.isEmpty()){
                    mFakeResult = fakeResult
                }else{
                    mCalLBack.forEach {
                        it.onFaked(fakeResult)
                    }
                    onDestroy()
                }
            }
        }
    }


    fun onDestroy(){
        hasCheck=false
        mCalLBack.clear()
        mApplication?.unregisterActivityLifecycleCallbacks(lifecycleCallBack)
        mFakeResult=null
        mApplication=null
    }

    interface CallBack {
        fun onFaked(fakeResult: FakeResult)
    }


    private val lifecycleCallBack: Application.ActivityLifecycleCallbacks = object :Application.ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if(activity is CallBack){
                mFakeResult?.let {
                    mMainHandler.post {
                        activity.onFaked(it)
                        onDestroy()
                    }
                }?:kotlin.run {
                    mCalLBack.add(activity)
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if(activity is CallBack){
                mCalLBack.remove(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

    }
}
