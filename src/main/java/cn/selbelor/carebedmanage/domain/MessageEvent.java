/*
 * Event object holding an integer type and optional text; the single-argument constructor leaves
 * content null.
 */
package cn.selbelor.carebedmanage.domain;

public class MessageEvent {

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int type;
    public String content;
}
