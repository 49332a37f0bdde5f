/*
 * Supplies the values that the DeviceInfo interface asks for by passing each getter through to
 * AppCommonParams or CashLogicBridge, so every call reads the current value and nothing is cached
 * here. The last four getters always return an empty string, not null.
 */
package android.shadow.branch.params;

import android.shadow.branch.CashLogicBridge;

import com.pelraria.business.app.util.AppCommonParams;
import com.fenvenex.shadow.base.DeviceInfo;

/**
 * 客户个性化参数
 */
public class ClientCustomParams implements DeviceInfo {

    @Override
    public String accId() {
        return AppCommonParams.getOsVersion();
    }

    @Override
    public String muid() {
        return AppCommonParams.getScreenSize();
    }

    @Override
    public String appTypeId() {
        return AppCommonParams.getAppVersion();
    }

    @Override
    public String appQid() {
        return AppCommonParams.getInviteCode();
    }

    @Override
    public String cleanAppQid() {
        return AppCommonParams.getQidPrefix();
    }

    @Override
    public String isTourist() {
        // The guest state is sent as the string "1" for a guest and "0" otherwise, not as a
        // boolean.
        return AppCommonParams.isGuest() ? "1" : "0";
    }

    @Override
    public String aaid() {
        return AppCommonParams.getMacAddress();
    }

    @Override
    public String oaid() {
        return AppCommonParams.getAndroidId();
    }

    /**
     * 应用包的类型
     */
    @Override
    public String softType() {
        return CashLogicBridge.getSoftType();
    }

    /**
     * 包名名称
     */
    @Override
    public String softName() {
        return CashLogicBridge.getSoftName();
    }

    @Override
    public String appSmallVer() {
        return "";
    }

    @Override
    public String appSmallVerInt() {
        return "";
    }

    @Override
    public String userflag() {
        return "";
    }

    @Override
    public String userinfo() {
        return "";
    }
}
