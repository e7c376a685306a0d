package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * A map cluster of questions. count is text (it is passed straight to TextView.setText).
 */
public class QuestionMap {

    private String count;
    private List<Question> list;

    public String getCount() {
        return count;
    }

    public List<Question> getList() {
        return list;
    }
}
