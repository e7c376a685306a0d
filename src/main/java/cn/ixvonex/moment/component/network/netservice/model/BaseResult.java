package cn.ixvonex.moment.component.network.netservice.model;

/**
 * Envelope of every server reply: {statecode, desc, result, timestamp}. statecode 1 means success.
 * timestamp is echoed by the server and used by some lists as the paging cursor.
 */
public class BaseResult<T> {

    private int statecode;
    private String desc;
    private T result;
    private String timestamp;

    public int getStatecode() {
        return statecode;
    }

    public void setStatecode(int statecode) {
        this.statecode = statecode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
