/*
 * Data holder for one work order as the list screens keep it. Every scalar value, including
 * counts, ids and times, is a String that callers must parse themselves. It also carries a list of
 * WorkerBean entries and a list of image strings.
 */
package cn.selbelor.carebedmanage.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets instances pass through Java object serialization, which also requires each
 * field's value to be serializable.
 */
public class FixOrder implements Serializable {

    public String isTimeout;
    public String workerId;
    public String faultMsg;
    public String orderRepairsId;
    public String faultType;
    public String faultTypeName;
    public String id;
    public String inspectionAllId;
    public String inspectionAllSn;
    public String orderInspectionId;
    public String inspectionSn;
    public String isProblem;
    public String type;
    public String repairsMsg;
    public String repairsSn;
    public String repairsStatus;
    public String status;
    public String hospitalName;
    public String addDetail;
    public String scheduleTime;
    public String startTime;
    public String finishCount;
    public String operatorTime;
    public String nofinishCount;
    public String createTime;
    public String submitTime;
    public String mobile;
    public String avatar;
    public String userName;
    public String deviceSn;
    public String name;
    public List<WorkerBean> workerBeanList;
    public List<String> imageArr;
}
