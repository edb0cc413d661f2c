/*
 * Getter-only. The times are Date objects, so a round's remaining time can be taken from the
 * server's c_time rather than the device clock, such as end_time minus c_time in milliseconds.
 */
package com.tencent.game.main.bean;

import java.util.Date;

/**
 * Timing of the current lucky-money round: the server time now (c_time) and the round's start and
 * end. stat "-1" means no round is open, with msg saying why.
 */
public class RedEnvelopeInfo {
    private String stat;
    private String msg;
    private Date c_time;
    private Date start_time;
    private Date end_time;

    public String getStat() {
        return stat;
    }

    public String getMsg() {
        return msg;
    }

    public Date getC_time() {
        return c_time;
    }

    public Date getStart_time() {
        return start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }
}
