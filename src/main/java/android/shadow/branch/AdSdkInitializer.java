/*
 * Sets up the ad stack at application start. It first initializes the GDT and CSJ SDKs, then
 * builds a MediationConfig from client-side helper objects and passes it to MediationProxy.init.
 * Finally it registers GDT, CSJ and SDK loaders on the requester that MediationProxy.getInstance
 * returns. RewardDialogHelper and RewardVideoHelper later request ads through that same proxy.
 */
package android.shadow.branch;

import android.app.Application;
import android.shadow.branch.configs.ClientDefaultConfigProvider;
import android.shadow.branch.configs.ClientHostLinks;
import android.shadow.branch.configs.ClientOk3Stack;
import android.shadow.branch.csj.CSJManagerProvider;
import android.shadow.branch.image.ClientImageLoader;
import android.shadow.branch.params.ClientCustomParams;
import android.shadow.branch.providers.ClientXMVideoViewProvider;
import android.shadow.branch.source.csj.TTAdManagerHolder;

import com.qq.e.comm.managers.GDTADManager;
import com.fenvenex.shadow.branch.source.advert.AdSdkRegistrar;
import com.fenvenex.shadow.branch.source.csj.CsjAdLoaderRegistrar;
import com.fenvenex.shadow.branch.source.gdt.GdtRegistry;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.loader.AdRequester;
import com.fenvenex.xm.SdkConfig;

public class AdSdkInitializer {

    /**
     * Call this once with the application before any ad request, because it sets up
     * MediationProxy and registers every loader on its requester.
     */
    public static void init(Application application) {
        // Both third-party SDKs are initialized here, ahead of the mediation config and the loader
        // registration below.
        GDTADManager.getInstance().initWith(application, "YOUR_GDT_APP_ID");
        TTAdManagerHolder.init(application);

        // Note which builder slot each of these objects fills below: the ClientOk3Stack goes to
        // setLogger, the ClientImageLoader to setEnvironment and the ClientCustomParams to
        // setStorage.
        ClientCustomParams environment = new ClientCustomParams();
        ClientOk3Stack netStack = new ClientOk3Stack();
        ClientImageLoader logger = new ClientImageLoader();
        ClientDefaultConfigProvider sourceProvider = new ClientDefaultConfigProvider();
        ClientHostLinks linkResolver = new ClientHostLinks();

        // MediationProxy.init has to run before getInstance, since the registrations that
        // follow go onto the requester this call creates.
        MediationProxy.init(new MediationConfig.Builder()
                .setApplication(application)
                .setLogger(netStack)
                .setEnvironment(logger)
                .setSourceProvider(sourceProvider)
                .setStorage(environment)
                .setResolver(linkResolver)
                .setDebug(false)
                .build());

        // Used only inside the SdkConfig handed to AdSdkRegistrar.
        ClientXMVideoViewProvider videoViewProvider = new ClientXMVideoViewProvider();
        // Returns the requester created by MediationProxy.init above. The three registration calls
        // below all add loaders to this one instance.
        AdRequester adRequester = MediationProxy.getInstance();
        GdtRegistry.registerAdapters(adRequester);
        // CSJ loaders get a fresh CSJManagerProvider rather than the TTAdManagerHolder set up at
        // the top.
        CsjAdLoaderRegistrar.registerLoaders(adRequester, new CSJManagerProvider());
        AdSdkRegistrar.register(adRequester, new SdkConfig.Builder()
                .setVideoViewProvider(videoViewProvider)
                .build());
    }
}
