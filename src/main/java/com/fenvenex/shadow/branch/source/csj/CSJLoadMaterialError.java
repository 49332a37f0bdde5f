package com.fenvenex.shadow.branch.source.csj;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

/**
 * The CSJ SDK's own error, code and message as the SDK gave them; the loaders keep it as the cause
 * of the load error they report.
 */
public class CSJLoadMaterialError extends LoadMaterialError {

    public CSJLoadMaterialError(int code, String message) {
        super(code, message);
    }
}
