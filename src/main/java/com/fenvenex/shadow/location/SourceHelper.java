package com.fenvenex.shadow.location;

import android.content.Context;

import com.mooc.network.b.h;
import com.mooc.network.core.n;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.util.CommonParams;
import com.fenvenex.shadow.util.SpUtil;
import com.fenvenex.shadow.util.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class SourceHelper {
    private String sourceQid;
    private String sourcePlat;

    private static boolean vtaChecked;

    private static class InstanceHolder {
        private static SourceHelper instance = new SourceHelper();
    }

    public static SourceHelper getInstance() {
        return InstanceHolder.instance;
    }

    private SourceHelper() {
        if(DelegatingHostEnvironment.getInstance() != null) {
            sourceQid = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_vta_qid", null);
            sourcePlat = SpUtil.readString(DelegatingHostEnvironment.getInstance().getContext(), "xm_vta_plat", null);
        }
    }

    private boolean isCached(){
        Context context = DelegatingHostEnvironment.getInstance().getContext();
        return vtaChecked || (SpUtil.hasKey(context,"xm_vta_qid") && SpUtil.hasKey(context,"xm_vta_plat"));
    }

    public void requestSource() {
        if(isCached()){
            vtaChecked = true;
            return;
        }
        vtaChecked = true;
        //只检测一次
        String url = UrlConfig.getInstance().getSourceUrl();
        if(!DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
            return;
        }

        h request = new h(1, url, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                try {
                    String res = response.result;
                    CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                    if(handler != null) {
                        res = handler.decryptValue(res);
                    }

                    JSONObject object = new JSONObject(res);
                    if("0".equals(object.optString("code"))) {
                        JSONObject data = object.optJSONObject("data");
                        if(data != null && !"{}".equals(data.toString()) && data.has("srcqid") && data.has("srcplat")) {
                            String qid = data.optString("srcqid");
                            String plat = data.optString("srcplat");
                            qid = DelegatingHostEnvironment.getInstance().isBlank(qid) ? "null" : qid;
                            plat = DelegatingHostEnvironment.getInstance().isBlank(plat) ? "null" : plat;
                            sourceQid = qid;
                            sourcePlat = plat;
                            SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_vta_qid", qid);
                            SpUtil.writeString(DelegatingHostEnvironment.getInstance().getContext(), "xm_vta_plat", plat);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(NetResponse<String> response) {
            }
        }) {
            @Override
            protected Map<String, String> b() {
                Map<String, String> params = CommonParams.getParams();
                params.put("reqcode", "null");
                params.put("localtime", StringUtils.longToText(System.currentTimeMillis()));
                params.put("timezone", DelegatingHostEnvironment.getInstance().nullToText(DelegatingHostEnvironment.getInstance().getNetworkConfig().getTimeZoneName()));

                CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
                if(handler != null) {
                    params = handler.encryptParams(params);
                }
                return params;
            }
        };
        request.a(new com.mooc.network.core.e() {
            @Override
            public int a() {
                return 2000;
            }
        });
        n.a(DelegatingHostEnvironment.getInstance().getContext(), null).a(request);
    }

    public String getSourceQid() {
        return sourceQid;
    }

    public String getSourcePlat() {
        return sourcePlat;
    }
}
