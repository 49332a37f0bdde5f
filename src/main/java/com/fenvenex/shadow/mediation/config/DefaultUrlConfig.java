/*
 * Supplies a fixed set of HTTPS endpoints for the ServerUrls contract, each returned as a constant
 * string literal, so every call yields the same value. MediationEntry passes an instance to
 * DelegatingHostEnvironment.initialize whenever the config it receives has no ServerUrls of its
 * own. No method reads state or does network work; each one only returns an address.
 */
package com.fenvenex.shadow.mediation.config;

import com.fenvenex.shadow.base.ServerUrls;

public class DefaultUrlConfig implements ServerUrls {
    @Override
    public String dspRequestUrl() {
        return "https://material.adservice.example/sdknative/appmaterial";
    }

    @Override
    public String hbaseLinkUrl() {
        return "https://link.adservice.example/infonative/hbaselink";
    }

    @Override
    public String unionRequestUrl() {
        // Returns null rather than an address, so any code that reads this endpoint from the
        // default set must handle a missing URL.
        return null;
    }

    @Override
    public String sdkCommonReportUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkreport";
    }

    @Override
    public String sdkShowReportUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkshow";
    }

    @Override
    public String sdkClickReportUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkclick";
    }

    @Override
    public String sdkRequestReportUrl() {
        return "https://report.adservice.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String sdkReturnReportUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String appListUrl() {
        return "https://applist.adservice.example/applist/applist.report";
    }

    @Override
    public String locationInfoUrl() {
        return "https://config.adservice.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String historyLocationInfoUrl() {
        return "https://report.adservice.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String vtaInfoUrl() {
        return "https://userdata.adservice.example/querydata/query/getUserData";
    }

    @Override
    public String extInfoUrl() {
        return "https://config.adservice.example/app-fix/adv/advFix.data";
    }

    @Override
    public String pollingUrl() {
        return "https://polling.adservice.example/advertisement-cloud-api/data/adv.data";
    }
}
