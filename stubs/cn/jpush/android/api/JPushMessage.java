// 替身：极光推送的别名/标签操作结果（cn.jpush.android.api.JPushMessage）。app 只读别名、错误码、序号；替身从不发出。
package cn.jpush.android.api;

public class JPushMessage {

    private final String alias;
    private final int errorCode;
    private final int sequence;

    public JPushMessage(String alias, int errorCode, int sequence) {
        this.alias = alias;
        this.errorCode = errorCode;
        this.sequence = sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }
}
