/*
 * Keeps the audio layer's automatic audio subscription in step with whether a live-template
 * activity is open. The lazily built singleton registers lifecycle callbacks in its constructor
 * that raise or clear a shared flag when such an activity is created or destroyed.
 * handleAudioSubscribe reads that flag and the template id to switch auto-subscribe on or off.
 * Each switch-off also starts a 3-second main-thread timer that switches it back on, and
 * onLeaveChannel cancels that timer.
 */
package com.duowan.mobile.basemedia.channel.basechannel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.athena.util.FP;

/**
 * Only one instance exists; the first getInstance call builds it, and building it registers the
 * lifecycle callbacks.
 */
public class AudioSubscribeHelper {

    private static final String TAG = "AudioSubscribeHelper";

    /**
     * Written by the setter and by the lifecycle callbacks, read by handleAudioSubscribe.
     */
    private boolean mIsLiveTemplateActivityExist = false;

    /**
     * When null, an activity matches only by the simple name LiveTemplateActivity.
     */
    private Class mLiveTemplateActivityClass;

    /**
     * The pending re-enable timer; it is replaced on every enableAutoSubscribeAudio call.
     */
    private Disposable mDelayAutoSubscribeAudioTask;

    public static AudioSubscribeHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        MLog.info(TAG, "init called");
    }

    public void onLeaveChannel() {
        MLog.info(TAG, "onLeaveChannel() called");
        // Only cancels the timer, so auto-subscribe keeps whatever state was last set.
        RxUtils.dispose(mDelayAutoSubscribeAudioTask);
    }

    public void setLiveTemplateActivityClass(Class clazz) {
        MLog.info(TAG, "setLiveTemplateActivityClass called with: clazz = [" + clazz + "]");
        mLiveTemplateActivityClass = clazz;
    }

    public void setLiveTemplateActivityExist(boolean liveTemplateActivityExist) {
        MLog.info(TAG, "setLiveTemplateActivityExist called with: liveTemplateActivityExist = [" + liveTemplateActivityExist + "]");
        mIsLiveTemplateActivityExist = liveTemplateActivityExist;
    }

    /**
     * The template check comes first, so that template enables auto-subscribe even while a
     * live-template activity exists. Any other id with the flag true disables it, and it turns
     * back on 3 seconds later.
     */
    public void handleAudioSubscribe(String templateId) {
        MLog.info(TAG, "handleAudioSubscribe called with: isLiveTemplateActivityExist: %b, templateId: %s", mIsLiveTemplateActivityExist, templateId);
        // 朋友模板
        if (FP.eq(templateId, "268435460")) {
            MLog.info(TAG, "friend template, auto subscribe audio");
            enableAutoSubscribeAudio(true);
        } else if (mIsLiveTemplateActivityExist) {
            MLog.info(TAG, "live template exist, do not auto subscribe audio");
            enableAutoSubscribeAudio(false);
        } else {
            MLog.info(TAG, "live template not exist, auto subscribe audio");
            enableAutoSubscribeAudio(true);
        }
    }

    // 关闭自动订阅音频时，3秒后再重新开启
    private void enableAutoSubscribeAudio(boolean enable) {
        // Dropping the old timer first stops an older disable from re-enabling too early. A
        // disable at 0s and another at 2s give one re-enable at 5s, not at 3s.
        RxUtils.dispose(mDelayAutoSubscribeAudioTask);
        AudioManager.getInstance().enableAutoSubscribeAudio(enable);
        if (!enable) {
            // Fires once after 3 seconds and is observed on the main thread, and errors only get
            // logged.
            mDelayAutoSubscribeAudioTask = Flowable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            MLog.info(TAG, "delay auto subscribe audio");
                            AudioManager.getInstance().enableAutoSubscribeAudio(true);
                        }
                    }, RxUtils.errorConsumer(TAG, "enableAutoSubscribeAudio failed"));
        }
    }

    /**
     * A null activity gives false. Otherwise it matches the configured class's full name, or the
     * simple name LiveTemplateActivity either way.
     */
    private boolean isLiveTemplateActivity(Activity activity) {
        return activity != null &&
                ((mLiveTemplateActivityClass != null && FP.eq(mLiveTemplateActivityClass.getName(), activity.getClass().getName())) ||
                FP.eq("LiveTemplateActivity", activity.getClass().getSimpleName()));
    }

    private AudioSubscribeHelper() {
        Context context = BasicConfig.getInstance().getAppContext();
        // The app context must be an Application, or this cast throws ClassCastException.
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only creation sets the flag; the start, resume, pause and stop callbacks leave
                // it alone.
                if (isLiveTemplateActivity(activity)) {
                    MLog.info(TAG, "onActivityCreated, isLiveTemplateActivity, set mIsLiveTemplateActivityExist to true");
                    mIsLiveTemplateActivityExist = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Re-enables directly without cancelling a pending timer, so that timer can still
                // fire and enable again.
                if (isLiveTemplateActivity(activity)) {
                    MLog.info(TAG, "onActivityDestroyed, isLiveTemplateActivity, set mIsLiveTemplateActivityExist to false, and auto subscribe audio");
                    mIsLiveTemplateActivityExist = false;
                    AudioManager.getInstance().enableAutoSubscribeAudio(true);
                }
            }
        });
    }

    /**
     * The nested class loads on the first getInstance call, so the constructor runs lazily and
     * once.
     */
    private static class Holder {
        private static final AudioSubscribeHelper INSTANCE = new AudioSubscribeHelper();
    }
}
