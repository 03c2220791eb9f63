package queueapi

import quka.Requester

/**
 * 排队接口：查询与取消排队
 */
interface QueueApi : Requester
