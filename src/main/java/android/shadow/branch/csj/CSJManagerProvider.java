/*
 * Supplies the TTAdManager for the CSJ source by delegating to TTAdManagerHolder.getInstance with
 * the application context from AppContext, holding no state itself.
 */
package android.shadow.branch.csj;

import android.shadow.branch.source.csj.TTAdManagerHolder;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.pelraria.business.AppContext;
import com.fenvenex.shadow.branch.source.csj.CsjAdManagerProvider;

public class CSJManagerProvider implements CsjAdManagerProvider {

    @Override
    public TTAdManager provide() {
        return TTAdManagerHolder.getInstance(AppContext.getContext());
    }
}
