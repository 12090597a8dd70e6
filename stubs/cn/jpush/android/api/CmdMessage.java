// 替身：极光推送的命令回执（cn.jpush.android.api.CmdMessage）。app 只打印它，替身从不发出。
package cn.jpush.android.api;

public class CmdMessage {
}
