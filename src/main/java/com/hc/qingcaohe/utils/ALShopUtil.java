/*
 * Opens a product detail page in the trade SDK's web view through ItemService, which is fetched
 * from AlibabaSDK on each call. showTaokeItemDetailByItemId passes TaokeParams carrying a pid and
 * reports the trade outcome with short toasts. showItemDetailByItemId instead passes an
 * extra-parameter map that selects the baichuanH5 detail view, and it ignores the outcome. Neither
 * method keeps state, and both build fresh UI settings on every call.
 */
package com.hc.qingcaohe.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName:ALShopUtil
 * @Description:淘宝SDK
 */

public class ALShopUtil {

    /**
     * 
     * @Title: showTaokeItemDetailByItemId
     * @Description: 以淘客方式打开商品详情
     * @param itemId
     * @param context
     */
    public static void showTaokeItemDetailByItemId(long itemId, Activity context) {

        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();

        TaokeParams taokeParams = new TaokeParams();

        // The pid is the only taoke field set here; every other field keeps the value a new
        // TaokeParams starts with.
        taokeParams.pid = "YOUR_TAOKE_PID";

 
         ItemService itemService = AlibabaSDK.getService(ItemService.class);
    
         
        // The same Activity hosts the web view and also serves as the context for the toasts
        // raised in the callbacks below.
        itemService.showTaokeItemDetailByItemId(context, new TradeProcessCallback() {

            @Override
            public void onPaySuccess(
                    TradeResult tradeResult) {
                // 交易成功回调
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String msg) {
                // 交易失败回调
                if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                    Toast.makeText(context, "确认交易订单失败", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, "交易取消", Toast.LENGTH_SHORT).show();
                }
            }
        }, taeWebViewUiSettings, itemId, 1, null,
                taokeParams);
    }

    /**
     * 
     * @Title: showItemDetailByItemId
     * @Description: 以百川H5方式打开商品详情
     * @param itemId
     * @param context
     */
    public static void showItemDetailByItemId(long itemId, Activity context) {
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();

        Map<String, String> exParams = new HashMap<String, String>();

        // This map has just this one entry and is handed to showItemDetailByItemId as its final
        // argument.
        exParams.put("itemDetailViewType",
                "baichuanH5");

         ItemService itemService = AlibabaSDK.getService(ItemService.class);
    
        
        itemService.showItemDetailByItemId(context, new TradeProcessCallback() {

           // Both callbacks are empty, so this code gives the user no feedback on the success or
           // failure of a trade started from this page.
           @Override
           public void onPaySuccess(
                   TradeResult tradeResult) {
           }

           @Override
           public void onFailure(int code, String msg) {
           }
        }, taeWebViewUiSettings, itemId, 1, exParams);
    }
}
