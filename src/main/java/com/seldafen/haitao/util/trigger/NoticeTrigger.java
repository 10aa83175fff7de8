/*
 * Plain holder that NoticeTrigger_MGR passes to each NoticeTriggerListener: a target id plus one
 * long and one string, whose meaning is left to the sender and the receiver.
 */
package com.seldafen.haitao.util.trigger;

/**
 * One notice: its id and two free parameters handed on to the receiver.
 */
public class NoticeTrigger {
    private NoticeTriggerID triggerID;
    /**
     * This is 0 until it is set, while strParam1 and triggerID start as null.
     */
    private long longParam1;
    private String strParam1;

    public NoticeTriggerID getTriggerID() {
        return triggerID;
    }

    public void setTriggerID(NoticeTriggerID triggerID) {
        this.triggerID = triggerID;
    }

    public long getLongParam1() {
        return longParam1;
    }

    public void setLongParam1(long longParam1) {
        this.longParam1 = longParam1;
    }

    public String getStrParam1() {
        return strParam1;
    }

    public void setStrParam1(String strParam1) {
        this.strParam1 = strParam1;
    }
}
