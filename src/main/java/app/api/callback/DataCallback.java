/*
 * Base callback whose empty hooks receive one parsed value or a whole list.
 */
package app.api.callback;

import java.util.List;

public abstract class DataCallback<T> implements ResultCallback {

    public void onData(T data) {

    }

    public void onList(List<T> data){

    }

}
