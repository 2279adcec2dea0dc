/*
 * Declares the Retrofit contract for the teacher app's backend. Each abstract member describes one
 * HTTP call, and Retrofit builds an implementation whose methods return an RxJava Observable
 * carrying the decoded response as the given bean, list or String. POST calls take their
 * parameters as a Gson JsonObject body that the caller fills in. GET calls take typed @Query
 * values that Retrofit appends to the URL. Every fixed path starts with a slash, so it resolves
 * against the host of the configured base URL rather than being appended to the base URL's path;
 * the only header declared here is the Authorization header of goLogin.
 */
package run.xbud.teacher.android.network

import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import run.xbud.teacher.android.entity.SemesterTargetBean
import run.xbud.teacher.android.entity.UpdateInfoBean
import run.xbud.teacher.android.entity.UserInfo
import run.xbud.teacher.android.entity.home.NoticeDetailBean
import run.xbud.teacher.android.entity.home.NoticeListBean
import run.xbud.teacher.android.entity.home.RankBean
import run.xbud.teacher.android.entity.home.RankCheatBean
import run.xbud.teacher.android.entity.home.RunStatisticBean
import run.xbud.teacher.android.entity.mine.AttendanceRecordBean
import run.xbud.teacher.android.entity.mine.AttendanceTabBean
import run.xbud.teacher.android.entity.mine.ClassBean
import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.entity.mine.MyClassBean
import run.xbud.teacher.android.entity.mine.RunHistoryBean
import run.xbud.teacher.android.entity.mine.SemesterBean
import run.xbud.teacher.android.entity.mine.SetSchoolBean
import run.xbud.teacher.android.entity.mine.TeacherInfoBean
import run.xbud.teacher.android.entity.tools.ToolsBean
import run.xbud.teacher.android.entity.tools.aisport.AISportRecordDetailBean
import run.xbud.teacher.android.entity.tools.aisport.AISportScoreBean
import run.xbud.teacher.android.entity.tools.aisport.AISportSingleClassBean
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRAppealManageBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRCampusBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRCheckRunDetailBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRSingleClassBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IEClassBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordDetailBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IESingleClassHeadBean
import run.xbud.teacher.android.entity.tools.naming.AttendanceBean
import run.xbud.teacher.android.entity.tools.naming.CourseBean
import run.xbud.teacher.android.entity.tools.naming.CourseDetailBean
import run.xbud.teacher.android.entity.tools.naming.CourseRecordBean
import run.xbud.teacher.android.entity.tools.naming.IntelligentNamingBean
import run.xbud.teacher.android.entity.tools.naming.NamingClassBean
import run.xbud.teacher.android.entity.tools.naming.NamingMainBean
import run.xbud.teacher.android.entity.tools.peclass.PECourseMainBean
import run.xbud.teacher.android.entity.tools.peclass.PECourseStudentBean
import run.xbud.teacher.android.entity.tools.peclass.PEGradeDetailBean
import run.xbud.teacher.android.entity.tools.peclass.PEProjectInfoBean
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectBean
import run.xbud.teacher.android.entity.tools.peclass.PETeachPlanBean

/**
 * @decscription 网络请求接口
 */
interface ApiService {

    @get:POST("/managerapi/v13/campusZoneGoalList")
    val semesterTarget: Observable<List<SemesterTargetBean>>

    /**
     * 切换学校
     *
     * @param rootUnid 学校id
     */
    @GET("/managerapi/v1/common/selectrootunid")
    fun submitSchool(@Query("rootUnid") rootUnid: Int): Observable<String>

    /**
     * 老师登录保存学校
     */
    @GET("/managerapi/v1/common/accessschools")
    fun schoolList(): Observable<List<SetSchoolBean>>

    /**
     * 获取验证码
     */
    @POST("/managerapi/v1/uncheck/getcheckcode")
    fun getCheckCode(@Body body: JsonObject): Observable<String>

    /**
     * 校验验证码
     */
    @POST("/managerapi/v1/uncheck/checkcode")
    fun checkVerCode(@Body body: JsonObject): Observable<String>

    /**
     * 忘记密码
     */
    @POST("/managerapi/v1/uncheck/forgetpwd")
    fun forgetPwd(@Body body: JsonObject): Observable<String>

    /**
     * 老师登录
     *
     * @param header 请求头带key(固定格式:token)加密后的token
     * @param body   包含字段:token ，phone , verifyCode(验证码)
     */
    @POST("/managerapi/v14/account/login")
    fun goLogin(@Header("Authorization") header: String, @Body body: JsonObject): Observable<UserInfo>

    /**
     * 退出登录（注销）
     *
     * @param body 用户信息（mid指教师ID）
     */
    @POST("/managerapi/v1/account/logout")
    fun logout(@Body body: JsonObject): Observable<String>

    /**
     * 获取教师信息
     *
     * @param body 登录E用户信息（mid指教师ID)
     */
    @POST("/managerapi/v8/account/managerinfo")
    fun getManagerInfo(@Body body: JsonObject): Observable<UserInfo>

    /////////////////////////////////////////////////////
    /////////        我的界面        ///////////////////////
    /////////////////////////////////////////////////////

    /**
     * 获取老师班级学期数据
     */
    @POST("/managerapi/v11/manager/semesterclassinfo")
    fun getClassData(@Body body: JsonObject): Observable<MyClassBean>

    /**
     * 设置界面获取班级学生
     */
    @POST("/managerapi/v14/manager/classstudentlist")
    fun getClassInfo(@Body body: JsonObject): Observable<ClassBean>

    /**
     * 设置界面搜索班级学生
     */
    @POST("/managerapi/v6/manager/querystudent")
    fun searchStudent(@Body body: JsonObject): Observable<List<ClassInfoBean>>

    /**
     * 设置-通讯录-添加学生到班级或从班级移除学生
     */
    @POST("/managerapi/v6/manager/addremove")
    fun addOrRemoveStudent(@Body body: JsonObject): Observable<String>

    /**
     * 更换手机号
     */
    @POST("/managerapi/v1/manager/updatephone")
    fun updatePhone(@Body json: JsonObject): Observable<String>

    /**
     * 更改密码-更改密码需要先验证老密码
     */
    @POST("/managerapi/v1/account/checkpwd")
    fun checkPwd(@Body json: JsonObject): Observable<String>

    /**
     * 更改密码
     */
    @POST("/managerapi/v1/account/resetpwd")
    fun resetPwd(@Body json: JsonObject): Observable<String>

    /**
     * 设置密保信息
     */
    @POST("/managerapi/v1/manager/updateinfo")
    fun updateInfo(@Body json: JsonObject): Observable<String>

    /**
     * 获取老师学期数据
     */
    @POST("/managerapi/v11/manager/semesterList")
    fun getSemesterData(@Body json: JsonObject): Observable<List<SemesterBean>>


    /**
     * 获取考勤标签
     */
    @POST("/managerapi/v6/attendance/tab")
    fun getAttendanceTab(@Body json: JsonObject): Observable<AttendanceTabBean>

    /**
     * 获取考勤记录
     */
    @POST("/managerapi/v8/attendance/list")
    fun getAttendanceRecord(@Body json: JsonObject): Observable<List<AttendanceRecordBean>>

    /**
     * 老师列表
     */
    @GET("/managerapi/v1/manager/teacherlist")
    fun teacherList(): Observable<ArrayList<TeacherInfoBean>>


    /**
     * isTop is sent as a query parameter, with the Int written as decimal text. For example,
     * getNotice(1) requests /managerapi/v1/homepage/announcement/list?isTop=1 on the base URL's
     * host. The reply is decoded as a list of NoticeListBean.
     */
    @GET("/managerapi/v1/homepage/announcement/list")
    fun getNotice(@Query("isTop") isTop: Int): Observable<List<NoticeListBean>>

    /**
     * The notice id goes into the query string, not the path, so getNoticeDetail(42) requests
     * /managerapi/v1/homepage/announcement/detail?noticeId=42. A single NoticeDetailBean is
     * expected back, not a list.
     */
    @GET("/managerapi/v1/homepage/announcement/detail")
    fun getNoticeDetail(@Query("noticeId") noticeId: Int): Observable<NoticeDetailBean>


    @GET
    fun downloadFile(@Url url: String): Observable<String>

    /////////////////////////////////////////////////////
    ///////// 首页 //////////////////////////////////////
    /////////////////////////////////////////////////////


    @GET("/managerapi/v14/homepage/runstatistic")
    fun runStatistic(): Observable<RunStatisticBean>

    /**
     * This path begins with /manager/ rather than /managerapi/ like the others, and its leading
     * slash still places it at the root of the base URL's host. The POST declares no parameters,
     * so its request body is empty. The returned module list is decoded as ToolsBean items.
     */
    @POST("/manager/v8/getModule")
    fun getToolsInfo(): Observable<List<ToolsBean>>


    /**
     * This method declares no query or path parameters, so whatever selects the records must be
     * put into the JsonObject by the caller. Retrofit serializes that object as the request body,
     * and the reply is decoded as a single RunHistoryBean rather than a list.
     */
    @POST("/managerapi/v10/runnings/records")
    fun getRunHistory(@Body body: JsonObject): Observable<RunHistoryBean>

    /**
     * 排行榜信息
     */
    @POST("/managerapi/v15/rank/runningRank")
    fun getRankList(@Body body: JsonObject): Observable<List<RankBean>>

    /**
     * 作弊信息
     */
    @POST("/managerapi/v2/cheat/cheatlist")
    fun getRankCheat(@Body body: JsonObject): Observable<List<RankCheatBean>>

    /**
     * Posts a caller-built JsonObject to the datacollect/pv path, and the reply is exposed only as
     * a String, so callers get no typed result here. Which fields the body carries is decided
     * entirely by the caller.
     */
    @POST("/managerapi/v1/datacollect/pv")
    fun postPvData(@Body body: JsonObject): Observable<String>

    /**
     * A GET with no parameters, so the request URL is identical on every call. Anything that
     * varies per device or app version can only reach the server through headers added outside
     * this interface. The reply is decoded as an UpdateInfoBean.
     */
    @GET("/managerapi/v1/homepage/get_next")
    fun updateData(): Observable<UpdateInfoBean>

    //----------------------跑步健康---------------------------------


    /**
     * 跑步健康首页
     */
    @POST("/managerapi/v10/healthrun/homeinfo")
    fun getHealthyRunMain(@Body body: JsonObject): Observable<HRMainBean>

    /**
     * 单个班级数据
     */
    @POST("/managerapi/v8/healthrun/oneclassinfo")
    fun getHRSingleClass(@Body body: JsonObject): Observable<HRSingleClassBean>

    /**
     * 设置跑步区域-设置学期目标
     */
    @POST("/managerapi/v10/healthrun/getcampuszones")
    fun getHRSingleCampusTarget(): Observable<List<HRCampusBean>>

    /**
     * 申诉列表
     */
    @POST("/managerapi/v8/healthrun/appeallist")
    fun getHRAppealManage(@Body body: JsonObject): Observable<List<HRAppealManageBean>>

    /**
     * 审核申请
     */
    @POST("/managerapi/v8/healthrun/appealaudit")
    fun checkRunDetail(@Body body: JsonObject): Observable<String>


    /**
     * 跑步地图详情
     */
    @POST("/managerapi/v10/healthrun/runmapdetail")
    fun getHRDetail(@Body body: JsonObject): Observable<HRCheckRunDetailBean>

    //-------------------------AI体育-------------------------------

    /**
     * AI体育首页
     */
    @POST("/managerapi/v1/aisport/homeinfo")
    fun getAISportMain(@Body body: JsonObject): Observable<HRMainBean>

    /**
     * AI体育目标设置
     */
    @POST("/managerapi/v1/aisport/goal_list")
    fun getAISportTargetList(@Body body: JsonObject): Observable<List<AISportTargetBean>>

    /**
     * AI体育目标设置详情
     */
    @POST("/managerapi/v1/aisport/goal_detail")
    fun getAISportTargetDetail(@Body body: JsonObject): Observable<AISportTargetBean>

    /**
     * AI体育单个班级数据
     */
    @POST("/managerapi/v1/aisport/get_record_list")
    fun getAISportRecordList(@Body body: JsonObject): Observable<AISportSingleClassBean>

    /**
     * AI体育单个班级数据详情
     */
    @POST("/managerapi/v1/aisport/get_record_detail")
    fun getAISportRecordDetail(@Body body: JsonObject): Observable<AISportRecordDetailBean>

    /**
     * AI体育成绩审核
     */
    @POST("/managerapi/v1/aisport/get_score_list")
    fun getAISportScoreList(@Body body: JsonObject): Observable<AISportScoreBean>

    /**
     * AI体育成绩判定
     */
    @POST("/managerapi/v1/aisport/update_score_status")
    fun updateAISportScore(@Body body: JsonObject): Observable<String>

    //-----------------------室内运动-------------------------------

    /**
     * 室内运动首页
     */
    @POST("/managerapi/v13/healthrun/homeinfo")
    fun getIndoorExerciseMain(@Body body: JsonObject): Observable<HRMainBean>

    /**
     * 课程单位
     */
    @POST("/managerapi/v13/healthRun/course/list")
    fun getCourseList(@Body body: JsonObject): Observable<IEClassBean>

    /**
     * 选择班级
     */
    @POST("/managerapi/v13/healthRun/class/list")
    fun getClassList(@Body body: JsonObject): Observable<IEClassBean>

    /**
     * 单个班级数据头部
     */
    @POST("/managerapi/v13/classIndoorTimeInfo")
    fun getIESingleClass(@Body body: JsonObject): Observable<IESingleClassHeadBean>

    /**
     * 单个班级数据列表
     */
    @POST("/managerapi/v13/indoorRecord/list")
    fun getIERecord(@Body body: JsonObject): Observable<List<IERecordBean>>

    /**
     * 训练详情
     */
    @POST("/managerapi/v13/indoorRecord/detail")
    fun getIERecordDetail(@Body body: JsonObject): Observable<IERecordDetailBean>

    /**
     * 检查是否存在未签到数据
     */
    @POST("/managerapi/v8/rollcall/hasunclosed")
    fun getUnFinishedNaming(@Body body: JsonObject): Observable<Int>

    /**
     * 智能点名详情
     */
    @POST("/managerapi/v12/rollcall/classnumlist")
    fun getNamingDetailList(@Body body: JsonObject): Observable<List<CourseDetailBean>>

    /**
     * 智能点名数据搜索
     */
    @POST("/managerapi/v12/rollcall/studentlist")
    fun queryAttendance(@Body body: JsonObject): Observable<List<AttendanceBean>>

    /**
     * 智能点名设置
     */
    @POST("/managerapi/v8/attendance/update")
    fun updateAttendance(@Body body: JsonObject): Observable<String>

    /**
     * 保存点名记录
     */
    @POST("/managerapi/v5/rollcall/saverecord")
    fun saveAttendance(@Body body: JsonObject): Observable<String>

    /**
     * 点名首页数据
     */
    @POST("/managerapi/v12/rollcall/homeinfo")
    fun getNamingMainData(@Body body: JsonObject): Observable<NamingMainBean>


    /**
     * 点名记录
     */
    @POST("/managerapi/v5/rollcall/semsclasslist")
    fun getNamingRecordList(): Observable<List<CourseRecordBean>>

    /**
     * 点名结束
     */
    @POST("/managerapi/v8/rollcall/end")
    fun endIntelligentNaming(@Body body: JsonObject): Observable<String>

    /**
     * 开始上课
     */
    @POST("/managerapi/v8/rollcall/start")
    fun startIntelligentNaming(@Body body: JsonObject): Observable<Int>

    /**
     * 智能点名班级列表
     */
    @POST("/managerapi/v5/rollcall/classlist")
    fun classList(): Observable<List<CourseBean>>


    /**
     * 智能点名,班级列表
     */
    @POST("/managerapi/v8/rollcall/stulist")
    fun getNamingClassStuList(@Body body: JsonObject): Observable<List<NamingClassBean>>

    /**
     * 智能点名,获取正在进行中的签到信息
     */
    @POST("/managerapi/v8/rollcall/nowstulist")
    fun getIntelligentStuList(@Body body: JsonObject): Observable<List<IntelligentNamingBean>>

    /**
     * 体测班报 上传学生成绩
     */
    @POST("/managerapi/v15/peclass/insertUserClassScore")
    fun peUploadGrade(@Body json: JsonObject): Observable<String>

    //----------------------体测班报-----------------------------------------

    /**
     * 体测班报首页
     */
    @GET("/managerapi/v15/peclass/getClassList")
    fun peCourseMain(): Observable<PECourseMainBean?>

    /**
     * 课后计划
     */
    @GET("/managerapi/v15/peclass/getProgramDetail")
    fun peTeachPlanDetail(@Query("cid") cid: Int, @Query("classIndex") classIndex: Int): Observable<PETeachPlanBean>

    /**
     * 项目学习
     */
    @GET("/managerapi/v15/peclass/getProjects")
    fun peProjectInfo(@Query("cid") cid: Int, @Query("gender") gender: Int): Observable<List<PEProjectInfoBean>>

    /**
     * 体测成绩
     */
    @GET("/managerapi/v15/peclass/getUserScore")
    fun peStudentGrade(@Query("cid") cid: Int, @Query("uid") uid: Int, @Query("gender") gender: Int): Observable<PEGradeDetailBean>

    /*体测班报单个项目*/

    @GET("/managerapi/v15/peclass/getScoreByProject")
    fun peSingleProjectData(@Query("cid") cid: Int,
                            @Query("gender") gender: Int,
                            @Query("projectId") projectId: Int,
                            @Query("finish") finish: Int,
                            @Query("pageSize") pageSize: Int,
                            @Query("pageNum") pageNum: Int): Observable<PESingleProjectBean>


    /**
     * 体测班报课堂强化
     */
    @POST("/managerapi/v15/peclass/insertUsersScoreByProject")
    fun peUploadProjectGrade(@Body json: JsonObject): Observable<String>

    /**
     * 体测班报 课程内学生列表
     */
    @GET("/managerapi/v15/peclass/getClassUserList")
    fun peCourseStudent(@Query("cid") cid: Int,
                        @Query("pageNum") pageNum: Int,
                        @Query("pageSize") pageSize: Int,
                        @Query("keyword") keyword: String): Observable<PECourseStudentBean>
}
