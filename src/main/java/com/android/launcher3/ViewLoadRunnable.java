/*
 * Works through the holder's dispatcher. It prepares the dispatcher, looks up the entry for the
 * request's key, and dispatches the request as missing when its target has no result, or as loaded
 * otherwise. When no entry matches the key, nothing is dispatched.
 */
package com.android.launcher3;

public final class ViewLoadRunnable implements Runnable {

    public final LoadRequest request;
    public final ViewHolder holder;

    public ViewLoadRunnable(ViewHolder holder, LoadRequest request) {
        this.holder = holder;
        this.request = request;
    }

    @Override
    public final void run() {
        // prepare runs before the check, so it happens on both branches, even when no entry is
        // found.
        holder.dispatcher.prepare();
        if (request.target.getResult() == null) {
            LoadDispatcher dispatcher = holder.dispatcher;
            LoadRequest loadRequest = request;
            LoadEntry entry = dispatcher.findEntry(loadRequest.key);
            if (entry != null) {
                dispatcher.dispatchMissing(loadRequest, entry);
            }
            return;
        }
        LoadDispatcher dispatcher = holder.dispatcher;
        LoadRequest loadRequest = request;
        LoadEntry entry = dispatcher.findEntry(loadRequest.key);
        if (entry != null) {
            dispatcher.dispatchLoaded(loadRequest, entry);
        }
    }
}
