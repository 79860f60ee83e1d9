/*
 * Builds one organisation record from a JSON object string in a single constructor pass. Scalar
 * fields are read with optInt or optString, and most text fields are passed through
 * CONSTANT.getName. The "label" and "acts" values are expanded into lists, and four text fields
 * are finally passed through StrUtil.checkStr. A missing key leaves a number at 0 and a string
 * empty. Malformed JSON in the whole string, in "label" or in "acts" makes the constructor throw
 * JSONException.
 */
package com.hc.qingcaohe.data;

import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>名称:OrgInfo</P>
 *
 */
public class OrgInfo implements Serializable {

    public int id;// 组织机构id
    public int orgid;// 组织机构id
    public String orgname = "";// 组织机构名称
    public String imgurl = "";// 用户头像
    public String company = "";// 公司名称
    public String position = "";// 部门名称

    public String leadername = "";// 负责人名称
    public String connect = "";// 联系方式
    public int membercount;// 成员数量

    public ArrayList<String> labels = new ArrayList<String>();// 组织标签
    public String address = "";// 地址
    public String intro = "";// 简介
    public String subcontext = "";// 简介说明

    public int affaircnt;// 事务数量
    public int activitycnt;// 活动数量
    public int articlecnt;// 文章数量
    public int envcnt;// 污染数量

    public int sex;//性别 0女1男
    public int corpFlg;//认证组织1
    public String phoneNum = "";

    public int followFlg;//是否关注1是0否
    public int joinFlg;//是否加入1是0否
    public int followCnt;//关注数
    public int followedCnt;//粉丝数

    public ArrayList<ActInfo> acts = new ArrayList<ActInfo>();

    /**
     * optInt gives 0 for a missing key or a value it cannot read as a number, so an absent id
     * looks the same as id 0.
     */
    public OrgInfo(String s) throws JSONException {
        JSONObject j_obj = new JSONObject(s);
        id = j_obj.optInt("id");
        orgid = j_obj.optInt("orgid");
        orgname = CONSTANT.getName(j_obj.optString("name"));
        imgurl = j_obj.optString("imgurl");
        company = j_obj.optString("company");
        position = j_obj.optString("position");
        leadername = j_obj.optString("leadername");
        connect = j_obj.optString("connect");
        phoneNum = j_obj.optString("phoneNum");

        // These lines set the same fields again from the same keys through CONSTANT.getName, so
        // the values left in the fields are the ones set here.
        orgname = CONSTANT.getName(j_obj.optString("name"));
        imgurl = CONSTANT.getName(j_obj.optString("imgurl"));
        company = CONSTANT.getName(j_obj.optString("company"));
        position = CONSTANT.getName(j_obj.optString("position"));
        leadername = CONSTANT.getName(j_obj.optString("leadername"));
        connect = CONSTANT.getName(j_obj.optString("connect"));
        phoneNum = CONSTANT.getName(j_obj.optString("phoneNum"));

        membercount = j_obj.optInt("membercount");

        address = CONSTANT.getName(j_obj.optString("address"));
        intro = CONSTANT.getName(j_obj.optString("intro"));
        subcontext = CONSTANT.getName(j_obj.optString("subcontext"));

        affaircnt = j_obj.optInt("affaircnt");
        activitycnt = j_obj.optInt("activitycnt");
        articlecnt = j_obj.optInt("articlecnt");
        envcnt = j_obj.optInt("envcnt");

        sex = j_obj.optInt("sex");
        corpFlg = j_obj.optInt("corpFlg");
        followFlg = j_obj.optInt("followFlg");
        joinFlg = j_obj.optInt("joinFlg");
        followCnt = j_obj.optInt("followCnt");
        followedCnt = j_obj.optInt("followedCnt");

        if (!j_obj.isNull("label")) {
            // The label value is taken as text, passed through CONSTANT.getName and then parsed as
            // a JSON array. Each element is stored as its toString, so a number element 3 becomes
            // the label "3". A missing or JSON null key leaves labels empty.
            JSONArray j_labelarr = new JSONArray(CONSTANT.getName(j_obj.getString("label")));
            for (int i = 0; i < j_labelarr.length(); i++) {
                labels.add(j_labelarr.get(i).toString());
            }
        }
        if (!j_obj.isNull("acts")) {
            // Each element must be a JSON object or getJSONObject throws; it is turned back into
            // text because ActInfo is built from a string.
            JSONArray j_arr = new JSONArray(j_obj.getString("acts"));
            for (int i = 0; i < j_arr.length(); i++) {
                ActInfo j = new ActInfo(j_arr.getJSONObject(i).toString());
                acts.add(j);
            }
        }

        // Runs last, so it sees the values already passed through CONSTANT.getName.
        orgname = StrUtil.checkStr(orgname);
        address = StrUtil.checkStr(address);
        intro = StrUtil.checkStr(intro);
        subcontext = StrUtil.checkStr(subcontext);
    }

}
