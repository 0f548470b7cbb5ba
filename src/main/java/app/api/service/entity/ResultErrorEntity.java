/*
 * Five public strings, each initialised to "" so that reads never start out null, with getters,
 * setters and a toString. The setters accept null, after which toString prints null for that
 * field.
 */
package app.api.service.entity;

public class ResultErrorEntity {
    public String code= "";
    public String data= "";
    public String message= "";
    public String access_token= "";
    public String errorContext= "";

    public String getAccess_token() {
        return access_token;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getErrorContext() {
        return errorContext;
    }

    public String getMessage() {
        return message;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorContext(String errorContext) {
        this.errorContext = errorContext;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Joins all five fields into one line with each value in single quotes. For example, code "7"
     * with the other fields left at their defaults gives ResultErrorEntity{code='7', data='',
     * message='', access_token='', errorContext=''}.
     */
    @Override
    public String toString() {
        return "ResultErrorEntity{" +
                "code='" + code + '\'' +
                ", data='" + data + '\'' +
                ", message='" + message + '\'' +
                ", access_token='" + access_token + '\'' +
                ", errorContext='" + errorContext + '\'' +
                '}';
    }
}
