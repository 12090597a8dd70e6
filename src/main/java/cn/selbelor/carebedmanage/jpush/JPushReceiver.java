/*
 * Handles callbacks from the JPush SDK. A custom message is logged and reported to the rest of the
 * app as an EventBus MessageEvent(10). When a user taps a notification, its extras are read as
 * JSON, and a nested "type" value chooses which list activity to open. The other callbacks log,
 * hand off to the superclass, or only parse their data. playSound shares one static MediaPlayer
 * across all receiver instances and resets it before each use.
 */
package cn.selbelor.carebedmanage.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.selbelor.carebedmanage.activity.AllCheckListActivity;
import cn.selbelor.carebedmanage.activity.CheckListActivity;
import cn.selbelor.carebedmanage.activity.MsgListActivity;
import cn.selbelor.carebedmanage.activity.ProblemFixListActivity;
import cn.selbelor.carebedmanage.activity.RandomCheckOrderListActivity;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.utils.MyUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends JPushMessageReceiver {


    private static final String TAG = "TAG";
    /**
     * Created once when the class loads and shared by every receiver instance, so each playSound
     * call reuses this player and resets whatever it was doing before.
     */
    private static MediaPlayer mp = new MediaPlayer();


    /**
     * 自定义消息
     *
     * @param context
     * @param customMessage
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage.extra);

        // Only the fixed code 10 is posted, and the message's extra is just logged, so subscribers
        // learn that a custom message arrived but get none of its content.
        EventBus.getDefault().post(new MessageEvent(10));
    }

    /**
     * 通知被点击打开时触发此事件，按 extra 中的 type 跳转到对应列表
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        MyUtils.log("onNotifyMessageOpened::::" + message.notificationTitle);
        MyUtils.log("onNotifyMessageOpened::::" + message.notificationContent);
        MyUtils.log("onNotifyMessageOpened::::" + message.notificationExtras);
        Log.d(TAG, "[JPushReceiver] 用户点击打开了通知");


            try {

                // notificationExtras is a JSON object whose "extra" field holds another JSON
                // document as a string, for example {"extra":"{\"type\":4}"}; if either level
                // fails to parse, the catch below prints the error and no activity opens.
                JSONObject json = new JSONObject(message.notificationExtras);
                String extra = json.optString("extra");
                // optString returns "" when "extra" is absent, so a missing or whitespace-only
                // extra becomes "{}", has no "type", and falls to the MsgListActivity branch.
                JSONObject extraJson = new JSONObject(isEmpty(extra) ? "{}" : extra);
                if (extraJson.has("type")){
                    // optInt returns 0 for a non-numeric type. Tracing the branches: 1 opens
                    // CheckListActivity, 2 and 3 both open AllCheckListActivity, 4 opens
                    // ProblemFixListActivity, 5 opens RandomCheckOrderListActivity, and any other
                    // value such as 0 or 7 keeps the default MsgListActivity.
                    int type = extraJson.optInt("type");

                    Intent intent = new Intent(context, MsgListActivity.class);
                    if (type == 1) {
                        intent.setClass(context, CheckListActivity.class);
                    } else if (type == 2) {
                        intent.setClass(context, AllCheckListActivity.class);
                    } else if (type == 3) {
                        intent.setClass(context, AllCheckListActivity.class);
                    } else if (type == 4) {
                        intent.setClass(context, ProblemFixListActivity.class);
                    }else if (type==5){
                        intent.setClass(context, RandomCheckOrderListActivity.class);
                    }
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else {

                    Intent intent = new Intent(context, MsgListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


    }

    /**
     * 通知栏按钮被点击时触发此事件
     *
     * @param context
     * @param intent
     */
    @Override
    public
    void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");

        // The action extra tells apart the notification buttons; when it is absent, the method
        // logs and returns before comparing it.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.e(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only three fixed values are recognised, and each branch just logs which button was
        // pressed.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter matching its type: the notification id as int, the
        // connection change as boolean, and every other key as String.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each inner key of the EXTRA JSON becomes its own line, so {"type":1} yields
                    // "key:cn.jpush.android.EXTRA, value: [type - 1]"; a parse error stops the
                    // inner keys only, and the outer loop continues.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Treats null, "" and whitespace-only text as empty, so "  " returns true and " a " returns
     * false.
     */
    private boolean isEmpty(String s) {
        if (s == null)
            return true;

        if (s.length() == 0)
            return true;

        if (s.trim().length() == 0)
            return true;

        return false;
    }

    /**
     * 接收通知
     *
     * @param context
     * @param notificationMessage
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);

        try {
            //获取extra数据
            JSONObject obj = new JSONObject(notificationMessage.notificationExtras);
            // Unlike the optString call in onNotifyMessageOpened, getString throws JSONException
            // when "extra" is missing, and that case ends in the catch below.
            String notificationExtras = obj.getString("extra");
            JSONObject notJson = new JSONObject(notificationExtras);

            // optInt yields 0 when "flag" is absent or not numeric.
            int flag = notJson.optInt("flag");


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    //播放资源中的音频
    public void playSound(Context context, int id) {
        try {
            // reset returns the shared player to its idle state, which is required before
            // setDataSource can be called again, whether the previous sound is still playing or
            // has finished.
            mp.reset();

            //音频文件在resource中
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(id);

            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd
                    .getLength());
            // The stream type must be set before prepare; STREAM_RING ties playback volume to the
            // ringer volume.
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            afd.close();

            // prepare blocks until the resource is ready; any failure, such as an invalid resource
            // id, is caught and printed, and no sound plays.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }


    @Override
    public void onRegister(Context context, String s) {
        Log.e(TAG, "[onRegister] " + s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);

    }

    /**
     * Tag results are passed straight to the superclass with no local handling.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Logs the alias, error code and sequence of an alias operation before passing the result
        // to the superclass.
        MyUtils.log("getAlias:::"+jPushMessage.getAlias());
        MyUtils.log("getErrorCode:::"+jPushMessage.getErrorCode());
        MyUtils.log("getSequence:::"+jPushMessage.getSequence());
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);

    }



}
