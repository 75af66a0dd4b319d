/*
 * Decides what happens when a caller asks to enter a channel while a mobile live may be on.
 * checkMobileLiveOpenDialog returns true when it has taken care of the request: the target is the
 * channel already being broadcast or the user's own uid, a confirm dialog is shown, or the error
 * path has stopped the live and let the listener proceed. Otherwise it returns false, leaving the
 * caller to carry on. isDelayRun records, in static state shared by all callers, whether the
 * current check stopped the live to go on.
 */
package com.duowan.mobile.basemedia.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.duowan.mobile.basemedia.api.exitdiallog.OpenDialogListener;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogManager;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialogListener;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;

/**
 * Check go to channel open dialog when in mobile live.
 */
public class CheckGoToChannelMobileLiveOpenDialog {
    private static final String TAG = "CheckGoToChannelMobileLiveOpenDialog";
    /**
     * Reset at the start of each check and set to true only once the live is stopped to join.
     */
    private static boolean isDelayRun = false;


    public static boolean checkMobileLiveOpenDialog(final Context context, final String cid, final String scid, final long uid, final OpenDialogListener openDialogListener) {
            isDelayRun = false;
            // Without a context nothing can be shown, so true is returned and the listener is not
            // called.
            if (context == null) {
                return true;
            }
            String contextClassName = context.getClass().getSimpleName();
            MLog.info(TAG, "checkMobileLiveOpenDialog contextClassName =  " + contextClassName);
            try {
                if (PluginEntLiveUtil.getPluginACore() != null
                        && CoreFactory.getCore(IPluginACore.class).checkGoToChannelMobileLiveOpenDialog()) {
                    ChannelInfo channelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
                long loginUid = LoginUtil.getUid();
                if (channelInfo != null) {
                        long sid = StringUtils.safeParseLong(cid);
                        long ssid = StringUtils.safeParseLong(scid);
                        MLog.info(TAG, " sid = " + sid + " ssid =" + ssid + " topSid=" + channelInfo.topSid + " subSid=" + channelInfo.subSid + " uid=" + uid + " loginUid=" + loginUid);
                    // Example: cid "100" and scid "200" match a current channel 100/200; uid 0
                    // never counts, while any other uid equal to the logged-in uid does.
                    if ((sid == channelInfo.topSid && ssid == channelInfo.subSid) || (uid != 0 && uid == loginUid)) {
                        Toast.makeText(context, "您当前正在开播", 1).show();
                        // 跳入直播间且当前正在直播 需要回调
                        if (openDialogListener != null) {
                            openDialogListener.onNoJoinChannelEvent();
                        }
                        return true;
                    }
                }
                // Throwing is how these launch and prepare screens skip the dialog: the catch
                // below stops the live and lets the listener join at once.
                if ("SplashActivity".equals(contextClassName) ||
                        "SplashAdActivity".equals(contextClassName) ||
                        "SchemeLaunchActivity".equals(contextClassName)||
                        "ChannelPrepareActivity".equals(contextClassName)) {
                    throw new IllegalAccessError("CheckGoToChannelMobileLiveOpenDialog : current context is SplashActivity  SplashAdActivity  SchemeLaunchActivity  ChannelPrepareActivity so throw an exception");
                }else{
                    // A finishing or destroyed activity gets no dialog; control falls through to
                    // return false without calling the listener.
                    if(checkActivityValid(context)) {
                        DialogManager dialogLinkManager = new DialogManager(context);
                        OkCancelDialog okCancelDialog = new OkCancelDialog("确定停止直播去查看此内容？", "确定", "取消", true, true, new OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                MLog.info(TAG, " checkMobileLiveOpenDialog onCancel");
                                if (openDialogListener != null) {
                                    openDialogListener.onNoJoinChannelEvent();
                                }
                            }

                            @Override
                            public void onOk() {
                                MLog.info(TAG, "checkMobileLiveOpenDialog onOk");
                                try {
                                    if (PluginEntLiveUtil.getPluginACore() != null) {
                                        CoreFactory.getCore(IPluginACore.class).stopMobileLiveToChannel();
                                    }
                                } catch (Throwable throwable) {
                                    MLog.error(TAG, throwable);
                                }
                                // Set before the listener runs, so a listener that reads
                                // isDelayRun() already sees true.
                                isDelayRun = true;
                                if (openDialogListener != null) {
                                    openDialogListener.onGotoJoinChannelEvent();
                                }
                                startIntent(context, contextClassName);
                            }
                        });
                        dialogLinkManager.showDialog(okCancelDialog);
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, including the IllegalAccessError above, stops the live when the
            // plugin core exists, without asking, and lets the listener go on to the channel.
            MLog.error(TAG, throwable);
            if (PluginEntLiveUtil.getPluginACore() != null && CoreFactory.getCore(IPluginACore.class) != null) {
                CoreFactory.getCore(IPluginACore.class).stopMobileLiveToChannel();
            }
                isDelayRun = true;
                if (openDialogListener != null) {
                    openDialogListener.onGotoJoinChannelEvent();
                }
                startIntent(context, contextClassName);
                return true;
        }
        // Reached when the plugin core is missing or returns false, or when the activity is no
        // longer valid.
        startIntent(context, contextClassName);
        return false;
    }


    /**
     * Read after a check to learn whether it stopped the live; false until OK is chosen or the
     * error path runs.
     */
    public static boolean isDelayRun() {
        return isDelayRun;
    }

    /**
     * Starts nothing: it finishes the context only when its simple class name is
     * MobileLiveActivity, and logs any failure.
     */
    private static void startIntent(Context context,String contextClassName){
        try {
            if ("MobileLiveActivity".equals(contextClassName)) {
                ((Activity) context).finish();
            }
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * Any non-Activity context counts as valid; isDestroyed is only checked on API 17 and above,
     * where it exists.
     */
    @TargetApi(17)
    private static boolean checkActivityValid(Context context) {
        if(context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                return false;
            }
        }
        return true;
    }

}
