/*
 * Serializable holder for a nick, avatar and tid as strings and points, done, lock, total and wait
 * as floats. Each field has a plain getter and setter with no checks, so any value, including null
 * strings and negative or NaN floats, is stored as given, and toString prints every field for
 * logging.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

public class UserData implements Serializable{

    /**
     * Fixed so that serialized instances stay readable after the class changes; altering it makes
     * older serialized copies fail to load.
     */
    private static final long serialVersionUID = 2500008603194999374L;
    private String nick;
    /**
     * Float amounts are binary fractions, so a value such as 0.1 is stored only approximately.
     */
    private float points;
    private float done;
    private String avatar;
    private String tid;
    private float lock;
    private float total;
    private float wait;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public float getDone() {
        return done;
    }

    public void setDone(float done) {
        this.done = done;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public float getLock() {
        return lock;
    }

    public void setLock(float lock) {
        this.lock = lock;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getWait() {
        return wait;
    }

    public void setWait(float wait) {
        this.wait = wait;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "nick='" + nick + '\'' +
                ", points=" + points +
                ", done=" + done +
                ", avatar='" + avatar + '\'' +
                ", tid=" + tid +
                ", lock=" + lock +
                ", total=" + total +
                ", wait=" + wait +
                '}';
    }
}
