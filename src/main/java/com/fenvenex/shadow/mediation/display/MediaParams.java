/*
 * Plain mutable holder for the arguments passed into media cell bind calls; no field is validated.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;

public class MediaParams {
    public Context context;
    public int type;
    public int level;
    public int flags;
    public float rotation;
    public float[] points;
    public int[] location;
}
