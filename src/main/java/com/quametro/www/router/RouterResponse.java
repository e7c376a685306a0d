/*
 * Carries a route's outcome as a code, a message and optional data, and only code 200 counts as
 * success. The fixed success and failure instances are shared, so changing one through a setter
 * changes it for every later route that returns it.
 */
package com.quametro.www.router;

//路由器返回实体
public class RouterResponse {

    public static final int CODE_SUCCESS = 200;
    public static final RouterResponse SUCCESS = new RouterResponse(CODE_SUCCESS, "success");

    /**
     * Negative codes mark failures; BaseRouter returns -1 when any routing stage throws and -2
     * when the url cannot be parsed.
     */
    public static final int CODE_ERROR = -1;
    public static final int CODE_ERROR_PARSE = -2;
    public static final int CODE_ERROR_PARSE_PARAM_REQUIRED = -3;
    public static final int CODE_ERROR_PARSE_NO_ROUTE = -4;
    public static final int CODE_ERROR_EXEC_ACTION = -5;
    public static final int CODE_ERROR_EXEC_CALLBACK = -6;

    public static final RouterResponse FAILURE_PARSE = new RouterResponse(CODE_ERROR_PARSE, "failed to parse");
    public static final RouterResponse FAILURE_PARSE_PARAM_REQUIRED = new RouterResponse
            (CODE_ERROR_PARSE_PARAM_REQUIRED, "failed to parse: param required");
    public static final RouterResponse FAILURE_PARSE_NO_ROUTE = new RouterResponse
            (CODE_ERROR_PARSE_NO_ROUTE, "failed to parse,no route");
    public static final RouterResponse FAILURE_EXEC_ACTION = new RouterResponse
            (CODE_ERROR_EXEC_ACTION, "failed to exec router method");
    public static final RouterResponse FAILURE_EXEC_CALLBACK = new RouterResponse
            (CODE_ERROR_EXEC_CALLBACK, "failed to exec router callback");
    public static final RouterResponse FAILURE_ROUTE = new RouterResponse
            (CODE_ERROR, "failed to route");

    //错误码
    private int code;
    //错误信息
    private String message;
    //回传数据
    private Object data;

    public RouterResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
    /**
     * Leaves the code at 0, so isSuccess is false until setCode(200) is called.
     */
    public RouterResponse() {
    }

    public boolean isSuccess() {
        return CODE_SUCCESS == code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
