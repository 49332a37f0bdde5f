package com.mooc.network.core;

/**
 * Stand-in for com.mooc.network (a renamed Volley): the retry policy; {@code a()} is the timeout of
 * one attempt in milliseconds.
 */
public class e {
    public int a() {
        return 2500;
    }
}
