package httpclient

import queueclient.QueueApiImpl
import quka.Requester

/**
 * 请求方式 1 的排队接口，与 QueueApiImpl 发出同样的请求
 */
class HttpRequester : Requester by QueueApiImpl()
