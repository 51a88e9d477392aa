// Stand-in for the ad SDK's presenter base type (com.hyprmx.android.sdk.mvp.BasePresenter), which is not served.
package com.hyprmx.android.sdk.mvp

interface BasePresenter
