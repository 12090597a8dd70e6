// 替身：极光推送的自定义消息（cn.jpush.android.api.CustomMessage），由 JPushMessageReceiver 从广播里取值。
package cn.jpush.android.api;

public class CustomMessage {

    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
    }
}
