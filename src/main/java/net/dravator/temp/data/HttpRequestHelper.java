/*
 * Client for the app's JSON API. request turns a parameter map into form pairs and posts them to
 * the base address plus the action. getData checks the reply envelope and parses its data element
 * into any requested type. getStatusModel keeps the whole envelope and substitutes a failure model
 * when the call fails. The remaining methods fix the action and result type for particular calls.
 */
package net.dravator.temp.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.main.entitiy.ClassifyData;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.StatusModel;

import org.apache.http.message.BasicNameValuePair;

/**
 * 接口请求：地址为 appConfing[0] + action，其余参数作表单提交；回复为 {"status":2002,"msg":..,"data":..}。
 */
public class HttpRequestHelper {

    /**
     * Fallback reply with status 0, parsed when no reply could be read or parsed.
     */
    private static final String FAIL = "{\"status\":0,\"msg\":\"网络连接失败\",\"data\":\"网络连接失败\"}";

    /**
     * Keeps data as a raw JsonElement so getData can parse it into whatever type the caller asks
     * for.
     */
    private static class Reply {
        int status;
        JsonElement data;
    }

    /**
     * 提交 params（action 以外的项），未给 appId 时补上；返回回复正文，失败时为 null。
     */
    public static String request(Map<String, Object> params) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // action only selects the URL. Null values are dropped and the others become strings,
            // so 3 is sent as "3".
            if (!"action".equals(e.getKey()) && e.getValue() != null) {
                pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
            }
        }
        // appId is added from the config only when the caller gave no appId key. A key with a null
        // value is dropped above and not replaced.
        if (!params.containsKey("appId") && TempHttpParams.appConfing[1] != null) {
            pairs.add(new BasicNameValuePair("appId", TempHttpParams.appConfing[1]));
        }
        // For the action News/getnewslist, the URL is appConfing[0] followed by that action.
        return HttpPostHeader.getInstance().doPost(pairs, TempHttpParams.appConfing[0] + params.get("action"));
    }

    /**
     * 回复成功时把 data 解析为 type，否则返回 null。
     */
    public static <T> T getData(Map<String, Object> params, Type type) {
        Reply reply = GsonTools.getObject(request(params), Reply.class);
        // Any status other than 2002, a missing reply or an unparsable body gives null, so callers
        // cannot tell these cases apart.
        if (reply == null || reply.status != 2002) {
            return null;
        }
        try {
            return new Gson().fromJson(reply.data, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 整个回复解析为 StatusModel；连不上时返回失败的 StatusModel。
     */
    public static StatusModel getStatusModel(Map<String, Object> params) {
        StatusModel model = GsonTools.getObject(request(params), StatusModel.class);
        // A reply that does not parse as StatusModel JSON also yields the failure model, so the
        // result is not null.
        return model != null ? model : GsonTools.getObject(FAIL, StatusModel.class);
    }

    public static List<NewsModel> getNewsModleList(HashMap<String, Object> params) {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose.
        return getData(params, new TypeToken<ArrayList<NewsModel>>() {
        }.getType());
    }

    public static List<NewsModel> getTopNewsListByPage(HashMap<String, Object> params) {
        // Same request and parsing as getNewsModleList; any paging must come from the caller's
        // params.
        return getNewsModleList(params);
    }

    public static List<ClassifyData> getInsideClassifyDataList(HashMap<String, Object> params) {
        return getData(params, new TypeToken<ArrayList<ClassifyData>>() {
        }.getType());
    }

    public static StatusModel getVerivicationCode(String phone) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Posts the phone to this action and returns the envelope, or the failure model when the
        // call fails.
        params.put("action", "User/GetCaptchaCodeNeedCheck");
        params.put("phone", phone);
        return getStatusModel(params);
    }

    public static StatusModel sendInvititionCode(String phone, String vCode, String iCode) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sends the phone, verification code and invitation code under the keys verifyCode and
        // inviteCode.
        params.put("action", "User/AddInvitationCode");
        params.put("phone", phone);
        params.put("verifyCode", vCode);
        params.put("inviteCode", iCode);
        return getStatusModel(params);
    }
}
