package app.api.callback;

import app.api.service.entity.ResultErrorEntity;

/**
 * Events of a request: its start, a server error entity, or a failure message.
 */
public interface ResultCallback {

    void onStart();

    void onError(ResultErrorEntity e);

    void onFailure(String msg);

}
