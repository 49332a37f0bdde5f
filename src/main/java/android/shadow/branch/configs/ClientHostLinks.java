package android.shadow.branch.configs;

import com.fenvenex.shadow.base.ServerUrls;

/**
 * Fixed set of endpoint urls for the ad SDK; every method returns a constant string and none reads
 * TEST_SERVER.
 */
public class ClientHostLinks implements ServerUrls {

    /**
     * Constant flag with no effect on any url built in this class.
     */
    public static final boolean TEST_SERVER = false;

    private static final String UNION_DOMAIN = "union.example";
    /**
     * Holds scheme and host with no trailing slash; the report paths below each start with "/".
     */
    private static final String SDK_REPORT_DOMAIN = "https://sdkreport.example";

    /**
     * ADN request url
     * @return ADN request url
     */
    @Override
    public String dspRequestUrl() {
        return "https://nativesdk.example/sdknative/appmaterial";
    }

    /**
     * Ad common report
     * @return common report url
     */
    @Override
    public String sdkCommonReportUrl() {
        // All five report urls share this host, so changing SDK_REPORT_DOMAIN moves every report
        // endpoint together.
        return SDK_REPORT_DOMAIN + "/apppubliclogs/sdkreport";
    }

    /**
     * 获取请求上报链接
     * Ad SDK request report url
     * @return request report url
     */
    @Override
    public String sdkRequestReportUrl() {
        return SDK_REPORT_DOMAIN + "/apppubliclogs/sdknewrequest";
    }

    /**
     * 获取展示上报链接
     * SDK show report url
     * @return show report url
     */
    @Override
    public String sdkShowReportUrl() {
        return SDK_REPORT_DOMAIN + "/apppubliclogs/sdkshow";
    }

    /**
     * 获取点击上报链接
     * SDK click report url
     * @return click report url
     */
    @Override
    public String sdkClickReportUrl() {
        return SDK_REPORT_DOMAIN + "/apppubliclogs/sdkclick";
    }

    /**
     * 获取返回上报链接
     * SDK return report url
     * @return return report url
     */
    @Override
    public String sdkReturnReportUrl() {
        return SDK_REPORT_DOMAIN + "/apppubliclogs/sdkreturn";
    }

    /**
     * 获取轮询链接
     * Polling url
     * @return polling url
     */
    @Override
    public String pollingUrl() {
        return "https://adctrlbsc.example/advertisement-cloud-api/data/adv.data";
    }

    /**
     * 获取applist
     * Get App list
     * @return applist url
     */
    @Override
    public String appListUrl() {
        return "https://applist.example/applist/applist.report";
    }

    /**
     * VTA url
     * @return VTA url
     */
    @Override
    public String vtaInfoUrl() {
        return "https://urec.example/querydata/query/getUserData";
    }

    /**
     * Extension info url
     * @return extension info url
     */
    @Override
    public String extInfoUrl() {
        // Shares its host and "/app-fix/adv/" path with locationInfoUrl.
        return "https://adctrlpre.example/app-fix/adv/advFix.data";
    }

    /**
     * Hbase link url
     * @return hbase link url
     */
    @Override
    public String hbaseLinkUrl() {
        return "https://userportrait.example/infonative/hbaselink";
    }

    /**
     * 获取当前地址链接
     * Location url
     * @return Location url
     */
    @Override
    public String locationInfoUrl() {
        return "https://adctrlpre.example/app-fix/adv/areaCode.data";
    }

    /**
     * 获取历史地址链接
     * Location history url
     * @return location history url
     */
    @Override
    public String historyLocationInfoUrl() {
        return "https://hispos.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    /**
     * 获取联盟广告请求链接
     * Union url
     * @return union request url
     */
    @Override
    public String unionRequestUrl() {
        return "https://" + UNION_DOMAIN + "/union/api";
    }
}
