package cn.selbelor.carebedmanage.net;

/**
 * Holds endpoint URL strings only and makes no requests. All fields are public, static and not
 * final, so any caller can overwrite them.
 */
public class Api {


    /**
     * Read once, when the class is first initialized. Setting the carebed.server system property
     * after that has no effect. A trailing slash in the value yields a double slash, for example
     * "base/" becomes "base//app".
     */
    public static String IP = System.getProperty("carebed.server", "https://server.example");

    /**
     * Static initializers run in textual order, so IP must stay declared above this line. Every
     * endpoint below must stay below this line. Each endpoint string is concatenated once at class
     * initialization, so reassigning IP or ROOT_URL later does not change any endpoint. For
     * example, with IP "base", login becomes "base/app/login/token".
     */
    public static String ROOT_URL = IP + "/app";


    /**
     * Every endpoint has the form ROOT_URL plus a path starting with "/". Keep that leading slash
     * when adding paths, or the path runs into "app".
     */
    public static String getHtml = ROOT_URL + "/common/getHtml";


    /**
     * 登陆
     * 请求示例：
     * {"phone":"","password":""}
     */
    public static String login = ROOT_URL + "/login/token";

    /**
     * 获取用户信息
     */
    public static String userInit = ROOT_URL + "/user/userInit";


    /**
     * 获取报修、巡检数量
     * 请求示例：
     * {"types":1}
     * 说明：无
     */
    public static String getworkCount = ROOT_URL + "/bus/work/getworkCount";


    /**
     * app获取报修单详情
     * 请求示例：
     * {"types":1,"repairsNo":"R202208251205310003"}
     * 说明：无
     */
    public static String getworkDetail = ROOT_URL + "/bus/work/getworkDetails";

    /**
     * 注册
     */
    public static String register = ROOT_URL + "/login/register";


    /**
     * 忘记密码---通过短信验证码重置密码
     */

    public static String resetPwdBySmsCode = ROOT_URL + "/common/resetPwdBySmsCode";

    /**
     * 发送短信
     */
    public static String getSmsCode = ROOT_URL + "/common/getSmsCode";

    /**
     * 根据workid获取该工单的人
     * 请求示例：
     * {"targetId":"616","stampH":""}
     * 说明：无
     */
    public static String getMobile = ROOT_URL + "/common/getMobile";

    /**
     * app获取消息列表
     * 请求示例：
     * {}
     */
    public static String messageList = ROOT_URL + "/bus/work/getworkMsg";


    /**
     * app获取报修单列表
     * //0.待审核；1.待报价；2.待完成；3.终止报修；4.完成
     * 请求示例：
     * {"status":"0","pageNum":1,"pageSize":10}
     * 说明：无
     */
    public static String workRepairsList = ROOT_URL + "/bus/work/workRepairsList";


    /**
     * app获取工单详情
     * 0.报修巡检；1.消防巡检；2.病梅巡检；3.故障维修（废弃）；4.复位；5.随机巡检
     * 请求示例：
     * {"orderNo":"PO202208180026417714","orderType":5}
     * 说明：无
     */
    public static String getWorkDetail = ROOT_URL + "/bus/work/getWorkDetail";


    /**
     * app获取消防巡检详情
     * 请求示例：
     * {"repairsNo":"R202207300121381991"}
     * 说明：无
     */
    public static String getworkInspectionDetail = ROOT_URL + "/bus/work/getworkInspectionDetail";


    /**
     * app获取病梅巡检详情
     * 请求示例：
     * {"repairsNo":"R202207291710105404"}
     * 说明：无
     */
    public static String getallInspectionDetail = ROOT_URL + "/bus/work/getallInspectionDetail";


    /**
     * 巡检报修/巡检/故障上报
     * 请求示例：
     * {
     * "list[0][deviceList]":"1","list[0][deviceName]":"护理床",
     * "list[0][deviceType]":24,"list[0][deviceTypeName]":"护理床",
     * "list[0][deviceNo]":"C101C101","list[0][reason]":"护理床",
     * "list[0][problemImg]":"",
     * "list[0][cause]":"护理床","list[0][result]":2,"orderType":2,
     * "repairsNo":"R202207291710105404"
     * }
     * <p>
     * 说明：
     * list 参数：
     * 【deviceNo 编码  deviceList：未完成1 ，完成2， 不存在3  deviceRemark 备注】
     * orderType: 0报修巡检， 1消防巡检，  2 病梅巡检， 3 故障维修，4复位   5随机巡检
     */
    public static String addInspection = ROOT_URL + "/bus/addInspection";

    /**
     * 获取数据字典值
     * 请求示例：
     * {"type":"J001"}
     * 说明：无
     */
    public static String getdictByType = ROOT_URL + "/common/getdictByType";

    /**
     * 单位列表（分页）
     * 请求示例：
     * {"healthName":"","pageNum":1,"pageSize":3}
     * 说明：无
     */
    public static String hospitalList = ROOT_URL + "/bus/work/hospitalList";


    /**
     * 根据医院id获取科室列表
     * 请求示例：
     * {"hosid":2}
     * 说明：无
     */
    public static String hospitalAreaList = ROOT_URL + "/bus/work/hospitalAreaList";


    /**
     * 初始化设备（需要feainId和设备id）
     * 请求示例：
     * { "ispadMode": false, "deviceId": "C101C101", "feainId": 1, "areaId": "11", "hosid": 1, "deviceType": 24 }
     * 说明：无
     */
    public static String initDevice = ROOT_URL + "/bus/initDevice";


    /**
     * 获取巡检工单列表
     * orderType:   5:随机巡检   2:病菌巡检    1:消防巡检     0:	检查维修      4:项目补贴     自己定义iconUrl 便于展示排序
     * 请求示例：
     * {"orderType":0,"orderStatus":0,"pageNum":1,"pageSize":10}
     * 说明：无
     */
    public static String workInspectionList = ROOT_URL + "/bus/work/workInspectionList";


    /**
     * 工单列表
     * 请求示例：
     * {"orderStatus":"0","orderType":"5","pageNum":"1","pageSize":"10"}
     */
    public static String managerworkorderList = ROOT_URL + "/bus/work/managerworkorderList";


    /**
     * app获取工单列表
     * b_b_staff_no  发送方id  targetId  接收方id   orderNo 工单编号('随机巡检')
     * int msgType; 【int/String】0.报修巡检；1.消防巡检；2.病梅巡检；3。只要有一个是故障就是True(删除)4 复位，5 随机巡检
     * 请求示例：
     * {"pageNum": 1, "pageSize": 10}
     * 说明：无
     */
    public static String getallInsction = ROOT_URL + "/bus/work/getallInsction";


    /**
     * 扫码巡检
     * 请求示例：
     * {
     * "deviceType":6,
     * "deviceNo":"B5248-910K-1234 ",
     * "hosId":1,
     * "deviceName":"呼吸机",
     * "hospitalAreaId":93,
     * "deviceId":1,
     * "useDate":1613795713000
     * }
     * 说明：
     * 1、hospitalId   否 ;单位id, <0=扫描     ,  >0为科室
     * 2、useTime分割 ; 开始/  停止      精确到分
     */
    public static String scanRoute = ROOT_URL + "/bus/scanRoute";


    /**
     * 设备锁
     * 请求示例：{"statue":"1","deviceId":"T999888"}
     */
    public static String unlockOnline = ROOT_URL + "/bus/openDevice";

    /**
     * 问题上报
     * 请求示例：
     * courseDesc  故障描述  orderLevel 工单等级 orderType 工单类型
     * {"repairsList":{
     * "courseDesc":"报修巡检",
     * "orderLevel":1,
     * "orderType":99,
     * "cause":"",
     * "deviceList":[{"faultName":"190","problemImg":"","deviceRemark":"295","deviceId":"T999999","workType":""}]
     * }}
     */
    public static String addrepairs = ROOT_URL + "/bus/addrepairs";


    /**
     * 上传图片
     */
    public static String upload = ROOT_URL + "/file/upload";


    /**
     * 修改个人信息
     */

    public static String updateInfo = ROOT_URL + "/bus/user/updateInfo";


    /**
     * 人面部登录
     * 请求示例：
     * {"facePhoto":"1.jpg","phone":""}
     * 说明：无
     */
    public static String faceLogin = ROOT_URL + "/userApi/faceLogin/login/token";


    /**
     * 获取用户类型
     */
    public static String getUserType = ROOT_URL + "/commonServer/getUserType";


    /**
     * 获取标签tag
     */

    public static String getTag = ROOT_URL + "/commonServer/getTag";


    /**
     * 获取支付方式
     */
    public static String payconfig = ROOT_URL + "/payconfig/page";


    /**
     * 修改用户信息
     */
    public static String updateMine = ROOT_URL + "/front/user/updateMine";


    /**
     * Resolves to ROOT_URL + "/front/user/update", a separate path from updateMine's
     * "/front/user/updateMine".
     */
    public static String update = ROOT_URL + "/front/user/update";


    /**
     * 修改昵称
     */

    public static String upNickName = ROOT_URL + "/commonServer/upNickName";


    /**
     * 修改头像
     */

    public static String upAvatar = ROOT_URL + "/commonServer/upAvatar";


    /**
     * 获取融云credentials
     */

    public static String rongGetUserInfo = ROOT_URL + "/commonServer/rongGetUserInfo";


    /**
     * 版本升级
     * 请求示例：
     * {"appName": "1.4.0", "platform":"app"}
     * 说明：无
     */
    public static String get_version = ROOT_URL + "/common/getVersion";


    /**
     * 获取全部省市县
     * 说明：无
     */
    public static String getAreaAll = ROOT_URL + "/area/all";


    /**
     * app_11.提交认证接口
     * 说明：1.身份认证类型:1-->陪护员/阿姨及家属;2:---> 护士 / 护士长3.--》主治 / 主任医师 认证级别( 0 ) 按钮的名称必须填写
     */
    public static String certification = ROOT_URL + "/userApi/certification";


    /**
     * 添加意见反馈
     * 请求示例：
     *  {
     *     "keywords": "意见列表",  关键词
     *     "content": "内容",   内容
     *     "picture": "图片",   图片
     *     "phone": "",   电话
     *     "wechat": ""   微信
     * }
     */
    public static String addSuggest = ROOT_URL + "/waiterApi/addSuggest";


    /**
     * 获取服务文章列表
     * 请求示例：
     * {
     * "type": 2,
     * "id": 0
     * }
     * 说明：2：服务帖子    4：服务流程
     */
    public static String myNews = ROOT_URL + "/userApi/myNews";


    /**
     * 进入服务文章详情
     * 请求示例：
     * {
     * "type": 2,      类型：2：服务帖子    4：服务流程
     * "id": "0"       ID：(myNews 接口拿到的id
     * }
     */
    public static String newDetail = ROOT_URL + "/waiterApi/newDetail";


    /**
     * 用户中心
     * 说明：无
     */
    public static String userInfo = ROOT_URL + "/userApi/userInfo";


    /**
     * 我的评论
     * 说明：无
     */
    public static String myComment = ROOT_URL + "/userApi/myComment";


    /**
     * 首页头部
     * 请求示例：
     * {
     * "radius": null,   半径
     * "longitude": null,  经度
     * "latitude": null,  纬度
     * "areaId": "",   区域id
     * "provId": "",   省份id
     * "cityId":"",  市id
     * "countyId": "",   县
     * "type": 5  项目类型 （1：居家，2：技能，3：护理，4：月嫂，5：所有）
     * "sorttype": "综合",   排序类型
     * "longitud": null,   经度
     * latitud 纬度
     * "searchWords": "" 关键字
     * 说明：无
     */
    public static String homePageHead = ROOT_URL + "/userApi/homePageHead";


    /**
     * 首页推荐
     * 请求示例：
     * {
     * "radius": "",  半径
     * longitude 经度
     * latitude 纬度
     * "areaId": "",  区域id
     * "typeIds": [],  类型（id集合）
     * "tageIds": [],  标签（ID集合）
     * "backMoney": null,  包退金额
     * "minPrice": null,  起始价格
     * "maxPrice": null,  最高价格
     * "typeId": "",   项目类型Id
     * "sorttype": "",  排序类型
     * provId 省份id
     * cityId 市id
     * countyId 县区id
     * "searchWords": "",  关键字
     * }
     * 说明：无
     */
    public static String homePageRecom = ROOT_URL + "/userApi/homePageRecom";


    /**
     * 地图搜索
     * 请求示例：
     * {
     * "searchType": "",  搜索类型（""    商家         网评师 "w"）
     * "searchWords": "",  搜索词
     * "userLatitude": " ",  用户纬度
     * userLongitude 用户经度
     * 说明：无
     */
    public static String mapSerch = ROOT_URL + "/userApi/mapSerch";


    /**
     * 用户热搜
     * 请求示例：
     * {
     * "areaId": "",   区域id
     * "provId": "",    省份id
     * "cityId": "",    市id
     * "countyId": "",    县区id
     * "searchType": "",   搜索类型 （"" 商家      会诊单           "w" 网评师）
     * "typeId": "25"   商家项目id
     * }
     * 说明：无
     */
    public static String hotSearch = ROOT_URL + "/userApi/hotSearch";


    /**
     * 发送关键词搜索
     * 请求示例：
     * {
     * "areaId": "0",   区域id
     * "provId": "1",      省
     * "cityId": "2",          市
     * "countyId": "3",        区
     * "contText": ""         搜索词
     * "userLatitude": " ",  用户纬度
     * userLongitude 用户经度
     * }
     * 说明：无
     */
    public static String sendSearch = ROOT_URL + "/userApi/sendSearch";


    /**
     * 获取品牌列表
     * 说明：无
     */
    public static String getBrandList = ROOT_URL + "/userApi/brand";


    /**
     * 获取商家项目
     * 请求示例：
     * {
     * "tranType": "1"   1：近5条     2：全部      3：服务动态
     * "shopId":" "  商家id
     * }
     * 说明：无
     */
    public static String shopServers = ROOT_URL + "/userApi/shopServers";


    /**
     * 获取商家详情
     * 请求示例：
     * {
     * "shopId": "5",
     * tranType  1：近5条     2：全部      3：服务动态
     * "userLatitude": " ",  纬度
     * userLongitude 经度
     * 说明：无
     */
    public static String shopDetail = ROOT_URL + "/userApi/shopDetail";


    /**
     * 品牌搜索
     * 请求示例：
     * {
     * "tranType": 1,  			   1 近5条   2 全部     3 服务动态
     * "areaId": "",   			    商家/品牌ID
     * "status": "1" ,   		   1 商家    " " 服务项目
     * "serverLabel": "",  		  服务标签
     * "userLatitude": "",   		    纬度
     * "userLongitude":"",        经度
     * "sortType": ""   			综合 评分升序 评分降序 距离升序 距离降序 好评升序 好评降序
     * "keywords":""             搜索关键字
     * 说明：无
     */
    public static String brandSearch = ROOT_URL + "/userApi/brandSearch";


    /**
     * 商家筛选
     * 请求示例：
     * {
     * "tranType": 1,  1 近5条   2 全部     3 服务动态
     * "areaId": "",   商家/品牌ID
     * "status": "1" ,   1 商家    " " 服务项目
     * "serverLabel": "",  	服务标签
     * "cateId": "",  项目ID
     * "sortType": ""   排序 综合 距离降序 评分升序 评分降序 好评升序 好评降序
     * "backMoney":""             包退金额
     * "minPrice":0,                 最小价格
     * "maxPrice":""                 最大价格
     * latitude纬度
     * longitude 经度
     * "keywords": ""               关键词
     * distance 距离 多少公里以内
     * 说明：
     * 5、将charge 修改为   0.默认   1.正序（由低到高）  2.倒叙（由高到低）
     * <p>
     * 综合—综合
     * 距离—距离
     * 评分—摊位评分
     * 好评—好评
     * 判断是否顾客距离总距离大于9999 目前给默认距离定为10000 只有顾客位置和商家位置有一个不在范围内 就默认为10000
     */
    public static String shopSearch = ROOT_URL + "/userApi/shopSearch";


    /**
     * 通过地址获取区域id
     * 请求示例：
     * {
     * "provice": "",   省份
     * "city": "",      市
     * "countys": ""           区
     * }
     * 说明：无
     */
    public static String getAreaBylocateAddress = ROOT_URL + "/userApi/getAreaBylocateAddress";


    /**
     * 查询系统热标签
     * 请求示例：
     * {
     * "labelname": ""    热标名字
     * }
     * 说明：无
     */
    public static String hotTag = ROOT_URL + "/userApi/hotTag";


    /**
     * 今日推荐------------------网评师详情
     * 请求示例：
     * {
     * "waiterId": "", 网评师ID
     * "userLatitude": " ",  纬度
     * userLongitude 经度
     * 说明：无
     */
    public static String waiterDetail = ROOT_URL + "/userApi/waiterDetail";


    /**
     * 进入商家详情接口
     * 请求示例：
     * {
     * "shopId": "",   商家id
     * }
     */
    public static String selfInfo = ROOT_URL + "/userApi/selfInfo";


    /**
     * 添加商家，网评师收藏
     * 请求示例：
     * {
     * "shopIds": "",   商家id（多选）
     * "waiterIds": "[1,21]"    网评师id（多选）
     * }
     */
    public static String addCollect = ROOT_URL + "/userApi/addCollect";


    /**
     * 取消关注
     * 请求示例：
     * {
     * "shopIds": "[1,2]"  商家id
     * }
     * 说明：无
     */
    public static String delCollect = ROOT_URL + "/userApi/delCollect";


    /**
     * 我的关注列表
     * 说明：无
     */
    public static String collect = ROOT_URL + "/userApi/collect";


    /**
     * 进入网评师详情接口
     * 请求示例：
     * {
     * "waiterId": ""  网评师id
     * }
     */
    public static String waiterServer = ROOT_URL + "/userApi/waiterServer";


    /**
     * 执行填写或者目标ID评论列表(商家项目，网评)
     * 请求示例：
     * {
     * "userLatitude":"",
     * "userLongitude":"",
     * isWaite   状态（"w"-网评,""-商家）
     * ID ：商家服务项目ID
     * }
     */
    public static String waiterComment = ROOT_URL + "/userApi/waiterComment";

    /**
     * 网评师作品展示（分页）
     **/
    public static String waiterShows = ROOT_URL + "/userApi/waiterShows";


    /**
     * 项目详情（商家服务项目ID；是商家：''；网评：”w”）
     * 请求示例：
     * {
     *     "servId": "5"
     * }
     * 说明：无
     */
    public static String proDetail = ROOT_URL + "/userApi/proDetail";


    /**
     * 删除订单
     * 请求示例：
     * {
     * "orderId": "4"   订单明细id
     * }
     * 说明：无
     */
    public static String delOrder = ROOT_URL + "/userApi/delOrder";


    /**
     * 点击收藏接口(收藏：商家，服务，商品，网评)
     * 请求示例：
     * {
     *   isWaite:"",    状态("w"-网评，""-商家)
     *   servId: "1"，    ?ID=3(服务项目ID/商家)  waiterId（网评ID）
     *   isDel:1,  1-添加，其他值-删除
     * }
     * 说明：无
     */
    public static String collectShow = ROOT_URL + "/userApi/collectShow";


    /**
     * 查询全部评论
     * 请求示例：
     * {
     *   servId:,(项目id)
     *   isWaite ("",网评“w”)
     * }
     * 说明：无
     */
    public static String proAllComment = ROOT_URL + "/userApi/proAllComment";


    /**
     * 服务记录
     * 说明：无
     */
    public static String tranRecord = ROOT_URL + "/userApi/tranRecord";


    /**
     * 我的收藏   收藏类型 1 项目，2商家,3 网评师   (isWaite 收藏类型 为空就是商品  w就是网评)
     * 请求示例：
     * {
     *   "collectType": 1,
     *   "isWaite":""
     * }
     * 说明：无
     */
    public static String myCollect = ROOT_URL + "/userApi/myCollect";


    /**
     * 收藏项目
     * 请求示例：
     * {
     *   "collectType": 1
     * }
     * 说明：无
     */
    public static String collectPro = ROOT_URL + "/userApi/collectPro";


    /**
     * 收藏取消
     * 请求示例：
     * {
     *   "id":"",
     * }
     * 说明：无
     */
    public static String collectDelete = ROOT_URL + "/userApi/collectDelete";


    /**
     * 用户图片 视频详情
     * 请求示例：
     * {
     *    "isWaite":"",
     * }
     * 说明：无
     */
    public static String imageOrVideo = ROOT_URL + "/userApi/imageOrVideo";


    /**
     * 我的地址
     * 说明：无
     */
    public static String myAddress = ROOT_URL + "/userApi/myAddress";


    /**
     * 执行 进入商家详情-----预约
     * 1.送上门，2到店
     * 请求示例：
     * {
     *    "servLabel":"",   2到店   1送上门
     * }
     * 说明：无
     */
    public static String orderInit = ROOT_URL + "/userApi/orderInit";


    /**
     * 根据时间获取时间段
     * 请求示例：
     * {
     *    "date":"",
     *    "servId":"",
     *    "waiteId":"",
     *    "shifTime":"",
     *    "type": 1,   0,0:金额   1:区间      2:全天 3:下拉选择要包几天    4次数      8:小时（时间戳）
     * }
     * 说明：无
     * 返回说明 "kind": null,   活动
     *                     "servLabel":2,   两到店   1送上门
     *                     "reduce": null,  包服务
     *                     "charge": 1000,  工资
     *                     "charge1": 2,  优惠
     *                     "charge2": 1,  原因
     *                     "eaChTime": 0,  服务时长（小时）
     *                     "consum": 0,   服务消费
     *                     "prepredict": 0  预付款
     */
    public static String expenses = ROOT_URL + "/userApi/expenses";


    /**
     * 检查备注信息
     * 请求示例：
     * {
     *  "memo":"",   超过400个字以外留言
     * }
     * 说明：无
     */
    public static String checkDownOrder = ROOT_URL + "/userApi/checkDownOrder";


    /**
     * 更改金额中无折扣时的原因提交
     * 请求示例：
     * {
     *   "reason":""，  备注
     *   "orderno":"" ，  订单号
     * }
     * 说明：无
     */
    public static String aheadCause = ROOT_URL + "/userApi/aheadCause2";


    /**
     * 执行生成订单
     * 请求示例：
     * {
     *     "billing":"",账单ID
     *     "pracTime":"",陪护时间
     *     "adressId":"",地址id
     *     "servId":"",项目id
     *     "message":"",留言
     *     "waiteId":"",网评id
     *     "memo":"",
     *     "isError":"",报错信息
     *     :"服务单",
     *     "disconsum":"2000",
     *     "factMoney":"",金额
     *     "cause":"数量不足"
     * }
     * 说明：无
     */
    public static String downOrder = ROOT_URL + "/userApi/downOrder";


    /**
     * 下单成功
     * 请求示例：
     * {
     *   orderno:,订单号
     * }
     * 说明：无
     */
    public static String paySuccess = ROOT_URL + "/userApi/paySuccess";


    /**
     * 去支付/再支付一次
     * 请求示例：
     * {
     *     "method":, 支付方式
     *     "orderNo":"" ,订单编号
     *     "prepayType":,  0全款1定金2余款
     *     "userName":"", 用户名称
     *     "way":""，
     * }
     * 说明：无
     */
    public static String appPay = ROOT_URL + "/pay/app";


    /**
     * 删除地址
     * 请求示例：
     * {
     *   gdId:"",地址id
     * }
     * 说明：无
     */
    public static String deleteAddress = ROOT_URL + "/userApi/deleteAddress";


    /**
     * 添加地址
     * 请求示例：
     * {
     *     "provice":,省份
     *     "city":"", 城市
     *     "countys":"",县
     *     "streets":"",村子
     *     "address":"",详细地址
     *     "isDefl":"",是否是默认地址   0  默认   1   不是默认
     *     "receiver":"",是否是收货人   0  第三方     1  自己
     *     "friends":"",联系人
     *     "phone":"",  联系人电话
     *     "idcard":""  身份证号
     * }
     * 说明：无
     */
    public static String addAddress = ROOT_URL + "/userApi/addAddress";


    /**
     * 进入编辑地址
     * 请求示例：
     * {
     *   gdId:,地址id
     * }
     * 说明：无
     */
    public static String editAddress = ROOT_URL + "/userApi/editAddress";


    /**
     * 销售模块(展示)
     * 请求示例：
     * {
     *     adlabon:"",挂靠id
     *     userId:""， 用户id
     * }
     * 说明：无
     */
    public static String sales = ROOT_URL + "/userApi/sales";


    /**
     * 取消订单
     * 请求示例：
     * {
     *   "orderNo":"", 订单编号
     *   "type":1; 1取消订单   0申请退款
     * }
     * 说明：无
     */
    public static String cancelOrder = ROOT_URL + "/userApi/cancelOrder";


    /**
     * 我的订单
     * 请求示例：
     * {
     * "isWaiter":"w", 状态（""-商家项目,"w"-网评项目）
     * "payStatus":"", 订单类型（10-已付，5-已完成，2-待付，取消-3,退款-4,终止-6,退款处理中-15,退款完成-16,坏账(-lbwithhold)或(-3)）,17 部分退款完成
     * "alloType":1,    NO:0 或者 YES;1  （赋值）  '是否包含自费
     * }
     * 说明：无
     */
    public static String myOrder = ROOT_URL + "/userApi/myOrder";


    /**
     * 订单是否还有待支付订单
     * 请求示例：
     * {
     *   "orderno":"",   订单编号
     * }
     * 说明：无
     */
    public static String obliCount = ROOT_URL + "/userApi/obliCount";


    /**
     * 倒计时
     * 请求示例：
     * {
     *   "checkTime":"5",  时长
     *   "id":"",         订单ID
     *   "countDown":10,  倒计时，0加；1减
     *   "ammount":100,   金额
     * }
     * 说明：无
     */
    public static String countDown = ROOT_URL + "/commonServer/countDown";


    /**
     * 询问数量
     * 请求示例：
     * {
     *   orderno:,订单号
     * }
     * 说明：无
     */
    public static String orderDetail = ROOT_URL + "/userApi/orderDetail";


    /**
     * 拨打订单客服电话
     * 请求示例：
     * {
     *   "orderno":"",订单号
     * }
     * 说明：无
     */
    public static String police = ROOT_URL + "/userApi/police";


    /**
     * 开始服务
     * 请求示例：
     * {
     *   "orderno":"",订单号
     * }
     * 说明：无
     */
    public static String startServer = ROOT_URL + "/userApi/startServer";


    /**
     * 退款
     * 请求示例：
     * {
     *   "orderno":"",
     *   "finalMoney":"0",
     *   "remark":"服务结束",
     *   "subId":"",
     *   "cause":""  退款原因
     * }
     * 说明：无
     */
    public static String refund = ROOT_URL + "/userApi/refund";


    /**
     * 服务评论-获取用户评论
     * 请求示例：
     * {
     *   "orderno":"",
     * }
     * 说明：无
     */
    public static String userComment = ROOT_URL + "/userApi/userComment";


    /**
     * 服务评论-提交用户评论
     * 请求示例：
     * {
     *    "prac":"",
     *    "atti":"",
     *    "prof":"",
     *    "pract":"",
     *    "feedback":"",
     *    "id":"",评论id
     *    "integr":""
     * }
     * 说明：无
     */
    public static String upComment = ROOT_URL + "/userApi/upComment";


    /**
     * 显示退货信息 退款详情
     * 请求示例：
     * {
     *   "refund_id":"",
     * }
     * 说明：无
     */
    public static String refundDetail = ROOT_URL + "/userApi/refundDetail";


    /**
     * 申请仲裁
     * 请求示例：
     * {
     * "isWaiter":,"w"
     * "orderNo":"",订单号
     * "grounds_id":1,   原因ID
     * "sub_id":1,     子订单ID
     * "recourse":1    0申请仲裁1恢复订单
     * }
     * 说明：无
     */
    public static String application = ROOT_URL + "/userApi/application";


    /**
     * 筛选输入帮助关键字
     * 请求示例：
     * {
     *   "content":""
     * }
     * 说明：无
     */
    public static String helpProblemList = ROOT_URL + "/waiterApi/helpProblemList";


    /**
     * 回复评论
     * 请求示例：
     * {
     *   "content":""，回复内容
     *   "id":"",评论ID
     * }
     * 说明：无
     */
    public static String commentReply = ROOT_URL + "/userApi/commentReply";


    /**
     * 获取分享下载地址参数
     * 说明：无
     */
    public static String sharDownload = ROOT_URL + "/commonServer/sharDownload";


    /**
     * 获取二维码
     * 说明：无
     */
    public static String friendQR = ROOT_URL + "/waiterApi/friendQR";


    /**
     *获取我的朋友列表
     * 说明：无
     */
    public static String myFriend = ROOT_URL + "/waiterApi/myFriend";


    /**
     * 我的交易---点击列表跳转详情页面并请求使用的接口
     * 请求示例：
     * {"sub_no":"CZD202301100937281246806"}
     * 说明：无
     */
    public static String userTransactionRecord = ROOT_URL + "/userApi/userTransactionRecord";

}
