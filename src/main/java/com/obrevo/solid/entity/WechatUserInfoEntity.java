/*
 * Holds one user's slot index, nickname, avatar, last time and WebSocketClienEntity, and derives
 * an identity key by hashing nick and avatar with MD5 into lowercase hex. getKey feeds encode,
 * which feeds byteArrayToHexString, which maps each byte through byteToHexString and the hexDigits
 * table.
 */
package com.obrevo.solid.entity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class WechatUserInfoEntity {
    private int userIndex;
    private String avatar;
    private String nick;
    /**
     * Keeps -1 unless the four-argument constructor or setLastTime supplies a value.
     */
    private long mLastTime = -1;
    private WebSocketClienEntity webSocketClienEntity;

    public WechatUserInfoEntity(int userIndex, String nick, String avatar, long lastTime) {
        this.userIndex = userIndex;
        this.nick = nick;
        this.avatar = avatar;
        this.mLastTime = lastTime;
    }

    public WechatUserInfoEntity() {

    }

    /**
     * 用一个byte[]数组创建 16进制字符串
     *
     * @param bytearray
     */
    public String byteArrayToHexString(byte[] bytearray) {
        StringBuffer strDigest = new StringBuffer();
        // Emits two characters per byte, so a 16-byte MD5 digest becomes a 32-character string; a
        // null array throws NullPointerException.
        for (int i = 0; i < bytearray.length; i++) {
            strDigest.append(byteToHexString(bytearray[i]));
        }
        return strDigest.toString();
    }

    private final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private String byteToHexString(byte bt) {
        int n = bt;
        // Bytes are signed, so adding 256 maps -128..-1 to 128..255; for example -1 becomes 255,
        // giving digits 15 and 15, hence ff.
        if (n < 0) {
            n = n + 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        // High nibble first with zero padding: byte 10 gives 0 and 10, hence 0a.
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * 返回形式为数字跟字符串
     */
    public String encode(String content) {
        // Any exception, including null content, prints the trace and returns null.
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算后获得字节数组,这就是那128位了
            byte[] bytes = md.digest(content.getBytes(StandardCharsets.UTF_8));
            // 把数组每一字节换成16进制连成md5字符串
            return byteArrayToHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    public String getAvatar() {
        return this.avatar;
    }

    public String getKey() {
        // A null nick or avatar is concatenated as the text null, so a key is still produced;
        // users with equal nick and avatar get equal keys.
        return encode(this.nick + ":" + this.avatar);
    }

    public long getLastTime() {
        return this.mLastTime;
    }

    public String getNick() {
        return this.nick;
    }

    public int getUserIndex() {
        return this.userIndex;
    }

    public WebSocketClienEntity getWebSocketClienEntity() {
        return this.webSocketClienEntity;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLastTime(long lastTime) {
        this.mLastTime = lastTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public void setWebSocketClienEntity(WebSocketClienEntity webSocketClienEntity) {
        this.webSocketClienEntity = webSocketClienEntity;
    }

    public String toString() {
        return "WechatUser{" +
                "userIndex=" + this.userIndex +
                ", nick='" + this.nick + '\'' +
                ", avatar='" + this.avatar + '\'' +
                ", mLastTime=" + this.mLastTime + ", " + this.webSocketClienEntity +
                '}';
    }
}
