/*
 * Serializable carrier for a single string, st, with a plain getter and setter; a null st is kept
 * and printed by toString as st='null'.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

public class WithdrawData implements Serializable{

    private static final long serialVersionUID = -2766629491748644174L;
    private String st;

    public void setSt(String st) {
        this.st = st;
    }

    public String getSt() {
        return st;
    }

    @Override
    public String toString() {
        return "WithdrawData{" +
                "st='" + st + '\'' +
                '}';
    }
}
