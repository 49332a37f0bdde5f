package android.shadow.branch.params;

import android.shadow.branch.CashLogicBridge;

import com.pelraria.business.app.params.AppCommonParams;
import com.fenvenex.shadow.base.DeviceInfo;

/**
 * 客户个性化参数
 */
public class ClientCustomParams implements DeviceInfo {

    /**
     * Each value is read from AppCommonParams on every call, so a later change there is seen
     * without rebuilding this object.
     */
    @Override
    public String accId() {
        return AppCommonParams.getAccId();
    }

    @Override
    public String muid() {
        return AppCommonParams.getMuid();
    }

    @Override
    public String appTypeId() {
        return AppCommonParams.getAppTypeId();
    }

    @Override
    public String appQid() {
        return AppCommonParams.getAppQid();
    }

    @Override
    public String cleanAppQid() {
        return AppCommonParams.getCleanAppQid();
    }

    @Override
    public String isTourist() {
        return AppCommonParams.getIsTourist();
    }

    @Override
    public String aaid() {
        return AppCommonParams.getAaid();
    }

    @Override
    public String oaid() {
        return AppCommonParams.getOaid();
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

    /**
     * The version and user fields always return an empty string, never null.
     */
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
