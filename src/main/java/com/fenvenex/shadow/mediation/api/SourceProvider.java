package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.plan.MutablePlan;

/**
 * 提供预置广告源的接口。注意，这里的预置源是兜底数据。
 */
public interface SourceProvider {
    /**
     * 返回指定广告位的平台来源。
     * @param position 哪个广告位
     * @param adsType 使用哪个渠道
     * @return 各个请求次级平台的顺序配置
     */
    MutablePlan provide(String position, int adsType);
}
