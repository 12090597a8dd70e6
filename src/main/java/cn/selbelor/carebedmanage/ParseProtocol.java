/*
 * Static converters that turn server JSON into FixOrder, MsgBean and WorkerBean objects, one
 * method per response shape: repair order lists, whole-inspection order lists, message lists and
 * three detail views. Scalars are read with optString, so an absent key gives an empty string
 * instead of an exception. Exceptions come only from getJSONObject on an array element, or from
 * getJSONArray on workerList, when the value has the wrong type. Nothing is cached between calls;
 * each call builds new objects for the caller.
 */
package cn.selbelor.carebedmanage;

import android.text.TextUtils;

import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.domain.MsgBean;
import cn.selbelor.carebedmanage.domain.WorkerBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseProtocol {




    /**
     * Keeps the array order; an empty array gives an empty list. A JSONException from any element
     * that is not an object aborts the whole parse.
     */
    public static List<FixOrder> parseFixOrderList(JSONArray array) throws JSONException {
        List<FixOrder> orderList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            FixOrder order = new FixOrder();
            order.scheduleTime = jsonObject.optString("scheduleTime");
            order.startTime = jsonObject.optString("startTime");
            order.repairsSn = jsonObject.optString("repairsSn");
            order.workerId = jsonObject.optString("workerId");
            order.hospitalName = jsonObject.optString("hospitalName");
            order.name = jsonObject.optString("name");
            order.deviceSn = jsonObject.optString("deviceSn");
            order.orderRepairsId = jsonObject.optString("orderRepairsId");
            order.repairsStatus = jsonObject.optString("repairsStatus");
            order.orderInspectionId = jsonObject.optString("orderInspectionId");
            order.status = jsonObject.optString("status");
            order.inspectionSn = jsonObject.optString("inspectionSn");
            order.operatorTime = jsonObject.optString("operatorTime");
            order.scheduleTime = jsonObject.optString("scheduleTime");
            order.isTimeout = jsonObject.optString("isTimeout");
            // Concatenates five location parts with no separator. For example "East", "B2", "3F",
            // "301" and "07" give "EastB23F30107"; a missing part adds nothing.
            order.addDetail = jsonObject.optString("hospitalAreaName") + jsonObject.optString("building") +
                    jsonObject.optString("floor") + jsonObject.optString("roomNo")+jsonObject.optString("bedNo");
            orderList.add(order);
        }
        return orderList;
    }

    /**
     * Whole-inspection list rows fill inspectionAllSn, inspectionAllId and type, but not
     * repairsSn, workerId, operatorTime or addDetail.
     */
    public static List<FixOrder> parseAllCheckOrderList(JSONArray array) throws JSONException {
        List<FixOrder> orderList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            FixOrder order = new FixOrder();
            order.scheduleTime = jsonObject.optString("scheduleTime");
            order.inspectionAllSn = jsonObject.optString("inspectionAllSn");
            order.inspectionAllId = jsonObject.optString("inspectionAllId");
            order.startTime = jsonObject.optString("startTime");
            order.hospitalName = jsonObject.optString("hospitalName");
            order.name = jsonObject.optString("name");
            order.deviceSn = jsonObject.optString("deviceSn");
            order.orderRepairsId = jsonObject.optString("orderRepairsId");
            order.repairsStatus = jsonObject.optString("repairsStatus");
            order.orderInspectionId = jsonObject.optString("orderInspectionId");
            order.status = jsonObject.optString("status");
            order.inspectionSn = jsonObject.optString("inspectionSn");
            order.type = jsonObject.optString("type");
            order.isTimeout = jsonObject.optString("isTimeout");
            orderList.add(order);
        }
        return orderList;
    }

    /**
     * The server's createTime key is stored in the bean's time field.
     */
    public static List<MsgBean> parseMessageList(JSONArray array) throws JSONException {
        List<MsgBean> msgBeans = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            MsgBean msgBean = new MsgBean();
            msgBean.title = jsonObject.optString("title");
            msgBean.content = jsonObject.optString("content");
            msgBean.time = jsonObject.optString("createTime");
            msgBeans.add(msgBean);
        }
        return msgBeans;
    }

    /**
     * Repair order detail. The photos come from the comma-joined repairsImgs value, and the
     * reporter's userName, avatar and mobile are filled as well.
     */
    public static FixOrder parseFixOrderDetail(JSONObject jsonObject) {
        FixOrder fixOrder = new FixOrder();
        fixOrder.operatorTime = jsonObject.optString("operatorTime");
        fixOrder.startTime = jsonObject.optString("startTime");
        fixOrder.scheduleTime = jsonObject.optString("scheduleTime");
        fixOrder.submitTime = jsonObject.optString("submitTime");
        fixOrder.repairsSn = jsonObject.optString("repairsSn");
        fixOrder.hospitalName = jsonObject.optString("hospitalName");
        fixOrder.name = jsonObject.optString("name");
        fixOrder.deviceSn = jsonObject.optString("deviceSn");
        fixOrder.orderRepairsId = jsonObject.optString("orderRepairsId");
        fixOrder.status = jsonObject.optString("status");
        fixOrder.inspectionSn = jsonObject.optString("inspectionSn");
        fixOrder.faultType = jsonObject.optString("faultType");
        fixOrder.faultTypeName = jsonObject.optString("faultTypeName");
        fixOrder.submitTime = jsonObject.optString("submitTime");
        fixOrder.repairsStatus = jsonObject.optString("repairsStatus");
        fixOrder.userName = jsonObject.optString("userName");
        fixOrder.avatar = jsonObject.optString("avatar");
        // imageArr is always set to a fresh list, so callers get an empty list rather than null
        // when there are no images.
        fixOrder.imageArr = new ArrayList<>();
        String spliceImgs = jsonObject.optString("repairsImgs");
        if (!TextUtils.isEmpty(spliceImgs)) {
            // Example: "a.jpg,b.jpg" gives two entries, and "a.jpg," gives one because split drops
            // trailing empty strings. "a.jpg,,b.jpg" keeps an empty middle entry.
            String[] imgArray = spliceImgs.split(",");
            List<String> strings = Arrays.asList(imgArray);
            fixOrder.imageArr.addAll(strings);
        }

        fixOrder.faultMsg = jsonObject.optString("faultMsg");
        fixOrder.avatar = jsonObject.optString("avatar");
        fixOrder.mobile = jsonObject.optString("mobile");
        fixOrder.repairsMsg = jsonObject.optString("repairsMsg");
        fixOrder.addDetail = jsonObject.optString("hospitalAreaName") + jsonObject.optString("building") +
                jsonObject.optString("floor") + jsonObject.optString("roomNo")+jsonObject.optString("bedNo");
        return fixOrder;
    }


    /**
     * Whole-inspection detail. Photos come from inspectionImgs, and the progress counts come from
     * differently named keys.
     */
    public static FixOrder parseAllCheckOrderDetail(JSONObject jsonObject) {
        FixOrder fixOrder = new FixOrder();
        fixOrder.operatorTime = jsonObject.optString("operatorTime");
        fixOrder.scheduleTime = jsonObject.optString("scheduleTime");
        fixOrder.submitTime = jsonObject.optString("submitTime");
        fixOrder.inspectionAllSn = jsonObject.optString("inspectionAllSn");
        fixOrder.inspectionAllId = jsonObject.optString("inspectionAllId");
        fixOrder.hospitalName = jsonObject.optString("hospitalName");
        fixOrder.name = jsonObject.optString("name");
        fixOrder.deviceSn = jsonObject.optString("deviceSn");
        fixOrder.orderInspectionId = jsonObject.optString("orderInspectionId");
        fixOrder.status = jsonObject.optString("status");
        fixOrder.inspectionSn = jsonObject.optString("inspectionSn");
        fixOrder.faultType = jsonObject.optString("faultType");
        fixOrder.submitTime = jsonObject.optString("submitTime");
        fixOrder.startTime = jsonObject.optString("startTime");

        fixOrder.imageArr = new ArrayList<>();
        String spliceImgs = jsonObject.optString("inspectionImgs");
        if (!TextUtils.isEmpty(spliceImgs)) {
            String[] imgArray = spliceImgs.split(",");
            List<String> strings = Arrays.asList(imgArray);
            fixOrder.imageArr.addAll(strings);
        }

        fixOrder.faultMsg = jsonObject.optString("faultMsg");
        fixOrder.avatar = jsonObject.optString("avatar");
        fixOrder.mobile = jsonObject.optString("mobile");
        fixOrder.repairsMsg = jsonObject.optString("repairsMsg");

        // This response names the counts hadCheckNum and noCheckNum, but they are stored in the
        // same finishCount and nofinishCount fields that parseCheckOrderDetail fills.
        fixOrder.finishCount = jsonObject.optString("hadCheckNum");
        fixOrder.nofinishCount = jsonObject.optString("noCheckNum");
        return fixOrder;
    }

    /**
     * Single inspection detail with the problem flag, fault type name and an optional list of
     * assigned workers. It throws only when reading workerList fails.
     */
    public static FixOrder parseCheckOrderDetail(JSONObject jsonObject) throws JSONException {
        FixOrder fixOrder = new FixOrder();
        fixOrder.operatorTime = jsonObject.optString("operatorTime");
        fixOrder.scheduleTime = jsonObject.optString("scheduleTime");
        fixOrder.submitTime = jsonObject.optString("submitTime");
        fixOrder.inspectionSn = jsonObject.optString("inspectionSn");
        fixOrder.hospitalName = jsonObject.optString("hospitalName");
        fixOrder.startTime = jsonObject.optString("startTime");
        fixOrder.name = jsonObject.optString("name");
        fixOrder.deviceSn = jsonObject.optString("deviceSn");
        fixOrder.orderInspectionId = jsonObject.optString("orderInspectionId");
        fixOrder.status = jsonObject.optString("status");
        fixOrder.inspectionSn = jsonObject.optString("inspectionSn");
        fixOrder.faultType = jsonObject.optString("faultType");
        fixOrder.submitTime = jsonObject.optString("submitTime");

        fixOrder.imageArr = new ArrayList<>();
        String spliceImgs = jsonObject.optString("inspectionImgs");
        if (!TextUtils.isEmpty(spliceImgs)) {
            String[] imgArray = spliceImgs.split(",");
            List<String> strings = Arrays.asList(imgArray);
            fixOrder.imageArr.addAll(strings);
        }

        fixOrder.faultMsg = jsonObject.optString("faultMsg");
        fixOrder.avatar = jsonObject.optString("avatar");
        fixOrder.mobile = jsonObject.optString("mobile");
        fixOrder.userName = jsonObject.optString("userName");
        fixOrder.repairsMsg = jsonObject.optString("repairsMsg");
        fixOrder.isProblem = jsonObject.optString("isProblem");
        fixOrder.faultTypeName = jsonObject.optString("faultTypeName");

        // Unlike the whole-inspection detail, these counts are read under keys with the same names
        // as the fields.
        fixOrder.finishCount = jsonObject.optString("finishCount");
        fixOrder.nofinishCount = jsonObject.optString("nofinishCount");

        // workerBeanList is assigned only when the key is present; otherwise this method leaves
        // the field unset, so callers must allow for that. A present value that is not an array,
        // such as JSON null, makes getJSONArray throw.
        if (jsonObject.has("workerList")) {
            fixOrder.workerBeanList = new ArrayList<>();
            JSONArray workerList = jsonObject.getJSONArray("workerList");
            for (int i = 0; i < workerList.length(); i++) {
                // Each worker entry must be a JSON object; its avatar, userName and mobile default
                // to empty strings when missing.
                JSONObject worker = workerList.getJSONObject(i);
                WorkerBean bean = new WorkerBean();
                bean.avatar = worker.optString("avatar");
                bean.userName = worker.optString("userName");
                bean.mobile = worker.optString("mobile");
                fixOrder.workerBeanList.add(bean);
            }

        }


        return fixOrder;
    }
}
