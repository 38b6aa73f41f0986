/*
 * Groups a login token response, version release info and shop host configuration, each of them
 * nullable; only updateInfo can be reassigned after construction.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model

import app.network.model.HostConfig

data class LoginRespWithHostInfoData(
    val loginResp: GetLoginTokenResponseModel?,
    var updateInfo: VersionRelease?,
    val shopHostInfo: HostConfig?,
    private val messages: List<Any>?,
)
