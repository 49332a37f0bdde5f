package com.fenvenex.shadow.branch;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The tests of the ad sources: in their own Robolectric sandbox (see BranchTestEnv), with the
 * server setting, which the GDT and CSJ stand-ins read at each load, set only while they run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bytedance", qualifiers = "xhdpi")
public abstract class BranchTest {

    @After
    public void clearTheServerSetting() {
        System.clearProperty(StandInServer.SETTING);
    }
}
