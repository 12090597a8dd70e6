package cn.selbelor.carebedmanage.domain;

/**
 * Plain holder whose fields match FixOrder's mobile, avatar and userName.
 */
public class WorkerBean {

    /**
     * mobile : string
     * avatar : string
     * userName : string
     */

    public String mobile;
    public String avatar;
    public String userName;
}
