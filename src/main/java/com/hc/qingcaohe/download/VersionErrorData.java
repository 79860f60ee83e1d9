/*
 * Maps numeric server and client error codes to user-facing Chinese messages. The int constants
 * are the codes, and getErrorMsg resolves one of them through a switch. The reqCode, errorCode and
 * errorMsg fields are public holders that none of the code here assigns.
 */
package com.hc.qingcaohe.download;

public class VersionErrorData {
    public int reqCode;//命令号
    public int errorCode;//错误码
    public String errorMsg;//消息内容
    /**
     * getErrorMsg has no case for Error_Success, so a code of 0 falls through to the default
     * "其他错误" text.
     */
    public static final int Error_Success = 0;//成功
    public static final int Error_LoginFaile = 2;//登录失败
    public static final int Error_NoLogin = 45;//登录超时
    public static final int Error_ReQuestDataError = 96;//参数错
    public static final int Error_SystemIsBusy = 97;//系统忙
    public static final int Error_IllegalRequset = 98;//非法请求
    public static final int Error_SystemError = 99;//系统错误
    /**
     * Codes 220 to 224 are produced on the client side. In AbstractHttp, 220 stands for a non-200
     * reply or a ParseException or IOException, and 221 stands for a JSONException.
     */
    public static final int Error_NetEx = 220;//网络异常
    public static final int Error_ParseData = 221;//解析错误
    public static final int Error_CodeNoSuc = 222;//操作失败
    public static final int Error_ReqData = 223;//请求数据异常
    public static final int Error_ReqDataJSON = 224;//请求数据JSON异常

    public static final int Error_NoAccount = 1;//账号不存在
    public static final int Error_IsHasAcount = 3;//账号已存在
    public static final int Error_TimeOut = 4;//会话超时，重试
    public static final int Error_IsNotLogin = 5;//用户未登录，请先登录
    public static final int Error_ActIsClosed = 7;//活动已经关闭

    public static final int Error_ChongeFuZhan = 8;// 重复赞

    public static final int Error_PhoneCodeIsExpired=9;//手机验证码过期，请重新获取！

    /**
     * Starts from the fallback text and replaces it only when errorcode matches a case. For
     * example, 45 gives the login-timeout text, while 6 or 0 keeps "其他错误". The method reads no
     * instance fields.
     */
    public String getErrorMsg(int errorcode) {
        String msg = "其他错误";
        switch (errorcode) {
            case Error_NoAccount:
                msg = "账号不存在";
                break;
            case Error_LoginFaile:
                msg = "帐号或密码错误";
                break;
            case Error_IsHasAcount:
                msg = "账号已存在";
                break;
            case Error_TimeOut:
                msg = "会话超时，请重试";
                break;
            case Error_IsNotLogin:
                msg = "用户未登录，请先登录";
                break;
            case Error_NoLogin:
                msg = "登录状态超时,需重新登录！";
                break;
            case Error_IllegalRequset:
                msg = "非法请求命令";
                break;
            case Error_ReQuestDataError:
                msg = "请求参数错误";
                break;
            case Error_ActIsClosed:
                msg = "活动已经关闭";
                break;
            case Error_SystemIsBusy:
                msg = "系统忙，请稍后重试";
                break;
            case Error_SystemError:
                msg = "系统错误，正在努力改进，请稍后重试！";
                break;
            case Error_NetEx:
                msg = "网络异常";
                break;
            case Error_ParseData:
                msg = "数据异常";
                break;
            case Error_CodeNoSuc:
                msg = "操作失败";
                break;
            case Error_ReqData:
                msg = "请求数据异常";
                break;
            case Error_ReqDataJSON:
                msg = "请求数据JSON异常";
                break;
            case Error_ChongeFuZhan:
                msg = "重复赞";
                break;
            // No break follows because this is the last case, and control leaves the switch
            // anyway.
            case Error_PhoneCodeIsExpired:
                msg = "手机验证码过期，请重新获取！";
        }
        return msg;
    }
}
