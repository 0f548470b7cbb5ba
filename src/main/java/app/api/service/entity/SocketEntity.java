/*
 * Pairs an fn string with a ParamsBean that carries countdown, number, sort and ticket; params is
 * null until set, so reading any of them first needs getParams to return non-null.
 */
package app.api.service.entity;

public class SocketEntity {

    private String fn;
    private ParamsBean params;

    public String getFn() {
        return fn;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {

        /**
         * countdown is a long while number and sort are int, so only countdown can hold a value
         * past the int range; all three read 0 when never set.
         */
        private long countdown;
        private int number;
        private int sort;
        private String ticket;

        public long getCountdown() {
            return countdown;
        }

        public int getNumber() {
            return number;
        }

        public int getSort() {
            return sort;
        }

        public String getTicket() {
            return ticket;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }
}
