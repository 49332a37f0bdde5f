package com.mooc.network.core;

import android.content.Context;

import com.mooc.network.toolbox.BaseHttpStack;

/**
 * Stand-in for com.mooc.network (a renamed Volley): the request queue under its short name;
 * {@code a(Context, stack)} makes one (as {@link RequestClient#create}), {@code a(request)} queues
 * a request (as {@link RequestClient#add}).
 */
public class n extends RequestClient {
    private n(BaseHttpStack stack) {
        super(stack);
    }

    public static n a(Context context, BaseHttpStack stack) {
        return new n(stack);
    }

    public void a(Request<?> request) {
        add(request);
    }
}
