/*
 * Wraps two Navigation Compose calls. One registers a destination with its enter, exit and pop
 * transitions all turned off. The other navigates to a route after removing every entry beneath
 * it. Both pass their arguments through unchanged, and the arguments and deep links default to
 * empty lists.
 */
package com.zalvelor.cloudgaming.extension

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * 禁用页面过渡动画的 composable 扩展
 */
fun NavGraphBuilder.composableNoTransitions(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // Each of the four transition lambdas returns None, so moving to this route or back from it is
    // never animated.
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
        content = content
    )
}

/**
 * 跳转页面并清空跳转前所有页面
 */
fun NavHostController.navigateAndClearStack(route: String) {
    navigate(route) {
        // Pops the whole graph, leaving the new route as the only back stack entry.
        popUpTo(graph.id) {
            inclusive = true
        }
    }
}
