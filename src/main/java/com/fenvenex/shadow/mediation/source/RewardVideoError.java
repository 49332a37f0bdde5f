package com.fenvenex.shadow.mediation.source;

/**
 * Why a reward video could not be shown.
 */
public class RewardVideoError extends LoadMaterialError {
    public RewardVideoError(int code, String message) {
        super(code, message);
    }
}
