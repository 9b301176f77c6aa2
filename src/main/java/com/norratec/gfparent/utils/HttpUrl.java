/*
 * Holds the absolute HTTP and HTTPS endpoint URLs the app calls, as string constants built by
 * appending a path to one of a few base addresses. Endpoints on the AppSvr base each name a single
 * action and end in a slash. Those on the port-443 host use slash-separated paths with no trailing
 * slash. Several constants spell out a host in full instead of reusing a base constant, and two
 * download bases on different hosts sit beside the rest. There are no methods or mutable state;
 * callers read the fields directly.
 */
package com.norratec.gfparent.utils;

/**
 * Every field is a compile-time String constant, since each joins only literals and other
 * constants, so javac copies the value into every class that reads it; after changing a URL,
 * recompile those classes as well, or they keep the old value.
 */
public final class HttpUrl {

	/**
	 * AppSvr base; it ends in a slash, so a path appended to it such as Login/ gives AppSvr/Login/
	 * under this host with the trailing slash kept.
	 */
	public static final String APP_SERVER = "https://www.parentapp.example:8902/AppSvr/";
	/**
	 * Port-443 base; paths appended to it start without a slash, for example
	 * app/set/getSetByOrgId. APP_LEAVE, APP_UP_DEVICETOKEN, the wallet, point, payment and share
	 * URLs write this host out literally instead, so editing this constant leaves them unchanged.
	 */
	public static final String APP_SERVER_1 = "https://www.parentapp.example:443/";

	/**
	 * Plain-http base on port 8801 ending in GetFile/; unlike the AppSvr base it does not use
	 * https.
	 */
	public static final String DOWNLOAD_BKS = "http://www.parentapp.example:8801/AppSvr/GetFile/";
	/**
	 * Same port and path as DOWNLOAD_BKS, but on a different host.
	 */
	public static final String DOWNLOAD_BKS_TEST = "http://ceshi.eventhost.example:8801/AppSvr/GetFile/";

	/**
	 * Contest host base used by APP_CONTEST_Bill and APP_CONTEST_DETAIL; APP_CONTESTSIGNUP repeats
	 * this host as its own literal, so it does not follow edits here.
	 */
	public static final String APP_SERVER_2 = "http://contest.eventhost.example:80/";

	public static final String APP_SERVER_11 = "http://devtunnel.example/";

	public static final Integer HTTP_PORT = 8080;
	// 大赛等级表单数据
	public static final String APP_CONTEST_Bill = APP_SERVER_2 + "form/";
	// 大赛表单
	public static final String APP_CONTEST_DETAIL = APP_SERVER_2 + "content/";
	// 登录
	public static final String APP_LOGIN = APP_SERVER + "Login/";
	// 新用户注册
	public static final String APP_REGISTER = APP_SERVER + "Register/";
	// 绑定学员
	public static final String APP_BINDING = APP_SERVER + "BindChild/";
	// 批量绑定学员
	public static final String APP_BINDING_CHILD = APP_SERVER + "BindingChildren/";
	// 获取学员的详细信息
	public static final String APP_STUDENT_DETAILS = APP_SERVER + "StudentDetails/";
	// 获取最新动态
	public static final String APP_RECENTLY = APP_SERVER_1 + "app/orgNew/parent/recentlyNew";
	// 获取机构设置
	public static final String APP_ORG_SETTING = APP_SERVER_1 + "app/set/getSetByOrgId";
	// 获取机构新设置
	public static final String APP_ORG_SETTING_NEW = APP_SERVER_1+ "app/set/getSetListByOrgId";

	// 获取单条最新动态
	public static final String APP_SINGLE_NEW =  APP_SERVER_1+"app/orgNew/singleNew";
	/**
	 * Resolves to the AppSvr base plus Password/; ChangePassword/ and CheckPassword/ further down
	 * are separate endpoints on the same base.
	 */
	public static final String APP_PASSWORD = APP_SERVER + "Password/";
	// 根据学员id获取已上的课程
	public static final String APP_ENROLLEDCOURSE = APP_SERVER + "EnrolledCourses/";
	// 获取已修改的课程
	public static final String APP_FINISHEDCOURSE = APP_SERVER + "FinishedCourses/";
	// 获取未上的课程
	public static final String APP_UNFINISHEDCOURSE = APP_SERVER + "UnfinishedCourses/";
	// 根据课程Id获取课程详细信息
	public static final String APP_DAYCOURSES = APP_SERVER + "DayCourses/";
	// 根据老师id获取老师课程表
	public static final String APP_TEACHER_COURSES = APP_SERVER + "TeachCourses/";
	// 获取时间范围内的课程 ，上课日历进行调用
	public static final String APP_DATERANGECOURSES = APP_SERVER + "DateRangeCourses/";
	// 获取家长信息
	public static final String APP_PARENTINFO = APP_SERVER + "ParentInfo/";
	// 根据学员id获取购买体验课
	public static final String APP_BUY_COURSE = APP_SERVER_1 + "app/liveCourse/getOrdersByPUid";
	/**
	 * Same getOrdersByPUid action as APP_BUY_COURSE, but under the shopCourse path instead of
	 * liveCourse.
	 */
	public static final String APP_BUY_COURSE1 = APP_SERVER_1 + "app/shopCourse/getOrdersByPUid";
	// 拟在该课程订约
	public static final String APP_BOOKING_COURSE = APP_SERVER_1+"app/schedule/bookSchedule";
	// 修改家长信息
	public static final String APP_MODIFY_USER_INFO = APP_SERVER + "ChangeParentInfo/";
	// 添加孩子
	public static final String APP_ADD_STUDENT = APP_SERVER + "ChangeChildInfo/";
	// 删除孩子
	public static final String APP_DEL_CHILD = APP_SERVER + "DeleteChild/";
	// 解除孩子与机构的绑定
	public static final String APP_UN_BINDING = APP_SERVER + "UnbindChild/";
	// 获取需要修改的图片token
	public static final String APP_MODIFY_USER_HEAD = APP_SERVER + "ResUpToken/";
	// 根据班级ID获取图表
	public static final String APP_ALBUMS_PHOTO = APP_SERVER + "AlbumPhotos/";
	// 已购详情
	public static final String APP_PURCH_RECORD = APP_SERVER + "ChildPurchRecord/";
	// 家长点赞机构
	public static final String APP_REVIEWTEACHER = APP_SERVER + "ReviewTeacher/";
	// 机构维度评论机构图片
	public static final String APP_ORG_ALBUMS = APP_SERVER + "OrganizationAlbums/";
	// 根据用户所在机构id锁定它可以绑定的学员名单
	public static final String APP_FIND_STUDENTORG = APP_SERVER + "StudentOrgs/";

	// 某一天上课情况
	public static final String APP_DATEBOOKING_COURSE = APP_SERVER + "DayBookCourses/";
	// 查询用户绑定信息
	public static final String APP_FIND_MYTEACHER = APP_SERVER + "MyTeachers/";
	// 查询用户绑定机构
	public static final String APP_FIND_ORG = APP_SERVER + "MyOrganizations/";
	// 课时统计
	public static final String APP_CLASS_RECORD = APP_SERVER + "ChildClassRecord/";

	// 获取课程信息
	public static final String APP_GET_CLASSINFO =APP_SERVER_1+ "app/resourse/getResourseListByOrgId";
	// 获取详细课程
	public static final String APP_GET_CLASSDETAIL = APP_SERVER_1+"app/resourse/getResourseById";

	// 修改密码
	public static final String APP_CHANGE_PASS = APP_SERVER + "ChangePassword/";

	// 修改手机号
	public static final String APP_CHANGE_PHONE = APP_SERVER + "ChangePhoneNum/";

	// 校验密码
	public static final String APP_CHECK_PASSWORD = APP_SERVER + "CheckPassword/";

	// 校验验证码
	public static final String APP_CHECK_CODE = APP_SERVER + "CheckCode/";

	// 评论机构
	public static final String APP_FEEDBACK= APP_SERVER + "FeedbackOrg/";
	// 查看机构评论
	public static final String APP_FEEDBACK_BOSS= APP_SERVER + "BossOrgFeedbacks/";
	// 查询学员科目
	public static final String APP_SUBJECT= APP_SERVER + "MySubjects/";

	// 查询大赛批次
	public static final String APP_CONTESTLIST= APP_SERVER + "ContestList/";

	//查询学员已报名的大赛批
	public static final String APP_MYSIGNCONTEST= APP_SERVER + "MySignedContests/";

	//查询科目大赛信息
	public static final String APP_GETCONTESTPACK= APP_SERVER + "GetContest/";
	// 查询学员科目下已报名的大赛信息
	public static final String APP_GETSIGNEDCONTEST=APP_SERVER + "GetSignedContest/";
	// 查看大赛评优信息
	public static final String APP_CONTESTCHAEGE= APP_SERVER + "ContestCharge/";
	// 点击开机：检查服务器时间是否改变，改变则重新登陆
	public static final String APP_GET_NOWTIME=APP_SERVER + "GetTimeNow/";
	// 删除图片
	public static final String APP_DELETE_RES= APP_SERVER + "ResDelete/";
	// 检查更新
	public static final String APP_CHECKUPDATE=APP_SERVER + "CheckUpdateA/";
	// 检查点赞人是否可点赞
	public static final String APP_GET_REVIEW =APP_SERVER + "GetReview/";
	// 下载图片点赞
	public static final String APP_DOWNLOAD_IMG=APP_SERVER + "ResDownLoad/";

	// 老师提醒家长修改作业时间
	public static final String APP_UPDATE_SEEWORK_TIME=APP_SERVER + "GetStudentHomework/";

	// 家长提交修改过的作业
	public static final String APP_HISTORY_SUBHOMEWORK=APP_SERVER + "GetStudentHomework/";

	// 历史作业
	public static final String APP_HISTORY_HOMEWORK= APP_SERVER + "HistoryHomeworks/";

	// 家长反馈作业
	public static final String APP_BACK_HOMEWORK= APP_SERVER + "FeedbackHomework/";

	// 聊天室
	public static final String APP_GETCHATROOM = APP_SERVER + "IMGetRoomData/";

	// 家长获取老师的留言
	public static final String APP_GET_TEA_MSG = APP_SERVER + "GetHomeworkMessage/";

	// 家长给老师留留言
	public static final String APP_SET_TEA_MSG = APP_SERVER + "SetHomeworkMessage/";
	// 查看机构老师
	public static final String APP_ORGTEACHER= APP_SERVER + "OrgTeachers/";
	// 查看老师相册
	public static final String APP_TEACHERALBUM= APP_SERVER + "TeacherAlbum/";
	// 报名信息
	public static final String APP_CONTESTSIGNUP="http://contest.eventhost.example:80" + "/contestSignUp/getByStus";

	// 休假
	public static final String APP_LEAVE= "https://www.parentapp.example:443" + "/app/student/leave";
	//获取考勤消息
	public static final String APP_ATTENDANCE=APP_SERVER+ "Attendance/";
	//获取考勤详情
	public static final String APP_ATTENDANCE_NOTFIY=APP_SERVER_1 +"weChat/attendancePush";
	//用户签到
	public static final String APP_KAOQIN_TX = APP_SERVER_1 +"appnotify/pAttendence/";
	//用户请假通知
	public static final String APP_QINGJIA_TX= APP_SERVER_1 +"appnotify/pMsg/";
	//修改用户的pCode
	public static final String APP_UP_DEVICETOKEN="https://www.parentapp.example:443/app/parent/upDeviceToken";
	//家长钱包
	public static final String APP_BALANCE="https://www.parentapp.example:443/app/parent/accountDetail";

	//家长积分
	public static final String APP_POINT_DETAIL="https://www.parentapp.example:443/app/parent/pointDetail";

	//支付成功回调
	public static final String APP_PAY_STATUS="https://www.parentapp.example:443/pay/getPayStatus";

	//获取支付宝订单号
	public static final String APP_COURSE_PAY1="https://www.parentapp.example:443/pay/aliPay";

	//跳往详情页
	public static final String APP_SHARE_URL="https://www.parentapp.example:443/app/parent/getCode";
	//获取微信订单号
	public static final String APP_COURSE_PAY2="https://www.parentapp.example:443/pay/wxPay";

	//取消订单
	public static final String APP_CLOSE_PAY="https://www.parentapp.example:443/app/shopCourse/closeTrade";

	//点击跳往评论界面的div
	public static final String APP_SHARE_COVER="https://www.parentapp.example:443/weChat/commentSharing.html?shareInfo=";


	//欠费名单
	public static final String APP_ARREARS_DETAILS=APP_SERVER+"ParentOwes/";

	//获取足迹统计
	public static final String APP_FOOT_INFO=APP_SERVER_1+"app/resourse/watchResoureRecord";

	//广告列表
	public static final String APP_ADV_URL=APP_SERVER_1+"app/pAdvert/list";
}
