// Stand-in for the Zendesk SDK's ZendeskCallback (com.zendesk.service, not served): the answer to a Zendesk call,
// given on the main thread.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse errorResponse);
}
