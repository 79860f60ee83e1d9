/*
 * Serializable record of one measured element. The constructor parses a JSON object string into
 * string fields and an int score, and getPostStr builds a smaller JSON body from those same fields
 * for sending. Both directions use the same key names, except that the posted devcode comes from
 * the caller.
 */
package com.hc.qingcaohe.data;

import com.hc.qingcaohe.utils.StrUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class ElementInfo implements Serializable{
	public String elementlvl="";
	public String elementflu="";
	public String elementvalue="";
	public String elememtname="";
	public String elementdec="";
	public String elememtcname="";
	public String colletdate="";
	public String elementlvlid="";
	public String moduleno="";
	public String elementcode="";
	public String isnormal="";
	public String elementunit="";
	public String elementlvlcolor="";
	public String devcode="";
	public int elementlvlscore;
	/**
	 * Every string field follows the same rule: a value that reads as the text "null" is stored as
	 * an empty string, and a missing key already comes back empty from optString. A malformed
	 * input string throws JSONException from the JSONObject constructor.
	 */
	public ElementInfo(String jsonString) throws JSONException{
		JSONObject jsonObject=new JSONObject(jsonString);
		if(jsonObject.optString("elementlvl").equals("null")){
			elementlvl="";
		}else{
			elementlvl=jsonObject.optString("elementlvl");
		}
		if(jsonObject.optString("devcode").equals("null")){
			devcode="";
		}else{
			devcode=jsonObject.optString("devcode");
		}
		// Read with optInt, so a missing or non-numeric score gives 0 and needs no "null" check.
		elementlvlscore=jsonObject.optInt("elementlvlscore");
		if(jsonObject.optString("elementflu").equals("null")){
			elementflu="";
		}else{
			elementflu=jsonObject.optString("elementflu");
		}
		if(jsonObject.optString("elememtcname").equals("null")){
			elememtcname="";
		}else{
			elememtcname=jsonObject.optString("elememtcname");
		}
		if(jsonObject.optString("elementvalue").equals("null")){
			elementvalue="";
		}else{
			elementvalue=jsonObject.optString("elementvalue");
		}
		if(jsonObject.optString("elememtname").equals("null")){
			elememtname="";
		}else{
			elememtname=jsonObject.optString("elememtname");
		}
		if(jsonObject.optString("elementdec").equals("null")){
			elementdec="";
		}else{
			elementdec=jsonObject.optString("elementdec");
		}
		if(jsonObject.optString("colletdate").equals("null")){
			colletdate="";
		}else{
			colletdate=jsonObject.optString("colletdate");
		}
		if(jsonObject.optString("elementlvlid").equals("null")){
			elementlvlid="";
		}else{
			elementlvlid=jsonObject.optString("elementlvlid");
		}
		if(jsonObject.optString("moduleno").equals("null")){
			moduleno="";
		}else{
			moduleno=jsonObject.optString("moduleno");
		}
		if(jsonObject.optString("elementcode").equals("null")){
			elementcode="";
		}else{
			elementcode=jsonObject.optString("elementcode");
		}
		if(jsonObject.optString("isnormal").equals("null")){
			isnormal="";
		}else{
			isnormal=jsonObject.optString("isnormal");
		}
		if(jsonObject.optString("elementunit").equals("null")){
			elementunit="";
		}else{
			elementunit=jsonObject.optString("elementunit");
		}
		if(jsonObject.optString("elementlvlcolor").equals("null")){
			elementlvlcolor="";
		}else{
			elementlvlcolor=jsonObject.optString("elementlvlcolor");
		}
	}
	
	/**
	 * Takes devcode from the devmac argument rather than the devcode field, and passes colletdate
	 * through StrUtil.getDateStr. If any put throws, the stack trace is printed and the keys
	 * already added are still returned as JSON text.
	 */
	public String getPostStr(String devmac){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("devcode", devmac);
			jsonObject.put("moduleno", moduleno);
			jsonObject.put("elementvalue", elementvalue);
			jsonObject.put("elementunit", elementunit);
			jsonObject.put("elementflu", elementflu);
			jsonObject.put("elementdec", elementdec);
			jsonObject.put("colletdate", StrUtil.getDateStr(colletdate));
			jsonObject.put("elementcode", elementcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
