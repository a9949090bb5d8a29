package in.sydeza.models;

import java.util.List;

/**
 * One page of the transaction history; min is the smallest id on the page, the next page's cursor.
 */
public class HistoryResponse {
    private int min;
    private List<ListBean> list;

    public int getMin() {
        return min;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String amount;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
