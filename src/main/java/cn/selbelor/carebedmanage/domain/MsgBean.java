/*
 * Plain holder for one message's id, title, content and time, all strings.
 */
package cn.selbelor.carebedmanage.domain;

public class MsgBean{

    public String id;
    public String title;
    public String content;
    public String time;

}
