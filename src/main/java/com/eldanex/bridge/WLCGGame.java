/*
 * Declares what a host app can do with a streamed game session inside an Activity. Setup goes
 * through init and startGame, and the host forwards its lifecycle and its touch, key, gamepad,
 * mouse and remote-control input. Bytes and strings can be sent to the game, optionally under a
 * key. Files can be uploaded and downloaded, and resolution, frame rate, bitrate and audio channel
 * can be tuned. Results of queries arrive through listener interfaces such as
 * ResultCallBackListener, and getBizData is the only method here that returns a value.
 */
package com.eldanex.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.solid.callback.UploadCallback;
import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.GenericMethodEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;

public interface WLCGGame {


    void init(String oaid, Context context, String key, String iv);

    /**
     *
     * @param activity          游戏所在的锚点Activity生命周期
     * @param baseLayout        游戏所在的Layout
     * @param playSceneEntity   开始游戏的Entity
     * @param sdkListener       监听游戏是否开始的回调
     */
    void startGame(Activity activity, FrameLayout baseLayout, StartGameEntity playSceneEntity, WLCGListener sdkListener);

    /**
     * 设置锚点Activity生命周期
     */

    void onResume();
    void onPause();

    void reconnectServer();

    /**
     * The parameter is an untyped Object, so the compiler does not check what is passed and an
     * implementation has to cast it.
     */
    void setSimpleSdkListenerOrAbility(Object gameRootView);

    void sendMSGToGame(String t);

    /**
     * sendDataToGameWithKey is the same call with a key string added in front.
     */
    void sendDataToGame(byte[] data, int type);

    /**
     * 发送额外透传信息
     */

    void sendDataToGameWithKey(String key,byte[] data, int type);

    void openVibration(boolean enable);
    void reStartGame();



    void onCustomTouchEvent(MotionEvent event);

    void openSensor(boolean b);

    void sendAudioPCMDataToGame(short[] shorts);

    void setDeviceType(int i);

    /**
     * The arguments match Activity.onKeyUp, so a host activity can forward its own key events
     * unchanged. defaultOnKeyDown and defaultOnGenericMotionEvent follow the same pattern.
     */
    void defaultOnKeyUp(int keyCode, KeyEvent event);

    void defaultOnKeyDown(int keyCode, KeyEvent event);

    void cancelDownloadFile(String remotePath);

    void downloadFile(String remotePath);

    /**
     * Gamepad input comes as plain ints rather than Android event objects, for hosts that read the
     * controller themselves.
     */
    void onGamePadButton(int buttonId, int buttonAction, int x, int y);
    void onGamePadAxis(int buttonId, int buttonState, int leftOffset, int rightOffset, int topOffset);

    void setGamePadUserIndex(int userIndex);

    void cancelUploadFile(String fileName);

    /**
     * Upload file
     */
    void uploadFile(String fileName, String localFilePah, UploadCallback callback);

    void setWeChatFunCallback(IWeChatFactor weChatFactor, IWeChatFunCallback iWeChatFunCallback);

    /**
     * 后台保活形式，开发者需要自行调用
     */
    void keepAliveForGame();

    void setMicroterminalInfo(String connectString);

    /**
     * 获取游戏的延迟
     */
    @Deprecated
    void getNode(ResultCallBackListener baseListener);

    /**
     * This is the current form of the node query. The deprecated getNode overloads lack the module
     * and byTime arguments, and the outcome arrives through success or error on the listener.
     */
    void getNode(String url,MeasureSpeedConfigEnum module,boolean byTime,ResultCallBackListener baseListener);

    void setGameResolution(int width,int height);

    /**
     * 设置微端FPS
     */

    void setFps(int fps);

    /**
     * 微端码率设置
     */
    void setBitrateGear( int bitrate);

    /**
     * 微端码率设置
     */
    void setBitrateRange(int maxBitRate,int minBitRate);

    void setReceiveDateTime(Context context,int second);

    @Deprecated
    void getNodeList(ResultCallBackListener baseListener);

    /**
     * 获取游戏相关参数
     */
    String getBizData();

    void sendStrToClipboard(String reportContent);

    /**
     * 切换音频通道
     */
    void switchAudioChannel(boolean enable, int audioChannelType, int captionChannelInfoId);

    void openDebug(boolean enable, int network);
    void setAudioChannelType(AudioChannelTypeEnum audioChannelTypeEnum);
    void sendCameraEncodeStream( byte[] bytes);
    void setCameraEncodeConfig(String configJson);

    /**
     * 设置是否开启sdk内部的断网重连
     */
    void openAutoReconnectServer(boolean isOpen);

    /**
     * This overload extends the one-argument form with time and internal values, and their units
     * are not stated in the signature.
     */
    void openAutoReconnectServer(boolean isOpen, int time, int internal);

    void setDownloadWithPlay(DownloadWithPlayListener downloadWithPlayListener);

    void sendHighFqDataToGame(String modelName, byte[] data,int type);

    void gamePadConvertMouse(boolean enable);

    void exitGame(boolean isCloudText);

    /**
     * can call genericMethod to set alter multi switches
     * @param setting GenericMethodEnum
     * @param param String
     */
    void genericMethod(GenericMethodEnum setting, String param);

    void reportToPaasInPlugin(int test,String user_id);
    void defaultOnGenericMotionEvent(MotionEvent event);
    void onRemoteControllButton(int type, int value);


    /**
     * Mouse and keyboard input is given as raw numbers rather than MotionEvent or KeyEvent.
     * onCustomMouseEvent is the older form, which takes ints only.
     */
    void onMouseEvent(int action, int buttonState, float x, float y, float direction, float triggerButton);
    void onKeyBoardEvent(int action, int code);
    void setUA(String path);
    void setOAID(String oad);

    @Deprecated
    void getNodeList(String  url, ResultCallBackListener baseListener);

    @Deprecated
    void getNode(String url,ResultCallBackListener baseListener);
    @Deprecated
    void onCustomMouseEvent(int eventAction, int eventZ, int eventX, int eventY);

    /**
     * The result is reported through CheckPlayPerformanceListener rather than returned, so it can
     * arrive after this call returns.
     */
    void checkHevcPlayPerformance(Activity context, boolean isStartGame, CheckPlayPerformanceListener listener);

}
