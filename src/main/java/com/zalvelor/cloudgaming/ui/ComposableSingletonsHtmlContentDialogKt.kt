/*
 * Holds two composable lambdas that each show HtmlContentDialog with a no-op dismiss; they differ
 * only in where the HTML comes from. The first builds fixed markup locally: an image, blank spacer
 * paragraphs, one styled notice paragraph and a link. The second fetches a news detail by a fixed
 * ID through APIRepository. Both loaders are suspend lambdas passed in without being run, so the
 * dialog decides when to call them.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable
import com.zalvelor.cloudgaming.network.repository.APIRepository

/**
 * 与 [HtmlContentDialog] 配套的预览封装。
 */
internal object ComposableSingletonsHtmlContentDialogKt {
    /**
     * Needs no network, because the whole body is a string literal.
     */
    val lambda1974905093: @Composable () -> Unit = {
        val dummyContentLoader: suspend () -> String = {
            buildString {
                append("<p><img src=\"https://images.example/assistant/image/20260327/6c4a6ff6-cb89-4bbd-a98f-368742560476.jpg\" alt=\"\" /></p>\n")
                // &nbsp; keeps each paragraph non-empty so it still takes a line of space.
                append("<p>&nbsp;</p>\n")
                append("<p>&nbsp;</p>\n")
                append("<p>&nbsp;</p>\n")
                append("<p>&nbsp;</p>\n")
                append("<p>&nbsp;</p>\n")
                // Opens two nested spans, the outer for colour and the inner for font size. Both
                // close only after the next two appends, so all three appends form one paragraph.
                append("<p><span style=\"color: #ced4d9;\">&nbsp; &nbsp; &nbsp; &nbsp;<span style=\"font-size: 12pt;\">为了打造绿色公平的游戏环境，杜绝作弊行为。 ")
                append("对于制作、经营、传播各类游戏外挂、程序、第三方辅助工具等行为，《生死狙击2》运营团队将依法予以严厉打击，针对存在作弊行为游戏账号，将处以永久封禁，并连带永久封禁其实名信息下所有账号。")
                append("针对在游戏中存在非法组队、恶意挂机、辱骂队友、破坏游戏体验、破坏游戏秩序、散播不良信息、恶意言论等，将根据行为程度处以不等时长封禁。")
                append("</span></span></p>\n")
                append("<p>&nbsp;</p>\n")
                append("<p style=\"padding-left: 40px;\"><a href=\"https://www.news.example/news/69c647f432afac89b0ec1137.html\" target=\"_blank\" rel=\"noopener\">➡➡➡点击这里查看永久封禁详细名单⬅⬅⬅</a></p>")
            }
        }

        HtmlContentDialog(
            title = "更新啦",
            htmlContentProvider = dummyContentLoader,
            onDismiss = {}
        )
    }

    /**
     * Shows live data, so what appears depends on the repository call at run time.
     */
    val lambda2080230387: @Composable () -> Unit = {
        val realContentLoader: suspend () -> String = {
            // 结果为 (是否成功, 错误信息, 详情数据)
            val (isSuccess, message, data) = APIRepository.getNewsDetail("68c1197b24cedfe9289f1227")
            if (isSuccess) {
                // On success, data is dereferenced with !!, and a null content becomes an empty
                // body.
                data!!.content ?: ""
            } else {
                // On failure, the error message is shown as the dialog's HTML; a null message
                // gives an empty body.
                message ?: ""
            }
        }

        HtmlContentDialog(
            title = "复杂的展示",
            htmlContentProvider = realContentLoader,
            onDismiss = {}
        )
    }
}
