/*
 * Uploads a list of image files as a multi-file form field along with the common parameters, and
 * returns the response data.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;
import app.net.common.AppConfig;

import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.Logger;

import com.alibaba.fastjson.JSONException;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImagesRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public UploadImagesRequest() {
        requestUrl("/moment/upload-images");
    }

    public void uploadImages(List<File> files, DataCallback<String> callback) {
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        Map<String, String> maps = new HashMap();
        // An empty list sends nothing, so the callback gets no event at all; a null list throws
        // NullPointerException here.
        if (files.size() > 0) {
            AppConfig.withCommonParams(maps);
            this.requestParams = maps;
            try {
                setFileListParam("files[]", files);
                executeFileUpload();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("ssssssssssss=", CommonUtils.toJson(entity));
        callback.onData(entity.data);
    }
}
