/*
 * Serves as the base for HTTP request tasks run as a Runnable. The constructor adds account and
 * session-token headers to the request, and run executes it on the shared client. The reply either
 * goes to the subclass's parseJson or becomes an error Message on the Handler. Subclasses supply
 * parseJson and may set reqCode, which is copied into every error message so the handler can tell
 * requests apart.
 */
package com.hc.qingcaohe.http;

import android.os.Handler;
import android.os.Message;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.data.RetData;
import com.hc.qingcaohe.download.VersionErrorData;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public  abstract class AbstractHttp implements Runnable {
    public int reqCode = 0;
    private HttpClient mClient = null;
    private Handler mHandler = null;
    private HttpUriRequest mRequest = null;
    private HttpResponse mHttpResponse = null;
    protected String reqPage = "";

    /**
     * The header values are read from SettingHelper once, here, so a task built before a login
     * carries whatever account and token were stored at that moment.
     */
    public AbstractHttp(AbstractHcHttpClient clientBase,
                        HttpUriRequest request, Handler handler) {
        mClient = clientBase.getClient();
        mHandler = handler;
        mRequest = request;
        mRequest.setHeader("account", SettingHelper.getAccount(HCApplication.getInstance()));
        mRequest.setHeader("sessiontoken", SettingHelper.getSessiontoken(HCApplication.getInstance()));
    }

    /**
     * 解析返回的数据
     */
    public abstract void parseJson(String retdata) throws JSONException;

    public void parseInputStream(InputStream inputStream) {

    }

    /**
     * Marked final so every subclass keeps the same flow. A 200 reply whose status is 0 is passed
     * whole to parseJson. A 200 reply with any other status sends that status. A non-200 reply, an
     * IOException or a ParseException sends 220, and any JSONException sends 221. No message is
     * sent on success, so parseJson must report results itself.
     */
    @Override
    public final void run() {

        int httpstatus;
        try {
            mHttpResponse = mClient.execute(mRequest);
            httpstatus = mHttpResponse.getStatusLine().getStatusCode();
            if (httpstatus == org.apache.http.HttpStatus.SC_OK) {// 判断是否200
                String retData = EntityUtils.toString(mHttpResponse.getEntity(),
                        HTTP.UTF_8);

                LOG.D("###http rec data-->" + retData);

                RetData rt = new RetData(retData);
                if (rt.status == VersionErrorData.Error_Success) {
                    parseJson(retData);
                } else {
                    sendErrorMessage(rt.status, "");
                }
            } else {// 返回非200状态数据
                // The body of a non-200 reply is read only for the debug log; the code sent is
                // always 220.
                String retData = EntityUtils.toString(
                        mHttpResponse.getEntity(), HTTP.UTF_8);
                LOG.D("###http code "
                        + mHttpResponse.getStatusLine().getStatusCode()
                        + ",data-->" + retData);

                sendErrorMessage(VersionErrorData.Error_NetEx, "");
            }
        } catch (ParseException e) {
            sendErrorMessage(VersionErrorData.Error_NetEx, "");
            e.printStackTrace();
        } catch (IOException e) {
            sendErrorMessage(VersionErrorData.Error_NetEx, "");
            e.printStackTrace();
        } catch (JSONException e) {
            sendErrorMessage(VersionErrorData.Error_ParseData, "");
            e.printStackTrace();
        }

    }

    // 向处理线程发送错误消息(what=400)
    private void sendErrorMessage(int uErr, String msg) {
        // what 400 marks an error. arg1 carries reqCode, arg2 the error code, and obj the text,
        // which every caller here passes as an empty string.
        Message m = mHandler.obtainMessage(400);
        m.arg1 = reqCode;
        m.arg2 = uErr;
        m.obj = msg;

        mHandler.sendMessage(m);

    }

}
