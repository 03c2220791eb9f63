/*
 * Suspend wrapper that hands captcha refresh to the given LoginDialogViewModel.
 */
package com.zalvelor.cloudgaming.ui

import com.zalvelor.cloudgaming.ui.viewModel.LoginDialogViewModel

suspend fun refreshPhoneLoginCaptcha(viewModel: LoginDialogViewModel) {
    viewModel.refreshCaptcha()
}
