package cn.selbelor.carebedmanage.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义Service监听
 */
public class PushService extends JCommonService {
}
