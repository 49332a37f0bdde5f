/*
 * Sends one ReportEvent: run checks that the event id is an HTTP URL, merges the host's headers
 * with the event parameters, encrypts them when the host has a CryptoHandler, and queues a
 * StringRequest to that URL through the host. getName and getPriority expose the event name and a
 * fixed normal priority to whatever runs the task.
 */
package com.fenvenex.shadow.mediation.report;

import com.mooc.network.request.StringRequest;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.ReportListener;

import java.util.HashMap;
import java.util.Map;

public class ReportTask implements ReportListener {

    private ReportEvent event;

    public ReportTask(ReportEvent event) {
        this.event = event;
    }

    @Override
    public String getName() {
        return event.getEventName();
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {

        final String id = event.getId();
        // This returns early unless isHttpUrl holds for the id, so the request is sent only on
        // that branch.
        if (!DelegatingHostEnvironment.getInstance().isHttpUrl(id)) {
            return;
        }
        // Any exception thrown while merging, encrypting or queuing is caught and discarded, so
        // this block never throws.
        try {
            Map<String, String> params = new HashMap<>();
            // Host headers go in first so that an event parameter with the same key replaces the
            // header value.
            params.putAll(DelegatingHostEnvironment.getInstance().getHeaders());
            params.putAll(event.getParams());
            CryptoHandler handler = DelegatingHostEnvironment.getInstance().getCryptoHandler();
            // Without a CryptoHandler the merged map is sent as is.
            final Map<String, String> finalParams = handler != null ? handler.encryptParams(params) : params;
            DelegatingHostEnvironment.getInstance().addRequest(new StringRequest(1, id, new NetResponse.ResponseListener<String>() {
                // Both callbacks are empty, so the outcome of the send has no effect here.
                @Override
                public void onResponse(NetResponse<String> response) {

                }

                @Override
                public void onErrorResponse(NetResponse<String> response) {

                }
            }) {
                // The request takes its parameters from the map built above, captured as final for
                // this anonymous subclass.
                @Override
                protected Map<String, String> getParams() {
                    return finalParams;
                }
            });
        } catch (Exception e) {

        }
    }
}
