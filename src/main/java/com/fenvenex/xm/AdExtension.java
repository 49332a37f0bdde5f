package com.fenvenex.xm;

/**
 * A content ad as handed to the app (AdRequester.ContentLoadListener); SettingsAdWrapper is the
 * only kind.
 */
public interface AdExtension {
}
