/*
 * Error codes shared across requests, plus a lookup from a code to a user-facing Chinese message.
 * Instances carry the request code, error code and message of one failed request.
 */
package com.hc.qingcaohe.data;

@SuppressWarnings("serial")
public class ErrorData {
    
	/**
	 * Codes 1 to 99 and 220 to 224 each have a message in getErrorMsg, and 0 marks success.
	 */
	public static final int Error_LoginFaile = 2;//账号或密码错误；
	public static final int Error_NoAccount = 1;
	public static final int Error_IsHasAcount = 3;
	public static final int Error_TimeOut = 4;
	public static final int Error_IsNotLogin = 5;
	public static final int Error_ActIsClosed = 7;
	public static final int Error_ChongeFuZhan = 8;//重复赞！
	
	public static final int Error_DataEmpty = 9;//数据为空
	/**
	 * Separate from Error_TimeOut (4); each of the two codes maps to its own message.
	 */
	public static final int Error_NoLogin = 45;//登录状态超时,需重新登录！
	public static final int Error_PhoneCodeIsExpired = 94;//手机验证码过期
	public static final int Error_CodeError = 95;//验证码错误
	public static final int Error_ReQuestDataError = 96;
	public static final int Error_SystemIsBusy = 97;
	public static final int Error_IllegalRequset = 98;//非法请求命令
	public static final int Error_SystemError = 99;//系统错误
	
	public static final int Error_Success = 0;
	public static final int Error_NetEx = 220;//网络异常
	public static final int Error_ParseData = 221;//数据异常
	public static final int Error_CodeNoSuc = 222;//操作失败
	public static final int Error_ReqData = 223;//请求数据异常
	public static final int Error_ReqDataJSON = 224;//请求数据JSON异常
	
	
	
	/**
	 * Plain public fields with no setters; getErrorMsg neither reads nor writes them.
	 */
	public int reqCode;
	public int errorCode;
	public String errorMsg;
	
	public ErrorData(){
		 
	}
	
	/**
	 * Maps its argument, not the errorCode field, to a message. Every constant except
	 * Error_Success has a case, so 0 and any unlisted code such as 6 fall through to the default
	 * text for other errors.
	 */
	public String getErrorMsg(int errorcode){
		
		
		String errorMessage = "其他错误";
		switch (errorcode) {
		case Error_NoAccount:
			errorMessage = "账号不存在";
			break;
		case Error_LoginFaile:
			errorMessage = "帐号或密码错误";
			break;
		case Error_IsHasAcount:
			errorMessage = "账号已存在";
			break;
		case Error_TimeOut:
			errorMessage = "会话超时，请重试";
			break;
		case Error_IsNotLogin:
			errorMessage = "用户未登录，请先登录";
			break;
		case Error_ActIsClosed:
			errorMessage = "活动已经关闭";
			break;
		case Error_ChongeFuZhan:
			errorMessage = "重复赞";
			break;
			
			
		     
	        case Error_DataEmpty:
	        	errorMessage = "数据为空";
			break;
	        case Error_NoLogin:
	        	errorMessage = "登录状态超时,需重新登录！";
			break;
	        case Error_PhoneCodeIsExpired:
	        	errorMessage = "手机验证码过期";
			break;
	        case Error_CodeError:
	        	errorMessage = "验证码错误";
			break;
	        case Error_ReQuestDataError:
	        	errorMessage = "请求参数错误";
			break;
	        case Error_SystemIsBusy:
	        	errorMessage = "系统忙，请稍后重试";
			break;
	        case Error_IllegalRequset:
	        	errorMessage = "非法请求命令";
			break;
	        case Error_SystemError:
	        	errorMessage = "系统错误，正在努力改进，请稍后重试！";
			break;
	          
	        case Error_NetEx:
	        	errorMessage = "网络异常";
			break;
	        case Error_ParseData:
	        	errorMessage = "数据异常";
			break;
	        case Error_CodeNoSuc:
	        	errorMessage = "操作失败";
			break;
	        case Error_ReqData:
	        	errorMessage = "请求数据异常";
			break;
	        case Error_ReqDataJSON:
	        	errorMessage = "请求数据JSON异常";
			break;
			
		

		// Keeps the initial default message.
		default:
			;
		}
		
		return errorMessage;
	}
			
				
	
	
}
