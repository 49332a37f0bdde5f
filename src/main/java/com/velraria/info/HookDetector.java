/*
 * Looks for signs of hooked methods, first with a class-loader test and then by walking the
 * current call stack, and reports 0 for none or a positive number otherwise. The result is kept in
 * cachedStatus. getStatus runs the check only while that value is still -1, while checkHook and
 * detectCached run it again whenever the stored value is not positive. lastError keeps the
 * exception behind a stack-based result.
 */
package com.velraria.info;

/**
 * A Hook detector which based on throw exception.
 */
public class HookDetector {


    static Throwable lastError;

    /**
     * -1 means not yet checked, 0 means checked with no sign found, and a positive value is the
     * detected result.
     */
    static int cachedStatus = -1;

    public static int getStatus(){

        if(cachedStatus == -1){
            cachedStatus = detectCached();
        }

        return cachedStatus;
    }

    public static void checkHook(){

        if(cachedStatus > 0 ){
            return;
        }

        // The return value is ignored here because detectCached already stores it in cachedStatus.
        detectCached();

    }

    public static int detectCached(){

        if(cachedStatus > 0){
            return cachedStatus ;
        }

        cachedStatus = detectHook();

        return cachedStatus ;
    }


    /**
     * Detect if there's any hookHelper api exists.
     *
     * @return 0 means safe, a positive value means unsafe.
     */
    static int detectHook() {

        String className = buildName();
        try {

            String clazz = buildClassName();
            // If the class named by buildClassName can be loaded and instantiated, the status is
            // 1. Any failure, including the class being absent, falls through to the stack test.
            Object obj = ClassLoader.getSystemClassLoader().loadClass(clazz).newInstance();

            if (null != obj) {
                return 1;
            }
        } catch (Throwable throwable) {
        }


            try {
                // Throwing and catching at once yields the current thread's stack trace, with
                // innermost frames first.
                throw new Exception(className);
            } catch (Exception e) {
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                final int len = stackTraceElements.length;
                int i = 0;
                int zygoteInitIndex = 0;
                int zygoteInitCount = 0;
                boolean hasHook = false;
                int hookCount = 0;
               for (StackTraceElement stackTraceElement : stackTraceElements) {
                   String fileName = stackTraceElement.getFileName();
                    if (null == fileName) {
                        i++;
                        continue;
                    }

                    // Each ZygoteInit frame is counted and its index kept. Once two have been
                    // seen, any later frame whose file name contains the buildName string gives
                    // status 1.
                    if ("ZygoteInit.java".equals(fileName)) {
                        zygoteInitIndex = i;
                        zygoteInitCount++;
                    } else {
                        if (zygoteInitCount >= 2) {
                            if (fileName.contains(className)) {
                                return 1;
                            }
                        }

                        // If the last frame is NativeStart.main and comes right after a ZygoteInit
                        // frame, the base index moves onto it, which leaves nothing to measure.
                        if ((i == (len - 1)) && stackTraceElement.toString().startsWith("dalvik.system.NativeStart.main")
                                && (i == zygoteInitIndex + 1)
                        ) {
                            zygoteInitIndex = i;
                        } else if ((!hasHook || hookCount < 5) && i < len - 5) {
                            String dotClassName = stackTraceElement.toString();

                            int pos = dotClassName.lastIndexOf('(');
                            if (pos > 0) {
                                dotClassName = dotClassName.substring(0, pos);
                            }
                            pos = dotClassName.lastIndexOf('.');
                            if (pos > 0) {
                                dotClassName = dotClassName.substring(0, pos);
                            }
                            if (isHookClass(dotClassName)) {
                                hookCount++;
                                hasHook = true;
                            } else {
                                if (hasHook) {
                                    // the first frame after the hook frames is measured from below
                                    zygoteInitIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    i++;
                }
                // The result is the number of frames from the base index to the end. For example,
                // 40 frames with the index at 30 give 10. An index of 0 or on the last frame gives
                // 0.
                if (zygoteInitIndex > 0 && len - zygoteInitIndex > 1) {
                    lastError = e;
                    return len - zygoteInitIndex;
                }
            }


        return 0;
    }

    public static Throwable getLastError() {
        return lastError;
    }


    /**
     * Picks characters from a fixed table in a set order. The result is the exception message, the
     * file-name fragment in the stack test, and part of buildClassName.
     */
    public static String buildName(){

        char[] ch = {'d','X','m','o','p','e','s'};
        String hookEntryJavaName = "" + ch[1] + ch[4] + ch[3] + ch[6] + ch[5] + ch[0];

        return hookEntryJavaName;
    }


    /**
     * Joins table characters with buildName's value, once with its first letter lower-cased and
     * once as it is, into the dotted class name used by the loader test.
     */
    private static String buildClassName(){

        char[] ch = {'v','e','o','r','b','d','H','l','p','.','n','a','i','s'};

        String name = buildName();

        String name2 = name.substring(0, 1);

        String name3 = name2.toLowerCase() + name.substring(1);


        String className =  "" + ch[5] + ch[1] + ch[9] + ch[3] + ch[2] + ch[4] + ch[0] +
                ch[9] + ch[11] + ch[10] + ch[5] + ch[3] + ch[2] +
                ch[12] + ch[5] + ch[9] + name3 +
                ch[9] + name + ch[6] + ch[1] +
                ch[7] + ch[8] + ch[1] + ch[3] + ch[13];

        return className;
    }


    /**
     * A frame counts as a hook frame only when its class equals one of these names exactly, so
     * other inner classes do not match.
     */
    final static String[] hookClassNames = {
            "android.app.Activity",
            "android.app.Instrumentation",
            "android.app.ActivityThread",
            "android.app.servertransaction.LaunchActivityItem",
            "android.app.servertransaction.TransactionExecutor",
            "android.app.ActivityThread$H",
            "android.os.Handler",
            "android.os.Looper",
            "java.lang.reflect.Method",
            "android.app.servertransaction.ResumeActivityItem"
    };

    private static boolean isHookClass(String className) {
        for (int i = 0; i < hookClassNames.length; i++) {
            if (hookClassNames[i].equals(className)) {
                return true;
            }
        }
        return false;
    }

}
