package com.pelraria.busniess.ktccy.bean;

/**
 * One badge of the user centre (an item of task_notify): its name, picture and whether it is won.
 */
public class BadgeBean {
    private String name;
    private String icon;
    private boolean finished;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isFinished() {
        return finished;
    }
}
