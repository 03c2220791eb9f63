package com.obrevo.solid.entity;

/**
 * The WeChat controller's socket client, held by WechatUserInfoEntity.
 */
public class WebSocketClienEntity {
}
