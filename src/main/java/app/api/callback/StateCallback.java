/*
 * Receives a request's start, error and failure events, and the seven string fields of a loaded ad
 * configuration.
 */
package app.api.callback;

import app.api.service.entity.ResultErrorEntity;

public interface StateCallback {

    void onStart();

    void onError(ResultErrorEntity e);

    void onFailure(String msg);

    void onStateLoaded(String state, String img_v, String img_url, String openTypeValue, String openType, String end_time, String areaId);


}
