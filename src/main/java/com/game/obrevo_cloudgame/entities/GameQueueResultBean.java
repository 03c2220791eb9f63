/*
 * Holds one queue status snapshot: the SDK's raw message, the user's position and the queue
 * length, all set by the constructor and each replaceable through its own setter; nothing checks
 * that the position falls within the size.
 */
package com.game.obrevo_cloudgame.entities;

public class GameQueueResultBean {
    // wl sdk 原始返回的排队信息
    private String sdkMsg;
    // 当前用户所在队列中的排名
    private long seatNo;
    // 队列中的用户数量
    private long queueSize;

    public GameQueueResultBean(String sdkMsg, long seatNo, long queueSize) {
        this.sdkMsg = sdkMsg;
        this.seatNo = seatNo;
        this.queueSize = queueSize;
    }

    public String getSdkMsg() {
        return sdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    public long getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(long seatNo) {
        this.seatNo = seatNo;
    }

    public long getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(long queueSize) {
        this.queueSize = queueSize;
    }
}
