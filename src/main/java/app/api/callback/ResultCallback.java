package app.api.callback;

import app.api.service.entity.ResultErrorEntity;

/**
 * Outcome of a request: success, a server error entity, or a failure message.
 */
public interface ResultCallback {

    void onSuccess();

    void onError(ResultErrorEntity e);

    void onFailure(String msg);

}
